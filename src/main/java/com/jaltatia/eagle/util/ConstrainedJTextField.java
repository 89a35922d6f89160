/*
 * A JTextField whose document is a ConstrainedDocument, so typed and pasted text passes that
 * document's length and type checks. Every constructor funnels into the four-argument one. Unless
 * a visible length is given, the column count equals maxLength.
 */
package com.jaltatia.eagle.util;

import javax.swing.JTextField;

public class ConstrainedJTextField
    extends JTextField
{
    //
    // Constructors
    //

    public ConstrainedJTextField(int maxLength)
    {
        this("", maxLength, maxLength, ConstrainedDocument.ASCII);

    } // ConstrainedJTextField(int)

    public ConstrainedJTextField(int maxLength, int type)
    {
        this("", maxLength, maxLength, type);

    } // ConstrainedJTextField(int,int)

    public ConstrainedJTextField(String text, int maxLength, int type)
    {
        this(text, maxLength, maxLength, type);

    } // ConstrainedJTextField(String,int,int)

    public ConstrainedJTextField(String text,
                                 int visibleLength,
                                 int maxLength,
                                 int type)
    {
        // The initial text is inserted into the already constrained document, so it is subject to
        // the same checks.
        super(new ConstrainedDocument(maxLength, type), text, visibleLength);

    } // ConstrainedJTextField(String,int,int,int)

} // class ConstrainedJTextField
