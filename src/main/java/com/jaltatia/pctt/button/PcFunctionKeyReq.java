/*
 * Request whose only content is the caller's string. The header and footer are empty, and toString
 * adds the data on a second line.
 */
package com.jaltatia.pctt.button;

import com.jaltatia.pctt.main.PcReq;

public class PcFunctionKeyReq extends PcReq
{

    String _data;

    public PcFunctionKeyReq(String data)
    {
        super();
        _data = data;
    }

    @Override
    public String getHeader()
    {
        return "";
    }

    @Override
    public String getData()
    {
        return _data;
    }

    @Override
    public String getFooter()
    {
        return "";
    }

    @Override
    public String toString()
    {
        return super.toString() + "\n" + "[data=" + _data + "]";
    }
}
