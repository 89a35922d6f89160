/*
 * Response packet whose header ends in "V" and which has no payload. Parsing reads nothing,
 * getData is empty, and process reports an enter press to the button panel.
 */
package com.jaltatia.pctt.button;

import com.jaltatia.pctt.JediButtonCommands;
import com.jaltatia.pctt.main.PcResp;

import java.util.logging.Logger;

public class PcValidateResp extends PcResp
{
    private final static Logger log = Logger.getLogger(PcValidateResp.class.getName());

    @Override
    protected void _parse(String rawPcPkt)
    {
        // The packet has no fields, so nothing is extracted and the raw packet is ignored.
        ;
    }

    @Override
    public String getHeader()
    {
        return super.getHeader() + "V";
    }

    @Override
    public String getData()
    {
        return "";
    }

    @Override
    public boolean isPolyMorphImplemented()
    {
           return true;
    }

    public void process ( JediButtonCommands _buttonPanel)
    {
        log.finest("enter");
        _buttonPanel.enterButtonPressed();
        log.finest("exit");
    }
}
