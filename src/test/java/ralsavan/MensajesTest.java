/*
 * Checks Mensajes.getMensajeComun. Ids 1 to 4 each give a help line naming their function key. An
 * unknown id returns whatever the previous call returned, which is an empty string on a new
 * instance.
 */
package ralsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MensajesTest {

    @Test
    public void cadaIdDaSuLineaDeAyuda() {
        Mensajes mensajes = new Mensajes();
        assertTrue(mensajes.getMensajeComun(1).contains("F8</font> Programa Mensual de Trabajo"));
        assertTrue(mensajes.getMensajeComun(2).contains("F7</font> Guardar incidencia"));
        assertTrue(mensajes.getMensajeComun(3).contains("F9</font> Autorizar incidencia"));
        assertTrue(mensajes.getMensajeComun(4).contains("F7</font> Guardar cambios en incidencia"));
    }

    @Test
    public void idDesconocidoDevuelveElMensajeAnterior() {
        Mensajes mensajes = new Mensajes();
        // Id 9 on a new instance has no earlier message, so the result is empty.
        assertEquals("", mensajes.getMensajeComun(9));
        String anterior = mensajes.getMensajeComun(3);
        // Id 0 is unknown, so it repeats the text returned for id 3.
        assertEquals(anterior, mensajes.getMensajeComun(0));
    }
}
