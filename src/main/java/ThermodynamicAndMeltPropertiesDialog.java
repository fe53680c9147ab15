/*
 * Swing dialog that edits one material's thermal values (thermal expansion, diffusivity, Cp, Qt)
 * and melt values (depletion model, density change, solidus coefficients sp0 to sp3 and liquidus
 * coefficients lp0 to lp3), and turns them into "prefix+key=value" lines and back.
 * getEllipsisFileSettings writes every widget's value. It passes the thermal values and the
 * density change through scaling.toFile with a factor from the unit scaler, while the eight
 * solidus and liquidus values are written as typed. parseAndRemoveRheologySettings reads the same
 * keys back into the same widgets, so the widgets themselves hold all state between loading and
 * saving. The constructor runs initComponents first because every other method reads fields it
 * creates.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ThermodynamicAndMeltPropertiesDialog extends javax.swing.JDialog {

    /**
     * Package-access label, created empty in initComponents and centered above the two panels;
     * nothing in this class sets its text.
     */
    JLabel materialNameLabel;

    /**
     * Builds all widgets before returning, so the settings methods work on a dialog that was never
     * shown; modal decides whether show blocks the caller.
     */
    public ThermodynamicAndMeltPropertiesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Returns a comment header line and a blank line, then four thermal settings, a blank line,
     * and the melt settings. Each thermal entry is whatever scaling.toFile returns for the field's
     * raw text and its matching factor from elus, so the field itself keeps exactly what the user
     * typed.
     */
    String getEllipsisFileSettings(String materialParameterPrefix, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
        String settings = "\n# Thermodynamic and Melt Properties Parameters\n\n";
        settings += materialParameterPrefix + "therm_exp=" + scaling.toFile(thermalExpansionTextField.getText(), elus.sThermalExpansionCoefficient()) + "\n";
        settings += materialParameterPrefix + "therm_diff=" + scaling.toFile(thermalDiffusivityTextField.getText(), elus.sThermalDiffusivity()) + "\n";
        settings += materialParameterPrefix + "Cp=" + scaling.toFile(cpTextBox.getText(), elus.sSpecificHeat()) + "\n";
        settings += materialParameterPrefix + "Qt=" + scaling.toFile(qtTextBox.getText(), elus.sHeatGeneration()) + "\n\n";
        settings += getMeltPropertiesFileSettings(materialParameterPrefix, scaling, elus);
        return settings;
    }

    /**
     * Also callable on its own. The depletion model is written as 1 for the pressure button and 2
     * otherwise, and because both buttons share one button group, otherwise means the depth
     * button. Only depl_exp goes through scaling, with the density factor; the sp and lp values
     * are copied as the text in their boxes.
     */
    String getMeltPropertiesFileSettings(String materialParameterPrefix, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
        String settings = "";
        if (pressureDepletionModelRadioButton.isSelected()) {
            settings += materialParameterPrefix + "depl_T_type=1\n";
        } else {
            settings += materialParameterPrefix + "depl_T_type=2\n";
        }
        settings += materialParameterPrefix + "depl_exp=" + scaling.toFile(densityChangeNumberBoxBean.getText(), elus.sDensity()) + "\n";
        settings += materialParameterPrefix + "sp0=" + sp0NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "sp1=" + sp1NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "sp2=" + sp2NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "sp3=" + sp3NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "lp0=" + lp0NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "lp1=" + lp1NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "lp2=" + lp2NumberBoxBean.getText() + "\n";
        settings += materialParameterPrefix + "lp3=" + lp3NumberBoxBean.getText() + "\n";
        return settings;
    }

    /**
     * Reads back what getMeltPropertiesFileSettings writes for the same prefix. A depl_T_type of 1
     * selects pressure and any other integer selects depth, so the 2 written by the getter
     * round-trips. If the key is absent or not an integer, both exceptions are swallowed and the
     * radio selection stays as it was, for example the pressure default on a fresh dialog; the
     * real-valued keys are still read afterwards.
     */
    void parseAndRemoveMeltPropertySettings(String materialParameterPrefix, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
        try {
            int depletionModel = files.parseInteger(materialParameterPrefix + "depl_T_type");
            if (depletionModel == 1) {
                pressureDepletionModelRadioButton.setSelected(true);
            } else {
                depthDepletionModelRadioButton.setSelected(true);
            }
        } catch (ParameterNotFoundException exception) {
        } catch (ParameterSyntaxErrorException exception) {
        }
        // The density change is read with the same density factor used when writing it, while the
        // coefficients use the overload without a factor, matching their unscaled write.
        files.parseAndSetReal(materialParameterPrefix + "depl_exp", densityChangeNumberBoxBean, elus.sDensity());
        files.parseAndSetReal(materialParameterPrefix + "sp0", sp0NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "sp1", sp1NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "sp2", sp2NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "sp3", sp3NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "lp0", lp0NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "lp1", lp1NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "lp2", lp2NumberBoxBean);
        files.parseAndSetReal(materialParameterPrefix + "lp3", lp3NumberBoxBean);
    }

    /**
     * Reads the four thermal keys with the same factors getEllipsisFileSettings uses, then the
     * melt keys; each key is looked up by name, so their order in the file does not matter here.
     */
    void parseAndRemoveRheologySettings(String materialParameterPrefix, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
        files.parseAndSetReal(materialParameterPrefix + "therm_exp", thermalExpansionTextField, elus.sThermalExpansionCoefficient());
        files.parseAndSetReal(materialParameterPrefix + "therm_diff", thermalDiffusivityTextField, elus.sThermalDiffusivity());
        files.parseAndSetReal(materialParameterPrefix + "Cp", cpTextBox, elus.sSpecificHeat());
        files.parseAndSetReal(materialParameterPrefix + "Qt", qtTextBox, elus.sHeatGeneration());
        parseAndRemoveMeltPropertySettings(materialParameterPrefix, files, scaling, elus);
    }

    /**
     * Creates every widget, then places them by fixed coordinates: the content pane and the
     * thermodynamics panel use null layouts with setBounds, the melt panel uses AbsoluteLayout
     * constraints, and the solidus and liquidus boxes are 4-by-2 grids of label and input.
     */
    private void initComponents() {
        depletionModelButtonGroup = new javax.swing.ButtonGroup();
        jPanel10 = new javax.swing.JPanel();
        thermalExpansionLabel = new javax.swing.JLabel();
        thermalDiffusivityLabel = new javax.swing.JLabel();
        jLabel41 = new javax.swing.JLabel();
        jLabel42 = new javax.swing.JLabel();
        thermalExpansionTextField = new javax.swing.JTextField();
        thermalDiffusivityTextField = new javax.swing.JTextField();
        qtTextBox = new javax.swing.JTextField();
        cpTextBox = new javax.swing.JTextField();
        jPanel11 = new javax.swing.JPanel();
        pressureDepletionModelRadioButton = new javax.swing.JRadioButton();
        // One group for both radio buttons keeps exactly one selected, which the getter relies on
        // to write 1 or 2.
        depletionModelButtonGroup.add(pressureDepletionModelRadioButton);
        depthDepletionModelRadioButton = new javax.swing.JRadioButton();
        depletionModelButtonGroup.add(depthDepletionModelRadioButton);
        solidusJPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        sp0NumberBoxBean = new NumberBoxBean();
        jLabel2 = new javax.swing.JLabel();
        sp1NumberBoxBean = new NumberBoxBean();
        jLabel3 = new javax.swing.JLabel();
        sp2NumberBoxBean = new NumberBoxBean();
        jLabel4 = new javax.swing.JLabel();
        sp3NumberBoxBean = new NumberBoxBean();
        liquidusJPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        lp0NumberBoxBean = new NumberBoxBean();
        jLabel6 = new javax.swing.JLabel();
        lp1NumberBoxBean = new NumberBoxBean();
        jLabel7 = new javax.swing.JLabel();
        lp2NumberBoxBean = new NumberBoxBean();
        jLabel8 = new javax.swing.JLabel();
        lp3NumberBoxBean = new NumberBoxBean();
        jLabel9 = new javax.swing.JLabel();
        densityChangeNumberBoxBean = new NumberBoxBean();
        thermodynamicAndMeltPropertiesDialogCloseButton = new javax.swing.JButton();
        materialNameLabel = new JLabel();

        // With a null layout a child shows only where setBounds puts it; a component added without
        // bounds keeps zero size and stays invisible.
        getContentPane().setLayout(null);

        setTitle("Thermodynamic and Melt Properties");
        // Closing from the window frame goes through closeDialog, which disposes the dialog,
        // unlike the Close button, which only hides it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel10.setLayout(null);

        jPanel10.setBorder(new javax.swing.border.TitledBorder("Thermodynamics"));
        thermalExpansionLabel.setText("Thermal Expansion (\u03b1):");
        thermalExpansionLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        thermalExpansionLabel.setMaximumSize(new Dimension(170, 15));
        thermalExpansionLabel.setMinimumSize(new Dimension(170, 15));
        jPanel10.add(thermalExpansionLabel);
        thermalExpansionLabel.setBounds(10, 20, 170, 15);

        thermalDiffusivityLabel.setText("Thermal Diffusivivity (\u03ba):");
        thermalDiffusivityLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        thermalDiffusivityLabel.setMaximumSize(new Dimension(170, 15));
        thermalDiffusivityLabel.setMinimumSize(new Dimension(170, 15));
        jPanel10.add(thermalDiffusivityLabel);
        thermalDiffusivityLabel.setBounds(10, 40, 170, 15);

        jLabel41.setText("Qt:");
        jLabel41.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        jPanel10.add(jLabel41);
        jLabel41.setBounds(10, 60, 170, 15);

        jLabel42.setText("Cp:");
        jLabel42.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        jPanel10.add(jLabel42);
        jLabel42.setBounds(10, 80, 170, 15);

        // Each text field starts with numeric text, so an untouched dialog writes parseable
        // values; Cp starts at 1, the other three at 0.
        thermalExpansionTextField.setText("0");
        // Each text field is checked when it loses focus; the handlers further down reset input
        // that does not parse.
        thermalExpansionTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                thermalExpansionTextFieldFocusLost(evt);
            }
        }
        );
        jPanel10.add(thermalExpansionTextField);
        thermalExpansionTextField.setBounds(190, 20, 60, 19);

        thermalDiffusivityTextField.setText("0");
        thermalDiffusivityTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                thermalDiffusivityTextFieldFocusLost(evt);
            }
        }
        );
        jPanel10.add(thermalDiffusivityTextField);
        thermalDiffusivityTextField.setBounds(190, 40, 60, 19);

        qtTextBox.setText("0");
        qtTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                qtTextBoxFocusLost(evt);
            }
        }
        );
        jPanel10.add(qtTextBox);
        qtTextBox.setBounds(190, 60, 60, 19);

        cpTextBox.setText("1");
        cpTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cpTextBoxFocusLost(evt);
            }
        }
        );
        jPanel10.add(cpTextBox);
        cpTextBox.setBounds(190, 80, 60, 19);

        getContentPane().add(jPanel10);
        jPanel10.setBounds(0, 40, 260, 110);

        jPanel11.setLayout(new AbsoluteLayout());

        jPanel11.setBorder(new javax.swing.border.TitledBorder("Melt Properties"));
        // Pressure is selected by default, so an untouched dialog writes depl_T_type=1.
        pressureDepletionModelRadioButton.setSelected(true);
        pressureDepletionModelRadioButton.setText("Pressure depletion model");
        jPanel11.add(pressureDepletionModelRadioButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        depthDepletionModelRadioButton.setText("Depth depletion model");
        jPanel11.add(depthDepletionModelRadioButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        // GridLayout fills row by row, so the add order of label, box, label, box pairs each label
        // with the box to its right.
        solidusJPanel.setLayout(new java.awt.GridLayout(4, 2, 0, 2));

        solidusJPanel.setBorder(new javax.swing.border.TitledBorder("Solidus"));
        jLabel1.setText("sp0");
        solidusJPanel.add(jLabel1);

        solidusJPanel.add(sp0NumberBoxBean);

        jLabel2.setText("sp1");
        solidusJPanel.add(jLabel2);

        solidusJPanel.add(sp1NumberBoxBean);

        jLabel3.setText("sp2");
        solidusJPanel.add(jLabel3);

        solidusJPanel.add(sp2NumberBoxBean);

        jLabel4.setText("sp3");
        solidusJPanel.add(jLabel4);

        solidusJPanel.add(sp3NumberBoxBean);

        // Solidus and liquidus grids sit side by side at x 10 and 150, each 130 wide and 120 tall,
        // inside the 320-wide melt panel.
        jPanel11.add(solidusJPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 130, 120));

        liquidusJPanel.setLayout(new java.awt.GridLayout(4, 2, 0, 2));

        liquidusJPanel.setBorder(new javax.swing.border.TitledBorder("Liquidus"));
        jLabel5.setText("sp0");
        liquidusJPanel.add(jLabel5);

        liquidusJPanel.add(lp0NumberBoxBean);

        jLabel6.setText("sp1");
        liquidusJPanel.add(jLabel6);

        liquidusJPanel.add(lp1NumberBoxBean);

        jLabel7.setText("sp2");
        liquidusJPanel.add(jLabel7);

        liquidusJPanel.add(lp2NumberBoxBean);

        jLabel8.setText("sp3");
        liquidusJPanel.add(jLabel8);

        liquidusJPanel.add(lp3NumberBoxBean);

        jPanel11.add(liquidusJPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 100, 130, 120));

        jLabel9.setText("Density change of depleted material:");
        jPanel11.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        jPanel11.add(densityChangeNumberBoxBean, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 70, 60, -1));

        getContentPane().add(jPanel11);
        // The thermodynamics panel spans y 40 to 150, so the melt panel starts at 150; the Close
        // button at y 390 sits below the melt panel's bottom edge at 380.
        jPanel11.setBounds(0, 150, 320, 230);

        thermodynamicAndMeltPropertiesDialogCloseButton.setText("Close");
        thermodynamicAndMeltPropertiesDialogCloseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed(evt);
            }
        }
        );

        getContentPane().add(thermodynamicAndMeltPropertiesDialogCloseButton);
        thermodynamicAndMeltPropertiesDialogCloseButton.setBounds(140, 390, 69, 25);

        materialNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(materialNameLabel);
        materialNameLabel.setBounds(30, 10, 210, 15);

        // Centers the 332 by 452 window: on a 1920 by 1080 screen the origin is ((1920-332)/2,
        // (1080-452)/2) = (794, 314).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 332) / 2, (screenSize.height - 452) / 2, 332, 452);
    }

    /**
     * Only checks that the text parses as a double and discards the number. On failure, for
     * example "1,5" or an empty field, the field becomes "0" and the user is warned, so the file
     * writer later gets parseable text.
     */
    private void thermalExpansionTextFieldFocusLost(FocusEvent evt) {
        try {
            Double.parseDouble(thermalExpansionTextField.getText());
        } catch (NumberFormatException ex) {
            thermalExpansionTextField.setText("0");
            MessageBoxes.warnAboutDoubleSetToZero(this);
        }
    }

    private void thermalDiffusivityTextFieldFocusLost(FocusEvent evt) {
        try {
            Double.parseDouble(thermalDiffusivityTextField.getText());
        } catch (NumberFormatException ex) {
            thermalDiffusivityTextField.setText("0");
            MessageBoxes.warnAboutDoubleSetToZero(this);
        }
    }

    /**
     * Same check as the other fields; bad Cp input is reset to "0", not to its starting "1".
     */
    private void cpTextBoxFocusLost(FocusEvent evt) {
        try {
            Double.parseDouble(cpTextBox.getText());
        } catch (NumberFormatException ex) {
            cpTextBox.setText("0");
            MessageBoxes.warnAboutDoubleSetToZero(this);
        }
    }

    private void qtTextBoxFocusLost(FocusEvent evt) {
        try {
            Double.parseDouble(qtTextBox.getText());
        } catch (NumberFormatException ex) {
            qtTextBox.setText("0");
            MessageBoxes.warnAboutDoubleSetToZero(this);
        }
    }

    /**
     * Only hides the dialog, keeping its widgets and their values for the next showing or saving.
     */
    private void thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        hide();
    }

    /**
     * Hides, then releases the window's native resources; the widget objects and their text remain
     * for the settings methods.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Standalone launch with a throwaway parent frame; because modal is true, show blocks until
     * the dialog is hidden.
     */
    public static void main(String args[]) {
        new ThermodynamicAndMeltPropertiesDialog(new javax.swing.JFrame(), true).show();
    }

    /**
     * Holds the two depletion-model radio buttons so that selecting one clears the other.
     */
    private javax.swing.ButtonGroup depletionModelButtonGroup;
    private javax.swing.JRadioButton depthDepletionModelRadioButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel liquidusJPanel;
    private NumberBoxBean lp0NumberBoxBean;
    private NumberBoxBean lp1NumberBoxBean;
    private NumberBoxBean lp2NumberBoxBean;
    private NumberBoxBean lp3NumberBoxBean;
    private javax.swing.JRadioButton pressureDepletionModelRadioButton;
    private javax.swing.JLabel thermalDiffusivityLabel;
    private javax.swing.JLabel thermalExpansionLabel;
    private javax.swing.JButton thermodynamicAndMeltPropertiesDialogCloseButton;
    private javax.swing.JPanel solidusJPanel;
    private NumberBoxBean sp0NumberBoxBean;
    private NumberBoxBean sp1NumberBoxBean;
    private NumberBoxBean sp2NumberBoxBean;
    private NumberBoxBean sp3NumberBoxBean;
    private javax.swing.JTextField thermalDiffusivityTextField;
    private javax.swing.JTextField thermalExpansionTextField;
    private javax.swing.JTextField qtTextBox;
    private javax.swing.JTextField cpTextBox;
    private NumberBoxBean densityChangeNumberBoxBean;
}
