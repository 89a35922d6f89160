/*
 * Commit request: an ESC "*" header, no data and a "y" footer.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;


public class PcCommitReq extends PcReq 
{
    private static final Logger log = Logger.getLogger( PcCommitReq.class.getName() );
	


    
    public String getHeader() { return ESC + "*"; }
    public String getFooter() { return "y"; }
    
    
    public String getData() { return ""; }



    public boolean isPolyMorphImplemented() { return(true); }


    
    /**
     * Only logs entry and exit; building the request needs nothing beyond the header and footer.
     */
    public void process()
    {
		log.finest( "enter" );
		log.finest( "exit" );
    }
}
