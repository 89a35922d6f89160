package com.jaltatia.pctt.msgpanel;

import com.jaltatia.pctt.JediMsgCommands;
import com.jaltatia.pctt.main.PcReq;
import com.jaltatia.pctt.main.PcResp;

abstract public class MessageTypeResp extends PcResp
{
	/*
	provides for more polymorphic behaviour, similar to a data driven design.
	
	This abstract class is used to help implement message types based on process()
	where each concrete subclass knows how to process itself based on contents.
	
	*/
	public MessageTypeResp()
	{
	}
	
	public boolean isPolyMorphImplemented()
	{
		return true;
	}
	
	/**
	 * Handles this response on the message panel and returns the next request to send, or null
	 * when none.
	 */
	abstract public PcReq process(JediMsgCommands msgPanel);
}
