/*
 * A Swing text document that refuses any insertion that would push its length past a maximum or
 * make its trimmed text fail to parse as the chosen type. A refused insertion leaves the content
 * unchanged and sounds the system beep. The type code given at construction selects the check in
 * insertString; ASCII and any unrecognised code apply only the length limit.
 */
package com.jaltatia.eagle.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ConstrainedDocument
    extends PlainDocument
{
    //
    // Constants
    //

    public static final int ASCII          = 0;
    public static final int ALPHA          = 1;
    public static final int INTEGER        = 2;
    public static final int NONNEGATIVEINT = 3;
    public static final int OCTAL          = 4;
    public static final int HEX            = 5;
    public static final int DOUBLE         = 6;

    //
    // Data
    //

    private int _maxLength;
    private int _type;

    //
    // Constructors
    //

    public ConstrainedDocument(int maxLength)
    {
        // With no type given the document uses ASCII, so only the length limit is enforced.
        this(maxLength, ASCII);

    } // ConstrainedDocument(int)

    public ConstrainedDocument(int maxLength, int type)
    {
        // initialize
        _maxLength = maxLength;
        _type = type;

    } // ConstrainedDocument(int,int)
    
    //
    // PlainDocument methods
    //

    public void insertString(int    offset,
                             String str,
                             AttributeSet a)
        throws BadLocationException
    {
        try {

            // is the document too long?
            if (getLength() + str.length() > _maxLength) {
                // Length counts the text already present plus the insertion: with maxLength 5 and
                // 4 characters present, inserting 2 gives 6 and is refused. Each refusal is thrown
                // so that the single catch below handles it.
                throw new Exception();
            }

            // get the current string
            String curString = getText(0, getLength());

            // build the string with the inserted data
            String newString = curString.substring(0, offset)
                + str
                + curString.substring(offset);
            // The whole prospective text is checked, not just the fragment. Trimming lets leading
            // and trailing spaces through, and text that is all blank skips the type checks.
            String trimmed = newString.trim();

            // does the string type match the expected type? (blank is ok)
            if (trimmed.length() > 0) {
                switch (_type) {
                    case ALPHA: {
                        // ALPHA is the only check that looks at the inserted characters alone,
                        // allowing just A-Z and a-z.
                        for (int i = 0; i < str.length(); i++) {
                            char c = str.charAt(i);
                            if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                                throw new Exception();
                            }
                        }
                        break;
                    }
                    case INTEGER: {
                        // A parse failure throws NumberFormatException into the catch. Values
                        // beyond the int range are refused, and so is a lone "-".
                        Integer.parseInt(trimmed);
                        break;
                    }
                    case NONNEGATIVEINT: {
                        // "-0" parses to 0 and is accepted.
                        if (Integer.parseInt(trimmed) < 0) {
                            throw new Exception();
                        }
                        break;
                    }
                    case OCTAL: {
                        // Radix 8 refuses digits 8 and 9, so "19" beeps.
                        Integer.parseInt(trimmed, 8);
                        break;
                    }
                    case HEX: {
                        Integer.parseInt(trimmed, 16);
                        break;
                    }
                    case DOUBLE: {
                        Double.parseDouble(trimmed);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // assuming nothing exploded, insert the string
            super.insertString(offset, str, a);

        } catch (Exception e) {
            // Catching Exception also absorbs out-of-range offsets from substring and
            // BadLocationException from the superclass. Every rejected edit therefore ends as a
            // beep, never as a thrown error.
            Toolkit.getDefaultToolkit().beep();
        }

    } // insertString(int,String,AttributeSet)

} // class ConstrainedDocument
