/*
 * Fixed-header response: parsing is a no-op and output is one escape sequence.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcResp;

public class PcHighlightResp extends PcResp
{
	protected void _parse(String rawPcPkt) {}

	public String getHeader()					{ return ESC + "[0;7m";}
	public String getData()						{ return "";}
}
