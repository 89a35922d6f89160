/*
 * Parses a paging response that gives the current page, the page count and a form number, then
 * tells the form whether more pages follow. Both page numbers travel in hex and the form number in
 * decimal, in _parse and in getData alike.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;


public class PcPagingResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcPagingResp.class.getName() );
   	
	int _page;
    int _maxPages;
	int _formNumber;
	
	
    protected void _parse(String rawPcPkt)
    {
		Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );
			
		// Example: "a,c,3" gives _page 10, _maxPages 12 and _formNumber 3.
		_page 		= Integer.parseInt( st.nextToken(), 16 );
		_maxPages 	= Integer.parseInt( st.nextToken(), 16 );
        _formNumber	= Integer.parseInt( st.nextToken() );
	}
	
	
	public String getData()   { return( "" + Integer.toHexString( _page ) + "," + 
											 Integer.toHexString( _maxPages ) + "," + 
											 _formNumber ); 
	}
	
    public String getHeader() { return super.getHeader() + "P"; }


    
    public boolean isPolyMorphImplemented()       { return true; }
    public PcReq process( JediFormCommands _jediPage )
    {
		log.finest( "enter" );
 
		// These decimal strings are used only for logging.
		String pageNo = Integer.toString( _page );                   
		String lastPageNo = Integer.toString( _maxPages ) ;             
		
		log.fine( "PcPagingResp: process: page='" + pageNo + "', lastPageNo='" + lastPageNo + "'." );

        if ( !isListCmd() ) 
        {
        	if (_page==1 && _maxPages > 1 )
        	   log.fine( "******************* FIRST PAGE OF " + lastPageNo + " DETECTED." );
      	}  

		log.finest( "_page='" + _page + "', _maxPages='" + _maxPages + "'." );


        // A page count of 0 means no more pages. Otherwise more pages exist only while the current
        // page differs from the last one: page 2 of 5 sets true, and page 5 of 5 sets false.
        if (_maxPages==0 )
            _jediPage.setHasMorePages( false );
		else if( _page != _maxPages )
            _jediPage.setHasMorePages( true );
	    else
            _jediPage.setHasMorePages( false );
        log.finest( "exit" );
        return( null );
    }

}
