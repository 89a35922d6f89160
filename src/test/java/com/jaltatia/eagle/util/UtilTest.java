/*
 * Checks the support classes one by one: how TextFormatter wraps and indents, how Tokenizer keeps
 * empty tokens and takes a delimiter for one call, which inserts the two ConstrainedDocument
 * classes refuse, how PMProperties falls back to the key, and how TaskThread passes on its task
 * name.
 */
package com.jaltatia.eagle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.text.Document;

import org.junit.Test;

/**
 * The support library.
 */
public class UtilTest
{
    @Test
    public void textFormatterWrapsAndIndents()
    {
        // Width 7 breaks "aaa bbb ccc" after bbb. In the second case CR and LF both break the
        // line, LF also leaves an empty line, the first line of each paragraph is indented 4 and
        // the rest 2, and a word longer than the width is kept whole.
        assertEquals("aaa bbb\nccc", TextFormatter.format("aaa bbb ccc", 0, 0, 0, 7));
        assertEquals("    aaa bbb\n  ccc\n  ddd\n\n    eee", TextFormatter.format("aaa bbb ccc\rddd\neee", 2, 4, 1, 11));
        assertEquals("a-very-long-word\nb", TextFormatter.format("a-very-long-word b", 0, 0, 0, 5));
    }

    @Test
    public void tokenizerKeepsEmptyTokens()
    {
        // ",a,,b," gives 5 tokens, three of them empty. countTokens still says 5 after all have
        // been read, so it counts every token rather than those left.
        Tokenizer t = new Tokenizer(",a,,b,", ",");
        assertEquals(5, t.countTokens());
        String tokens = "";
        while (t.hasMoreTokens())
        {
            tokens += "[" + t.nextToken() + "]";
        }
        assertEquals("[][a][][b][]", tokens);
        assertEquals(5, t.countTokens());

        t = new Tokenizer("1,a,b\u001fc", ",");
        assertEquals("1", t.nextToken());
        // The delimiter given to nextToken holds for that call only, so "a,b" keeps its comma and
        // the next call splits on ',' again; an empty string is one empty token.
        assertEquals("a,b", t.nextToken("\u001f"));
        assertEquals("c", t.nextToken());
        assertEquals(1, new Tokenizer("", ",").countTokens());
    }

    private static String insert(Document d, String s) throws Exception
    {
        d.insertString(d.getLength(), s, null);
        return d.getText(0, d.getLength());
    }

    @Test
    public void constrainedInputRefusesTooLongAndWrongType() throws Exception
    {
        // A refused insert leaves the text as it was: "345" would make 5 characters against the
        // limit of 4 and is refused whole rather than cut, "x" is not an integer, and a space is
        // accepted.
        Document d = new ConstrainedJTextField(4, ConstrainedDocument.INTEGER).getDocument();
        assertEquals("12", insert(d, "12"));
        assertEquals("12", insert(d, "x"));
        assertEquals("12", insert(d, "345"));
        assertEquals("12 ", insert(d, " "));
        assertEquals(" ", insert(new ConstrainedDocument(3, ConstrainedDocument.HEX), " "));
        assertEquals("", insert(new ConstrainedDocument(3, ConstrainedDocument.NONNEGATIVEINT), "-1"));
        assertEquals("", insert(new ConstrainedDocument(3, ConstrainedDocument.ALPHA), "ab1"));

        // The pctt version keeps "12" from "12(abc)" and then refuses "123", which would make 5
        // characters.
        Document p = new com.jaltatia.pctt.util.ConstrainedDocument(4, com.jaltatia.pctt.util.ConstrainedDocument.INTEGER);
        assertEquals("12", insert(p, "12(abc)"));
        assertEquals("12", insert(p, "123"));
    }

    @Test
    public void pmPropertiesReadsDataPMPropOverItsDefaults() throws Exception
    {
        assertTrue(new FileCatalog().getDataFile("PMProp").exists());
        PMProperties props = new PMProperties();
        assertEquals("switchdb", props.get("DPM.dbName"));
        assertEquals(200, props.getInt("DNM.lockWait"));
        // An unknown key comes back as the key itself rather than null.
        assertEquals("no.such.key", props.get("no.such.key"));
    }

    @Test
    public void taskThreadInheritsTheTaskNameOfItsMaker() throws Exception
    {
        // The one-element array lets the lambda hand back the thread it made; only a TaskThread
        // made inside a running TaskThread takes its maker's name, so one made on the test thread
        // has none.
        final TaskThread[] child = new TaskThread[1];
        TaskThread parent = new TaskThread(() -> child[0] = new TaskThread());
        parent.setTaskName("audit");
        parent.start();
        parent.join();
        assertEquals("audit", child[0].getTaskName());
        assertNull(new TaskThread().getTaskName());
    }
}
