/*
 * Takes the whole payload as a field id and asks the form to remove that field.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcRemoveFieldResp extends FormTypeResp
{
	private static final Logger log = Logger.getLogger( PcRemoveFieldResp.class.getName() );

    public  String _fid  = "";


	protected void _parse(String rawPcPkt)
	{
        // Commas are not split off, so a payload "A,B" is used as the id "A,B".
        _fid = payload( rawPcPkt );

    }

    public String getData() { return( _fid ); }
    public String getHeader() { return super.getHeader() + "R"; }


	public PcReq process( JediFormCommands _jediPage  )
    {
	    log.finest( "enter" );

        _jediPage.removeField( _fid );

        log.finest( "exit" );
        return( null );

    }


}
