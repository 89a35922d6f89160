/*
 * Base class for packets framed as header, body and footer. format() joins the three, header()
 * puts the escape character in front of the subclass's _header(), and payload() strips those same
 * lengths off a raw packet. toString() and printFormat() render a packet with its control
 * characters made visible, for logging.
 */
package com.jaltatia.eagle.pctt;

public abstract class PcPkt
{
	public String toString()
	{
		String full;

		full = this.getClass().getName();

        return printFormat(full.substring(full.lastIndexOf('.')+1) + _toString());
	}

	// control characters are written as escape sequences
	public static String printFormat(String formatString)
	{
		char c;
		StringBuffer sb = new StringBuffer();

		for (int i=0; i<formatString.length(); i++)
		{
			switch (c = formatString.charAt(i))
			{
				case 0x0a: sb.append("\\n"); break;
				case 0x0d: sb.append("\\r"); break;
				case 0x09: sb.append("\\t"); break;
				case 0x1b:
				case 0x1e:
				case 0x1f:
				case 0x84:
				case 0x85:
				case 0x86:
				// Octal escape: 0x1b gives "\033" and 0x84 gives "\0204".
				case 0x87: sb.append("\\0" + Integer.toString(c, 8)); break;
				default:   sb.append(c);
			}
		}

		return(sb.toString());
	}
	
	public String printFormat()
	{
		return(printFormat(format()));
	}

	public String format()
	{
		return header() + _format() + footer();
	}

	public String header()
	{
		return "\u001b" + _header();
	}

	protected String _toString()				{ return ""; }
	protected String _format()					{ return ""; }
	protected String _header()					{ return ""; }
	public abstract String footer();
	protected String _footer()					{ return ""; }

	protected String payload(String rawPcPkt)
	{
		String h, f;

		h = header();
		f = footer();
		// The raw packet must be at least as long as header plus footer, or substring throws.
		return rawPcPkt.substring(h.length(), rawPcPkt.length() - f.length());
	}

}
