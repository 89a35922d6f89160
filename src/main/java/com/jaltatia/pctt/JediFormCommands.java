/*
 * Callbacks for building and updating a form screen: they place text, labels, fields, check boxes,
 * combo boxes and list tables at row and column positions, address fields by a fid string, and set
 * paging and row-state flags. goField is the only method declared to throw a checked exception,
 * and getFirstFid is the only one that returns a value.
 */
package com.jaltatia.pctt;

import java.util.Vector;

public interface JediFormCommands
{
    void addJediText( int row, int col, String text);

    void addJediLabel( int row, int col, String text);

    void updateJediTableRow( String text);

    void addJediListTable( String text);

    void addTabbedPages( int iVal);

    void addJediTextField( int row, int col, int contentType, String text, int width, String fid);

    void addJediCheckBox( int row, int col, String text, String fid);

    void addJediComboBox( int row, int col, String text, Vector opts, int width, String fid);

    void setSelectionList( Vector opts);

    void addTextFieldHelpCombo( Vector v);

    void clrany( int x1, int y1, int x2, int y2);

    void removeField( String fid);

    void clearField( String fid);

    void goField( String fid, int offset) throws Exception;

    void askSupressAlarms();

    void setLastCmd( String cmd);

    void setTenantPartitioning( boolean b);

    void setEndOfRowData( boolean b);

    void setHasMorePages( boolean b);

    void startRow( boolean b);

    String getFirstFid();
}
