/*
 * Swing text model that caps content at a maximum length and, by type code, limits it to letters,
 * decimal, non-negative, octal or hexadecimal integers, or doubles. insertString refuses a bad
 * insert with a beep and a log warning instead of throwing, which leaves the document text
 * unchanged.
 */
package com.jaltatia.pctt.util;

import java.awt.Toolkit;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ConstrainedDocument extends PlainDocument
{
	private static final Logger log = Logger.getLogger(ConstrainedDocument.class.getName());
	
	public static final int ASCII = 0;
	public static final int ALPHA = 1;
	public static final int INTEGER = 2;
	public static final int NONNEGATIVEINT = 3;
	public static final int OCTAL = 4;
	public static final int HEX = 5;
	public static final int DOUBLE = 6;
	private int _maxLength;
	private int _type;
	
	/**
	 * Defaults to ASCII, which checks length only.
	 */
	public ConstrainedDocument(int maxLength)
	{
		this(maxLength, ASCII);
	}
	
	public ConstrainedDocument(int maxLength, int type)
	{
		super();
		_maxLength = maxLength;
		_type = type;
	}

	/**
	 *  Inserts the string only if the result fits the maximum length and the
	 *  document type; otherwise beeps and ignores the insertion.
	 */
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		String msg = "UNDEFINED";
		log.finest("offset='" + offset + "', str='" + str + "'.");
		
		try
		{
			// Everything from the first '(' on is dropped before any check, so pasting '12 (ms)'
			// inserts only '12 '.
			str = stripParenthesizedTrailer(str);
			// With _maxLength 5 and 4 characters present, a 2-character insert gives 6 and is
			// refused.
			if (this.getLength() + str.length() > _maxLength)
			{
				msg = "Combined string is too long. getLength()='" + this.getLength() + "',str.length()='" + str.length() + "', _maxLength='" + _maxLength + "'.";
				throw new Exception(msg);
			}
						
			String curString = this.getText(0, this.getLength());
			// Numeric types are checked on the whole text as it would read after the insert, not
			// just on the new characters.
			String newString = curString.substring(0, offset) + str + curString.substring(offset);
			String trimmed = newString.trim();
			
			log.finest("trimmed='" + trimmed + "'.");
			// A blank or whitespace-only result skips all type checks.
			if (trimmed.length() > 0)
			{
			switch (_type)
				{
					case ASCII:
					{
						log.finest("ASCII: no check.");
						break;
					}
					
					case ALPHA:
					{
						// ALPHA checks only the inserted characters, so an inserted space or digit
						// is refused.
						for (int i = 0; i < str.length(); i++)
						{
							char c = str.charAt(i);
							log.finest("ALPHA:Checking character='" + c + "'.");
							if ( !((c >= 'A' && c <= 'Z')||(c >= 'a' && c <= 'z')))
							{
								msg = "bad ALPHA string='" + trimmed + "'.";
								throw new Exception(msg);
							}
						}						
						break;
					}
					
					case INTEGER:
					{
						log.finest("INTEGER:Checking character='" + trimmed + "'.");
						Integer.parseInt(trimmed);
						break;
					}
					
					case NONNEGATIVEINT:
					{
						log.finest("NONNEGATIVEINT:Checking character='" + trimmed + "'.");
						// Parsing throws NumberFormatException for non-numeric text, and a
						// parsable negative value throws explicitly; both end in the catch below.
						if (Integer.parseInt(trimmed) < 0) throw new Exception();
						break;
					}
			
					case  OCTAL:
					{
						log.finest("OCTAL:Checking character='" + trimmed + "'.");
						Integer.parseInt(trimmed, 8);
						break;
					}

					case HEX:
					{
						log.finest("HEX:Checking character='" + trimmed + "'.");
						Integer.parseInt(trimmed, 16);
						break;
					}
					
					case DOUBLE:
					{
						log.finest("DOUBLE:Checking character='" + trimmed + "'.");
						Double.parseDouble(trimmed);	
						break;
					}

					// An unknown type code is logged, but the insert still goes ahead.
					default:
					{
						log.severe("DEFAULT:error!  Undefined char type.");
					}
				}
			}
		
			super.insertString(offset, str, attributes);
		}
		catch (Exception e)
		{
			// Every failure lands here, including a null string, an offset outside the current
			// text, or an exception from the superclass insert, so insertString passes no
			// exception on to its caller.
			Toolkit.getDefaultToolkit().beep();
			log.warning("BEEP, bad character or too long of an insertion for _type='" + _type + "'. " + e.getMessage());
			e.printStackTrace();
		}	
	}
	
	private String stripParenthesizedTrailer(String s)
	{
		if (s.indexOf('(') != -1)
		{
			return s.substring(0, s.indexOf('('));
		}
		else
		{
			return s;
		}			
	}
}
