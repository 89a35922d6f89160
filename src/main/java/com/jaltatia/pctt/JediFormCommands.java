package com.jaltatia.pctt;

import java.util.Vector;

/**
 * Operations that form responses drive: placing text, labels, fields and tables, clearing or
 * removing fields, and setting the paging flags.
 */
public interface JediFormCommands
{
    void addJediText( int row, int col, String text);

    void addJediLabel( int row, int col, String text);

    void updateJediTableRow( String text);

    void addJediListTable( String text);

    void addTabbedPages( int iVal);

    void addJediTextField( int x, int y, int len, String text, int len2, String text2);

    void addJediCheckBox( int x, int y, String text, String text2);

    void addJediComboBox( int x, int y, String text, Vector opts, int val, String text2);

    void setSelectionList( Vector opts);

    void addTextFieldHelpCombo( Vector v);

    void clrany( int x1, int x2, int y1, int y2);

    void removeField( String flds);

    void clearField( String fids);

    /**
     * This is the only operation here declared to throw, so callers must handle the exception.
     */
    void goField( String fids, int iVal) throws Exception;

    void askSupressAlarms();

    void setLastCmd( String fids);

    void setTenantPartitioning( boolean b);

    void setEndOfRowData( boolean b);

    void setHasMorePages( boolean b);

    void startRow( boolean b);

    String getFirstFid();
}
