/*
 * Runs Test.main with standard output redirected to a buffer and checks that it prints "The val
 * :10" followed by the platform line separator.
 */
package com.jaltatia.security.auth.module;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class LineSeparatorTest
{
    /**
     * The annotation is written in full because Test here names the class under test in this
     * package.
     */
    @org.junit.Test
    public void mainPrintsTheBytesOfTheLineSeparator()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(printed));
            Test.main(new String[0]);
        }
        finally
        {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        assertEquals("The val :10" + System.lineSeparator(), printed.toString());
    }
}
