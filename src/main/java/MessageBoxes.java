import java.awt.Component;

import javax.swing.JOptionPane;

/**
    The warnings that the windows show when a box holds text that is not a number
 */
class MessageBoxes {

    static void warnAboutDoubleSetToZero(Component parent) {
        // For a box whose bad text has been replaced by 0.
        JOptionPane.showMessageDialog(parent, "The text entered was not a number, so it has been set to 0.", "Warning", JOptionPane.WARNING_MESSAGE);
    }

    static void warnAboutBadDouble(Component parent) {
        // The message tells the user the previous value is back, so the caller must restore it.
        JOptionPane.showMessageDialog(parent, "The text entered was not a number, so the previous value has been restored.", "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
