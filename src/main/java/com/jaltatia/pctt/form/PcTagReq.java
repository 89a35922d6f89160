package com.jaltatia.pctt.form;

import com.jaltatia.pctt.main.PcReq;


public class PcTagReq extends PcReq
{
    public PcTagReq( String fid ) { _fid = fid; }



    public String getHeader() { return ESC + "*"; }


    /**
     * The field id goes out as given, between ESC '*' and 't'.
     */
    public String getData()              { return _fid; }
    public String getFooter()            { return "t"; }

	public String toString() { return( super.toString() + "\n[fid=" + _fid + "]" ); }




    private String _fid;
}
