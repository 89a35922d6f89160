/*
 * Logs in to a switch over a socket, walks its command tree through help replies, and logs the
 * documentation lines for each leaf command it reaches. The constructor sends the login, waits for
 * the expected prompts, then starts a recursive DocGetter. All I/O goes through readLine, sendLine
 * and sendToSwitch on one shared reader and writer. A socket or I/O error prints a message and
 * exits the process.
 */
package com.jaltatia.eagle.titles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class FidGetter
{
	private static final Logger log = Logger.getLogger(FidGetter.class.getName());

	private BufferedWriter _os;
	private BufferedReader _is;

	public FidGetter(String host, int port, String command)
	{
		try
		{
			Socket socket = new Socket(host, port);

			_is = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			_os = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch (Exception e)
		{
			System.err.println("socket server exception e = " + e);
			System.exit(-1);
		}

		int l = 0;
		char[] cbuf = new char[1000];

		String data = null;

		sendToSwitch("craft\n");
		sendToSwitch("<password>\n");
		try
		{
			// Each read is a single chunk, so the prompt must end one chunk; a read of -1 at end
			// of stream makes new String throw, and the process exits.
			while (true)
			{
				l = _is.read(cbuf,0, 1000);
				data = new String(cbuf, 0, l);
				if (data.trim().endsWith("[513]"))
					break;
			}

			sendLine("ossimn");
			while (true)
			{
				l = _is.read(cbuf,0, 1000);
				data = new String(cbuf, 0, l);
				if (data.trim().equals("t"))
					break;
			}
		}
		catch (Exception e)
		{
			System.err.println("read exception e = " + e);
			System.exit(-1);
		}

		new DocGetter(command);
	}

	public class DocGetter
	{
		public DocGetter(String command)
		{
			// These two commands are neither expanded nor documented.
			if (command.equals("set tdm port-network"))
				return;
			if (command.equals("set tdm bus"))
				return;

			String helpCommand = command + " help";
			sendLine("c" + helpCommand);
			sendLine("t");
			String words = getHelp();

			// When no help words come back, getHelp returns the echoed command, so equality with
			// the help command marks a leaf.
			if (words.equals(helpCommand))
			{
				getDoc(command);
				return;
			}
			else
			{
				StringTokenizer st;
				String word;

				st = new StringTokenizer(words, " ");
				while (st.hasMoreTokens())
				{
					word = st.nextToken();

					// For these commands each subcommand word gets a trailing " 1" argument;
					// getDoc strips it again from the echoed command.
					if (command.equals("list measurements cell-traffic cell-addr") ||
						command.equals("list measurements cbc-trunk-group") ||
						command.equals("list measurements lar-route-pattern") ||
						command.equals("list measurements route-pattern"))
						word = word + " 1";

					// An empty command, used at the top level, starts each branch with the bare
					// word.
					new DocGetter(command.length() == 0 ? word : command + " " + word);
				}
			}
		}

		void getDoc(String command)
		{
			String data;
			String cmd = null;

			sendLine("c" + command);
			sendLine("t");
			while (true)
			{
   				data = readLine();
   				// readLine skips empty lines, so charAt(0) always has a character to dispatch on.
   				switch (data.charAt(0))
   				{
					case 't':
					{
						return;
					}
					case ' ':
					{
						// A command echo is logged only once, just before its first space-led
						// documentation line.
						if (cmd != null)
						{
							log.finest(cmd);
							cmd = null;
						}
						log.finest(data);
						break;
					}
					case 'c':
					{
						cmd = data.trim();
						if (cmd.endsWith(" 1"))
							cmd = cmd.substring(0, cmd.length() - 2);
						break;
					}
					case 'n':
					{
						break;
					}
					case 'e':
					{
						System.err.println(data);
						break;
					}
					default:
					{
						log.finest(data);
						break;
					}
				}
			}
		}

		String getHelp()
		{
			String words;
			String data;
			String command;
			StringTokenizer st;
			String s;
			boolean done;

			words = "";
			command = "";
			done = false;
			while (!done)
			{
				data = readLine();
   				switch (data.charAt(0))
   				{
					case 's':
					{
       					System.err.println("error in getDoc");
						done = true;
						break;
					}
					case 't':
					{
						done = true;
						break;
					}
					case 'd':
					{
						// Help words are tab-separated, and "next" and bracketed tokens are
						// skipped, so "station\tnext\t[x]" yields "station".
						st = new StringTokenizer(data.substring(1), "\t");
						while (st.hasMoreTokens())
						{
							s = st.nextToken();
							if (s.equals("next"))
								continue;
							if (s.startsWith("["))
								continue;
							if (words.length() > 0)
								words += " ";
							words += s;
						}
						break;
					}
					case 'c':
					{
						command = data.substring(1);
						break;
					}
				}
			}

			if (words.length() == 0)
				return (command);

			return (words);
		}

	}

	String readLine()
	{
 		String data;

 		data = "";
		try
		{
 			// Empty lines are skipped; at end of stream the null makes length() throw inside the
 			// try, so the process exits.
 			while (data.length() <= 0)
 				data = _is.readLine();
		}
		catch (Exception e)
		{
			System.err.println("inserv exception e = " + e);
			System.exit(-1);
		}

 		return data;
	}

	void sendLine(String data)
	{
		sendToSwitch(data);
		sendToSwitch("\n");
	}

	/**
	 * Flushes after every write so each request reaches the switch at once.
	 */
	void sendToSwitch(String data)
	{
		try
		{
			_os.write(data, 0, data.length());
			_os.flush();
		}
		catch (Exception e)
		{
			System.err.println("exception sending PCTT request");
			System.exit(-1);
		}
	}

	public static void main(String[] argv)
	{
		String host;
		int port;
		String command;

		host = "switch-host.example";
		port = 11001;
		command = "";

		if (argv.length > 0)
			host = argv[0];

		if (argv.length > 1)
			port = Integer.parseInt(argv[1]);

		if (argv.length > 2)
			command = argv[2];

		// Arguments after host and port are joined with spaces into the starting command.
		for (int i=3; i<argv.length; i++)
			command += " " + argv[i];

		new FidGetter(host, port, command);
	}
}
