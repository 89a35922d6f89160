/*
 * Answers the switch's telnet option negotiation. addHandlers puts three commons-net option
 * handlers into the static array TelnetLoginModule.optionHandlers, indexed by option code. The
 * _process methods look up the handler for an option in that array and write the matching reply as
 * raw bytes. setOutputStream must be called before any _process method, because send writes to
 * _os. The handler table is static, so it is shared by every Telnet object, and getInstance hands
 * out a new object each time.
 */
package com.jaltatia.security.auth.module;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.SuppressGAOptionHandler;
import org.apache.commons.net.telnet.TelnetCommand;
import org.apache.commons.net.telnet.TelnetOptionHandler;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;

/**
 * Answers the switch's telnet option negotiation on the login's output stream, with the option
 * handlers kept in TelnetLoginModule.optionHandlers.
 */
public class Telnet
{
    private static final Logger log = Logger.getLogger(Telnet.class.getName());

    /**
     * Command byte values from commons-net, written out as single bytes by send.
     */
    static final int IAC  = TelnetCommand.IAC;
    static final int WILL = TelnetCommand.WILL;
    static final int WONT = TelnetCommand.WONT;
    static final int DO   = TelnetCommand.DO;
    static final int DONT = TelnetCommand.DONT;
    static final int SB   = TelnetCommand.SB;
    static final int SE   = TelnetCommand.SE;

    private OutputStream _os;

    public static Telnet getInstance()
    {
        return new Telnet();
    }

    /**
     * Terminal type VT100 is given when asked; echo and suppress-go-ahead are taken when the
     * switch offers them.
     */
    public void addHandlers()
    {
        // commons-net takes initLocal, initRemote, acceptLocal and acceptRemote in that order, so
        // none of the three starts a negotiation: terminal type and suppress-go-ahead accept local
        // use, and echo and suppress-go-ahead accept remote use.
        addHandler(new TerminalTypeOptionHandler("VT100", false, false, true, false));
        addHandler(new EchoOptionHandler(false, false, false, true));
        addHandler(new SuppressGAOptionHandler(false, false, true, true));
    }

    private void addHandler(TelnetOptionHandler handler)
    {
        // Indexed by option code, so a second handler for the same option replaces the first.
        TelnetLoginModule.optionHandlers[handler.getOptionCode()] = handler;
    }

    public void setOutputStream(OutputStream os)
    {
        _os = os;
    }

    /**
     * DO asks this side to enable an option. WILL is sent only when a registered handler accepts
     * local use, so DO for an unregistered option gets IAC WONT option, and DO 24 (terminal type)
     * gets IAC WILL 24.
     */
    void _processDo(int option) throws IOException
    {
        TelnetOptionHandler handler = TelnetLoginModule.optionHandlers[option];
        send(IAC, (handler != null && handler.getAcceptLocal()) ? WILL : WONT, option);
    }

    void _processDont(int option) throws IOException
    {
        // Always refused, whatever handler is registered, and no per-option state is kept, so each
        // DONT gets its own WONT.
        send(IAC, WONT, option);
    }

    void _processWill(int option) throws IOException
    {
        TelnetOptionHandler handler = TelnetLoginModule.optionHandlers[option];
        // For example, WILL 1 (echo) is answered IAC DO 1, since the echo handler accepts remote
        // use.
        send(IAC, (handler != null && handler.getAcceptRemote()) ? DO : DONT, option);
    }

    void _processWont(int option) throws IOException
    {
        send(IAC, DONT, option);
    }

    /**
     * The first suboption byte is the option code; the handler's answer, if any, goes back
     * between IAC SB and IAC SE.
     */
    void _processSuboption(int[] sub, int count) throws IOException
    {
        // With count 0 there is no option code to look up, so nothing is sent.
        TelnetOptionHandler handler = (count > 0) ? TelnetLoginModule.optionHandlers[sub[0]] : null;
        int[] answer = (handler != null) ? handler.answerSubnegotiation(sub, count) : null;
        if (answer != null)
        {
            // Four bytes of framing around the answer: an answer of 3 values gives 7, namely IAC
            // SB a b c IAC SE.
            int[] packet = new int[answer.length + 4];
            packet[0] = IAC;
            packet[1] = SB;
            System.arraycopy(answer, 0, packet, 2, answer.length);
            packet[answer.length + 2] = IAC;
            packet[answer.length + 3] = SE;
            send(packet);
        }
    }

    private void send(int... bytes) throws IOException
    {
        log.finest("sending " + bytes.length + " bytes of negotiation");
        for (int i = 0; i < bytes.length; i++)
        {
            // OutputStream.write keeps only the low 8 bits of each int, and the flush after the
            // loop makes the reply leave at once instead of waiting in a buffer.
            _os.write(bytes[i]);
        }
        _os.flush();
    }
}
