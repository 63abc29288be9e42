/*
 * AWT text field that drops a typed printable character once the text, minus any selection it
 * would replace, already reaches maxLength; control keys such as backspace still go through.
 */
package gov.garlarel.sircreb.client.banco.app;

import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * TextField que no deja tipear mas caracteres que su longitud maxima.
 */
public class SizedTextField extends TextField {

    public SizedTextField(String text, int columns, final int maxLength) {
        super(text, columns);
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (!Character.isISOControl(e.getKeyChar())
                        && getText().length() - getSelectedText().length() >= maxLength)
                    e.consume();
            }
        });
    }
}
