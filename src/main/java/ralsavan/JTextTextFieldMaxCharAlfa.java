package ralsavan;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field whose document forces letters to upper case and drops any single typed character that
 * is not a letter, digit or space, or that would make the text longer than maxLength.
 */
public class JTextTextFieldMaxCharAlfa extends JTextField {
    private int maxLength;
    private boolean beep_on_error = false;

    public JTextTextFieldMaxCharAlfa (int max) {
    super();
    this.maxLength = max;
    initializeForText();
    }

    // Initialize us up for Text input.
    private void initializeForText () {
    setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
                // Strings longer than one character, as from a paste or setText, are inserted
                // unchanged, with no length, case or character check.
                if(str.length() > 1){
                    super.insertString(offs, str, a);
                }
                else{
                    // The limit is on the text's length, so after a paste longer than maxLength,
                    // no typed character is accepted.
                    if (getLength() < maxLength) {
                        char c= str.charAt(0);
                        if (Character.isLetter(c))
                            super.insertString(offs, str.toUpperCase(), a);
                        else if(c==' ')
                            super.insertString(offs, str, a);
                        else if (Character.isDigit(c))
                            super.insertString(offs, str, a);
                    }
                }
                }
        });
    }

    public void setBeepOnError (boolean lvl) {
    beep_on_error = lvl;
    }
}
