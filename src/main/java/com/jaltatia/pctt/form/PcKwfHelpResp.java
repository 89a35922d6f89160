/*
 * Parses a help response that holds a numeric help index and a list of keys, then hands the keys
 * to the form as a text-field help combo. getData writes the index and the keys back, and clone
 * gives the copy its own key list.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

public class PcKwfHelpResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcKwfHelpResp.class.getName() );

    private int _helpIndex;

    public Vector /* of String */ _keys = new Vector();




    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );
        // The index is decimal; a non-numeric value throws NumberFormatException.
        _helpIndex = Integer.parseInt( st.nextToken() );

        st = new Tokenizer( st.nextToken(), US );

        // The loop runs countTokens() minus one times, so the last US token is not added to _keys.
        for( int i = st.countTokens(); i > 1; i-- )
            _keys.addElement( st.nextToken() );
    }

    public Object clone() throws java.lang.CloneNotSupportedException
    {
        PcKwfHelpResp obj = ( PcKwfHelpResp ) super.clone();

        // A fresh Vector keeps the clone's key list apart from this one, while the elements stay
        // shared.
        obj._keys = new Vector();

        for( int i = 0; i < _keys.size(); i++ )
            obj._keys.add( _keys.get( i ));

        return( obj );
    }

    public String getData()
    {
        // Example: index 4 with keys "a" and "b" gives "4,a" US "b" US.
        StringBuffer sb = new StringBuffer( "" + _helpIndex + "," );
        Enumeration e = _keys.elements();

        while( e.hasMoreElements() ) {
            sb.append( e.nextElement() + US );
        }

        return( sb.toString() );
    }

    public String getHeader()
    {
        return( super.getHeader() + "HF" );
    }



    public PcReq process( JediFormCommands _jediPage  )
    {
	    log.finest( "enter" );

        // The form receives this Vector itself, not a copy.
        _jediPage.addTextFieldHelpCombo( _keys );

        log.finest( "exit" );
        return( null );
	}


}
