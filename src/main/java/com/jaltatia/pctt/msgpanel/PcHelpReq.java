/*
 * Request with ESC plus '*' as header, empty data and an 'h' footer; PcStrfHelpResp returns one
 * while help pages continue.
 */
package com.jaltatia.pctt.msgpanel;

import com.jaltatia.pctt.main.PcReq;

public class PcHelpReq extends PcReq
{
	public PcHelpReq()
	{
	}
	
	public String getHeader()
	{
		return ESC + "*";
	}
	
	public String getData()
	{
		return "";
	}
	
	public String getFooter()
	{
		return "h";
	}	
	
	public String toString()
	{
		return super.toString();
	}
}
