/*
 * Parses and re-emits an identify reply made of a sign flag followed by a hexadecimal version.
 */
package com.jaltatia.eagle.pctt;

import com.jaltatia.pctt.main.PcResp;

public class PcIdentifyResp extends PcResp
{

	private boolean _pcTerm;
	private int _version;

	protected void _parse(String rawPkt)
	{
		String temp;

		// The payload must be non-empty: a leading '+' sets the flag, and the remaining characters
		// must parse as hex.
		temp = payload(rawPkt);
		_pcTerm = (temp.charAt(0) == '+');
		_version = Integer.parseInt(temp.substring(1), 16);
	}
	
	public String getData()
	{
		String versionString;
		
		// A leading zero pads the version to two digits, so version 5 gives "05" and "+05"; only
		// the last two hex digits are kept.
		versionString = "0" + Integer.toHexString(_version);
		return (_pcTerm ? '+' : '-') +
			versionString.substring(versionString.length() - 2);
	}

	public String getHeader()
	{
		return super.getHeader() + "I";
	}
}
