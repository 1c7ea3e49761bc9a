package ralsavan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Ayudas de las pruebas: correr en el hilo de Swing, esperar una ventana modal, pulsar teclas con
 * los KeyListener del componente y buscar componentes por tipo.
 */
public class PruebasSwing {

    interface Accion {
        void correr() throws Exception;
    }

    static void enEdt(Accion accion) throws Exception {
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                accion.correr();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Para lo que abre una ventana modal: corre en el hilo de Swing sin esperar. */
    static void despues(Accion accion) {
        SwingUtilities.invokeLater(() -> {
            try {
                accion.correr();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** La ventana visible cuya clase es exactamente tipo; falla tras diez segundos. */
    static <T extends Window> T ventana(Class<T> tipo) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.getClass() == tipo && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se abrio " + tipo.getSimpleName());
    }

    /** Espera a que la ventana se cierre y a que el hilo de Swing termine lo que la abrio. */
    static void cerrada(Window w) throws Exception {
        for (int i = 0; i < 200 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        enEdt(() -> { });
        enEdt(() -> { });
        if (w.isShowing()) {
            throw new AssertionError("No se cerro " + w.getClass().getSimpleName());
        }
    }

    static void tecla(Component c, int codigo) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : c.getKeyListeners()) {
            l.keyPressed(e);
        }
    }

    /** Los componentes de tipo bajo raiz, en el orden del arbol. */
    static <T extends Component> List<T> todos(Container raiz, Class<T> tipo) {
        List<T> lista = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                lista.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                lista.addAll(todos((Container) c, tipo));
            }
        }
        return lista;
    }

    static AbstractButton boton(Container raiz, String texto) {
        for (AbstractButton b : todos(raiz, AbstractButton.class)) {
            if (texto.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("No hay boton " + texto);
    }
}
