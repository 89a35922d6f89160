/*
 * One short example of the packet library: it does a caller's part, as a screen would. It reads
 * the switch's packets from a file with PcResp.parse, hands each response that
 * isPolyMorphImplemented() to its process(...) with panels that print each call they receive,
 * and prints any request that a process returns (the one to send to the switch next).
 *
 *   java -cp "target/classes:target/lib/*" examples/PanelExample.java examples/packets.txt
 */
import com.jaltatia.eagle.pctt.PcPkt;
import com.jaltatia.pctt.JediButtonCommands;
import com.jaltatia.pctt.JediCmdCommands;
import com.jaltatia.pctt.JediFormCommands;
import com.jaltatia.pctt.JediMsgCommands;
import com.jaltatia.pctt.main.PcResp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class PanelExample
{
    public static void main(String[] args) throws Exception
    {
        // one set of panels for all four kinds; the form's first field starts each table row
        Object panels = Proxy.newProxyInstance(JediFormCommands.class.getClassLoader(),
            new Class[] { JediFormCommands.class, JediButtonCommands.class, JediCmdCommands.class, JediMsgCommands.class },
            (proxy, method, a) -> {
                System.out.println(PcPkt.printFormat("    " + method.getName() + (a == null ? "()" : Arrays.asList(a).toString())));
                return method.getName().equals("getFirstFid") ? "0001ff00" : null;
            });

        BufferedReader in = new BufferedReader(new FileReader(args[0]));
        PcResp resp;
        while ((resp = PcResp.parse(in, false)) != null)
        {
            System.out.println(resp);
            if (!resp.isPolyMorphImplemented())
                continue;
            for (Method process : resp.getClass().getMethods())
            {
                if (process.getName().equals("process"))
                {
                    Object request = process.invoke(resp, process.getParameterCount() == 0 ? new Object[0] : new Object[] { panels });
                    if (request != null)
                        System.out.println("  next request: " + request);
                }
            }
        }
        in.close();
    }
}
