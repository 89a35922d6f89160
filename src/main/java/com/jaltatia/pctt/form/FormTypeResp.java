/*
 * Base for form responses: each subclass parses its payload and implements process, which acts on
 * the given form and returns a PcReq or null.
 */
package com.jaltatia.pctt.form;

import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.main.PcReq;
import com.jaltatia.pctt.main.PcResp;

public abstract class FormTypeResp extends PcResp
{
    public boolean isPolyMorphImplemented() { return(true); }


    public abstract PcReq process(JediFormCommands form);


}
