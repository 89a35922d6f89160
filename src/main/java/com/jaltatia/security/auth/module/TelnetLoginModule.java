/*
 * Logs in to a switch over a telnet connection as a JAAS login module, using streams that the
 * callback handler supplies. login() first reads bytes until it sees telnet negotiation (IAC), a
 * byte of value 3 or the end of the stream, and the result picks one of two dialogues: negotiated,
 * with "\n" line ends, or plain, with a wake-up "a" and "\n\r" line ends. It then reads prompts
 * one after another and answers each through a NameCallback, PasswordCallback or ResponseCallback
 * until a prompt ending in "[513]" ends the login. The streams stay in the info field so that
 * logout and abort can close them, and recState with the suboption buffer carries negotiation
 * state into processCommands. Failures are reported to the handler through a TextOutputCallback
 * and then thrown as a LoginException.
 */
package com.jaltatia.security.auth.module;

import com.jaltatia.security.auth.callback.ResponseCallback;
import com.jaltatia.security.auth.callback.TelnetStreamCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.commons.net.io.FromNetASCIIInputStream;
import org.apache.commons.net.telnet.TelnetOptionHandler;

/*
 * This module gets a Telnet connection from a callback handler and uses it to log in to the switch.
 *
 * The following configuration options are supported for this LoginModule:
 *<dl>
 *    <dt> debug </dt>
 *    <dd> output debug information to the log </dd>
 */
public class TelnetLoginModule implements LoginModule
{
    private static final Logger log = Logger.getLogger(TelnetLoginModule.class.getName());
    /**
     * Set by initialize from the "debug" option; when true, login keeps the raw bytes read before
     * negotiation and logs them.
     */
    private boolean debug = false;
    
    private Subject subject;
    private CallbackHandler callbackHandler;
    
    private Map sharedState;
    private Map options;
    private String challenge;
    /**
     * Created by login and kept so that logout can close the streams the handler put in it; while
     * it is null, logout closes nothing.
     */
    private TelnetStreamCallback info;

    /*
     * @see javax.security.auth.spi.LoginModule.abort()
     */
    public boolean abort() 
    {
     // Delegates to logout so the telnet streams are closed; the result is always true.
     logout();
     return true;   
    }

    /*
     * @see javax.security.auth.spi.LoginModule.commit()
     */
    public boolean commit() 
    {
        // Nothing is added to the subject; success depends only on login having returned.
        return true;
    }

    /*
     * @see javax.security.auth.spi.LoginModule.logout()
     */    
    public boolean logout() 
    {
        log.info("Disconnecting telnet...");
        if(info != null)
        {
            try 
            {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be closed.
                info.getInputStream().close();
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
            try 
            {
                info.getOutputStream().close();
            } 
            catch (IOException e1) 
            {
                e1.printStackTrace();
            }
        }
        return true;
    }

    /*
     * @see javax.security.auth.spi.LoginModule.initialize()
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) 
    {
        log.finest("enter");
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        // options must not be null because the next statement reads "debug" from it; a missing
        // entry or any text other than "true" in any case leaves debug false.
        this.options = options;

        // initialize any configured options
        debug = "true".equalsIgnoreCase((String)options.get("debug"));

        log.finest("exit");
    }

    /*
     * @see javax.security.auth.spi.LoginModule.login()
     */    
    public boolean login() throws LoginException 
    {
        log.finest("enter");

        // Index 0 holds the prompt, 1 the challenge and 2 the product ID; the negotiated path only
        // overwrites index 0.
        String[] foundStringArray = new String[3];
        // Matched as suffixes of lowercased text, so the dropped first letter lets "Login:" and
        // "login:" both match "ogin:".
        String[] searchArray = { "ogin:", "assword:", "response:", "hallenge:", "[513]" };
        String Alogin = searchArray[0];		//Login String
        String Apassword = searchArray[1];	//Password String
        String Aresponse = searchArray[2];	//CR Response String
        String Achallenge = searchArray[3];	//CR Challenge String
        String Aterm=searchArray[4];
        // A new callback on each login; the handler fills it with the input and output streams of
        // the connection.
        info = new TelnetStreamCallback();
        Callback[] callbacks = new Callback[1];
        callbacks[0] = info;
        OutputStream out = null;
        InputStream in = null;
        OutputStreamWriter writer;
        
        try 
        {        
            /*
             * request client app to give us streams to read/write on
             */
            callbackHandler.handle(callbacks);
            out = info.getOutputStream();
            // Every reply goes through this US-ASCII writer and is flushed at once so the switch
            // sees it without delay.
            writer = new OutputStreamWriter(out, "US-ASCII");
                        
            // Commons Net reports conversion as needed when the local line separator is not
            // "\r\n"; the wrapper then turns network line ends into local ones.
            if(FromNetASCIIInputStream.isConversionRequired()) {
                in = new FromNetASCIIInputStream(info.getInputStream());
            }
            else {
                in = info.getInputStream();
            }
            
            // add standard telnet option handlers
            telInstance.addHandlers();
            // Negotiation replies from telInstance go straight to the raw output stream, not
            // through the writer.
            telInstance.setOutputStream(out);
            
            log.finest("starting read socket");
            boolean isConnected = false;
            int readVal = -1;
            StringBuffer sb = null;
            // Stays true unless an IAC byte arrives before any byte of value 3; it chooses the
            // wake-up step and the line ends used later.
            boolean oldVer = true;
     
            if(debug)
            {
                sb = new StringBuffer(1024);
            }
            
            // Reads one byte at a time; bytes other than 3 and IAC are dropped apart from the
            // debug copy.
            while(!isConnected)
            {
                readVal = in.read();
                if(-1 == readVal)
                {
                    // At the end of the stream oldVer stays true, and the next prompt read fails
                    // with "Disconnected.".
                    break;
                }
                if(debug)
                {
                    sb.append((char)readVal);
                }
                if(3 == readVal)
                {
                    isConnected = true;
                    break;
                }            
                if(readVal == Telnet.IAC)
                {
                    // The IAC byte is already consumed, so the state machine must start in the IAC
                    // state for processCommands to read the command byte next.
                    recState = _STATE_IAC;
                    // Returns at the first data byte after negotiation or at the end of the
                    // stream; that byte is consumed there.
                    processCommands(in);
                    oldVer = false;
                    break;
                }
            }
            
            if(debug)
            {
                log.finest("Read from switch='" + sb.toString() + "'.");
            }

            /*
             * Without telnet negotiation, send the letter 'a' and a line end so that
             * the switch replies with a login prompt.
             */
            log.finest("Send a\\n\\r to trigger switch sending login prompt");
            if(oldVer){
            writer.write("a");
            writer.flush();
            writer.write("\n\r");
            writer.flush();
            }
            
            // Used only by the plain path; the negotiated path reads bytes from in directly, so
            // each login uses only one of the two readers.
            InputStreamReader ins = new InputStreamReader(in);
            // Each pass reads one prompt and answers it; text matching no branch is ignored and
            // the next pass reads on. The loop ends only at the "[513]" prompt or by an exception.
            while(true)
            {
            if(oldVer==false){
                int val = -1;
                StringBuffer sb1 = new StringBuffer(100);
                // read until a prompt ends
                while((val = in.read()) != -1)
                {
                	// Each byte becomes one char, which suits ASCII prompts.
                	sb1.append((char)val);
                	// A colon ends a prompt unless the text starts with "Last"; for "Last login:
                	// ...\r\nPassword" the colon is skipped and the read stops once the text ends
                	// with "Password".
                	if(val == ':' && !sb1.toString().trim().startsWith("Last"))	{
                		break;
                	}
                	else if (sb1.toString().trim().startsWith("Last") && sb1.toString().trim().endsWith("Password")) {
                		break;
                	}
                	else if (sb1.toString().contains("[513]")) {
                		break;
                	}
                }
                // The end of the stream before a prompt ends becomes an IOException and, through
                // the catch below, a LoginException.
                if(val == -1)
                {
                    throw new IOException("Disconnected.");
                }
                // Trimming removes the surrounding whitespace and line ends so the suffix checks
                // below see the prompt text last.
                foundStringArray[0]=sb1.toString().trim();
            }
            else
            {
               foundStringArray = gotPrompt(ins, searchArray);
            }
                // The text is lowercased, so "Login:" matches "ogin:"; anything containing "Last"
                // goes to the password branch instead.
                if ((foundStringArray[0].toLowerCase().endsWith(Alogin)) && (!foundStringArray[0].contains("Last")))
                {
                    /*
                     * We were asked for login: get the user name from the callback handler and send it.
                     */
                    log.fine("Got a login prompt.");
                    NameCallback loginCb = new NameCallback("Login:");
                    // The one-slot array is reused so the handler sees exactly one callback per
                    // request.
                    callbacks[0] = loginCb;
                    callbackHandler.handle(callbacks);
                    String login;
                    
                    login = loginCb.getName();
                    log.fine("login(): SENDING LOGIN='" + login + "' and \\n\\r");
                    // the old protocol ends the line with newline and carriage return
                    if(oldVer)
                    {
                        // The plain protocol ends replies with "\n\r", while the negotiated one
                        // uses "\n" alone.
                        writer.write(login + "\n\r");                        
                    }
                    else
                    {
                        writer.write(login + "\n");
                    }
                    writer.flush();                    
                }
                else if (foundStringArray[0].toLowerCase().endsWith(Apassword) || foundStringArray[0].contains("Last"))
                {
                    /*
                     * User driven method of getting the password
                     */
                    
                    log.fine("Got a password prompt.");
                    
                    // The second argument is echoOn, so the handler may display the typed
                    // password.
                    PasswordCallback passwordCb = new PasswordCallback("Password:", true);
                    callbacks[0] = passwordCb;
                    callbackHandler.handle(callbacks); 

                    String password;
                    
                    password = new String(passwordCb.getPassword());
                    if(debug)
                    {
                        log.fine("login(): SENDING PASSWORD and \\n\\r");
                    }
                    else
                    {
                        log.fine("login(): SENDING PASSWORD and \\n\\r");
                    }
                    // the old protocol ends the line with newline and carriage return
                    if(oldVer)
                    {
                    writer.write(password + "\n\r");                        
                    }
                    else
                    {
                        writer.write(password + "\n");
                    }
                    writer.flush();
                }  
                else if(foundStringArray[0].toLowerCase().endsWith(Aterm)){
                	// This prompt ends the dialogue and makes login return true; nothing is left
                	// in the writer for the flush to send.
                	log.fine("Received term type prompt.");
                	writer.flush();
                	break;                 
                }
                else if(foundStringArray[0].toLowerCase().endsWith(Aresponse))
                {
                    // Indexes 1 and 2 are filled only by gotPrompt, which parses "Challenge: <c>
                    // Product ID: <p> Response:".
                    log.fine("Got a response prompt.");
                    log.fine("Challenge='" + foundStringArray[1] + "'.");
                    log.fine("Product ID='" + foundStringArray[2] + "'.");
                    
                    /**
                     * Here we generate the response ourselves
                     * 1)  we need to pass Challenge and ProductID to ResponseCallbackHandler
                     * 2)  We need to get the response back and then send it on to the switch
                     */
                    String CRPrompt = foundStringArray[1] + " " + foundStringArray[2];
                    // a handler that fails here fails the login through the catches below
                    ResponseCallback responseCb = new ResponseCallback(CRPrompt);
                    // The handler receives "<challenge> <product id>" as the prompt and must set
                    // the response that is read back next.
                    callbacks[0] = responseCb;
                    callbackHandler.handle(callbacks);
                    String response = new String(responseCb.getName());
                    log.fine("login(): SENDING RESPONSE='" + response + "' and \\n\\r");
                    // This reply ends with "\n\r" in both modes.
                    writer.write(response + "\n\r");
                    writer.flush();
                }
            }                
 
        } 
        catch (IOException e) 
        {        
            log.severe("TelnetLoginModule IOException caught.");
            try
            {
                // The handler is given the error text to show; any failure in that call is ignored
                // so the original message still reaches the caller.
                TextOutputCallback failedCb = new TextOutputCallback(TextOutputCallback.ERROR, e.getMessage());
                callbacks[0] = failedCb;
                callbackHandler.handle(callbacks);
            }
            catch (IOException e1 )
            {

            } 
            catch (UnsupportedCallbackException e1) 
            {
            
            }
            // The IOException is turned into a LoginException with the same message, as the
            // LoginModule contract requires.
            throw new LoginException(e.getMessage());
        }
        catch (LoginException e)
        {
            try
            {
                log.severe("TelnetLoginModule LoginException caught.");
                TextOutputCallback failedCb = new TextOutputCallback(TextOutputCallback.ERROR, e.getMessage());
                callbacks[0] = failedCb;
                callbackHandler.handle(callbacks);
            }
            catch (IOException e1 )
            {

            } 
            catch (UnsupportedCallbackException e1) 
            {
            
            }
            // Rethrown unchanged after the handler has been told.
            throw e;
        }
        catch (UnsupportedCallbackException e) 
        {
            // Raised when the handler cannot serve any requested callback; the message names that
            // callback and carries the full stack trace.
            throw new LoginException("Error: " + e.getCallback().toString() + 
                                     " not available to get Input/OutputStreams from the client application" +
                                     " using the TelnetLoginModule" + 
                                     "\nThe wrapped exception is...\n" + stackTraceToString(e) +"\n");
        }
        log.finest("exit");
        // Reached only after the "[513]" prompt.
        return true;
    }

    /**
     * Kept across calls; login sets it to the IAC state before calling processCommands.
     */
    private int recState = _STATE_DATA;
    /**
     * Fetched when the module is built; login adds the option handlers and sets the output stream
     * before any negotiation.
     */
    private Telnet telInstance = Telnet.getInstance();
    
    /**
     * States of the telnet receive machine in processCommands; each one names the last command
     * byte seen.
     */
    static final int _STATE_DATA     = 0;
    static final int _STATE_IAC      = 1;
    static final int _STATE_WILL     = 2;
    static final int _STATE_WONT     = 3;
    static final int _STATE_DO       = 4;
    static final int _STATE_DONT     = 5;
    static final int _STATE_SB       = 6;
    static final int _STATE_SE       = 7;
    static final int _STATE_CR       = 8;
    static final int _STATE_IAC_SB   = 9;
    
    /**
     * Holds the bytes between IAC SB and IAC SE; at most 256 are kept and later ones are dropped.
     */
    private int [] __suboption = new int[256];
    private int __suboption_count = 0;
    
    /**
     * Static, so these option tables are shared by every instance of the module; each is indexed
     * by the option byte 0 to 255.
     */
    static int [] _doResponse = new int[256];
    static int [] _willResponse = new int[256];
    static int [] _options = new int[256];
    static TelnetOptionHandler optionHandlers[] = new TelnetOptionHandler[256];
    
    // Processes telnet commands until the first data byte after the negotiation
    private void processCommands(InputStream ins)
        throws IOException
    {
        int ii = -1;
        
        // Ends at the end of the stream or, through the returns below, at the first data byte
        // after a command.
        while((ii = ins.read()) != -1)
        {
            switch(recState)
            {
                case _STATE_DATA:
                {
                    // Another IAC starts the next command; any other byte is data and ends
                    // negotiation.
                    if(ii == Telnet.IAC){ recState = _STATE_IAC; }
                    else { return; }
                }
                break;
                
                case _STATE_IAC:
                {
                    switch(ii)
                    {
                        case Telnet.WILL: { recState = _STATE_WILL; } break;
                        case Telnet.WONT: { recState = _STATE_WONT; } break;
                        case Telnet.DO:   { recState = _STATE_DO;   } break;
                        case Telnet.DONT: { recState = _STATE_DONT; } break;
                        // The suboption count is reset so each SB block starts with an empty
                        // buffer.
                        case Telnet.SB:   { recState = _STATE_SB; __suboption_count = 0; } break;
                        // IAC IAC is an escaped data byte 255; the state goes back to data and the
                        // byte is not stored.
                        case Telnet.IAC:  { recState = _STATE_DATA; } break;
                        // Other commands, such as NOP, carry no option byte, so the next byte is
                        // read as data.
                        default:
                        {
                            recState = _STATE_DATA;
                        }
                    }
                }
                break;
                case _STATE_WILL:
                {
                    // The byte after WILL is the option code handed to telInstance.
                    telInstance._processWill(ii);
                    recState = _STATE_DATA;
                }
                break;
                case _STATE_WONT:
                {
                    telInstance._processWont(ii);
                    recState = _STATE_DATA;
                }
                break;
                case _STATE_DO:
                {
                    telInstance._processDo(ii);
                    recState = _STATE_DATA;
                }
                break;
                case _STATE_DONT:
                {
                    telInstance._processDont(ii);
                    recState = _STATE_DATA;                    
                }
                break;
                case _STATE_SB:
                {
                    switch(ii)
                    {
                        // An IAC inside a suboption may start the closing IAC SE.
                        case Telnet.IAC: { recState = _STATE_IAC_SB; } break;
                        default:
                        {
                            // The bounds check keeps a long suboption from overrunning the
                            // 256-slot buffer.
                            if(__suboption_count < __suboption.length)
                            {
                                __suboption[__suboption_count++] = ii;
                            }
                            recState = _STATE_SB;              
                        }
                    }
                }
                break;
                case _STATE_IAC_SB:
                {
                    switch(ii)
                    {
                        case Telnet.SE:
                        {
                            // Only the first __suboption_count entries are valid; the rest may be
                            // left over from earlier blocks.
                            telInstance._processSuboption(__suboption, __suboption_count);
                            recState = _STATE_DATA;
                        }
                        break;
                        
                        default:
                        {
                            // IAC followed by anything other than SE goes back to collecting, and
                            // that second byte is not stored.
                            recState = _STATE_SB;
                        }
                    }
                }
                break;
                // No other state is set, so this only guards against an unknown value.
                default:
                    return;
            }
        }
    }
    
    /**
     * This method searches through the input stream sent from the switch and looks for the
     * input contained in the aSearchArray string
     * @param in  The input stream from which we are reading
     * @param aSearchArray A string array containing the string to be searched for
     * @return String[] The found prompt token at index 0, and for a challenge prompt the
     * challenge at index 1 and the product id at index 2.
     * @throws LoginException Thrown if connection disconnected
     * @throws IOException Thrown if connection disconnected or error reading input stream
     */
    private String[] gotPrompt(InputStreamReader in, String[] aSearchArray) throws LoginException, IOException
    {
        log.finest("enter");
        
        // Up to 1000 chars are read per call and added to the buffer.
        final int NUM_BYTES = 1000;
        char[] fromSocket = new char[NUM_BYTES];
        int numBytes = 0;
        boolean noPrompt = true;
        // Holds the text not yet matched: the unmatched last token from earlier reads plus new
        // input.
        StringBuffer sb = new StringBuffer(2 * NUM_BYTES);
        
        String[] result = { "", "", "" };
        // The loop exits only through a return or an exception.
        while(noPrompt)
        {
            log.finest("Reading until we get the next prompt");
            String token = "";
            try 
            {
                // Blocks until data arrives; a zero count leaves the buffer as it is and it is
                // scanned again.
                numBytes = in.read(fromSocket, 0, NUM_BYTES);
                if(numBytes > 0)
                {
                    sb.append(fromSocket, 0, numBytes);
                }
                else if(numBytes == -1)
                {
                    // Thrown inside the try, so the catch below rethrows it with the message
                    // "Disconnected." because numBytes is -1.
                    throw new IOException("Disconnected.");
                }
                log.finest("Updated buffer = '" + sb.toString() + "'.");
                // Tokens split on whitespace, so a prompt must be one token such as "Password:".
                StringTokenizer st = new StringTokenizer(sb.toString());                
                scan:
                while(st.hasMoreTokens())
                {
                    token = st.nextToken();
                    for(int j = 0; j < aSearchArray.length; j++)
                    {
                        log.finest("Searching buffer '" + token + "' for '" + aSearchArray[j] + "'.");
                        if(token.equalsIgnoreCase("Challenge:"))
                        {
                            // Five tokens must follow: challenge, "Product", "ID:", product id and
                            // "Response:"; "Challenge: 81 Product ID: Q7 Response:" gives
                            // {"Response:", "81", "Q7"}.
                            if(st.countTokens() < 5)
                            {
                                // the rest of the challenge is still to come: keep it for the next read
                                token = sb.substring(sb.lastIndexOf(token));
                                break scan;
                            }
                            result[1] = st.nextToken();
                            if(st.nextToken().equalsIgnoreCase("Product") && 
                               st.nextToken().equalsIgnoreCase("ID:"))
                            {
                                result[2] = st.nextToken();
                                result[0] = st.nextToken();
                                if(result[0].equalsIgnoreCase("Response:"))
                                {
                                    return result;
                                }
                                else
                                {
                                    log.severe("Challenge Response protocol varied: '" + sb.toString() + "'.");
                                }
                            }
                            else
                            {
                                log.severe("Challenge Response protocol varied: '" + sb.toString() + "'.");
                            }
                        }
                        
                        // The first token in buffer order that ends with any search suffix wins;
                        // the suffixes are tried in array order for each token.
                        if(token.toLowerCase().endsWith(aSearchArray[j]))
                        {
                            log.finer("Found '" + token + "' in '" + sb + "'.");
                            result[0] = token;
                            log.finest("exit");
                            return result;
                        }
                    }
                }
            } 
            catch (Exception e) 
            {
                String msg = "Unknown error.";
                if(numBytes == -1)
                {
                    msg = "Disconnected.";
                }
                log.severe(msg);
                throw new IOException(msg);
            }
            
            // Only the last token examined is kept, so a prompt split across reads joins up:
            // "Pass" then "word:" gives "Password:".
            sb.replace(0, sb.length(), token);
            log.finest("keeping possible partial string='" + sb.toString() + "' for next read.");
        }
        log.finest("exit");
        return result;
    }    
    
    /**
     * Prints the stack trace into a StringWriter; closing the PrintWriter flushes it before the
     * text is returned.
     */
    public static String stackTraceToString(Throwable e) 
    {
        Writer writer = new StringWriter();
        PrintWriter p = new PrintWriter(writer);
        e.printStackTrace(p);
        p.close();
        return writer.toString();
    }
}
