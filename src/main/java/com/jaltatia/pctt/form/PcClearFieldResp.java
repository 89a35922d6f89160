/*
 * Reads a field id from a clear-field response and asks the form to clear that field.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcClearFieldResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcClearFieldResp.class.getName() );

    public String _fid;


    protected void _parse(String rawPcPkt)
    {
	    Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );

        // Only the text before the first comma is kept as the id, unlike PcRemoveFieldResp, which
        // uses the whole payload.
        _fid = st.nextToken();

    }


    public String getHeader() { return super.getHeader() + "X"; }
    public String getData() { return _fid; }
    public PcReq process( JediFormCommands _jediPage )
    {
	    log.finest( "enter" );

	    _jediPage.clearField( _fid );

        log.finest( "exit" );
        return( null );
	}
}
