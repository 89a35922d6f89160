/*
 * Parses a clear-area response that gives two corner points, then clears that area of the form.
 * While a list command is active, both the parsing and the clearing are skipped.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcClearAnyResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcClearAnyResp.class.getName() );

    /**
     * The corners stay at -1 when nothing was parsed; getData treats a negative _x1 as the sign to
     * return an empty payload.
     */
    public int _x1 = -1;
    public int _y1 = -1;
    public int _x2 = -1;
    public int _y2 = -1;


    protected void _parse(String rawPcPkt)
    {
	String pl = payload( rawPcPkt );

	if( !isListCmd() && pl.length() > 0 ) {
	    Tokenizer st = new Tokenizer( pl, "," );
	    // The payload is row-first: "2,5,10,40" gives _y1=2, _x1=5, _y2=10 and _x2=40, and process
	    // then calls clrany(5, 2, 40, 10).
	    _y1 = Integer.parseInt( st.nextToken() );
	    _x1 = Integer.parseInt( st.nextToken() );
	    _y2 = Integer.parseInt( st.nextToken() );
	    _x2 = Integer.parseInt( st.nextToken() );
	}

    }


    public String getHeader() { return super.getHeader() + "E"; }
    public String getData() { return( _x1 < 0 ? "" : ( _y1 + "," + _x1 + "," + _y2 + "," + _x2 )); }
    public PcReq process( JediFormCommands _jediPage  )
    {
	    log.finest( "enter" );

	    if( !isListCmd() )
			_jediPage.clrany( _x1, _y1, _x2, _y2 );
		else
			log.finer( "CLRANY ignored for list cmd." );

	    log.finest( "exit" );

        return( null );
	}


}
