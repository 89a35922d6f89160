package com.jaltatia.security.auth.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.security.auth.callback.ResponseCallback;
import com.jaltatia.security.auth.callback.TelnetStreamCallback;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

import org.junit.Test;

/**
 * Drives the module as JAAS does against a scripted switch, which sends each prompt only after it
 * has read the module's reply.
 */
public class TelnetLoginModuleTest
{
    private Vector _log = new Vector();
    private int _closed = 0;

    private interface Script
    {
        void run(InputStream in, OutputStream out) throws Exception;
    }

    /** Reads the bytes the module sends up to and including the given end. */
    private static String readUntil(InputStream in, String end) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (!b.toString("ISO-8859-1").endsWith(end))
        {
            b.write(in.read());
        }
        return b.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, String s) throws IOException
    {
        out.write(s.getBytes("ISO-8859-1"));
        out.flush();
    }

    private TelnetLoginModule login(Script script) throws Exception
    {
        ServerSocket server = new ServerSocket(0);
        Thread sw = new Thread(() -> {
            try (Socket s = server.accept())
            {
                script.run(s.getInputStream(), s.getOutputStream());
                s.getInputStream().read();
            }
            catch (Exception e)
            {
                _log.add("switch: " + e);
            }
        });
        sw.start();
        Socket socket = new Socket("127.0.0.1", server.getLocalPort());
        CallbackHandler handler = callbacks -> {
            for (Callback cb : callbacks)
            {
                if (cb instanceof TelnetStreamCallback)
                {
                    ((TelnetStreamCallback) cb).setInputStream(new FilterInputStream(socket.getInputStream()) {
                        public void close() throws IOException { _closed++; super.close(); }
                    });
                    ((TelnetStreamCallback) cb).setOutputStream(new FilterOutputStream(socket.getOutputStream()) {
                        public void close() throws IOException { _closed++; super.close(); }
                    });
                }
                else if (cb instanceof ResponseCallback)
                {
                    _log.add("challenge " + ((ResponseCallback) cb).getPrompt());
                    ((ResponseCallback) cb).setName("4321");
                }
                else if (cb instanceof NameCallback)
                {
                    ((NameCallback) cb).setName("craft");
                }
                else if (cb instanceof PasswordCallback)
                {
                    ((PasswordCallback) cb).setPassword("secret".toCharArray());
                }
            }
        };
        TelnetLoginModule module = new TelnetLoginModule();
        module.initialize(new Subject(), handler, new HashMap(), new HashMap());
        try
        {
            assertTrue(module.login());
        }
        finally
        {
            module.logout();
            sw.join(5000);
            server.close();
        }
        return module;
    }

    @Test(timeout = 10000)
    public void oldStyleLoginAnswersTheChallenge() throws Exception
    {
        login((in, out) -> {
            write(out, "Welcome\r\n\u0003");
            _log.add(readUntil(in, "\r"));
            write(out, "login: ");
            _log.add(readUntil(in, "\r"));
            write(out, "Password: ");
            _log.add(readUntil(in, "\r"));
            write(out, "Challenge: 1234 Prod");
            Thread.sleep(300);
            write(out, "uct ID: 5678 Response: ");
            _log.add(readUntil(in, "\r"));
            write(out, "Terminal Type (513, 715, 4410, 4425, VT220, NTT, W2KTT, SUNT): [513] ");
        });
        assertEquals("[a\n\r, craft\n\r, secret\n\r, challenge 1234 5678, 4321\n\r]", _log.toString());
        assertEquals(2, _closed);
    }

    @Test(timeout = 10000)
    public void negotiatingLoginSendsTheTerminalType() throws Exception
    {
        login((in, out) -> {
            write(out, "\u00ff\u00fd\u0018");
            _log.add(readUntil(in, "\u0018").equals("\u00ff\u00fb\u0018") ? "WILL TERMINAL-TYPE" : "no WILL");
            write(out, "\u00ff\u00fa\u0018\u0001\u00ff\u00f0");
            _log.add(readUntil(in, "\u00f0").equals("\u00ff\u00fa\u0018\u0000VT100\u00ff\u00f0") ? "IS VT100" : "no IS");
            write(out, "login: ");
            _log.add(readUntil(in, "\n"));
            write(out, "Password: ");
            _log.add(readUntil(in, "\n"));
            write(out, "\r\nTerminal Type (513, 715, 4410, 4425, VT220, NTT, W2KTT, SUNT): [513] ");
        });
        assertEquals("[WILL TERMINAL-TYPE, IS VT100, craft\n, secret\n]", _log.toString());
        assertEquals(2, _closed);
    }

    @Test(timeout = 10000)
    public void switchHangingUpFailsTheLogin() throws Exception
    {
        Script[] hangUps = {
            (in, out) -> {
                write(out, "Welcome\r\n\u0003");
                readUntil(in, "\r");
                write(out, "login: ");
                readUntil(in, "\r");
                out.close();
            },
            (in, out) -> {
                write(out, "\u00ff\u00fd\u0018");
                readUntil(in, "\u0018");
                out.close();
            } };
        for (Script hangUp : hangUps)
        {
            try
            {
                login(hangUp);
                fail("the login succeeded on a closed connection");
            }
            catch (LoginException e)
            {
                assertEquals("Disconnected.", e.getMessage());
            }
        }
    }
}
