/*
 * Turns the switch's packets into response objects and holds the static state that several
 * response types share. parse skips input up to ESC and collects the packet to the end of its
 * line. It then picks, from the prototypes in _types, the one whose header is the longest prefix
 * of that text, makes a fresh object of the same class and lets it _parse the raw text. The static
 * fields are not tied to one packet, so list mode, query mode and the paging flags set by one
 * packet stay in force for every later packet in the same JVM until something changes them, which
 * is why ProcessTest resets them around each test.
 */
package com.jaltatia.pctt.main;

import com.jaltatia.eagle.pctt.PcBlinkResp;
import com.jaltatia.eagle.pctt.PcEnhancementOffResp;
import com.jaltatia.eagle.pctt.PcHighlightResp;
import com.jaltatia.eagle.pctt.PcIdentifyResp;
import com.jaltatia.eagle.pctt.PcLogoutResp;
import com.jaltatia.eagle.pctt.PcPkt;
import com.jaltatia.pctt.button.PcFunctionKeyResp;
import com.jaltatia.pctt.button.PcValidateResp;
import com.jaltatia.pctt.cmdpanel.PcCommandLineResp;
import com.jaltatia.pctt.form.PcCharResp;
import com.jaltatia.pctt.form.PcClearAnyResp;
import com.jaltatia.pctt.form.PcClearFieldResp;
import com.jaltatia.pctt.form.PcEodResp;
import com.jaltatia.pctt.form.PcFieldResp;
import com.jaltatia.pctt.form.PcGoFieldResp;
import com.jaltatia.pctt.form.PcKwcHelpResp;
import com.jaltatia.pctt.form.PcKwfHelpResp;
import com.jaltatia.pctt.form.PcPagingResp;
import com.jaltatia.pctt.form.PcPathLineResp;
import com.jaltatia.pctt.form.PcRemoveFieldResp;
import com.jaltatia.pctt.form.PcStrcHelpResp;
import com.jaltatia.pctt.msgpanel.PcMessageLineResp;
import com.jaltatia.pctt.msgpanel.PcStrfHelpResp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * A packet from the switch: ESC, the letters of its type, then its payload up to the end of the
 * line. The state that one packet sets and another reads is kept here, shared by all packets.
 */
public abstract class PcResp extends PcPkt implements Cloneable
{
    /**
     * parse logs each packet it builds at FINE as =>'...'; EndToEndTest looks for exactly these
     * lines in the client's log.
     */
    private final static Logger log = Logger.getLogger(PcResp.class.getName());

    public static final String ESC = "\u001b";

    /**
     * Unit separator; in the packets the tests use, it divides the parts of a payload, such as a
     * field's title, data and key flag.
     */
    public static final String US = "\u001f";

    /**
     * Static, so a path line that turns list mode on is still seen by later field and function-key
     * packets until a later packet turns it off.
     */
    private static boolean _listCmd = false;

    private static String _listCmdType = "";

    public static boolean queryMode = false;

    public static boolean _moreListPagesAvailable = false;

    public static boolean _moreTabbedPagesAvailable = false;

    public static int theTableRowIndex = 0;

    public static int theTableColIndex = 0;

    /**
     * One instance of each response type; parse picks the one whose header is the longest prefix.
     */
    private static final PcResp[] _types = { new PcBlinkResp(), new PcEnhancementOffResp(),
        new PcHighlightResp(), new PcIdentifyResp(), new PcLogoutResp(), new PcFunctionKeyResp(),
        new PcValidateResp(), new PcCommandLineResp(), new PcCharResp(), new PcClearAnyResp(),
        new PcClearFieldResp(), new PcEodResp(), new PcFieldResp(), new PcGoFieldResp(),
        new PcKwcHelpResp(), new PcKwfHelpResp(), new PcPagingResp(), new PcPathLineResp(),
        new PcRemoveFieldResp(), new PcStrcHelpResp(), new PcMessageLineResp(),
        new PcStrfHelpResp() };

    /**
     * The base header is ESC alone, and each type's own header is what parse matches by length; a
     * type that kept only ESC would match every packet but lose to any longer header.
     */
    public String getHeader()
    {
        return ESC;
    }

    public abstract String getData();

    protected abstract void _parse(String rawPcPkt);

    /**
     * Callers such as PanelExample pass a response to its process(...) only when this returns
     * true.
     */
    public boolean isPolyMorphImplemented()
    {
        return false;
    }

    public static boolean isListCmd()
    {
        return _listCmd;
    }

    public static void setListCmd(boolean listCmd)
    {
        _listCmd = listCmd;
    }

    public static String getListCmdType()
    {
        return _listCmdType;
    }

    public static void setListCmdType(String listCmdType)
    {
        _listCmdType = listCmdType;
    }

    @Override
    public String header()
    {
        return getHeader();
    }

    /**
     * Empty, because parse stops at the line end and does not keep the terminator in the raw
     * packet.
     */
    @Override
    public String footer()
    {
        return "";
    }

    @Override
    protected String _format()
    {
        return getData();
    }

    @Override
    protected String _toString()
    {
        // Gives text such as PcIdentifyResp[\033I+05], as PcttTest expects.
        return "[" + format() + "]";
    }

    /**
     * Reads the next packet: characters before ESC are skipped, and the packet ends at CR or LF,
     * or only at CR in a variable-edit exchange. Returns null at end of stream.
     */
    public static PcResp parse(BufferedReader is, boolean variableEdit) throws Exception
    {
        int c;

        // Everything before ESC is dropped, including the LF left over after the CR that ended the
        // previous packet and lines such as "t\r\n"; end of stream before any ESC returns null,
        // the callers' signal to stop.
        while ((c = is.read()) != 0x1b)
        {
            if (c == -1)
            {
                return null;
            }
        }

        // Starts with ESC because the skip loop has already consumed it, so the raw text can be
        // matched against headers that begin with ESC.
        StringBuffer sb = new StringBuffer(ESC);
        // Stops at end of stream, at CR, or at LF unless variableEdit is set; with variableEdit,
        // "Command: a\nb\r\n" keeps the embedded LF, as PcttTest shows. A stream that ends partway
        // through a packet ends the packet without an error.
        while ((c = is.read()) != -1 && c != '\r' && (variableEdit || c != '\n'))
        {
            sb.append((char) c);
        }
        String rawPcPkt = sb.toString();

        PcResp type = null;
        // Longest prefix wins: if the headers ESC M and ESC MC were both present, ESC MC24,1,...
        // would pick the second. Because the comparison is strictly greater, a tie keeps the
        // earlier entry of _types.
        for (int i = 0; i < _types.length; i++)
        {
            String h = _types[i].getHeader();
            if (rawPcPkt.startsWith(h) && (type == null || h.length() > type.getHeader().length()))
            {
                type = _types[i];
            }
        }
        if (type == null)
        {
            throw new IOException("unknown packet '" + printFormat(rawPcPkt) + "'");
        }

        // A new object for each packet keeps the shared prototypes free of parsed data; every type
        // needs an accessible no-argument constructor, or reflection throws here.
        PcResp pcResp = type.getClass().getDeclaredConstructor().newInstance();
        pcResp._parse(rawPcPkt);
        log.fine("=>'" + pcResp + "'");
        return pcResp;
    }
}
