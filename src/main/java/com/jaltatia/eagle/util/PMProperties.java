/*
 * Every instance points the inherited tables at the same two static Properties objects.
 * _masterStrings falls back to _masterDefaults, so get returns the file's value when one is
 * present, else the built-in default, else the tag itself. Only the first construction fills the
 * defaults and reads the catalog file; later ones reuse the results. All values are stored as
 * text, and getInt parses them on demand.
 */
package com.jaltatia.eagle.util;

import java.util.Properties;

/**
 * <p>
 * PMProperties is a MessageCatalog holding the program properties. Built-in
 * defaults are shared by all instances and overridden by the entries of the
 * PMProp catalog file, which is loaded once.
 * </p>
 */

public class PMProperties
    extends MessageCatalog
{
    //
    // Static Data
    //

    private static Properties _masterDefaults = new Properties();
    /**
     * Passing _masterDefaults as the defaults makes getProperty consult it for missing keys.
     * Entries put into it after this line are still seen.
     */
    private static Properties _masterStrings = new Properties( _masterDefaults );
    private static boolean _masterLoaded = false;

    //
    // Constructors
    //

    public PMProperties()
    {
        // "PMProp" is looked up under FileCatalog's data directory, so data/PMProp in the home or
        // a class-path directory.
        super( "PMProp" );

        // load defaults
        _defaults = _masterDefaults;
        // Because the tables are shared, a change made through any instance is visible to all.
        _strings = _masterStrings;
        if( ! _masterLoaded ) {

        	// Defaults go into the fallback table, while load fills _masterStrings. File entries
        	// therefore shadow defaults without erasing them.
        	_defaults.put( "DNM.dpmInstalled", "false" );
        	_defaults.put( "DNM.dfmInstalled", "false" );
            _defaults.put( "DPM.dbName", "eagle" );
            // Numeric settings are kept as strings and converted by callers, for example through
            // getInt.
            _defaults.put( "DPM.dbTransaction", "100" );
            _defaults.put( "DPM.dbSize", "1500M" );
            _defaults.put( "DPM.lockErrTime", "60000" );
            _defaults.put( "DPM.updateErrTime", "60000" );
            _defaults.put( "DNM.lockWait", "200" );
            _defaults.put( "DNM.deleteLog", "0" );
            _defaults.put( "DNM.windowColor","#cecece");
            _defaults.put( "DNM.controlColor","#cecece");
            _defaults.put( "DNM.controlTextColor","black");
            _defaults.put( "DNM.textColor","white");
            _defaults.put( "DNM.textTextColor","black");
            _defaults.put( "DNM.textHighlightColor","#ccccff");
            _defaults.put( "DNM.textHighlightTextColor", "black");
            _defaults.put( "DNM.mapColor", "#cecece" );
            _defaults.put( "DNM.treeColor", "#cecece" );
            _defaults.put( "DPM.debugLevel", "0");
            _defaults.put( "DPM.RmiRegistryPort", "1099" );
            _defaults.put( "DPM.RmiRegistryHost", "" );
            _defaults.put( "DPM.standalone", "no" );
            _defaults.put( "DPM.snmpRetries", "1");
            _defaults.put( "DPM.snmpTimeout", "3000");
            _defaults.put( "DNM.snmpSetTimeoutMultiplier", "2");
            _defaults.put( "DNM.snmpTrapPort", "162");
            _defaults.put( "DNM.snmpThreadsPerSession", "1");
            _defaults.put( "DNM.snmpSessionsPerApi", "2");
            _defaults.put( "DPM.collectorThreads", "10");
            _defaults.put( "DPM.nmsAlertStatusPort", "2000");
            _defaults.put( "DPM.nmsProxyPort", "2001");
            _defaults.put( "DPM.nmsTrapPort", "2002");
            _defaults.put( "DPM.installDirUrl", "file:///opt/jaltatia/DEFINITY");
            _defaults.put( "DPM.ArchiveJar", "EagleArchive.jar");
            _defaults.put( "DPM.classSubDir", "classes");
            _defaults.put( "DPM.htmlSubDir", "data/html_setup");
            _defaults.put( "DNM.telnetCommand", "telnet");
            _defaults.put( "DNM.HelpSet", "DNMHelp.hs");
            _defaults.put( "DNM.ArsScriptPath", "/opt/OV/OneVision/bin/Definity_ARS");
            _defaults.put( "DNM.ConnTimeoutSeconds", "90");
            _defaults.put( "DNM.proxyMaxRefreshRetryMs", "300000" );
            _defaults.put( "DNM.proxyMinRefreshRetryMs", "45000" );
            _defaults.put( "DNM.proxyCacheRetries", "2" );
            _defaults.put( "DNM.proxyTdelayMultiplier", "3" );
            _defaults.put( "DNM.idleConnAfterUse", "false" );
            _defaults.put( "DNM.MsgLogLimit", "5000" );

            // load the catalog
            load( _masterStrings );
            // The flag is set even when the file was missing, since load swallows
            // FileNotFoundException. Defaults alone are then used, and the file is never retried.
            _masterLoaded = true;
        }

    } // PMProperties()

} // class PMProperties
