/*
 * Holds a single character taken from a response payload; process draws nothing and only logs
 * entry and exit.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcResp;

import java.util.logging.Logger;


public class PcCharResp extends PcResp
{
    private static final Logger log = Logger.getLogger( PcCharResp.class.getName() );

    private char _c;


    protected void _parse(String rawPcPkt)
    {
        // Only the first payload character is kept; an empty payload makes charAt throw
        // StringIndexOutOfBoundsException.
        _c = payload(rawPcPkt).charAt(0);
    }


    public String getData()              { return "" + _c; }
    public String getHeader()            { return super.getHeader() + "Y"; }
    public boolean isPolyMorphImplemented() { return(true); }


    public void process()
    {
        log.finest( "enter" );

        log.finest( "exit" );
    }
}
