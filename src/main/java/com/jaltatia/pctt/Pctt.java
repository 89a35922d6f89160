/*
 * Console client for a switch session. main opens a socket, logs in through JAAS over that
 * socket's streams, then builds a Pctt, whose constructor writes a fixed run of setup lines, and
 * starts a KeyboardServer thread. That thread turns console lines into PcReq objects, sends each
 * one and reads parsed PcResp packets up to an end-of-data packet. send, recv and sendRecv
 * synchronize on the Pctt instance, so another thread cannot interleave with a request and its
 * replies. The static VariableEdit flag is passed to the parser during the next recv and is then
 * cleared.
 */
package com.jaltatia.pctt;

import com.jaltatia.eagle.pctt.PcOssiReq;
import com.jaltatia.pctt.form.PcEodResp;
import com.jaltatia.pctt.form.PcPageReq;
import com.jaltatia.pctt.form.PcScreenReq;
import com.jaltatia.pctt.form.PcSendReq;
import com.jaltatia.pctt.form.PcTagReq;
import com.jaltatia.pctt.main.PcReq;
import com.jaltatia.pctt.main.PcResp;
import com.jaltatia.pctt.msgpanel.PcHelpReq;
import com.jaltatia.pctt.util.Tools;
import com.jaltatia.security.auth.callback.TelnetStreamCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Vector;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;

public class Pctt extends Thread
{
    private final static Logger log = Logger.getLogger(Pctt.class.getName());

    private BufferedWriter _os;

    private BufferedReader _is;

    /**
     * The flag is static, so one setting is shared by every Pctt. VectorVariableEdit sets it, and
     * recv resets it after each response.
     */
    public static boolean VariableEdit = false;

    /**
     * Writes the setup lines at once, each ending in a carriage return. Nothing is read here, so
     * any replies stay in the reader until the first recv.
     */
    public Pctt(BufferedReader is, BufferedWriter os) throws Exception
    {
        _is = is;
        _os = os;

        // put the session into ossi3ts mode, then switch it into PC mode
        sendToSwitch("ossi3ts\r");
        log.info("mode set to ossi3ts");
        sendToSwitch("cchange secondary-user-name\r");
        sendToSwitch("f7500ff00\r");
        sendToSwitch("dncm\r");
        sendToSwitch("t\r");
        sendToSwitch("cnewterm\r");
        sendToSwitch("t\r");
        sendToSwitch("pc\r");
    }

    /**
     * The lock is held across both calls, so no other thread can send between this request and the
     * read of its response. The result is recv's vector, or null at end of stream.
     */
    private synchronized Vector sendRecv(PcReq pcReq) throws Exception
    {
        send(pcReq);

        return recv();
    }

    private int currentPage = -1;
    public boolean VectorpcReq = false;
    
    public synchronized void send(PcReq pcReq) throws Exception
    {

        log.fine("<='" + pcReq.toString() + "'");

        sendToSwitch(pcReq.getRawPacket());
    }

    /**
     * Call this before the recv whose packets need variable-edit parsing, because recv clears the
     * flag when it returns.
     */
    public static void VectorVariableEdit(boolean variableEdit)
    {

        VariableEdit = variableEdit;
        log.fine("Inside Pctt isVectorVariableEdit= " + VariableEdit);
    }

    /**
     * Collects parsed packets in arrival order until one is a PcEodResp, which is kept as the last
     * element. If parse returns null, the result is null rather than a partial vector.
     */
    public synchronized Vector recv() throws Exception
    {
        Vector response = new Vector();

        PcResp pcResp = null;

        // continue processing data from server until EOD
        do
        {
            try
            {
                pcResp = PcResp.parse(_is, VariableEdit);
                if (pcResp == null)
                {
                    response = null; // indicate EOF
                    break;
                }
                response.add(pcResp);
            }
            catch (Exception e)
            {
                // pcResp keeps its earlier value here, so the loop condition still tests the last
                // good packet and reading goes on. A bad packet is skipped.
                log.severe("Problem with a packet. Exception follows:");
                log.severe("Exception: " + Tools.stackTraceToString(e));

            }
        }
        while (!(pcResp instanceof PcEodResp));

        // This runs on every exit, including end of stream, so variable-edit parsing applies to
        // one response only.
        VariableEdit = false;

        return response;
    }

    /**
     * The flush after each write sends every line out immediately and in call order, instead of
     * leaving it in the BufferedWriter.
     */
    private void sendToSwitch(String data) throws Exception
    {
        _os.write(data);
        _os.flush();
    }

    /**
     * Closes the reader first and then the writer. An IOException is logged and not rethrown, and
     * if it comes from the reader, the writer is left unclosed.
     */
    public void disconnect()
    {
        try
        {
            _is.close();
            _os.close();
        }
        catch (IOException e)
        {
            log.info("IO Exception during disconnection.");
        }
    }

    /**
     * Extract the stacktrace from throwable and return it as a string.
     *
     * @param e
     *            Throwable
     * @return String of the stack trace
     */
    public static String stackTraceToString(Throwable e)
    {
        Writer writer = new StringWriter();
        PrintWriter p = new PrintWriter(writer);
        e.printStackTrace(p);
        // Closing the PrintWriter flushes the trace into the StringWriter before its text is read.
        p.close();
        return writer.toString();
    }


    /**
     * Connects to the switch at args host and port, logs in through the JAAS entry "Pctt", then
     * reads console commands. Prompts are answered from standard input one line at a time, read
     * unbuffered, since the KeyboardServer reads the commands that follow from the same input.
     */
    public static void main(String[] args) throws Exception
    {
        // A missing or non-numeric port throws before any connection is made.
        final Socket socket = new Socket(args[0], Integer.parseInt(args[1]));
        final DataInput console = new DataInputStream(System.in);

        CallbackHandler handler = new CallbackHandler()
        {
            public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
            {
                for (int i = 0; i < callbacks.length; i++)
                {
                    // The login exchange runs over the same connection that the Pctt uses later.
                    if (callbacks[i] instanceof TelnetStreamCallback)
                    {
                        ((TelnetStreamCallback) callbacks[i]).setInputStream(socket.getInputStream());
                        ((TelnetStreamCallback) callbacks[i]).setOutputStream(socket.getOutputStream());
                    }
                    else if (callbacks[i] instanceof NameCallback)
                    {
                        // a ResponseCallback too: its prompt is the challenge
                        System.out.print(((NameCallback) callbacks[i]).getPrompt() + " ");
                        ((NameCallback) callbacks[i]).setName(console.readLine());
                    }
                    else if (callbacks[i] instanceof PasswordCallback)
                    {
                        System.out.print(((PasswordCallback) callbacks[i]).getPrompt() + " ");
                        ((PasswordCallback) callbacks[i]).setPassword(console.readLine().toCharArray());
                    }
                    else if (callbacks[i] instanceof TextOutputCallback)
                    {
                        System.out.println(((TextOutputCallback) callbacks[i]).getMessage());
                    }
                    else
                    {
                        // Throwing here ends handling at this callback, so later callbacks in the
                        // array are not processed.
                        throw new UnsupportedCallbackException(callbacks[i]);
                    }
                }
            }
        };
        // login throws if authentication fails, so no Pctt is built in that case.
        new LoginContext("Pctt", handler).login();

        Pctt pctt = new Pctt(new BufferedReader(new InputStreamReader(socket.getInputStream())),
                             new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
        // main returns here while this thread keeps running on the Pctt's streams and lock.
        pctt.new KeyboardServer().start();
    }

    /**
     * Server that reads user input from the command line and executes it.
     */
    private class KeyboardServer extends Thread
    {
        /**
         * Each request goes out through sendRecv, which waits for the full response and then
         * discards it. At end of input readLine returns null and s.length() throws. Any exception
         * is logged and the process exits.
         */
        @Override
        public void run()
        {
            try
            {
                log.finer("KeyboardServer starting");
                DataInput in = new DataInputStream(System.in);
                // Consumes packets up to the first end-of-data packet before any console input is
                // read.
                recv(); // read eod packet
                while (true)
                {
                    String s = in.readLine();
                    if (s.length() == 0) { // empty returns
                        sendRecv(new PcSendReq("\n"));
                        continue;
                    }
                    // Only the first character picks the action. "display station" falls into the
                    // 'd' case and sends nothing, and "help me" sends a help request.
                    switch (s.charAt(0))
                    {
                    case 'h':
                        sendRecv(new PcHelpReq());
                        break;
                    case 'f':
                        // If 'f' is typed with more text, the trimmed rest of the line is the fid,
                        // so "f abc" gives "abc".
                        String fid = "0001ff00";
                        if (s.length() > 1)
                        {
                            fid = s.substring(1).trim();
                        }
                        sendRecv(new PcTagReq(fid));
                        break;
                    case 'p':
                        // The number must follow 'p' directly. "p3" asks for page 3, but "p 3"
                        // makes parseInt throw, which ends the thread through the catch below.
                        int page = 1;
                        if (s.length() > 1)
                        {
                            page = Integer.parseInt(s.substring(1));
                        }
                        sendRecv(new PcPageReq(page));
                        break;

                    case 'd':
                        // Needs a space and then a name, so "d cmds.txt" reads "cmds.txt". The
                        // OSSI request is answered first, then the file's lines are written with
                        // no response read for them.
                        if (s.length() > 2 && s.charAt(1) == ' ')
                        {
                            log.finer("send ossi data from file " + s.substring(1));
                            sendRecv(new PcOssiReq());
                            sendFile(s.substring(2));
                        }
                        break;

                    case '^':
                        // Dropping the caret lets a line that starts with a command letter go out
                        // unchanged: "^display station" sends "display station".
                        s = s.substring(1);
                        sendRecv(new PcSendReq(s));
                        break;
                    case 'n':
                        sendRecv(new PcScreenReq(true));
                        break;
                    case 'o':
                        sendRecv(new PcScreenReq(false));
                        break;
                    case 'q': // quit
                        System.exit(0);
                        break;
                    default:
                        sendRecv(new PcSendReq(s));
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                log.severe("KeyboardServer exception:");
                log.severe("Exception: " + Tools.stackTraceToString(e));
                // Uses the same status 0 as 'q'.
                System.exit(0);
            }
        }

        /**
         * Each line goes out ending in a carriage return, as the other OSSI lines do.
         */
        private void sendFile(String file) throws Exception
        {
            log.finer("opening file " + file);
            BufferedReader fin = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = fin.readLine()) != null) {
                sendToSwitch(line + "\r");
            }
            fin.close();
        }
    }

}
