package com.jaltatia.pctt.main;

import com.jaltatia.eagle.pctt.PcPkt;

/**
 * A request to the switch: the raw packet is the header, the data and the footer, sent as they are.
 */
public abstract class PcReq extends PcPkt
{
    public static final String ESC = "\u001b";

    public abstract String getHeader();

    public abstract String getData();

    public abstract String getFooter();

    public String getRawPacket()
    {
        return format();
    }

    @Override
    public String header()
    {
        return getHeader();
    }

    @Override
    public String footer()
    {
        return getFooter();
    }

    @Override
    protected String _format()
    {
        return getData();
    }

    @Override
    protected String _toString()
    {
        return "[" + format() + "]";
    }
}
