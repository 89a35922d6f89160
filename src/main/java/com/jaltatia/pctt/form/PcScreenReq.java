/*
 * Screen request: an ESC "*" header, then "+" or "-" as data depending on the flag, and an "s"
 * footer.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcReq;


public class PcScreenReq extends PcReq
{
    boolean _dataFlag;

    public PcScreenReq( boolean dataFlag ) { _dataFlag = dataFlag; }
    public String getHeader() { return ESC + "*"; }


    /**
     * The flag is sent as a single sign character, with "+" for true.
     */
    public String getData()   { return( _dataFlag ? "+" : "-" ); }
    public String getFooter() { return "s"; }

	public String toString() { return( super.toString() + "\n[dataFlag=" + ( _dataFlag ? "+" : "-" ) + "]" ); }



}
