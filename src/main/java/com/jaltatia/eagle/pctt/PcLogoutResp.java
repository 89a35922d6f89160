/*
 * Logout response: no fields are parsed, and the output is the escape header alone.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcResp;

public class PcLogoutResp extends PcResp
{
	protected void _parse(String rawPkt) {}

	public String getHeader()			{ return ESC + "c"; }
	public String getData()				{ return ""; }
}
