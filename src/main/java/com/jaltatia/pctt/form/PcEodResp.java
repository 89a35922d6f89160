/*
 * Handles the end-of-data response. If more list pages or more tabbed pages are flagged, it
 * triggers the next automatic page through the button panel, and in every case it then marks the
 * command as ended.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.JediButtonCommands;
import com.jaltatia.pctt.main.PcResp;

import java.util.logging.Logger;


public class PcEodResp extends PcResp
{
	private static final Logger log = Logger.getLogger( PcEodResp.class.getName() );



	protected void _parse(String rawPcPkt) {}

	public String getHeader() { return super.getHeader() + "Z"; }
	public String getData() { return ""; }
	public boolean isPolyMorphImplemented() { return(true); }




	public void process( JediButtonCommands _buttonPanel )
	{
		log.finest( "enter" );

        if( _moreListPagesAvailable || _moreTabbedPagesAvailable )
        {

			log.fine( "_moreListPagesAvailable=" + _moreListPagesAvailable );
			log.fine( "_moreTabbedPagesAvailable=" + _moreTabbedPagesAvailable );

            // Only the list flag is reset here; the tabbed flag keeps its value.
            _moreListPagesAvailable = false;

			_buttonPanel.nextAutoPageButtonPress();
		}

		log.finest( "exit" );

		// Reached after any page press, so the command is marked ended whether or not another page
		// was requested.
		_buttonPanel.setEndOfCommand( true );

	}




}
