/*
 * Checks Titles against a small known-titles file: a '#' comment line, commands as tab-separated
 * words, and under each command the tab-indented fid and title lines. The tests cover choosing the
 * longest known base command, answering add, change, list and remove from the display entry,
 * renumbering the title of an instance, and the interactive main.
 */
package com.jaltatia.eagle.titles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

public class TitlesTest
{
    /**
     * The two list measurements entries let one file test that the longer known command wins.
     */
    private static final String KNOWN = "# known titles\n"
        + "display\tstation\n\t0001ff00\tExtension\n\t8005ff01\tPort 1 name\n"
        + "status\tstation\n\t0001ff00\tExtension\n"
        + "list\tmeasurements\n\t0002ff00\tReport\n"
        + "list\tmeasurements route-pattern\n\t0003ff00\tPattern\n";

    private Titles titles() throws Exception
    {
        return new Titles(AuditTest.file(KNOWN));
    }

    @Test
    public void mainAnswersTypedCommandsUntilQ() throws Exception
    {
        // main reads System.in and prints to System.out, so both are swapped for the test and
        // restored in finally to keep later tests on the real streams.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setIn(new ByteArrayInputStream("display station\n8005ff03\nq\n".getBytes()));
            System.setOut(new PrintStream(printed));
            Titles.main(new String[] { AuditTest.file(KNOWN) });
        }
        finally
        {
            System.setIn(in);
            System.setOut(out);
        }
        String s = printed.toString();
        // The typed fid 8005ff03 is answered as Port 3 name although the file only knows 8005ff01.
        assertTrue(s, s.contains("base command=display station\nkey fid=0001ff00\nactions =\n\tadd\n"));
        assertTrue(s, s.contains("title=Port 3 name\n\nenter command:\n"));
    }

    @Test
    public void baseCommandIsTheLongestKnownOne() throws Exception
    {
        Titles t = titles();
        // "list measurements route-pattern 1" has a three-word known base and "list measurements
        // trunk" the two-word one; an unknown command such as "change foo" comes back whole.
        assertEquals("list measurements route-pattern", t.getBaseCommand("list measurements route-pattern 1"));
        assertEquals("list measurements", t.getBaseCommand("list measurements trunk"));
        assertEquals("change foo", t.getBaseCommand("change foo"));
        assertEquals("0003ff00", t.getKeyFid("list measurements route-pattern 1"));
        assertEquals("0002ff00", t.getKeyFid("list measurements"));
    }

    @Test
    public void displayTableServesTheRelatedCommands() throws Exception
    {
        Titles t = titles();
        assertEquals("Extension", t.getRawTitle("add station", "0001ff00"));
        // A command with an argument still finds the entry, and the display entry also serves add,
        // remove and list.
        assertEquals("Extension", t.getRawTitle("change station 1001", "0001ff00"));
        assertEquals("Extension", t.getRawTitle("remove station", "0001ff00"));
        assertEquals("Port 1 name", t.getRawTitle("list station", "8005ff01"));
        assertEquals("[add, change, display, list, remove, status]",
            Collections.list(t.getActions("change station")).toString());
        // Actions are given only for a bare base command; with an argument the list is empty.
        assertEquals("[]", Collections.list(t.getActions("change station 1001")).toString());
    }

    @Test
    public void titleOfAnInstanceIsRenumbered() throws Exception
    {
        Titles t = titles();
        // The known title of the first instance is renumbered to the instance asked for: 8005ff01
        // is Port 1 name, 8005ff03 gives Port 3 name, and instance 00 of the same fid gives null.
        assertEquals("Port 3 name", t.getTitle("display station", "8005ff03"));
        assertEquals("Port 1 name", t.getTitle("display station", "8005ff01"));
        assertEquals("Extension", t.getTitle("display station", "0001ff00"));
        assertNull(t.getTitle("display station", "8005ff00"));
    }
}
