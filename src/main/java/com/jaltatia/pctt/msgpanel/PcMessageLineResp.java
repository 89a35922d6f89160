/*
 * Parses a message-line payload of the form id,row,col,text into public fields, rebuilds the same
 * layout in getData, and in process shows the text on the given panel. When the text is exactly
 * 'Command successfully completed' or 'Command aborted', process also signals end of command; it
 * always returns null.
 */
package com.jaltatia.pctt.msgpanel;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediMsgCommands;
import com.jaltatia.pctt.main.PcReq;

public class PcMessageLineResp extends MessageTypeResp
{
	public int _id;
	public int _row;
	public int _col;
	public String _text = "";
	
	public PcMessageLineResp()
	{
	}
	
	protected void _parse(String rawPcPkt)
	{
		Tokenizer st = new Tokenizer(payload(rawPcPkt), ",");
		_id = Integer.parseInt(st.nextToken());
		_row = Integer.parseInt(st.nextToken());
		_col = Integer.parseInt(st.nextToken());
		_text = st.nextToken("");
	}	
	
	public String getData()
	{
		return _id + "," + _row + "," + _col + "," + _text;
	}
	
	public String getHeader()
	{
		return super.getHeader() + "MM";
	}		
	
	public PcReq process(JediMsgCommands _msgPanel)
	{		
		_msgPanel.setText(_text);
		if (_text.equals("Command successfully completed") || _text.equals("Command aborted"))
		{
			_msgPanel.signalEndOfCommand(getListCmdType());			
		}
		return null;
	}

}
