/*
 * Callbacks for the button panel: PcFunctionKeyResp programs and enables buttons, and
 * PcValidateResp reports an enter press.
 */
package com.jaltatia.pctt;

public interface JediButtonCommands
{
    void programButton(int index, String buttonName, String esc);

    void enterButtonPressed();

    void nextAutoPageButtonPress();

    void enableButton(int index, boolean bEnable);

    void restoreListTable();

    void setEndOfCommand(boolean b);
}
