/*
 * Feeds ESC-prefixed, CRLF-ended packets to PcResp.parse, which reads one packet per call from a
 * BufferedReader and returns null once the stream ends. The header picks the response class, and
 * format rebuilds the packet without its line end. The second argument of parse selects
 * variable-edit mode, which changes what ends a packet. The list-command settings are static in
 * PcResp, so every test starts by resetting them.
 */
package com.jaltatia.pctt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jaltatia.pctt.cmdpanel.PcCommandLineResp;
import com.jaltatia.pctt.form.PcFieldResp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

public class PcRespTest
{
    private static final String ESC = "\u001b";
    private static final String US = "\u001f";

    /** Each sample packet (without its line end) and the class it parses to. */
    private static final String[][] SAMPLES = {
        { "I+05", "eagle.pctt.PcIdentifyResp" },
        { "K1,CANCEL" + US + ESC + "[3~", "pctt.button.PcFunctionKeyResp" },
        { "V", "pctt.button.PcValidateResp" },
        { "MC24,1,Command: list station", "pctt.cmdpanel.PcCommandLineResp" },
        { "MM1,23,1,Command successfully completed", "pctt.msgpanel.PcMessageLineResp" },
        { "MP2,1,display station 1001", "pctt.form.PcPathLineResp" },
        { "Yx", "pctt.form.PcCharResp" },
        { "E2,0,5,79", "pctt.form.PcClearAnyResp" },
        { "X0001ff00", "pctt.form.PcClearFieldResp" },
        { "Z", "pctt.form.PcEodResp" },
        { "FD5,1,5,20,0001ff00,8,Extension" + US + "1001" + US + "0,1,2", "pctt.form.PcFieldResp" },
        { "G0,0001ff00", "pctt.form.PcGoFieldResp" },
        { "HC1,change" + US + "display" + US, "pctt.form.PcKwcHelpResp" },
        { "HF4,a" + US + "b" + US, "pctt.form.PcKwfHelpResp" },
        { "P1,2,7", "pctt.form.PcPagingResp" },
        { "R0001ff00", "pctt.form.PcRemoveFieldResp" },
        { "SC,Enter extension" + US + "1,2,3,4" + US + "station", "pctt.form.PcStrcHelpResp" },
        { "SF1,PASSED: 1-29" + US + "1,45,96,1,0", "pctt.msgpanel.PcStrfHelpResp" },
        { "[0;5;7m", "eagle.pctt.PcBlinkResp" },
        { "[0;7m", "eagle.pctt.PcHighlightResp" },
        { "[0m", "eagle.pctt.PcEnhancementOffResp" },
        { "c", "eagle.pctt.PcLogoutResp" },
    };

    /**
     * Without this reset, list-command state set by one test could change how a later test's
     * packets parse.
     */
    @Before
    public void resetState()
    {
        PcResp.setListCmd(false);
        PcResp.setListCmdType("");
    }

    private static BufferedReader reader(String s)
    {
        return new BufferedReader(new StringReader(s));
    }

    @Test
    public void eachTypeParsesToItsClassAndFormatsBack() throws Exception
    {
        StringBuffer stream = new StringBuffer();
        for (int i = 0; i < SAMPLES.length; i++)
        {
            // All samples share one stream, so each parse must stop at its packet's line end and
            // leave the reader at the next ESC.
            stream.append(ESC + SAMPLES[i][0] + "\r\n");
        }
        BufferedReader is = reader(stream.toString());
        for (int i = 0; i < SAMPLES.length; i++)
        {
            PcResp resp = PcResp.parse(is, false);
            assertEquals("com.jaltatia." + SAMPLES[i][1], resp.getClass().getName());
            assertEquals(ESC + SAMPLES[i][0], resp.format());
        }
        // Once the last packet is consumed, parse signals end of stream with null rather than an
        // exception.
        assertNull(PcResp.parse(is, false));
    }

    @Test
    public void fieldsAreReadFromThePayload() throws Exception
    {
        // SAMPLES[10] is the field packet: D follows F, the fid and width 8 are comma items, title
        // and data are split by US, and 2 is the last of the trailing numbers.
        PcFieldResp f = (PcFieldResp) PcResp.parse(reader(ESC + SAMPLES[10][0] + "\r\n"), false);
        assertEquals('D', f._type);
        assertEquals("0001ff00", f._fid);
        assertEquals(8, f._width);
        assertEquals("Extension", f._title);
        assertEquals("1001", f._data);
        assertEquals(2, f._titleIndex);
    }

    @Test
    public void textBeforeEscIsSkipped() throws Exception
    {
        // The lines "t" and "n" carry no ESC, so parse skips them until a packet starts.
        BufferedReader is = reader("t\r\nn\r\n" + ESC + "Z\r\n");
        assertEquals("PcEodResp[\\033Z]", PcResp.parse(is, false).toString());
        assertNull(PcResp.parse(is, false));
    }

    @Test
    public void unknownHeaderThrowsWithThePacket() throws Exception
    {
        try
        {
            PcResp.parse(reader(ESC + "Qabc\r\n"), false);
            fail();
        }
        catch (IOException e)
        {
            // The message quotes the whole packet with ESC written as \033, so the header Q can be
            // seen in the log.
            assertEquals("unknown packet '\\033Qabc'", e.getMessage());
        }
    }

    @Test
    public void lineFeedEndsAPacketOnlyOutsideVariableEdit() throws Exception
    {
        String packets = ESC + "MC24,1,Command: a\nb\r\n";
        // Outside variable edit the lone LF ends the packet, so only "Command: a" is read.
        assertEquals("Command: a", ((PcCommandLineResp) PcResp.parse(reader(packets), false))._text);
        // In variable edit the LF stays in the text and the CR ends the packet, giving "Command:
        // a\nb".
        assertEquals("Command: a\nb", ((PcCommandLineResp) PcResp.parse(reader(packets), true))._text);
    }
}
