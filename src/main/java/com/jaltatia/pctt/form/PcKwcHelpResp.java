/*
 * Parses a help response that holds an id and a list of keys, then lays the keys out as labels on
 * the form in columns of twelve rows. clone copies the key list so that the copy and the original
 * can change independently.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.Vector;
import java.util.logging.Logger;

public class PcKwcHelpResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcKwcHelpResp.class.getName() );

    private String _id = "";

    public Vector /* of String */ _keys = new Vector();




    public String getHeader() { return( super.getHeader() + "HC" ); }

    public String getData()
    {
        // The id and a comma come first, then each key followed by US, including the last key.
        String retVal = _id + ",";

        for( int i = 0; i < _keys.size(); i++ )
            retVal += ( _keys.get( i ) + US );

        return( retVal );
    }

    
    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );
        _id = st.nextToken();

        // The second comma part is split on US to get the keys.
        st = new Tokenizer( st.nextToken(), US );

        // The loop runs countTokens() minus one times, so the last token is left unread; with one
        // token or none, no key is added.
        for( int i = st.countTokens(); i > 1; i-- )
            _keys.addElement( st.nextToken() );

    }



    public PcReq process( JediFormCommands _jediPage  )
    {
	    log.finest( "enter" );
        for( int i = 0; i < _keys.size(); i++ )
        {
            // Rows run from 3 to 14 (i % 12 + 3). Keys 0 to 11 go in column 6, keys 12 to 23 in
            // column 32, and every later key in column 58; for example, key 13 lands on row 4,
            // column 32.
            if( i < 12 )
                _jediPage.addJediLabel( ( i % 12 ) + 3, 6, ( String ) _keys.get( i ));
            else if( i < 24 )
                _jediPage.addJediLabel( ( i % 12 ) + 3, 32, ( String ) _keys.get( i ));
            else
                _jediPage.addJediLabel( ( i % 12 ) + 3, 58, ( String ) _keys.get( i ));
        }

		log.finest( "exit" );
        return( null );

    }


    public Object clone() throws java.lang.CloneNotSupportedException
    {
        PcKwcHelpResp obj = ( PcKwcHelpResp ) super.clone();

        // A new Vector is built so the clone does not share this object's key list; the key
        // objects themselves are shared.
        obj._keys = new Vector();

        for( int i = 0; i < _keys.size(); i++ )
            obj._keys.add( _keys.get( i ));

        return( obj );

    }


}
