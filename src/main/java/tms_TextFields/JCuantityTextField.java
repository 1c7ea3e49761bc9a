package tms_TextFields;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Campo de la clave del operador: un caracter tecleado que no es digito se descarta. Como en
 * JTextTextFieldMaxCharAlfa, una cadena de mas de un caracter, de setText o al pegar, pasa entera.
 */
@SuppressWarnings("serial")
public class JCuantityTextField extends JTextField {

    public JCuantityTextField() {
        setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str.length() != 1 || Character.isDigit(str.charAt(0))) {
                    super.insertString(offs, str, a);
                }
            }
        });
    }
}
