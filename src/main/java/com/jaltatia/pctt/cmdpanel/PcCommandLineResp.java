/*
 * Parses a command-line packet of the form row,col,text, where text is the remainder, and getData
 * writes the same three values back. process drives the command panel from the text alone.
 */
package com.jaltatia.pctt.cmdpanel;

import com.jaltatia.eagle.util.Tokenizer;
import com.jaltatia.pctt.JediCmdCommands;
import com.jaltatia.pctt.main.PcResp;

import java.util.logging.Logger;

public class PcCommandLineResp extends PcResp
{
    private final static Logger log = Logger.getLogger(PcCommandLineResp.class.getName());

    public int _row;

    public int _col;

    public String _text = "";

    // parse
    @Override
    protected void _parse(String rawPcPkt)
    {
        Tokenizer st = new Tokenizer(payload(rawPcPkt), ",");
        _row = Integer.parseInt(st.nextToken());
        _col = Integer.parseInt(st.nextToken());
        _text = st.nextToken("");
    }

    @Override
    public String getData()
    {
        return _row + "," + _col + "," + _text;
    }

    @Override
    public String getHeader()
    {
        return super.getHeader() + "MC";
    }

    @Override
    public boolean isPolyMorphImplemented()
    {
           return true;
    }

    public void process ( JediCmdCommands _cmdPanel)
    {
        log.finest("enter");
        // The first nine characters are skipped. A 12-character text shows its last 3, a text of
        // exactly 9 shows an empty string, and a shorter one disables the panel without changing
        // its text.
        if (_text.length() < 9)
        {
            _cmdPanel.setEnabled(false);
        }
        else
        {
            _cmdPanel.setEnabled(true);
            _cmdPanel.setText(_text.substring(9));
        }

        log.finest("exit");
    }
}
