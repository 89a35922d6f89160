/*
 * Loads a titles file into per-command tables that map fids to title strings, and answers lookups
 * for titles, key fids, base commands and available actions. Command lines (action, tab, object)
 * open or share a table, tab-led lines add fields to the current table, and lines starting with a
 * space or '#' are ignored. A lookup first reduces a command to its base command, the longest
 * registered prefix. getTitle then renumbers titles for repeated field instances. main is an
 * interactive tester over standard input.
 */
package com.jaltatia.eagle.titles;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

public class Titles
{
	private static final Logger log = Logger.getLogger(Titles.class.getName());

	private Hashtable _titleTables;
	private TitleTable _titleTable;
	/**
	 * Kind of the previous record: a command directly after another command reuses the same table,
	 * and the first field after a command becomes its key fid.
	 */
	private char _lastRecord;

	private static char FIELD_RECORD	= 1;
	private static char COMMAND_RECORD	= 2;
	private static String KEYFID = "keyfid";
	private static String[] _actions = { "add", "change", "display", "list", "monitor", "remove", "status" };

	public Titles(String file)
	{
		_titleTables = new Hashtable();

		BufferedReader fin = null;
		try
		{
			fin = new BufferedReader(new FileReader(file));
		}
		catch (Exception e)
		{
			System.out.println("exception opening titles file");
			System.exit(-1);
		}

		String inp = "";

		// Starting as a field record makes the first command line create a table.
		_lastRecord = FIELD_RECORD;
		while (true)
		{
			try
			{
				inp = fin.readLine();
			}
			catch (Exception e)
			{
				System.out.println("exception reading titles file");
				System.exit(-1);
			}

			if (inp == null)
				break;
			parseTitle(inp);
		}

		try
		{
			fin.close();
		}
		catch (Exception e)
		{
			System.out.println("exception closing titles file");
			System.exit(-1);
		}
	}

	public String getRawTitle(String command, String fid)
	{
		TitleTable titleTable;
		titleTable = (TitleTable) _titleTables.get(getBaseCommand(command));

		String title = null;
		if (titleTable != null)
			title = titleTable.getTitle(fid);

		return (title);
	}

	public String getTitle(String command, String fid)
	{
		TitleTable titleTable;

		titleTable = (TitleTable) _titleTables.get(getBaseCommand(command));

		int instance = 0;
		String baseFid = fid;
		// Only 8-character fids carry an instance, in their last two hex digits; others, such as
		// the key fid name, count as instance 0.
		if (fid.length() == 8)
		{
			instance = Integer.parseInt(fid.substring(6), 16);
			baseFid = ((instance == 0) ? fid : fid.substring(0, 6) + "01");
		}

		String title = null;
		if (titleTable != null)
			title = titleTable.getTitle(baseFid);

		if (title == null)
			return (title);

		if (instance == 0)
			return (title);

		int start;
		int end;

		start = 0;
		end = 0;

		// locate the first run of digits in the title and offset it by the instance
		int i;
		for (i=0; i<title.length(); i++)
		{
			if ((title.charAt(i) >= '0') && (title.charAt(i) <= '9'))
			{
				start = i;
				break;
			}
		}
		if (i == title.length())
			return (title);

		end = start + 1;
		for (i=start+1; i<title.length(); i++)
		{
			if ((title.charAt(i) < '0') || (title.charAt(i) > '9'))
			{
				end = i;
				break;
			}
		}

		// Example: fid "0001fe03" has instance 3 and looks up "0001fe01", so the title "Port 1
		// name" becomes "Port 3 name".
		int number = Integer.parseInt(title.substring(start, end)) + instance - 1;

		return (title.substring(0, start) + number + title.substring(end));
	}

	public String getKeyFid(String command)
	{
		return (getTitle(command, KEYFID));
	}

	public Enumeration getObjects()
	{
		return(_titleTables.keys());
	}

	public Enumeration getActions(String command)
	{
		Vector cmdActions;

		cmdActions = new Vector();

		// Only exact registered commands have actions; anything else yields an empty enumeration.
		if (! _titleTables.containsKey(command))
			return(cmdActions.elements());

		StringTokenizer st = new StringTokenizer(command, " ");
		String action = st.nextToken();
		String object = " ";
		String obj = " ";

		// Keeps the longest object prefix registered under this action, such as " station" for
		// "display station".
		while (st.hasMoreTokens())
		{
			obj += st.nextToken();
			if (_titleTables.containsKey(action + obj))
				object = obj;
			obj += " ";
		}

		// Example: a single display station record also registers add, change, remove and list, so
		// all five actions are returned; delete is not among the actions checked.
		for (int i=0; i<_actions.length; i++)
			if (_titleTables.containsKey(_actions[i] + object))
				cmdActions.addElement(_actions[i]);

		return(cmdActions.elements());
	}

	public String getBaseCommand(String command)
	{
		StringTokenizer st;
		String baseCommand;
		String cmd;

		st = new StringTokenizer(command, " ");
		cmd = st.nextToken();
		baseCommand = command;
		// Prefixes of two or more tokens are tried and the longest registered one wins, so
		// "display station 5" gives "display station"; with no match the command is returned as
		// given. An empty command makes nextToken throw.
		while (st.hasMoreTokens())
		{
			cmd += " " + st.nextToken();
			if (_titleTables.containsKey(cmd))
				baseCommand = cmd;
		}

		return (baseCommand);
	}

	private void parseTitle(String inp)
	{
		if (inp.length() == 0)
			return;

		switch (inp.charAt(0))
		{
			case ' ':
			case '#':
			{
				break;
			}
			case '\t':
			{
				StringTokenizer st = new StringTokenizer(inp, "\t");
				String fid;
				String title;

				fid = st.nextToken();
				title = "";
				if (st.hasMoreTokens())
				{
					title = st.nextToken();
				}

				// A field line before any command line has no current table.
				_titleTable.addTitle(fid, title);
				if (_lastRecord == COMMAND_RECORD)
				{
					_titleTable.addTitle(KEYFID, fid);
				}
				_lastRecord = FIELD_RECORD;
				break;
			}
			default:
			{
				StringTokenizer st = new StringTokenizer(inp, "\t");
				String action;
				String object;

				action = st.nextToken();
				object = st.nextToken();
				if (_lastRecord == FIELD_RECORD)
					_titleTable = new TitleTable();
				_lastRecord = COMMAND_RECORD;

				String command = action + " " + object;
				if (_titleTables.containsKey(command))
					_titleTables.remove(command);
				_titleTables.put(command, _titleTable);

				// display tables also serve the related generic commands
				if (action.equals("display"))
				{
					// Later records overwrite these aliases, and a display record overwrites
					// earlier explicit records for the same object.
					_titleTables.put("add " + object, _titleTable);
					_titleTables.put("change " + object, _titleTable);
					_titleTables.put("delete " + object, _titleTable);
					_titleTables.put("remove " + object, _titleTable);
					_titleTables.put("list " + object, _titleTable);
				}

				break;
			}
		}

	}

	class TitleTable
	{
		private Hashtable _titles;

		public TitleTable()
		{
			_titles = new Hashtable();
		}

		public Enumeration elements()
		{
			return _titles.elements();
		}

		public void addTitle(String fid, String title)
		{
			_titles.put(fid, title);
		}

		public String getTitle(String fid)
		{
			return (String) _titles.get(fid);
		}
	}

	public static void main(String[] argv)
	{
		if (argv.length != 1)
		{
			System.out.println("Usage: Titles filename");
			System.exit(-1);
		}

		System.out.println("processing " + argv[0]);
		Titles titles = new Titles(argv[0]);

		String command;
		DataInput in = new DataInputStream(System.in);
		String fid;
		String title;

		// Any exception, such as one from an empty command, abandons the current query, and the
		// outer loop prompts again.
		while (true)
		{
			try
			{
				while (true)
				{
					System.out.println("\nenter command:");
					command = in.readLine();
					if (command == null || command.equals("q"))
						return;
					System.out.println("base command=" + titles.getBaseCommand(command));
					System.out.println("key fid=" + titles.getKeyFid(command));
					Enumeration e = titles.getActions(command);
					System.out.println("actions =");
					while(e.hasMoreElements())
					{
						String action = (String) e.nextElement();
						System.out.println("\t" + action);
					}
					System.out.println("enter fid:");
					fid = in.readLine();
					title = titles.getTitle(command, fid);
					System.out.println("title=" + title);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
