/*
 * Parses a field-definition response and adds the matching widget to a form. _parse splits the
 * payload on US into three parts: the first holds the type, positions, id, width and title, the
 * second the field data, and the third the key flag and the help and title indexes. getData writes
 * them back in the same layout. process either records the tenant-partitioning answer (query
 * mode), fills a list table row, or places text, a check box, a combo box or a text field at the
 * parsed positions.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;

import java.util.Vector;
import java.util.logging.Logger;

public class PcFieldResp extends FormTypeResp
{
    private static final Logger log = Logger.getLogger( PcFieldResp.class.getName() );


    /**
     * _type is the first character of the first comma part; process treats 'D' as a display-only
     * field.
     */
    public char _type;
    public int _titleRow;
    public int _titleCol;
    public int _drow;
    public int _dcol;
    public String _fid = "";
    public int _width;
    public String _title = "";
    public String _data = "";
    public boolean _keyFlag;
    public int _helpIndex;
    public int _titleIndex;




    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer( payload( rawPcPkt ), US );
        Tokenizer st2 = new Tokenizer( st.nextToken(), "," );
        String temp = st2.nextToken();

        // For a first part "D5,10,5,30,F1,8,..." this gives _type 'D', _titleRow 5, _titleCol 10,
        // _drow 5, _dcol 30, _fid "F1" and _width 8; a non-numeric number field throws
        // NumberFormatException.
        _type      = temp.charAt( 0 );
        _titleRow  = Integer.parseInt( temp.substring( 1 ));
        _titleCol  = Integer.parseInt( st2.nextToken() );
        _drow      = Integer.parseInt( st2.nextToken() );
        _dcol      = Integer.parseInt( st2.nextToken() );
        _fid       =  st2.nextToken();
        _width     = Integer.parseInt( st2.nextToken() );
        // The title is read with US as the delimiter rather than a comma.
        _title     =  st2.nextToken( US );
        _data      =  st.nextToken();
        st2        = new Tokenizer( st.nextToken(), "," );
        // A key flag of 1 means true, and any other number means false.
        _keyFlag   = Integer.parseInt( st2.nextToken() ) == 1;
        _helpIndex = Integer.parseInt( st2.nextToken() );
        _titleIndex= Integer.parseInt( st2.nextToken() );

    }


    public String getHeader() { return( super.getHeader() + "F" ); }
    public String getData()
    {
        return(""
            + _type + _titleRow + "," + _titleCol + "," + _drow + "," + _dcol + "," + _fid + ","
            + _width + "," + _title + US + _data + US + ( _keyFlag?'1':'0' ) + ","
            + _helpIndex + "," + _titleIndex );
    }




    public PcReq process( JediFormCommands form )
    {
        log.finest( "enter" );
        log.finer( "queryMode='" + queryMode + "'." );

        // In query mode nothing is drawn. Only a field titled "Tenant Partitioning?" has an
        // effect: data "y" (in any case) turns tenant partitioning on, and anything else turns it
        // off.
        if( queryMode )
        {


            if( _title.trim().equalsIgnoreCase( "Tenant Partitioning?" )) {
                if( _data.trim().equalsIgnoreCase( "y" ))
                    form.setTenantPartitioning( true );
                else
                    form.setTenantPartitioning( false );

            }

            return( null );
        }


        // The title goes at its own row and column, apart from the data position.
        if( _title.length() > 0 )
            form.addJediText( _titleRow, _titleCol, _title );


        // A width of zero or less means there is no data widget, so only the title (if any)
        // appears.
        if( _width > 0 )
        {
            // Field kinds are checked in this order: type 'D' for display, then a title ending in
            // "? " for a check box, then the key flag for a combo box, and otherwise a text field.
            if( _type == 'D' )
            {
                if( isListCmd() )
                {
                    String data = _data.trim();
                    log.finest(  "cmdtype='" + getListCmdType() + "' and _titleRow='" + _titleRow + "'." );

                    // In a list command, display fields on title row 2 or 3 never reach the table;
                    // the logs only note this for "list history" and "list ars analysis".
                    if( _titleRow == 2 ) {
                        if( getListCmdType().equals( "list history" )) {

                            log.finest( "Do not store the translation load date in the table." );
                        }
                    }
                    else if( _titleRow == 3 ) {
                        if( getListCmdType().equals( "list ars analysis" )) {

                            log.finest( "Do not store the Location in the table." );
                        }
                    }
                    else{
                        dumpTheParse();

                        // A field whose id matches the form's first field id (case-insensitive)
                        // starts a new table row; any other field continues the current row
                        // through startRow(false).
                        if( form.getFirstFid().equalsIgnoreCase( _fid )) {
                            form.startRow( true );
                        }
                        else{
                            form.startRow( false );
                        }
                        form.updateJediTableRow( data );
                    }
                }else{
                    // Outside a list command, a display field becomes plain text at the data row
                    // and column, and its data is not trimmed.
                    form.addJediText( _drow, _dcol, _data );
                }
            }
            else if( _title.endsWith( "? " ))
                form.addJediCheckBox( _drow, _dcol, _data, _fid );
            else if( _keyFlag ) {
                // With the key flag set, the field becomes a combo box whose only choice is the
                // current data.
                Vector selectionList = new Vector();
                selectionList.add( _data );
                form.addJediComboBox( _drow, _dcol, _data, selectionList,
                                      _width, _fid );
            }
            else{
                // Content type 0 is passed unchanged to addJediTextField.
                int contentType = 0;
                form.addJediTextField( _drow, _dcol, contentType, _data,
                                       _width, _fid );
            }
        }

        log.finest( "exit" );
        return( null );

    }





    /**
     * Logs every parsed field at finest level; process calls it only just before adding a list
     * table row.
     */
    private void dumpTheParse()
    {
		log.finest(
            "_type='"       + _type + "'.\\n" +
            "_titleRow='"   + _titleRow + "'.\\n" +
            "_titleCol='"   + _titleCol + "'.\\n" +
            "_drow='"       + _drow + "'.\\n" +
            "_dcol='"       + _dcol + "'.\n" +
            "_fid='"        + _fid + "'.\\n" +
            "_width='"      + _width + "'.\\n" +
            "_title='"      + _title + "'.\\n" +
            "_data='"       + _data + "'.\\n" +
            "_keyFlag='"    + _keyFlag + "'.\\n" +
            "_helpIndex='"  + _helpIndex + "'.\\n" +
            "_titleIndex='" + _titleIndex + "'.\\n" +
            "_keyFlag='"    + _keyFlag + "'.\\n" +
            "_helpIndex='"  + _helpIndex + "'.\\n" +
            "_titleIndex='" + _titleIndex + "'.\\n"
        );





    }


}
