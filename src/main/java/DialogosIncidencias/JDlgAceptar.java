package DialogosIncidencias;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Mensaje modal con un boton Aceptar. El constructor lo muestra y regresa cuando se cierra con el
 * boton, ENTER sobre el boton o ESC.
 */
@SuppressWarnings("serial")
public class JDlgAceptar extends JDialog implements KeyListener, ActionListener {

    /**
     * El texto del boton que cerro el dialogo; null si se cerro con ESC o con la ventana.
     */
    protected String botonElegido = null;

    public JDlgAceptar(String titulo, String mensaje, Color color) {
        this(titulo, mensaje, color, "Aceptar");
    }

    /**
     * Arma el mensaje con un boton por cada texto de botones, en ese orden, y lo muestra.
     */
    protected JDlgAceptar(String titulo, String mensaje, Color color, String... botones) {
        setModal(true);
        setTitle(titulo);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JLabel jLblMensaje = new JLabel(mensaje);
        jLblMensaje.setFont(new Font("Tahoma", Font.BOLD, 12));
        jLblMensaje.setForeground(color);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        GroupLayout.SequentialGroup horizontalBotones = layout.createSequentialGroup();
        GroupLayout.ParallelGroup verticalBotones = layout.createParallelGroup(GroupLayout.BASELINE);
        for (String texto : botones) {
            JButton jBtn = new JButton(texto);
            jBtn.addActionListener(this);
            jBtn.addKeyListener(this);
            horizontalBotones.add(jBtn).add(12, 12, 12);
            verticalBotones.add(jBtn);
        }
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.CENTER)
                .add(layout.createSequentialGroup()
                        .add(24, 24, 24)
                        .add(jLblMensaje)
                        .add(24, 24, 24))
                .add(horizontalBotones)
        );
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .add(18, 18, 18)
                .add(jLblMensaje)
                .add(18, 18, 18)
                .add(verticalBotones)
                .add(12, 12, 12)
        );
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        botonElegido = ((JButton) e.getSource()).getText();
        dispose();
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                ((JButton) e.getComponent()).doClick();
                break;
            case KeyEvent.VK_ESCAPE:
                dispose();
                break;
            default:
                break;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
