/*
 * Page request: an ESC "*" header, the page number in hex and a "p" footer.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcReq;


public class PcPageReq extends PcReq
{
    public PcPageReq( int page ) { _page = page; }
	
	
	
    public String getHeader() { return ESC + "*"; }
    

    /**
     * Integer.toHexString gives lowercase hex, so page 26 is sent as "1a".
     */
    public String getData()              { return Integer.toHexString( _page ); }
    public String getFooter()            { return "p"; }
	
	public String toString() { return( super.toString() + "\n[page=" + _page + "]" ); }


    
    
    private int _page;
}
