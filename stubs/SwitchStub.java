/*
 * SwitchStub: a stand-in for the telephone switch, not a switch. No switch can be had here, so
 * this plain program plays one for the project's programs: the telnet login (with negotiation,
 * or the old style with -old), OSSI (terminal types ossi3ts and ossimn) and PC mode, as
 * ../shared/DESIGN.md defines them, over a dozen stations of its own.
 *
 *   java stubs/SwitchStub.java [port] [-old]      (port 11001 by default, on 127.0.0.1 only)
 *
 * It serves one connection after another and prints what it is told on standard output.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class SwitchStub
{
    static final String ESC = "\u001b", US = "\u001f";
    static final String CANCEL = ESC + "[3~", NEXT_PAGE = ESC + "[6~", HELP = ESC + "[28~";
    /** The known commands; a word in [...] is an argument. They serve help and execution alike. */
    static final String[] COMMANDS = { "change station [extension]", "display station [extension]", "list station" };
    /** A station's fields: fid, title, form page, width. */
    static final String[][] FIELDS = { { "0001ff00", "Extension", "1", "8" }, { "8003ff00", "Type", "1", "7" },
        { "8004ff00", "Name", "1", "27" }, { "8005ff00", "Port", "1", "7" }, { "8006ff00", "COR", "2", "3" },
        { "8007ff00", "COS", "2", "3" }, { "8008ff00", "Coverage Path 1", "2", "4" } };
    static final int LIST_ROWS = 10;
    /** Extension to the station's data by fid; kept across connections. */
    static final Map<String, Map<String, String>> stations = new TreeMap<>();

    final InputStream in;
    final OutputStream out;
    final boolean old;
    final byte[] buf = new byte[4096];
    int pos, len;
    final StringBuilder reply = new StringBuilder();
    String ossiCmd = "", ossiFids = "", ossiData = "", secondaryUserName = "";
    final StringBuilder cmdLine = new StringBuilder();
    String[] screen;      // words of the command whose screen is shown, or null
    int page;
    boolean lineChanged, eod;

    public static void main(String[] args) throws IOException
    {
        int port = 11001;
        boolean old = false;
        for (String a : args)
        {
            if (a.equals("-old"))
                old = true;
            else
                port = Integer.parseInt(a);
        }
        for (int i = 1; i <= 12; i++)
        {
            Map<String, String> data = new LinkedHashMap<>();
            String ext = String.valueOf(1000 + i);
            String[] values = { ext, "8410D", "Station " + ext, String.format("01A01%02d", i), "1", "1", "" };
            for (int f = 0; f < FIELDS.length; f++)
                data.put(FIELDS[f][0], values[f]);
            stations.put(ext, data);
        }
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("switch stand-in listening on 127.0.0.1:" + port + (old ? " (old login)" : ""));
        while (true)
        {
            try (Socket s = server.accept())
            {
                System.out.println("connection from " + s.getRemoteSocketAddress());
                new SwitchStub(s.getInputStream(), s.getOutputStream(), old).serve();
                System.out.println("connection closed");
            }
            catch (IOException e)
            {
                System.out.println("connection ended: " + e);
            }
        }
    }

    SwitchStub(InputStream in, OutputStream out, boolean old)
    {
        this.in = in;
        this.out = out;
        this.old = old;
    }

    void serve() throws IOException
    {
        Random random = new Random();
        if (old)
        {
            print("\r\nswitch stand-in\r\n\u0003");
            readLine();
        }
        else
        {
            out.write(new byte[] { (byte) 255, (byte) 253, 24, (byte) 255, (byte) 250, 24, 1, (byte) 255, (byte) 240 });
        }
        print("login: ");
        System.out.println("login " + readLine());
        print("\r\nPassword: ");
        readLine();
        if (old)
        {
            print("\r\nChallenge: " + (10000000 + random.nextInt(90000000)) + " Product ID: "
                + (1000000000L + random.nextInt(1000000000)) + " Response: ");
            readLine();
        }
        print("\r\nTerminal Type (513, 715, 4410, 4425, VT220, NTT, W2KTT, SUNT): [513] ");
        String flavour = readLine();
        System.out.println("terminal " + flavour);
        print("t\r\n");
        String line;
        while ((line = readLine()) != null)
        {
            if (line.equals("pc"))
            {
                pcMode();
                return;
            }
            ossi(line, "ossimn".equals(flavour));
        }
    }

    // ---- input: bytes of one chunk at a time, lines that end in CR or LF (empty ones skipped)

    int read() throws IOException
    {
        if (pos == len)
        {
            pos = 0;
            len = Math.max(in.read(buf), 0);
            if (len == 0)
                return -1;
        }
        return buf[pos++] & 0xff;
    }

    String readLine() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = read()) != -1)
        {
            if (c == 255)
                telnetCommand();
            else if (c != '\r' && c != '\n')
                sb.append((char) c);
            else if (sb.length() > 0)
                return sb.toString();
        }
        return null;
    }

    /** Strips a telnet command of the client's; prints the terminal type it reports. */
    void telnetCommand() throws IOException
    {
        int c = read();
        if (c >= 251 && c <= 254)
            read();
        else if (c == 250)
        {
            StringBuilder sb = new StringBuilder();
            while ((c = read()) != -1 && c != 255)
                sb.append((char) c);
            read();
            if (sb.length() > 1 && sb.charAt(0) == 24 && sb.charAt(1) == 0)
                System.out.println("client terminal type " + sb.substring(2));
        }
    }

    // ---- output

    void print(String s) throws IOException
    {
        reply.append(s);
        out.write(reply.toString().getBytes("ISO-8859-1"));
        out.flush();
        reply.setLength(0);
    }

    void send(String packet)
    {
        reply.append(ESC).append(packet).append("\r\n");
    }

    void message(String text)
    {
        send("MM1,23,1," + text);
    }

    // ---- commands

    static String[] words(String s)
    {
        return s.trim().isEmpty() ? new String[0] : s.trim().split(" +");
    }

    /** The words that may follow the given ones, empty for a whole command, null for none known. */
    static List<String> nextWords(String prefix)
    {
        String[] w = words(prefix);
        List<String> next = null;
        for (String command : COMMANDS)
        {
            String[] c = words(command);
            boolean match = w.length <= c.length;
            for (int i = 0; match && i < w.length; i++)
                match = c[i].startsWith("[") || c[i].equals(w[i]);
            if (!match)
                continue;
            if (next == null)
                next = new ArrayList<>();
            if (w.length < c.length && !next.contains(c[w.length]))
                next.add(c[w.length]);
        }
        return next;
    }

    void ossi(String line, boolean mn) throws IOException
    {
        switch (line.charAt(0))
        {
            case 'c': ossiCmd = line.substring(1); ossiFids = ""; ossiData = ""; break;
            case 'f': ossiFids = line.substring(1); break;
            case 'd': ossiData = line.substring(1); break;
            case 't':
                System.out.println("OSSI command " + ossiCmd);
                if (mn)
                    describe(ossiCmd);
                else
                    runOssi();
                print("t\r\n");
                break;
            default: break;
        }
    }

    /** ossimn: the words that may follow a command ("CMD help"), or the fields of its object. */
    void describe(String cmd)
    {
        boolean help = cmd.endsWith(" help");
        String command = help ? cmd.substring(0, cmd.length() - 5) : cmd;
        List<String> next = nextWords(command);
        if (next == null || (!help && words(command).length < 2))
        {
            reply.append("e unknown command: " + cmd + "\r\n");
            return;
        }
        reply.append("c" + cmd + "\r\n");
        if (help && !next.isEmpty())
            reply.append("d" + String.join("\t", next) + "\r\n");
        for (int i = 0; !help && i < FIELDS.length; i++)
            reply.append(" " + FIELDS[i][0] + " " + FIELDS[i][1] + "\r\n");
    }

    /** ossi3ts: change a station's fields, or the secondary user name; newterm does nothing. */
    void runOssi()
    {
        String[] w = words(ossiCmd);
        if (ossiCmd.equals("change secondary-user-name"))
            secondaryUserName = ossiData;
        else if (w.length == 3 && w[0].equals("change") && w[1].equals("station") && stations.containsKey(w[2]))
        {
            String[] fids = ossiFids.split("\t"), data = ossiData.split("\t", -1);
            Map<String, String> station = stations.get(w[2]);
            for (int i = 0; i < fids.length && i < data.length; i++)
                if (station.containsKey(fids[i]))
                    station.put(fids[i], data[i]);
        }
        else if (!ossiCmd.equals("newterm"))
            reply.append("e" + ossiCmd + ": command unknown or extension not assigned\r\n");
    }

    // ---- PC mode: each chunk that the client sends is one request, answered up to one EOD

    void pcMode() throws IOException
    {
        send("I+01");
        send("Z");
        print("");
        int c;
        while ((c = read()) != -1)
        {
            eod = true;
            if (c == 0x1b)
                escape();
            else if (c == '\r' || c == '\n')
                enter();
            else
            {
                cmdLine.append((char) c);
                lineChanged = true;
            }
            if (pos == len)
            {
                if (lineChanged)
                    send("MC24,1,Command: " + cmdLine);
                if (eod)
                    send("Z");
                print("");
                lineChanged = false;
            }
        }
    }

    void escape() throws IOException
    {
        int c = read();
        StringBuilder sb = new StringBuilder();
        if (c == '*')
        {
            while ((c = read()) != -1 && "hpstxyz".indexOf(c) < 0)
                sb.append((char) c);
            request(c, sb.toString());
            return;
        }
        sb.append(ESC).append((char) c);
        while (c != '~' && c != -1)
            sb.append((char) (c = read()));
        String key = sb.toString();
        if (key.equals(CANCEL))
        {
            screen = null;
            cmdLine.setLength(0);
            lineChanged = true;
            send("E");
            message("Command aborted");
        }
        else if (key.equals(NEXT_PAGE))
            showPage(page + 1);
        else if (key.equals(HELP))
            request('h', "");
        else
            message("Key not defined");
    }

    void request(int type, String arg) throws IOException
    {
        switch (type)
        {
            case 'h':
                List<String> next = nextWords(cmdLine.toString());
                send("HC1," + (next == null || next.isEmpty() ? "" : String.join(US, next) + US));
                break;
            case 'p': showPage(Integer.parseInt(arg, 16)); break;
            case 's':
                if (screen != null)
                    fields(arg.equals("+"));
                break;
            case 't':
                if (screen != null && Arrays.asList(pageFids()).contains(arg))
                    send("G0," + arg);
                else
                    message("Field " + arg + " is not on this page");
                break;
            case 'z':
                send("Z");
                print("");
                String line;
                while ((line = readLine()) != null && !line.equals("t"))
                    ossi(line, false);
                ossi("t", false);
                eod = false;   // answered by the OSSI t line
                break;
            default: break;   // commit and validate: EOD alone
        }
    }

    void enter()
    {
        String cmd = cmdLine.toString().trim();
        cmdLine.setLength(0);
        lineChanged = true;
        if (cmd.isEmpty())
            return;
        System.out.println("PC command " + cmd);
        String[] w = words(cmd);
        List<String> next = nextWords(cmd);
        if (next == null || !next.isEmpty())
        {
            message("Command unknown or incomplete: " + cmd);
            return;
        }
        if (w.length == 3 && !stations.containsKey(w[2]))
        {
            message("Extension " + w[2] + " not assigned");
            return;
        }
        screen = w;
        send("MP2,1," + cmd);
        showPage(1);
        if (!isList())
        {
            send("K1,CANCEL" + US + CANCEL);
            send("K2,HELP" + US + HELP);
        }
        message("Command successfully completed");
    }

    // ---- screens: a station's form of two pages, or the list of stations, ten to a page

    boolean isList()
    {
        return screen[0].equals("list");
    }

    int pages()
    {
        return isList() ? (stations.size() + LIST_ROWS - 1) / LIST_ROWS : 2;
    }

    void showPage(int p)
    {
        if (screen == null || p < 1 || p > pages())
        {
            message("Page " + p + " does not exist");
            return;
        }
        page = p;
        if (isList())
            send("MP3,1,Page   " + p);
        send("P" + Integer.toHexString(p) + "," + Integer.toHexString(pages()) + ",1");
        fields(true);
        if (isList() && p < pages())
            send("K3,NEXT    PAGE" + US + NEXT_PAGE);
    }

    String[][] pageFields()
    {
        return Arrays.stream(FIELDS).filter(f -> f[2].equals(isList() ? "1" : String.valueOf(page))).toArray(String[][]::new);
    }

    String[] pageFids()
    {
        return Arrays.stream(pageFields()).map(f -> f[0]).toArray(String[]::new);
    }

    /** The current page's F fields, with or without their data. */
    void fields(boolean withData)
    {
        String[][] fields = pageFields();
        if (!isList())
        {
            Map<String, String> station = stations.get(screen[2]);
            for (int i = 0; i < fields.length; i++)
                send("FD" + (5 + i) + ",1," + (5 + i) + ",20," + fields[i][0] + "," + fields[i][3] + "," + fields[i][1]
                    + US + (withData ? station.get(fields[i][0]) : "") + US + "0,0,0");
            return;
        }
        List<String> exts = new ArrayList<>(stations.keySet());
        for (int r = (page - 1) * LIST_ROWS; r < Math.min(page * LIST_ROWS, exts.size()); r++)
        {
            int row = 5 + r % LIST_ROWS;
            for (int i = 0, col = 1; i < fields.length; col += Integer.parseInt(fields[i][3]) + 2, i++)
                send("FD" + row + "," + col + "," + row + "," + col + "," + fields[i][0] + "," + fields[i][3] + ","
                    + US + (withData ? stations.get(exts.get(r)).get(fields[i][0]) : "") + US + "0,0,0");
        }
    }
}
