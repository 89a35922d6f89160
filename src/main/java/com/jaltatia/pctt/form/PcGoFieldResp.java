/*
 * Parses a go-to-field response of the form "offset,fid" and passes both values to the form's
 * goField.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;
import com.jaltatia.pctt.util.Tools;

import java.util.logging.Logger;

public class PcGoFieldResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcGoFieldResp.class.getName() );

    public int _offset;
    public String _fid = "";


    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );

        // Example: "3,F1" gives _offset 3 and _fid "F1"; a non-numeric offset throws
        // NumberFormatException.
        _offset = Integer.parseInt( st.nextToken() );
        _fid = st.nextToken();
    }


    public String getHeader() { return super.getHeader() + "G"; }
    public String getData()
    {
        return( "" + _offset + "," + _fid );
    }
    public PcReq process( JediFormCommands _jediPage )
    {
        log.finest( "enter" );

        // Any exception from goField is logged with its stack trace and not rethrown, so process
        // still returns null.
        try
        {
            _jediPage.goField( _fid, _offset );
        }
        catch( Exception e ) {
            log.severe( "Exception:" + Tools.stackTraceToString( e ));
        }

        log.finest( "exit" );
        return( null );
    }
}
