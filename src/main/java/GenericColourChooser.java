import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
    A non-modal dialog holding a colour chooser. Whoever shows it listens to the selection model of
    theColourChooser for the colour picked.
 */
class GenericColourChooser extends JDialog {

    /**
     * Package-visible, so the owner can listen to its selection model and set its colour.
     */
    JColorChooser theColourChooser = new JColorChooser();

    GenericColourChooser() {
        setTitle("Choose a Colour");
        getContentPane().add(theColourChooser, BorderLayout.CENTER);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only hides the dialog, so the chooser keeps its colour for the next time it is
                // shown.
                hide();
            }
        });
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        pack();
    }
}
