/*
 * Checks the document filters of the text fields. Characters are fed one at a time through
 * Document.insertString, and the result is compared with getText().
 */
package ralsavan;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.Test;

import tms_TextFields.JCuantityTextField;
import tms_TextFields.JTextTextField;

/** Cada insercion de un caracter es una tecla; setText pasa la cadena entera. */
public class CamposTextoTest {

    /**
     * Appends each character at the end of the document with its own insertString call, so every
     * character meets the single-character filter.
     */
    private static String teclear(JTextField campo, String teclas) throws Exception {
        Document doc = campo.getDocument();
        for (char c : teclas.toCharArray()) {
            doc.insertString(doc.getLength(), String.valueOf(c), null);
        }
        return campo.getText();
    }

    @Test
    public void alfaPasaAMayusculasYDescartaSignos() throws Exception {
        // a and b become uppercase, the hyphen and the dot are dropped, and the digit, the space
        // and ñ (as Ñ) stay.
        assertEquals("AB 7Ñ", teclear(new JTextTextFieldMaxCharAlfa(10), "a-b 7.ñ"));
    }

    @Test
    public void alfaLimitaLaLongitudDelTexto() throws Exception {
        JTextTextFieldMaxCharAlfa campo = new JTextTextFieldMaxCharAlfa(3);
        assertEquals("ABC", teclear(campo, "abcd"));
        // An insertion at position 0 of a full field is refused as well, so the limit does not
        // depend on where the text goes.
        campo.getDocument().insertString(0, "x", null);
        assertEquals("ABC", campo.getText());
    }

    @Test
    public void alfaPasaUnaCadenaLargaSinFiltro() throws Exception {
        JTextTextFieldMaxCharAlfa campo = new JTextTextFieldMaxCharAlfa(3);
        // The multi-character string skips both the filter and the limit, leaving ten characters
        // in a field limited to three. A later typed z is still refused because the field is
        // already over its limit.
        campo.setText("juan-perez");
        assertEquals("juan-perez", campo.getText());
        assertEquals("juan-perez", teclear(campo, "z"));
    }

    @Test
    public void nombreSinLimiteYClaveSoloDigitos() throws Exception {
        assertEquals("ABCDEFGHIJKL", teclear(new JTextTextField(), "abcdefghijkl"));
        JCuantityTextField clave = new JCuantityTextField();
        // From 1a0x0-2 only the digits 1, 0, 0 and 2 stay.
        assertEquals("1002", teclear(clave, "1a0x0-2"));
        clave.setText("12-A");
        assertEquals("12-A", clave.getText());
    }
}
