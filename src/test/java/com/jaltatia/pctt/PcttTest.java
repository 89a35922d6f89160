/*
 * Drives Pctt through an in-memory reader and writer instead of a connection. The constructor
 * writes its start-up lines at once, send writes a request's raw packet, and recv reads packets up
 * to the end-of-data packet. The variable-edit setting is static and holds for one exchange only,
 * so the order of calls matters.
 */
package com.jaltatia.pctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatia.pctt.cmdpanel.PcCommandLineResp;
import com.jaltatia.pctt.form.PcPageReq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Test;

public class PcttTest
{
    private static final String ESC = "\u001b";

    private StringWriter _written = new StringWriter();

    private Pctt pctt(String fromSwitch) throws Exception
    {
        return new Pctt(new BufferedReader(new StringReader(fromSwitch)), new BufferedWriter(_written));
    }

    @Test
    public void constructorStartsTheSessionAndSendWritesTheRawPacket() throws Exception
    {
        Pctt p = pctt("");
        assertEquals("ossi3ts\rcchange secondary-user-name\rf7500ff00\rdncm\rt\rcnewterm\rt\rpc\r", _written.toString());
        // Clears what the constructor wrote, so the next assertion sees only the page request, ESC
        // * 2 p.
        _written.getBuffer().setLength(0);
        p.send(new PcPageReq(2));
        assertEquals(ESC + "*2p", _written.toString());
    }

    @Test
    public void recvReadsUpToEodSkippingABadPacket() throws Exception
    {
        // The leading lines hold no ESC and are skipped, the malformed MC packet is left out, and
        // the first recv ends at Z; the second gets only an MC packet before the stream ends and
        // returns null.
        Pctt p = pctt("t\r\nt\r\n" + ESC + "I+05\r\n" + ESC + "MCx,1,bad\r\n" + ESC + "Z\r\n" + ESC + "MC24,1,Command: \r\n");
        Vector v = p.recv();
        assertEquals("[PcIdentifyResp[\\033I+05], PcEodResp[\\033Z]]", v.toString());
        assertNull(p.recv());
    }

    @Test
    public void variableEditLastsOneExchange() throws Exception
    {
        String reply = ESC + "MC24,1,Command: a\nb\r\n" + ESC + "Z\r\n";
        Pctt p = pctt(reply + reply);
        // Applies to the next recv only: the first reply keeps its embedded LF and the second
        // stops at it.
        Pctt.VectorVariableEdit(true);
        assertEquals("Command: a\nb", ((PcCommandLineResp) p.recv().get(0))._text);
        assertEquals("Command: a", ((PcCommandLineResp) p.recv().get(0))._text);
    }
}
