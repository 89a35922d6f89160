/*
 * Callbacks for the message panel that replace or append text and signal the end of a command.
 */
package com.jaltatia.pctt;

public interface JediMsgCommands
{
    void setText( String text);

    void addText( String text);

    void signalEndOfCommand( String text);
}
