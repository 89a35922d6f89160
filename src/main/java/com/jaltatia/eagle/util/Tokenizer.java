/*
 * Splits a string at any of the delimiter characters. Empty tokens are returned for leading,
 * trailing and adjacent delimiters. _currentPosition holds the index of the last delimiter
 * consumed, starting at -1, and each call scans from the next character. For example, ",a,b,,c,"
 * yields "", "a", "b", "", "c" and "", which is six tokens. An empty string yields one empty
 * token.
 */
package com.jaltatia.eagle.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class Tokenizer
  implements Enumeration
{
  //
  // Data
  //

	private String _delim;
	private int _currentPosition;
	private String _str;

  //
  // Constructors
  //

	public Tokenizer(String str, String delim)
	{
		_currentPosition = -1;

		_str = str;
		_delim = delim;

	} // Tokenizer(String,String)

  //
  // Public Methods
  //

	public int countTokens() {
		// Counting rewinds to -1 and then restores the position. The result is therefore the total
		// number of tokens, not the number remaining.
		int savePosition = _currentPosition;
		_currentPosition = -1;

		int count = 0;
		while (hasMoreTokens()) {
			count++;
			nextToken();
		}

		_currentPosition = savePosition;

		return count;

	} // countTokens()

	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	public boolean hasMoreTokens() {
		// While the position is below the length, one more token exists. A trailing delimiter at
		// index length-1 therefore still yields a final empty token.
		return _currentPosition < _str.length();
	} // hasMoreTokens()

	public Object nextElement()
	throws NoSuchElementException
{
		return nextToken(_delim);
	} // nextElement()

	public String nextToken()
  throws NoSuchElementException
  {
		return nextToken(_delim);
	} // nextToken()

	/**
	 * The given delimiter set applies to this call only, and _delim is left unchanged.
	 */
	public String nextToken(String delim)
	throws NoSuchElementException
	{
		// can we get the next token?
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}

		// prepare to get next token
		int startPosition = ++_currentPosition;

		// find the next token (i.e. position in string of next delimiter)
		while (_currentPosition < _str.length()
        && delim.indexOf(_str.charAt(_currentPosition)) == -1)
		{
			_currentPosition++;
		}

		// get the token
		if (startPosition == _str.length() || startPosition == _currentPosition) {
			// Covers both a start past the last character and a delimiter immediately after the
			// previous one.
			return new String("");
		} else {
			return _str.substring(startPosition, _currentPosition);
		}

	} // nextToken(String)

	/**
	 * Returns the index of the delimiter that ended the last token: -1 before any call, and the
	 * string length once the last token is read.
	 */
	public int currentPosition()
	{
		return _currentPosition;
	} // currentPosition()

	private static void main( String[] args )
	throws Exception
	{
		Tokenizer t = new Tokenizer(",a,b,,c,", ",");
		while (t.hasMoreTokens()) {
			System.out.println("token='"+t.nextToken()+"'");
		}
		// Prints 6 even though iteration is finished, because countTokens counts from the start.
		System.out.println("countTokens="+t.countTokens());

	}

} // class Tokenizer
