/*
 * Checks the raw packet that each PC-mode request builds. Most are ESC, '*', an optional argument
 * and a one-letter type. A send request is its text alone, and a function-key request is the given
 * key sequence unchanged.
 */
package com.jaltatia.pctt.main;

import static org.junit.Assert.assertEquals;

import com.jaltatia.eagle.pctt.PcOssiReq;
import com.jaltatia.pctt.button.PcFunctionKeyReq;
import com.jaltatia.pctt.button.PcValidateReq;
import com.jaltatia.pctt.form.PcPageReq;
import com.jaltatia.pctt.form.PcScreenReq;
import com.jaltatia.pctt.form.PcSendReq;
import com.jaltatia.pctt.form.PcTagReq;
import com.jaltatia.pctt.msgpanel.PcHelpReq;

import org.junit.Test;

public class PcReqTest
{
    private static final String ESC = "\u001b";

    @Test
    public void rawPacketOfEachRequest()
    {
        assertEquals("list station", new PcSendReq("list station").getRawPacket());
        assertEquals(ESC + "[3~", new PcFunctionKeyReq(ESC + "[3~").getRawPacket());
        assertEquals(ESC + "*h", new PcHelpReq().getRawPacket());
        // The page number is written in hex: 26 is 0x1a, so the argument "1a" comes before the
        // type letter p.
        assertEquals(ESC + "*1ap", new PcPageReq(26).getRawPacket());
        assertEquals(ESC + "*+s", new PcScreenReq(true).getRawPacket());
        assertEquals(ESC + "*-s", new PcScreenReq(false).getRawPacket());
        assertEquals(ESC + "*0001ff00t", new PcTagReq("0001ff00").getRawPacket());
        assertEquals(ESC + "*z", new PcOssiReq().getRawPacket());
        assertEquals(ESC + "*y", new com.jaltatia.pctt.form.PcCommitReq().getRawPacket());
        // Both commit request classes must yield the same packet.
        assertEquals(ESC + "*y", new com.jaltatia.pctt.button.PcCommitReq().getRawPacket());
        assertEquals(ESC + "*x", new PcValidateReq().getRawPacket());
    }

    @Test
    public void toStringEscapesThePacket()
    {
        // toString writes ESC as the octal escape \033 and puts the request's own fields on a
        // second line.
        assertEquals("PcPageReq[\\033*2p]\n[page=2]", new PcPageReq(2).toString());
    }
}
