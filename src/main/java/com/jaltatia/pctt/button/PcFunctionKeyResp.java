/*
 * Parses a function-key packet into a hex key index, a label and an escape string, and getData
 * rebuilds that payload. process programs the matching button and, for list commands, decides
 * which buttons stay usable and whether more list pages exist.
 */
package com.jaltatia.pctt.button;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediButtonCommands;
import com.jaltatia.pctt.main.PcResp;

import java.util.logging.Logger;

public class PcFunctionKeyResp extends PcResp
{
    private final static Logger log = Logger.getLogger(PcFunctionKeyResp.class.getName());

    public int _key;

    public String _label = "";

    public String _esc = "";

    // constructor
    public PcFunctionKeyResp()
    {
    }

    @Override
    public boolean isPolyMorphImplemented()
    {
           return true;
    }

    @Override
    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer(payload(rawPcPkt), US);
        Tokenizer st2 = new Tokenizer(st.nextToken(), ",");

        log.finer("====> rawPcPkt='" + rawPcPkt + "'.");
        // The first field is split at commas and the key is read as hex, so "1a,CANCEL" gives a
        // _key of 26.
        _key = Integer.parseInt(st2.nextToken(), 16);

        // label may contain commas
        _label = st2.nextToken("");

        _esc = st.nextToken();
    }

    @Override
    public String getHeader()
    {
        return super.getHeader() + "K";
    }

    @Override
    public String getData()
    {
        // The key is written in lower-case hex, so a key parsed from "1A" goes back out as "1a".
        return Integer.toHexString(_key) + "," + _label + US + _esc;
    }

    public void process ( JediButtonCommands _buttonPanel)
    {
        log.finest("enter");
        log.finer("setting buttons");

        _buttonPanel.programButton(_key, _label, _esc);

        // Outside list commands the enable state is left alone. Inside them, only labels that
        // start with CANCEL or HELP after trimming stay enabled: "  HELP" is enabled and "EXIT" is
        // disabled.
        if (isListCmd())
        {
            if (_label.trim().startsWith("CANCEL"))
            {
                _buttonPanel.enableButton(_key, true);
            }
            else if (_label.trim().startsWith("HELP"))
            {
                _buttonPanel.enableButton(_key, true);
            }
            else
            {
                _buttonPanel.enableButton(_key, false);
            }
        }

        // process label
        if (isListCmd() && (_label.trim().compareTo("NEXT    PAGE") == 0))
        {
            _moreListPagesAvailable = true;
        }

        log.finest("exit");
    }
}
