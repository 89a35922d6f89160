/*
 * Compares a titles dump against a reference titles file and logs, at FINEST level, each command
 * and the fields whose titles the reference lacks. The reference is loaded into Titles first, and
 * the dump is then read line by line. A line starting with 'c' opens a new command and resets the
 * set of fids seen for it; any other line is a field record checked against that command. A field
 * line before any command line finds no fid set. Errors opening, reading or closing a file end the
 * process.
 */
package com.jaltatia.eagle.titles;

import com.jaltatia.pctt.util.Tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class Audit
{
	private static final Logger log = Logger.getLogger(Audit.class.getName());

	private static char FIELD_RECORD	= 1;
	private static char COMMAND_RECORD	= 2;
	private static String KEYFID = "keyfid";
	private static String[] _actions = { "add", "change", "display", "remove", "status" };

	private Titles _titles;
	private String _command;
	private Hashtable _fids;

	public Audit(String oldTitles, String switchTitles)
	{
		_titles = new Titles(oldTitles);

		BufferedReader fin = null;
		try
		{
			fin = new BufferedReader(new FileReader(switchTitles));
		}
		catch (Exception e)
		{
			log.severe("exception opening titles file");
			log.severe("Exception: "+Tools.stackTraceToString(e));
			System.exit(-1);
		}

		String inp = "";

		while (true)
		{
			try
			{
				inp = fin.readLine();
			}
			catch (Exception e)
			{
				log.severe("exception reading titles file");
				System.exit(-1);
			}

			if (inp == null)
				break;

			processTitle(inp);
		}

		try
		{
			fin.close();
		}
		catch (Exception e)
		{
			log.severe("exception closing titles file");
			System.exit(-1);
		}
	}

	private void processTitle(String inp)
	{
		if (inp.length() == 0)
			return;

		switch (inp.charAt(0))
		{
			case 'c':
			{
				StringTokenizer st;
				String object;
				String action;

				st = new StringTokenizer(inp, " ");
				// Drops the leading 'c' marker from the first token; the rest of the line,
				// rejoined with single spaces, is the object.
				action = st.nextToken().substring(1);
				object = st.nextToken();
				while (st.hasMoreTokens())
					object += " " + st.nextToken();

				_command = action + " " + object;
				_fids = new Hashtable();

				Enumeration e = _titles.getActions(_command);
				// Titles returns no actions for a command it has no table for, so such commands
				// are logged as new.
				String msg = ((e.hasMoreElements()) ? "" : "NEW COMMAND: ");
				log.finest(msg+action + "\t" + object);
				break;
			}
			default:
			{
				StringTokenizer st;
				String fid;
				String s;

				st = new StringTokenizer(inp.substring(1), "\t");
				s = st.nextToken();
				// Field records need an 8-character fid; a shorter first token is ignored.
				if (s.length() < 8)
					break;
				fid = s.substring(0, 8);
				if (_fids.containsKey(fid))
					break;
				String myTitle = _titles.getRawTitle(_command, fid);
				int instance = Integer.parseInt(fid.substring(6), 16);
				// Instances collapse to the 01 form: fid "12345603" has instance 3 and records
				// "12345601", so a field missing from the reference is logged once for all its
				// later instances.
				String rawFid = ((instance == 0) ? fid : fid.substring(0, 6) + "01");
				if (myTitle != null)
				{
					_fids.put(rawFid, rawFid);
					break;
				}
				else
				{
					if (_fids.containsKey(rawFid))
						break;
					_fids.put(rawFid, rawFid);
				}

				String title;
				title = "";
				if (s.length() > 8)
					title = s.substring(9);
				title = title.trim();
				if (title.length() > 0)
				{
					if (title.endsWith(":"))
						log.finest("\t"+fid + "\t" + title.substring(0, title.length() - 1));
					else if (title.endsWith("?"))
						log.finest("\t"+fid + "\t" + title);
					else
						log.finest("\t"+fid + "\t" + title + " CHECK TITLE");
				}
				else
					log.finest("\t"+fid + "\t" + "MISSING TITLE");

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
		if (argv.length != 2)
		{
			log.severe("Usage: Audit oldtitlesfile newtitlesfile");
			System.exit(-1);
		}

		new Audit(argv[0], argv[1]);
	}
}
