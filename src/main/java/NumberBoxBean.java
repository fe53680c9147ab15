import javax.swing.JTextField;

/**
    A text box for a number. Text that Double.parseDouble rejects becomes "0", with a warning, when
    the box loses focus, so listeners added later always find a number in it.
 */
class NumberBoxBean extends JTextField {

    NumberBoxBean() {
        // Starts at "0", so the text parses before the first edit.
        super("0");
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                try {
                    // Double.parseDouble also accepts surrounding whitespace, exponents such as
                    // "1e3", "NaN" and "Infinity".
                    Double.parseDouble(getText());
                } catch (NumberFormatException ex) {
                    setText("0");
                    MessageBoxes.warnAboutDoubleSetToZero(NumberBoxBean.this);
                }
            }
        });
    }
}
