/*
 * Request framed by an escape-star header and a 'z' footer, with an empty body; toString defers to
 * the parent.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcReq;

public class PcOssiReq extends PcReq
{
	public String getHeader()					{ return ESC + "*"; }
	public String getData()						{ return ""; }
	public String getFooter()					{ return "z"; }
	
	public String toString()
	{
		return super.toString();
	}
}
