/*
 * Checks Audit's report by collecting the messages Audit logs. A handler added to Audit's logger
 * stores each record's message in order. Audit is then built from a known-titles file in tab
 * layout and a second file in the layout FidGetter logs, and the collected messages are compared
 * as a whole.
 */
package com.jaltatia.eagle.titles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class AuditTest
{
    /**
     * Writes the text to a temp file that is deleted at JVM exit and returns its path; TitlesTest
     * uses it too.
     */
    static String file(String text) throws Exception
    {
        File f = File.createTempFile("titles", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    @Test
    public void reportsWhatTheKnownTitlesLack() throws Exception
    {
        final Vector lines = new Vector();
        Logger log = Logger.getLogger(Audit.class.getName());
        Handler handler = new Handler()
        {
            public void publish(LogRecord r) { lines.add(r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        // FINEST lets records of every level reach the handler; removing the handler in finally
        // stops it collecting messages from later tests.
        log.setLevel(Level.FINEST);
        log.addHandler(handler);
        try
        {
            new Audit(file("display\tstation\n\t0001ff00\tExtension\n"),
                file("cdisplay station\n 0001ff00 Extension\n 8004ff00 Name:\n 8006ff00\n 8007ff00 COS\n"
                    + " 8009ff00 Lock?\n 800aff02 Button 2:\n 800aff03 Button 3:\ncmonitor traffic\n"));
        }
        finally
        {
            log.removeHandler(handler);
        }
        assertEquals("[display\tstation, \t8004ff00\tName, \t8006ff00\tMISSING TITLE, \t8007ff00\tCOS CHECK TITLE, "
            + "\t8009ff00\tLock?, \t800aff02\tButton 2, NEW COMMAND: monitor\ttraffic]", lines.toString());
    }
}
