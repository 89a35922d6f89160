/*
 * Checks the process rules of several response types. Each test parses packets through
 * PcResp.parse and passes them to process with a proxy that implements all four panel interfaces
 * and records each call as its name and arguments. getFirstFid always answers 0001ff00 and is not
 * recorded. Since process reads and writes PcResp's static list mode, list command type, query
 * mode and list-paging flag, those four are reset before and after every test so that no test sees
 * another's state.
 */
package com.jaltatia.pctt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.pctt.button.PcFunctionKeyResp;
import com.jaltatia.pctt.cmdpanel.PcCommandLineResp;
import com.jaltatia.pctt.form.PcEodResp;
import com.jaltatia.pctt.form.PcFieldResp;
import com.jaltatia.pctt.form.PcPathLineResp;
import com.jaltatia.pctt.main.PcResp;
import com.jaltatia.pctt.msgpanel.PcHelpReq;
import com.jaltatia.pctt.msgpanel.PcMessageLineResp;
import com.jaltatia.pctt.msgpanel.PcStrfHelpResp;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The process rules, applied to panels that record each call they receive.
 */
public class ProcessTest
{
    private static final String ESC = "\u001b";
    private static final String US = "\u001f";

    /**
     * JUnit makes a new test object for each test method, so each test starts with an empty list.
     */
    private Vector calls = new Vector();

    /** One recorder for all four panel interfaces; the form's first field is 0001ff00. */
    private Object panel = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] { JediFormCommands.class, JediButtonCommands.class, JediCmdCommands.class, JediMsgCommands.class },
        (proxy, method, args) -> {
            if (method.getName().equals("getFirstFid"))
            {
                return "0001ff00";
            }
            calls.add(method.getName() + (args == null ? "[]" : Arrays.asList(args).toString()));
            // Other methods return null, which a proxy can give only for void or object return
            // types, so the panel methods reached here must have one of those.
            return null;
        });

    @Before
    @After
    public void resetState()
    {
        PcResp.setListCmd(false);
        PcResp.setListCmdType("");
        PcResp.queryMode = false;
        PcResp._moreListPagesAvailable = false;
    }

    private static PcResp parse(String packet) throws Exception
    {
        // Adds the ESC and a CRLF ending, and parses without variable edit, so the CR ends the
        // packet.
        return PcResp.parse(new BufferedReader(new StringReader(ESC + packet + "\r\n")), false);
    }

    private static String field(String fid, String title, String data, int width, String keyFlag)
    {
        // For example, field("0001ff00", "Extension", "1001", 8, "0") gives
        // FD5,1,5,20,0001ff00,8,Extension, US, 1001, US, 0,1,2; the expected calls place the title
        // at 5,1 and the data at 5,20.
        return "FD5,1,5,20," + fid + "," + width + "," + title + US + data + US + keyFlag + ",1,2";
    }

    private void process(String packet) throws Exception
    {
        ((com.jaltatia.pctt.form.FormTypeResp) parse(packet)).process((JediFormCommands) panel);
    }

    @Test
    public void pathLineTurnsListModeOnAndOff() throws Exception
    {
        // A path line with a list command turns list mode on and stores the command; a page line
        // only adds the list table, and an empty path line turns list mode off again.
        process("MP2,1,list station");
        assertTrue(PcResp.isListCmd());
        assertEquals("list station", PcResp.getListCmdType());
        process("MP3,1,Page   1");
        process("MP2,1,");
        assertFalse(PcResp.isListCmd());
        assertEquals("[setLastCmd[list station], clrany[-1, -1, -1, -1], addJediListTable[list station], setLastCmd[]]",
            calls.toString());
    }

    @Test
    public void fieldMakesTableRowsInListMode() throws Exception
    {
        PcResp.setListCmd(true);
        // In list mode a field becomes a table cell: the first field, 0001ff00, starts a new row
        // and any other continues it, and the data " 1001 " is trimmed.
        process(field("0001ff00", "", " 1001 ", 8, "0"));
        process(field("0002ff00", "", "Name", 8, "0"));
        assertEquals("[startRow[true], updateJediTableRow[1001], startRow[false], updateJediTableRow[Name]]",
            calls.toString());
    }

    @Test
    public void fieldMakesTheWidgetOfItsKind() throws Exception
    {
        // FD gives the data as text. With FE, width 0 gives only the title, width 1 a check box,
        // key flag 1 a combo box whose only choice is the data, and any other field a text field;
        // the title keeps its trailing space.
        process(field("0001ff00", "Extension", "1001", 8, "0"));
        process(field("0002ff00", "Title only", "", 0, "0").replace("FD", "FE"));
        process(field("0003ff00", "Lock? ", "n", 1, "0").replace("FD", "FE"));
        process(field("0004ff00", "Type", "8410", 4, "1").replace("FD", "FE"));
        process(field("0005ff00", "Name", "Ann", 27, "0").replace("FD", "FE"));
        assertEquals("[addJediText[5, 1, Extension], addJediText[5, 20, 1001], addJediText[5, 1, Title only], "
            + "addJediText[5, 1, Lock? ], addJediCheckBox[5, 20, n, 0003ff00], "
            + "addJediText[5, 1, Type], addJediComboBox[5, 20, 8410, [8410], 4, 0004ff00], "
            + "addJediText[5, 1, Name], addJediTextField[5, 20, 0, Ann, 27, 0005ff00]]", calls.toString());
    }

    @Test
    public void queryModeRecordsOnlyTenantPartitioning() throws Exception
    {
        // In query mode the fields make no widgets, and only Tenant Partitioning? is recorded,
        // with " Y " read as true.
        PcResp.queryMode = true;
        process(field("0001ff00", "Extension", "1001", 8, "0"));
        process(field("0002ff00", "Tenant Partitioning?", " Y ", 1, "0"));
        assertEquals("[setTenantPartitioning[true]]", calls.toString());
    }

    @Test
    public void nextPageKeyInListModeMakesEodPressNextPage() throws Exception
    {
        // In list mode the NEXT PAGE key is programmed but disabled while the other keys stay
        // enabled; the first end-of-data then presses next page, and the second only ends the
        // command.
        PcResp.setListCmd(true);
        ((PcFunctionKeyResp) parse("K3,NEXT    PAGE" + US + ESC + "[6~")).process((JediButtonCommands) panel);
        ((PcFunctionKeyResp) parse("K1,CANCEL" + US + ESC + "[3~")).process((JediButtonCommands) panel);
        ((PcEodResp) parse("Z")).process((JediButtonCommands) panel);
        ((PcEodResp) parse("Z")).process((JediButtonCommands) panel);
        assertEquals("[programButton[3, NEXT    PAGE, \u001b[6~], enableButton[3, false], "
            + "programButton[1, CANCEL, \u001b[3~], enableButton[1, true], "
            + "nextAutoPageButtonPress[], setEndOfCommand[true], setEndOfCommand[true]]", calls.toString());
    }

    @Test
    public void helpEndingInMoreAsksForTheNextPage() throws Exception
    {
        // Text ending in (MORE) is shown without that mark, and process returns a help request for
        // the next page; without the mark it returns null.
        PcStrfHelpResp more = (PcStrfHelpResp) parse("SF1,PASSED: 1-29  (MORE)" + US + "1,45,96,1,0");
        assertTrue(more.process((JediMsgCommands) panel) instanceof PcHelpReq);
        PcStrfHelpResp last = (PcStrfHelpResp) parse("SF1,FAILED: 30" + US + "1,45,96,1,0");
        assertNull(last.process((JediMsgCommands) panel));
        assertEquals("[addText[PASSED: 1-29], addText[FAILED: 30]]", calls.toString());
    }

    @Test
    public void messageLineEndsTheCommandOnlyOnItsTwoTexts() throws Exception
    {
        // The list command type is what signalEndOfCommand receives; only the two texts below end
        // the command, and any other message is just shown.
        PcResp.setListCmdType("list station");
        ((PcMessageLineResp) parse("MM1,23,1,Command successfully completed")).process((JediMsgCommands) panel);
        ((PcMessageLineResp) parse("MM1,23,1,Command aborted")).process((JediMsgCommands) panel);
        ((PcMessageLineResp) parse("MM1,23,1,Extension invalid")).process((JediMsgCommands) panel);
        assertEquals("[setText[Command successfully completed], signalEndOfCommand[list station], "
            + "setText[Command aborted], signalEndOfCommand[list station], setText[Extension invalid]]",
            calls.toString());
    }

    @Test
    public void commandLineDisablesAShortLine() throws Exception
    {
        ((PcCommandLineResp) parse("MC24,1,Command")).process((JediCmdCommands) panel);
        ((PcCommandLineResp) parse("MC24,1,Command: list")).process((JediCmdCommands) panel);
        assertEquals("[setEnabled[false], setEnabled[true], setText[list]]", calls.toString());
    }
}
