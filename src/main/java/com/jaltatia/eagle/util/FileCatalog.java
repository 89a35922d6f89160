/*
 * Resolves relative data and image file names by searching the user's home directory and then each
 * class-path directory. It returns the first readable match, and otherwise a bare relative File
 * resolved against the working directory. The search list is static, shared by all instances, and
 * built on the first construction.
 */
package com.jaltatia.eagle.util;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileCatalog
{
    //
    // Data
    //

    private static Vector _dirList;
    private static String _imageDir = "images"+File.separator;
    private static final String _dataDir = "data"+File.separator;

    //
    // Constructors
    //

    public FileCatalog()
    {
        // initialize directory list
        if (_dirList == null) {
            // The list is built once, so class-path or home changes made later are not seen.
            getDirList();
        }
    } // FileCatalog()

    //
    // Public Methods
    //

    public File getImageFile( String filename )
    {
        return getFile( _imageDir + filename );
    }

    public static String getDataDir()
    {
    	return _dataDir;
    }

    public File getDataFile( String filename )
    {
    	return getFile( _dataDir + filename );
    }

    public String dumpDirList()
    {
        return _dirList.toString();
    }

    //
    // Private Methods
    //

    private File getFile(String filename)
    {
        Enumeration<File> e = _dirList.elements();
        while (e.hasMoreElements()) {
            File dir = e.nextElement();
            File f = new File(dir, filename);
            // A file that exists but cannot be read is skipped, and the search moves to the next
            // directory.
            if (f.exists() && f.canRead()) {
                return f;
            }
        }
        // Nothing matched, so the caller gets a relative path and must check exists() itself.
        return new File(filename);
    }

    private void getDirList()
    {
        // get the class path
        String classPath = System.getProperty("java.class.path");

        // turn the class path into a list of directories
        StringTokenizer t = new StringTokenizer(classPath, ":");

         // the home directory first, then the class path directories
        _dirList = new Vector<File>();
        // Home is searched before any class-path entry, so a copy there shadows the bundled one.
        File f = new File(System.getProperty("user.home"));
        _dirList.addElement(f);
        while (t.hasMoreTokens()) {
            f = new File(t.nextToken());
            // Only existing directories are kept, so jar entries drop out. For example,
            // "/app/classes:/app/x.jar" gives home followed by /app/classes.
            if (f.exists() && f.isDirectory()) {
                _dirList.addElement(f);
            }
        }

    } // getDirList()

} // class FileCatalog
