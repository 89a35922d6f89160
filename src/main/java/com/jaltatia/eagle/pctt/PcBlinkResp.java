/*
 * Fixed-header response: parsing reads nothing, and it carries only an escape sequence.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcResp;

public class PcBlinkResp extends PcResp
{
	protected void _parse(String rawPcPkt) {}

	public String getHeader()					{ return ESC + "[0;5;7m";}
	public String getData()						{ return "";}
}
