/*
 * A filter stream that word-wraps text on its way to another stream. Bytes arriving through any
 * write are routed to write(int). That method buffers letters into a pending word and spaces into
 * pending whitespace, and emits them through writeNextWord when a space, newline, carriage return,
 * flush or close arrives. A word that would push the line past lineLength starts a new line
 * instead. The value '\n' ends a paragraph (the next line gets newParagraphIndent plus
 * paragraphSpacing blank lines), '\r' ends a line (the next line gets indent), and tabs are
 * dropped. The static format methods run a string through a fresh instance into a byte buffer.
 */
package com.jaltatia.eagle.util;

import com.jaltatia.pctt.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

public class TextFormatter
    extends FilterOutputStream
{
    //
    // Class Data
    //
    private static final Logger log = Logger.getLogger(TextFormatter.class.getName());
    //
    // Data
    //

    private int _tabSize;
    private int _lineLength;
    private int _indent;
    private int _newParagraphIndent;
    private int _paragraphSpacing;

    /**
     * Current output column in bytes, or a sentinel: -2 means the next word starts a paragraph
     * line, and -1 means it starts a continuation line.
     */
    private int _position;
    /**
     * Spaces seen since the last word. They are written before the next word, or discarded at a
     * line or paragraph break so that wrapped lines do not start with spaces.
     */
    private ByteArrayOutputStream _whiteSpace;
    /**
     * Null when no word is pending. writeNextWord checks this, so repeated spaces do not emit
     * anything.
     */
    private ByteArrayOutputStream _nextWord;

    //
    // Constructors
    //

    public TextFormatter(OutputStream os)
    {
        super(os);
        _tabSize = 8;
        _lineLength = 80;
        _indent = 0;
        _newParagraphIndent = _indent;
        _paragraphSpacing = 0;
        // Starting at -2 gives the very first word the paragraph indent.
        _position = -2;
        _whiteSpace = new ByteArrayOutputStream();
        _nextWord = null;

    } // TextFormatter(OutputStream)

    public TextFormatter(OutputStream os, int indent)
    {
        super(os);
        _tabSize = 8;
        _lineLength = 80;
        _indent = indent;
        _newParagraphIndent = _indent;
        _paragraphSpacing = 0;
        _position = -2;
        _whiteSpace = new ByteArrayOutputStream();
        _nextWord = null;

    } // TextFormatter(OutputStream,int)

    public TextFormatter(OutputStream os, int indent, int newParagraphIndent)
    {
        super(os);
        _tabSize = 8;
        _lineLength = 80;
        _indent = indent;
        _newParagraphIndent = newParagraphIndent;
        _paragraphSpacing = 0;
        _position = -2;
        _whiteSpace = new ByteArrayOutputStream();
        _nextWord = null;

    } // TextFormatter(OutputStream,int,int)
    
    public TextFormatter(OutputStream os, 
                         int indent, 
                         int newParagraphIndent, 
                         int paragraphSpacing)
    {
        // _tabSize is not set here or in the next constructor, so tabSize() reports 0 for those
        // instances.
        super(os);
        _lineLength = 80;
        _indent = indent;
        _newParagraphIndent = newParagraphIndent;
        _paragraphSpacing = paragraphSpacing;
        _position = -2;
        _whiteSpace = new ByteArrayOutputStream();
        _nextWord = null;

    } // TextFormatter(OutputStream,int,int,int)

    public TextFormatter(OutputStream os, 
                          int indent, 
                          int newParagraphIndent, 
                          int paragraphSpacing,
                          int lineLength)
    {
        super(os);
        _lineLength = lineLength;
        _indent = indent;
        _newParagraphIndent = newParagraphIndent;
        _paragraphSpacing = paragraphSpacing;
        _position = -2;
        _whiteSpace = new ByteArrayOutputStream();
        _nextWord = null;

    } // TextFormatter(OutputStream,int,int,int,int)
    
    //
    // Public Methods
    //

    public int tabSize() { return _tabSize; }
    public int lineLength() { return _lineLength; }
    public int indent() { return _indent; }
    public int newParagraphIndent() { return _newParagraphIndent; }
    public int pargraphSpacing() { return _paragraphSpacing; }

    /**
     * Each setter returns the previous value so a caller can restore it. A new value takes effect
     * from the next word written.
     */
    public int tabSize(int value) {
        int oldValue = _tabSize;
        _tabSize = value;
        return oldValue;
    } // tabSize(int)

    public int lineLength(int value) {
        int oldValue = _lineLength;
        _lineLength = value;
        return oldValue;
    } // lineLength(int)

    public int indent(int value) {
        int oldValue = _indent;
        _indent = value;
        return oldValue;
    } // indent(int)

    public int newParagraphIndent(int value) {
        int oldValue = _newParagraphIndent;
        _newParagraphIndent = value;
        return oldValue;
    } // newParagraphIndent(int)

    public int pargraphSpacing(int value) {
        int oldValue = _paragraphSpacing;
        _paragraphSpacing = value;
        return oldValue;
    } // pargraphSpacing(int)

    //
    // OutputStream methods
    //

    public void write(int b)
        throws IOException
    {
        // what type of character are we dealing with?
        switch (b) {

            // The pending word is emitted first so that it stays on the ending line. With
            // paragraphSpacing 1, one blank line follows each paragraph.
            case '\n': { // end of paragraph
               writeNextWord();
               out.write('\n');
               out.flush();
               for(int i=0;i<_paragraphSpacing;i++){
                   out.write('\n');
               }
               // Resetting the whitespace drops trailing spaces of the paragraph. Leading spaces
               // of the next paragraph will accumulate and be written after its indent.
               _position = -2;
               _whiteSpace = new ByteArrayOutputStream();
               break;
            }

            // A carriage return is output as '\n', and -1 makes the next line use _indent rather
            // than the paragraph indent.
            case '\r': { // end of line
                writeNextWord();
                out.write('\n');
                out.flush();
                _position = -1;
                _whiteSpace = new ByteArrayOutputStream();
                break;
            }

            // The previous word is emitted before the space is stored, so runs of spaces between
            // words are kept intact within a line.
            case ' ': { // end of word
                writeNextWord();
                _whiteSpace.write(b);
                break;
            }

            // Tabs vanish entirely, so "a\tb" comes out as "ab".
            case '\t': { // tab character
                // ignore for now...
                break;
            }

            // Every other byte, including other control characters and each byte of a multi-byte
            // character, is part of a word and counts one column.
            default: { // other character
                // create a word, if necessary
                if (_nextWord == null) {
                    _nextWord = new ByteArrayOutputStream();
                }

                // store the current character
                _nextWord.write(b);
                break;
            }

        }

    } // write(int)

    /**
     * A negative byte such as 0xC3 reaches write(int) as a negative int, matches no case and is
     * stored. ByteArrayOutputStream keeps its low 8 bits, so the byte survives.
     */
    public void write(byte[] buf)
        throws IOException
    {
        for (int i = 0; i < buf.length; i++) {
            write(buf[i]);
        }

    } // write(byte[])

    public void write(byte[] buf, int offset, int count)
        throws IOException
    {
        // The loop stops at the end of the array rather than throwing. With a 5-byte buffer,
        // offset 3 and count 10, only 2 bytes are written.
        for (int i = 0; i + offset < buf.length && i < count; i++) {
            write(buf[offset + i]);
        }

    } // write(byte[],int,int)
    
    public void write(String s)
        throws IOException
    {
        // Uses the platform default charset, which matches the decoding in format.
        write(s.getBytes());

    } // write(String)

    public void flush()
        throws IOException
    {
        // Only the word is emitted. Pending spaces stay buffered and precede the next word.
        writeNextWord();
        out.flush();

    } // flush()

    public void close()
        throws IOException
    {
        // Flushing first writes out the last pending word before the underlying stream closes.
        flush();
        out.close();

    } // close()

    //
    // Static Methods
    //

    public static String format(String s)
    {
        // With the defaults, lines wrap at 80 columns with no indentation and no paragraph
        // spacing.
        return format(s, 0, 0, 0, 80);

    } // format(String)

    public static String format(String s, int indent)
    {
        return format(s, indent, indent, 0 ,80);

    } // format(String,int)
    
    public static String format(String s, int indent, int newParagraphIndent)
    {
        return format(s, indent, newParagraphIndent, 0, 80);
        
    } // format(String,int,int)

    public static String format(String s, 
                                int indent, 
                                int newParagraphIndent, 
                                int paragraphSpacing)
    {
        return format(s, indent, newParagraphIndent, paragraphSpacing, 80);
        
    } // format(String,int,int,int)

    public static String format(String s, 
                                 int indent, 
                                 int newParagraphIndent, 
                                 int paragraphSpacing,
                                 int lineLength)
    {
        // create the output stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A fresh instance per call, so no wrapping state carries over between calls.
        TextFormatter tf = new TextFormatter(baos, indent, newParagraphIndent, paragraphSpacing, lineLength);

        // write the string
        try {
            tf.write(s);
            // Closing is needed to emit a final word that has no trailing space or newline.
            tf.close();
        } catch (IOException e) {
            System.out.println("Exception: "+Tools.stackTraceToString(e));
            // An IOException prints its trace and terminates the JVM.
            System.exit(1);
        }
        return(baos.toString());
        
    } // format(String,int,int,int,int)
    
    //
    // Private Methods
    //

    private void writeNextWord()
        throws IOException
    {
        // is there anything to write?
        if (_nextWord != null) {

            // do we need to wrap the text?
            if (_position >= 0
                    && _position + _whiteSpace.size() + _nextWord.size() > _lineLength) {
                // Wrapping applies only once a word is already on the line (_position >= 0), so a
                // word longer than lineLength still gets a line of its own. With lineLength 80 at
                // column 75 and one pending space, a 5-letter word gives 81 and wraps, while a
                // 4-letter word reaches exactly 80 and stays.
                out.write('\n');
                _whiteSpace = new ByteArrayOutputStream();
                _position = -1;
            }

            // do we need to indent the new paragraph line?
            if (_position == -2) {
                for (int i = 0; i < _newParagraphIndent; i++) {
                    out.write(' ');
                }
                // The indent counts toward the column used by the next wrap check.
                _position = _newParagraphIndent;
            }
            
            // do we need to indent the line?
            if (_position == -1) {
                for (int i = 0; i < _indent; i++) {
                    out.write(' ');
                }
                _position = _indent;
            }

            // write out the whitespace
            out.write(_whiteSpace.toByteArray());
            // The column is measured in bytes, including the spaces just written.
            _position += _whiteSpace.size();
            _whiteSpace = new ByteArrayOutputStream();

            // write out the word
            out.write(_nextWord.toByteArray());
            _position += _nextWord.size();
            _nextWord = null;
        }

    } // writeNextWord()

    // for testing only
    private static void main(String[] args) {

        // inititalize
        try { 
        // A manual demo printing to System.out with a continuation indent of 5 and a paragraph
        // indent of 10.
        TextFormatter formatter = new TextFormatter(System.out, 5, 10);

        // Each repetition ends with two spaces, which appear between repetitions unless a wrap
        // falls there.
        String text = "Now is the time for all good men to come to the aid of their country.  ";        
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        // The char widens to an int and ends the paragraph, which also emits the last word since
        // the stream is never closed.
        formatter.write('\n');
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        formatter.write(text);
        formatter.write('\n');
        } catch(Exception e){ System.out.println(e.getMessage());}
    }

} // class TextFormatter
