/*
 * Handles paged help responses. _parse splits the payload at US into a 'helpIndex,text' part and a
 * part of five comma-separated numbers, and getData rebuilds that same layout. process strips a
 * trailing (MORE) marker, then appends or replaces the panel text depending on whether the
 * previous page handled by this object asked for more. It returns a PcHelpReq while more pages are
 * flagged, and null once a page arrives without the marker.
 */
package com.jaltatia.pctt.msgpanel;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediMsgCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcStrfHelpResp extends MessageTypeResp
{
/*
example:

	packet type="strfHelpResp" TID=0000 replyID=0000 flags=0 payloadLength=154
	payload:
	 help: 1,      PASSED:  1-29, 34-37   FAILED:  30, 31, 38-47  (MORE)

	param1=1
	param2=45
	param3=96
	param4=1
	orblank=0	
*/
	private static final Logger log = Logger.getLogger(PcStrfHelpResp.class.getName());
	
	/**
	 * Starts true, so the first process call on an object appends its text instead of replacing
	 * the panel contents.
	 */
	private boolean _moreHelp = true;
	public int _helpIndex;
	public String _text = "";
	public int _param1;
	public int _param2;
	public int _param3;
	public int _param4;
	public boolean _orBlank;

	public PcStrfHelpResp()
	{
		super();
	}
		
	protected void _parse(String rawPcPkt)
	{
		/*
		example:
		helpIndex/rest
			1,      PASSED:  1-29, 34-37   FAILED:  30, 31, 38-47  (MORE)
			param1=1
			param2=45
			param3=96
			param4=1
			orblank=0	
		*/

		Tokenizer st = new Tokenizer(payload(rawPcPkt), US);		
		Tokenizer st2 = new Tokenizer(st.nextToken(), ",");		
		_helpIndex = Integer.parseInt(st2.nextToken());
		_text = st2.nextToken(US);
		
		st2 = new Tokenizer(st.nextToken(), ",");
		_param1 = Integer.parseInt(st2.nextToken());
		_param2 = Integer.parseInt(st2.nextToken());
		_param3 = Integer.parseInt(st2.nextToken());
		_param4 = Integer.parseInt(st2.nextToken());
		// Only the value 1 sets _orBlank; 0 or any other number leaves it false.
		_orBlank = (Integer.parseInt(st2.nextToken()) == 1);
		
	}


	public String getData()
	{
		return _helpIndex + "," + _text + US + _param1 + "," +_param2 + "," +_param3 + "," +_param4 + "," +(_orBlank ? "1" : "0");
	}		
	
	public String getHeader()
	{
		return super.getHeader() + "SF";
	}	
					
	public PcReq process(JediMsgCommands _msgPanel)
	{
		log.finest("enter");

		boolean newMoreHelp = false;
		
		String text = _text;
		if (text.endsWith("(MORE)"))
		{
			// Six is the length of '(MORE)'; for the sample text this leaves '...38-47  ', which
			// the trim below cuts to end at '38-47'.
			text = text.substring(0, text.length() -6);
			newMoreHelp = true;
		}
		text = text.trim();
		
		if (_moreHelp)
		{		
			_msgPanel.addText(text);
		}
		else
		{				
			_msgPanel.setText(text);
		}
			
		_moreHelp = newMoreHelp;		
		
		if (_moreHelp)
		{
			return new PcHelpReq();
		}
		else
		{
			log.finest("exit");
			return null;
		}
		
	}

}
