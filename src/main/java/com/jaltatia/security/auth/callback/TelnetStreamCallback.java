package com.jaltatia.security.auth.callback;

import java.io.InputStream;
import java.io.OutputStream;

import javax.security.auth.callback.Callback;

/**
 * Through this callback the caller's handler hands the login module the streams of its telnet
 * connection to the switch.
 */
public class TelnetStreamCallback implements Callback
{
    private InputStream _inputStream;
    private OutputStream _outputStream;

    public InputStream getInputStream()
    {
        return _inputStream;
    }

    public void setInputStream(InputStream inputStream)
    {
        _inputStream = inputStream;
    }

    public OutputStream getOutputStream()
    {
        return _outputStream;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        _outputStream = outputStream;
    }
}
