/*
 * Parses a structured help response, then shows its text as a label at row 1, column 5 after
 * calling clrany(0, 0, 0, 0) on the form.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.StringTokenizer;

public class PcStrcHelpResp extends FormTypeResp
{
    public  String _id                = "";    public  String _text      = "";    public  int _action;    public  int _object;    public  int _minVal;
    public  int    _maxVal;    public  String _keyWords  = "";





	protected void _parse(String rawPcPkt)
	{
        StringTokenizer st = new StringTokenizer( payload( rawPcPkt ), US );

    	StringTokenizer st2 = new StringTokenizer( st.nextToken(), "," );
        _id = "";

        // Each comma part of the first US part is appended with a leading comma, so "ab,cd" adds
        // ",ab,cd" to whatever _text already holds.
        while( st2.hasMoreTokens() )
            _text += ( "," + st2.nextToken() );

        st2 = new StringTokenizer( st.nextToken(), "," );
        // The second US part must hold four decimal numbers: action, object, minimum and maximum.
        _action   = Integer.parseInt( st2.nextToken() );
        _object   = Integer.parseInt( st2.nextToken() );
        _minVal   = Integer.parseInt( st2.nextToken() );
        _maxVal   = Integer.parseInt( st2.nextToken() );

        // Only the last remaining US part is kept in _keyWords.
        while( st.hasMoreTokens() )
            _keyWords = st.nextToken();
	}



    public String getData() { return( _text +  US + _action + "," + _object + "," + _minVal + "," + _maxVal + US + _keyWords ); }
    public String getHeader() { return( super.getHeader() + "SC" ); }



	public PcReq process( JediFormCommands _jediPage  )
	{
        _jediPage.clrany( 0, 0, 0, 0 );
        _jediPage.addJediLabel( 1, 5, _text );

	    return( null );

	}


}
