/*
 * Fixed request with header ESC plus "*", data "y" and an empty footer. It differs from
 * PcValidateReq only in that data character.
 */
package com.jaltatia.pctt.button;

import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcCommitReq extends PcReq
{
    private final static Logger log = Logger.getLogger(PcCommitReq.class.getName());

    @Override
    public String getHeader()
    {
        return ESC + "*";
    }

    @Override
    public String getFooter()
    {
        return "";
    }

    @Override
    public String getData()
    {
        return "y";
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
