package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;


public class PcSendReq extends PcReq 
{
    private static final Logger log = Logger.getLogger( PcSendReq.class.getName() );
	
    /**
     * No header or footer: the data is sent exactly as given.
     */
    public PcSendReq( String data ) { _data = data; }
	
	
	
    public String getHeader() { return ""; }
    

    public String getData()   { return _data; }
    public String getFooter() { return ""; }
	
	public String toString() { return( super.toString() ); }


    String _data;
}
