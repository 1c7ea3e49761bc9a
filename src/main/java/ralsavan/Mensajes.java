/*
 * Maps a module number from 1 to 4 to an HTML hint line listing that screen's keyboard shortcuts,
 * with each key shown in red. The chosen text is kept in a field, so a call's result can depend on
 * earlier calls.
 */
package ralsavan;

/**
 * Clase que contiene los mensajes desplegados en la aplicacion.
 */
public class Mensajes {

    /**
     * Holds the last message chosen and starts empty, so a number outside 1 to 4 on the first call
     * yields an empty string.
     */
    String strMensaje = "";

    /**
     * Devuelve el mensaje de indicaciones en el GUI de acuerdo al modulo
     *
     * @param mensaje
     *            El identificador del modulo
     *
     * @return El mensaje del modulo indicado
     */
    public String getMensajeComun(int mensaje) {
        // A number other than 1 to 4 matches no case and leaves strMensaje unchanged, so
        // getMensajeComun(7) after getMensajeComun(2) returns the module 2 text again.
        switch (mensaje) {
            case 1:
                // The html wrapper lets Swing components render the font tags, and the br tag
                // splits this hint over two lines.
                strMensaje = "<html><font color=FF0000>&#171; &#187;</font> Ingresar Criterios | <font color=FF0000>ENTER</font> Buscar incidencias | <font color=FF0000>F1</font> Nueva incidencia | <font color=FF0000>CTRL+U</font> Calendario | <font color=FF0000>CTRL+2</font> Minimizar ventana | <font color=FF0000>CTRL+1</font> Mostrar siguiente ventana<br><font color=FF0000>F8</font> Programa Mensual de Trabajo  <font color=FF0000>F4</font> Cerrar aplicacion</html>";
                break;
            case 2:
                strMensaje = "<html><font color=FF0000>&#171; &#187;</font> Ingresar datos | <font color=FF0000>F5</font> Seleccionar operador | <font color=FF0000>F7</font> Guardar incidencia | <font color=FF0000>ESC</font> Cancelar nueva incidencia |<font color=FF0000>CTRL+U</font> Calendario</html>";
                break;
            case 3:
                strMensaje = "<html><font color=FF0000>F6</font> Modificar incidencia | <font color=FF0000>F9</font> Autorizar incidencia | <font color=FF0000>F12</font> Cancelar incidencia | <font color=FF0000>F11</font> Generar Reporte | <font color=FF0000>ESC</font> Nueva busqueda |<font color=FF0000>CTRL+U</font> Calendario</html>";
                break;
            case 4:
                strMensaje = "<html><font color=FF0000>F7</font> Guardar cambios en incidencia | <font color=FF0000>ESC</font> Cancelar modificacion |<font color=FF0000>CTRL+U</font> Calendario</html>";
                break;
        }

        return strMensaje;
    }
}
