/*
 * Handles a path-line response that carries a row, a column and a line of text, which drives the
 * form's list and paging state. The text is stored as the last command unless it starts with
 * "Page". A "Page x of y" line updates the more-pages flag. A "list " line turns list mode on, a
 * later line ending in "Page   1" sets up a fresh list table, and an empty line ends list mode;
 * any other line is drawn as a label.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcPathLineResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcPathLineResp.class.getName() );

    public int _row;
    public int _col;
    public String _text = "";
    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer( payload( rawPcPkt ), "," );
        _row = Integer.parseInt( st.nextToken() );
        _col = Integer.parseInt( st.nextToken() );
        _text = st.nextToken( "" );
    }

    public String getData()   { return( "" + _row+ "," + _col + "," + _text );}
    public String getHeader() { return super.getHeader() + "MP"; }
    

    public PcReq process( JediFormCommands _jediPage )
    {
	log.finest( "enter" );
	
	if( queryMode )
	    return( null );
	
	String cmd = _text.trim();
	
	log.fine( "*************CMD='" + cmd + "' and isListCmd='" + isListCmd() + "'." );
	
	if( !cmd.startsWith( "Page" ))
		_jediPage.setLastCmd( cmd );
	
	int lastPageNo = -2;
	int presentPageNo = -3;
	
	String[] cmdWords = cmd.split( " +" );
	
	// Only a four-word line counts. In "Page 2 of 5", word 1 is the present page and word 3 the
	// last page, so 2 and 5 mean more pages; a non-numeric word throws NumberFormatException.
	if( cmd.startsWith( "Page" ) && cmdWords.length == 4 ) {
	    for( int i=0; i < cmdWords.length; i++) {
		log.finest( "cmd='" + cmdWords[i] + "'." );
	    }
	    lastPageNo = Integer.parseInt( cmdWords[3].trim() );
	    presentPageNo = Integer.parseInt( cmdWords[1].trim() );
	    log.finest( "presentPageNo='" + presentPageNo + "', lastPageNo='" + lastPageNo + "'." );
	    
	    if( presentPageNo != lastPageNo )
		_jediPage.setHasMorePages( true );
	    else
		_jediPage.setHasMorePages( false );
	    
	}
	
	// "list usage" lines are excluded and fall through to the later branches; for other list
	// lines, the whole trimmed line becomes the list command type.
	if( cmd.startsWith( "list " ) && !cmd.startsWith( "list usage" )) {
	    setListCmd( true );
	    setListCmdType( cmd.trim() );
	    
	    if( cmd.startsWith( "list station" )) {
	    }
	    else if( cmd.startsWith( "list cor" )) {
	    }
	    
	}
	else if( isListCmd() && cmd.trim().endsWith( "Page   1" )) {
	    // All four -1 corners go to clrany before the table for the stored list type is added, and
	    // the table row and column indices restart at 0.
	    _jediPage.clrany( -1, -1, -1, -1 );
	    _jediPage.addJediListTable( getListCmdType() );
	    theTableRowIndex = 0;
	    theTableColIndex = 0;
	}
	else if( isListCmd() && cmd.trim().compareTo( "" ) == 0 )
	    setListCmd( false );
	else
	    _jediPage.addJediLabel( _row, _col, _text );
	
	log.finest( "exit" );
	return( null );


}
    
}
