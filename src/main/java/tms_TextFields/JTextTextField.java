package tms_TextFields;

import ralsavan.JTextTextFieldMaxCharAlfa;

/**
 * Campo del nombre del operador: el mismo filtro que JTextTextFieldMaxCharAlfa (letras a
 * mayusculas, solo letras, digitos y espacios), sin limite de longitud.
 */
@SuppressWarnings("serial")
public class JTextTextField extends JTextTextFieldMaxCharAlfa {

    public JTextTextField() {
        super(Integer.MAX_VALUE);
    }
}
