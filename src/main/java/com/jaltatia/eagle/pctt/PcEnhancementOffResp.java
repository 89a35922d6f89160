/*
 * Fixed-header response with nothing to parse; it emits only its escape sequence and no data.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcResp;

public class PcEnhancementOffResp extends PcResp
{
	protected void _parse(String rawPcPkt) {}

	public String getHeader()					{ return ESC + "[0m";}
	public String getData()						{ return "";}
}
