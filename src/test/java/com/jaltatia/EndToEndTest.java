/*
 * Runs the client programs end to end, each in its own JVM, against the program in
 * stubs/SwitchStub.java. Before any test that program is started on a free port, and the tests do
 * not begin until it prints its first line, so no client connects before it listens. run then
 * starts a client with the project's logging and login configuration, writes the scripted
 * keystrokes to its standard input, waits for it to exit with 0, and returns its log for the tests
 * to search. The relative paths require the project root as the working directory and
 * target/classes and target/lib to be built.
 */
package com.jaltatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console client and FidGetter run as the README runs them, against the stand-in switch.
 */
public class EndToEndTest
{
    /**
     * The JVM that runs the tests, so every child process uses the same Java.
     */
    private static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    private static Process _switch;
    private static String _port;

    @BeforeClass
    public static void startSwitch() throws Exception
    {
        // Binding to port 0 lets the system pick a free port; the socket is closed again so that
        // the switch program can bind that number.
        try (ServerSocket free = new ServerSocket(0))
        {
            _port = String.valueOf(free.getLocalPort());
        }
        // Runs the source file directly with java; stderr is merged into stdout so that an error
        // printed at start-up becomes the first line and appears in the assertion message.
        _switch = new ProcessBuilder(JAVA, "stubs/SwitchStub.java", _port).redirectErrorStream(true).start();
        // Blocks until the switch program prints its first line, which it is expected to do once
        // it is listening.
        String first = new BufferedReader(new InputStreamReader(_switch.getInputStream())).readLine();
        assertTrue(first, first.startsWith("switch stand-in listening"));
    }

    @AfterClass
    public static void stopSwitch()
    {
        _switch.destroy();
    }

    /** Runs a program as the README does, typing the input; gives what it logs. */
    private static String run(String input, String... args) throws Exception
    {
        // The two config files come from the working directory; the logging one decides which
        // levels reach the log, and the assertions rely on the FINE packet lines.
        List<String> command = new ArrayList<String>(Arrays.asList(JAVA,
            "-Djava.util.logging.config.file=conf/logging.properties",
            "-Djava.security.auth.login.config=conf/login.config",
            "-cp", "target/classes" + File.pathSeparator + "target/lib/*"));
        command.addAll(Arrays.asList(args));
        File log = File.createTempFile("e2e", ".log");
        log.deleteOnExit();
        // java.util.logging's console output goes to stderr, which is kept in the temp file;
        // stdout is discarded.
        Process p = new ProcessBuilder(command).redirectError(log).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Closing stdin after the script gives the program end of input, so it cannot wait forever
        // for another line.
        try (OutputStream in = p.getOutputStream())
        {
            in.write(input.getBytes());
        }
        // waitFor returns false if the program is still running after 60 seconds, which fails the
        // test.
        assertTrue("finished", p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return new String(Files.readAllBytes(log.toPath()));
    }

    @Test
    public void consoleClientRunsEachKeyAgainstTheSwitch() throws Exception
    {
        String log = run("craft\nsecret\n^display station 1002\n\np2\nh\n"
            + "d examples/rename.ossi\n^display station 1001\n\nq\n",
            "com.jaltatia.pctt.Pctt", "127.0.0.1", _port);
        assertTrue(log, log.contains("Received term type prompt."));
        // Packets appear in the log with ESC printed as \033 and the unit separator as \037.
        assertTrue(log, log.contains("=>'PcFieldResp[\\033FD7,1,7,20,8004ff00,27,Name\\037Station 1002\\0370,0,0]'"));
        assertTrue(log, log.contains("=>'PcFieldResp[\\033FD5,1,5,20,8006ff00,3,COR\\0371\\0370,0,0]'"));
        assertTrue(log, log.contains("=>'PcKwcHelpResp[\\033HC1,change\\037display\\037list\\037]'"));
        assertTrue(log, log.contains("=>'PcFieldResp[\\033FD7,1,7,20,8004ff00,27,Name\\037New Name\\0370,0,0]'"));
    }

    @Test
    public void fidGetterWalksEveryCommand() throws Exception
    {
        String log = run("", "com.jaltatia.eagle.titles.FidGetter", "127.0.0.1", _port);
        // startsWith requires FidGetter's output to be the very first thing in its log.
        assertTrue(log, log.startsWith("cchange station\n 0001ff00 Extension\n"));
        assertTrue(log, log.contains("\ncdisplay station\n 0001ff00 Extension\n"));
        assertTrue(log, log.contains("\nclist station\n 0001ff00 Extension\n"));
        assertTrue(log, log.contains("\n 8008ff00 Coverage Path 1\n"));
    }
}
