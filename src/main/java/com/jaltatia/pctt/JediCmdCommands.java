/*
 * Callbacks for the command-line panel: PcCommandLineResp enables or disables it and sets its
 * text.
 */
package com.jaltatia.pctt;

public interface JediCmdCommands
{
    void setEnabled( boolean b);

    void setText( String text);
}
