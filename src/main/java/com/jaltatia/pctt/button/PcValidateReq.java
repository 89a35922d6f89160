/*
 * Fixed request with header ESC plus "*", data "x" and an empty footer. It has the same shape as
 * PcCommitReq, which sends "y" instead.
 */
package com.jaltatia.pctt.button;

import com.jaltatia.pctt.main.PcReq;

import java.util.logging.Logger;

public class PcValidateReq extends PcReq
{
    private final static Logger log = Logger.getLogger(PcValidateReq.class.getName());

    private String _data;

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
        return "x";
    }

    @Override
    public String toString()
    {
        return super.toString();
    }
}
