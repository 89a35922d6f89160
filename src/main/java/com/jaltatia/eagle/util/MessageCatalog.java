package com.jaltatia.eagle.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * <p>
 * MessageCatalog is an abtract class for supporting a collection of
 * text strings in catalog files. It can retrieve strings
 * by their token and can search the catalog for suffixed elements such
 * as accelerator keys or mnemonics.
 * </p>
 */

public abstract class MessageCatalog
{
    //
    // Data
    //

    private String _catalog;
    protected Properties _defaults;
    protected Properties _strings;

    //
    // Constructors
    //

    public MessageCatalog( String catalog )
    {
        _catalog = catalog;
    } // MessageCatalog( String )

    //
    // Protected Methods
    //

    protected void load( Properties props )
    {
        // find and load the catalog file
        FileCatalog catalog = new FileCatalog();
        File catalogFile = catalog.getDataFile( _catalog );
        try( FileInputStream stream = new FileInputStream( catalogFile ) ) {
            props.load( stream );
        }
        catch( FileNotFoundException e ) {}
        catch( IOException e ) {
            System.err.println( "Cannot use properties file " + catalogFile.getAbsolutePath() );
            System.err.println( e.toString() );
            System.err.println( e.getMessage() );
        }
    } // load( Properties )

    //
    // Public Methods
    //

    public String get( String tag )
    {
    	String value;
        if( _strings != null && ( value = _strings.getProperty( tag ) ) != null ) {
        	return value.trim();
        }
        else {
        	return tag;
        }
    } // get( String )

    public int getInt( String tag )
    {
        String value = get( tag );
        return Integer.parseInt( value );
    } // getInt( String )

    public char getAccel( String tag )
    {
        return getChar( tag, "Accel" );
    } // getAccel( String )

    public char getMnemon( String tag )
    {
        return getChar( tag, "Mnemon" );
    } // getMnemon( String )

    private char getChar( String tag, String suffix )
    {
        String value = get( tag + suffix );
        if( value.length() > 0 ) {
            return value.charAt( 0 );
        }
        else {
            return '\u0000';
        }
    } // getChar( String, String )

    public String format( String tag, Object[] args )
    {
        String value = get( tag );
        if( value.length() > 0 ) {
            return MessageFormat.format( value, args );
        }
        else {
            return tag;
        }
    } // format( String, Object[] )

} // class MessageCatalog
