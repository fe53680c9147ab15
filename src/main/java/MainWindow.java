/*
 * Edits a list of materials and the settings they share, and reads and writes them as a text file
 * of key=value lines. Each material pairs a rheology window with a thermodynamic and melt
 * properties dialog. Listeners push changes to the yield-stress box and the PPM-file spinner to
 * every material's window, and addMaterial gives a new material those settings when it is created.
 * Saving writes the two shared settings, then each material's lines under a prefix numbered by its
 * list position, and hands each window the scaling panel and an EllipsisUnitScaler built from its
 * reference values. Opening loads the file into a Files object, which hands out each line once as
 * the windows parse it and collects the lines that could not be read; the menu handler then shows
 * those lines.
 */
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The program's main window. It holds the materials, each a MaterialRheologyWindow with its own
 * ThermodynamicAndMeltPropertiesDialog, the settings they share and the reference values, and it
 * opens and saves input files.
 */
public class MainWindow extends JFrame {

    DefaultListModel materials = new DefaultListModel(); // Material entries, in file order
    /**
     * The list draws each entry through Material.toString, so it shows whatever text is in that
     * material's name box at its last repaint.
     */
    JList materialsList = new JList(materials);
    JCheckBox yieldStressCheckBox = new JCheckBox("Yield stress", true);
    /**
     * Value 1, minimum 1, maximum Integer.MAX_VALUE, step 1; every material's PPM combo box is
     * kept at this many items.
     */
    JSpinner ppmFilesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
    /**
     * Its reference values feed every scaler used by open and save, and Files uses it to turn
     * values read from a file back into dimensional ones.
     */
    ScalingUI scaling = new ScalingUI();
    /**
     * One chooser is shared by Open and Save As.
     */
    JFileChooser fileChooser = new JFileChooser();
    int numberOfNextMaterial = 1; // The number in the default name of the next material

    /**
     * One material: its rheology window and its own thermodynamic and melt properties dialog. The
     * list shows it by the name in its window.
     */
    class Material {
        MaterialRheologyWindow rheologyWindow;
        ThermodynamicAndMeltPropertiesDialog thermodynamicAndMeltPropertiesDialog;

        public String toString() {
            return rheologyWindow.materialNameTextBox.getText();
        }
    }

    /**
     * initComponents must run before addMaterial, because addMaterial reads the yield-stress box
     * and the PPM spinner; the window therefore opens with one material already in the list.
     */
    public MainWindow() {
        initComponents();
        addMaterial();
    }

    private void initComponents() {
        setTitle("Materials");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // With no layout manager, each component takes the pixel position and size given by its
        // setBounds call below.
        getContentPane().setLayout(null);

        JScrollPane materialsScrollPane = new JScrollPane(materialsList);
        getContentPane().add(materialsScrollPane);
        materialsScrollPane.setBounds(10, 10, 200, 130);

        JButton addButton = new JButton("Add");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMaterial();
            }
        });
        getContentPane().add(addButton);
        addButton.setBounds(220, 10, 100, 25);

        JButton editButton = new JButton("Edit");
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Does nothing when no material is selected; the rheology window is only shown,
                // not created again.
                if (materialsList.getSelectedValue() != null) {
                    ((Material)materialsList.getSelectedValue()).rheologyWindow.show();
                }
            }
        });
        getContentPane().add(editButton);
        editButton.setBounds(220, 45, 100, 25);

        JButton deleteButton = new JButton("Delete");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // deleteMaterial disposes both of the material's windows, as well as removing its
                // list entry.
                if (materialsList.getSelectedValue() != null) {
                    deleteMaterial((Material)materialsList.getSelectedValue());
                }
            }
        });
        getContentPane().add(deleteButton);
        deleteButton.setBounds(220, 80, 100, 25);

        yieldStressCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // The item listener fires only when the box changes state. It switches every
                // existing window, while materials added later read the box in addMaterial
                // instead.
                for (int materialIndex = 0; materialIndex < materials.size(); materialIndex++) {
                    ((Material)materials.get(materialIndex)).rheologyWindow.setYieldStressWindowObjects(yieldStressCheckBox.isSelected());
                }
            }
        });
        getContentPane().add(yieldStressCheckBox);
        yieldStressCheckBox.setBounds(10, 150, 150, 23);

        JLabel ppmFilesLabel = new JLabel("PPM files:");
        getContentPane().add(ppmFilesLabel);
        ppmFilesLabel.setBounds(170, 150, 80, 23);

        ppmFilesSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                // Every value change, including the one open makes, resizes the combo box of each
                // material in the list at that moment.
                for (int materialIndex = 0; materialIndex < materials.size(); materialIndex++) {
                    setNumberOfPPMFiles(((Material)materials.get(materialIndex)).rheologyWindow);
                }
            }
        });
        getContentPane().add(ppmFilesSpinner);
        ppmFilesSpinner.setBounds(250, 150, 60, 23);

        getContentPane().add(scaling);
        // The reference-value panel sits under the shared settings and spans the width of the
        // frame.
        scaling.setBounds(10, 185, 460, 180);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem openMenuItem = new JMenuItem("Open...");
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openMenuItem);
        JMenuItem saveAsMenuItem = new JMenuItem("Save As...");
        saveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveAsMenuItem);
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        setSize(490, 430);
    }

    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // open returns "" when every line it parsed could be read; any other text lists
                // the failed lines, one per line.
                String linesWithErrors = open(fileChooser.getSelectedFile());
                if (!linesWithErrors.equals("")) {
                    JOptionPane.showMessageDialog(this, "These lines could not be read:\n" + linesWithErrors, "Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (IOException ex) {
                // Reading the file is the first thing open does, so when this exception is thrown
                // the current materials are still in place.
                JOptionPane.showMessageDialog(this, "The file could not be read: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void saveAsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // If writing fails, only a message is shown and the materials in memory stay as
                // they were.
                save(fileChooser.getSelectedFile());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "The file could not be written: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Creates a material with the shared settings, joins its two windows and adds it to the end of
     * the list.
     */
    Material addMaterial() {
        // Declared final so that the listeners below can reach this material when they fire later.
        final Material material = new Material();
        // The post-increment passes the current number and then advances the counter, so the first
        // material gets 1. Deleting a material never lowers the counter; only open resets it.
        material.rheologyWindow = new MaterialRheologyWindow(yieldStressCheckBox.isSelected(), numberOfNextMaterial++);
        material.thermodynamicAndMeltPropertiesDialog = new ThermodynamicAndMeltPropertiesDialog(this, false);
        material.rheologyWindow.thermodynamicAndMeltPropertiesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The label is set on every click, not once here, so a material renamed after it
                // was created still shows its current name.
                material.thermodynamicAndMeltPropertiesDialog.materialNameLabel.setText(material.toString());
                material.thermodynamicAndMeltPropertiesDialog.show();
            }
        });
        // The list shows the names, so it is repainted when a name may have changed
        material.rheologyWindow.materialNameTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                materialsList.repaint();
            }
        });
        // The spinner listener reaches only materials already in the list, so the new window is
        // sized to the current count here, before it is appended.
        setNumberOfPPMFiles(material.rheologyWindow);
        // Appended last, so in a save the newest material takes the highest number.
        materials.addElement(material);
        return material;
    }

    void deleteMaterial(Material material) {
        material.rheologyWindow.disposeOfSubWindows();
        material.rheologyWindow.dispose();
        material.thermodynamicAndMeltPropertiesDialog.dispose();
        // Once the entry is out of the model, the yield-stress and spinner listeners no longer
        // touch this material's window.
        materials.removeElement(material);
    }

    /**
     * Gives the window's PPM combo box one item a PPM file, adding or removing at the end, then
     * matches its PPM colours to it.
     */
    void setNumberOfPPMFiles(MaterialRheologyWindow window) {
        int numberOfPPMFiles = ((Integer)ppmFilesSpinner.getValue()).intValue();
        // Example: a combo box with PPM File 1 to 3 and a spinner value of 1 loses items 3 and
        // then 2; a spinner value of 4 adds "PPM File 4".
        while (window.ppmColoursComboBox.getItemCount() < numberOfPPMFiles) {
            // The label number is the new item's position counting from 1, so the labels stay
            // numbered 1 to n in order.
            window.ppmColoursComboBox.addItem("PPM File " + (window.ppmColoursComboBox.getItemCount() + 1));
        }
        while (window.ppmColoursComboBox.getItemCount() > numberOfPPMFiles) {
            window.ppmColoursComboBox.removeItemAt(window.ppmColoursComboBox.getItemCount() - 1);
        }
        // The window's PPM colour methods are called only after the combo box has reached its
        // final item count.
        window.makeCorrectNumberOfPPMColours();
        window.getCurrentlySelectedPPMColours().updateWindowObjects();
    }

    /**
     * Reads the shared settings, then replaces the materials with one for each material<i>_
     * prefix found in the file. Returns the lines that could not be read.
     */
    String open(File file) throws IOException {
        // The whole file is read and split into setting lines before anything changes, so an
        // IOException leaves the current materials as they are.
        Files files = new Files(new String(java.nio.file.Files.readAllBytes(file.toPath())), scaling);
        // The old materials go first, so the shared settings below update no window that is dropped
        while (!materials.isEmpty()) {
            deleteMaterial((Material)materials.lastElement());
        }
        // An absent yield_stress leaves the box as it was; any value other than on or off is
        // listed as a bad line.
        files.parseAndSetBoolean("yield_stress", yieldStressCheckBox);
        try {
            // Either exception keeps the spinner's current count. A value that is not an integer
            // has already been listed by parseInteger, while an absent key lists nothing.
            ppmFilesSpinner.setValue(Integer.valueOf(files.parseInteger("ppm_files")));
        } catch (ParameterNotFoundException ex) {
            // Do nothing
        } catch (ParameterSyntaxErrorException ex) {
            // Do nothing
        }
        // Reset so that the materials created below are numbered from 1 again, as they are after
        // launch.
        numberOfNextMaterial = 1;
        // The reference values come from the panel, not from the file, so one scaler serves every
        // material read below.
        EllipsisUnitScaler elus = scaling.getEllipsisUnitScaler();
        // The loop stops at the first number that has no unread lines. For example, a file with
        // material1_ and material2_ lines makes two materials and then stops at material3_.
        for (int materialNumber = 1; !files.getAllLinesForSettingsWithThisPrefix("material" + materialNumber + "_").equals(""); materialNumber++) {
            String prefix = "material" + materialNumber + "_";
            // addMaterial uses the yield-stress and PPM settings parsed just above, so those
            // settings must be read before this loop.
            Material material = addMaterial();
            material.rheologyWindow.parseAndRemoveRheologySettings(prefix, files, scaling, elus);
            // Both parsers use the same prefix and each takes out of files only the lines it
            // reads.
            material.thermodynamicAndMeltPropertiesDialog.parseAndRemoveRheologySettings(prefix, files, scaling, elus);
        }
        // Only lines that failed a parse are returned; setting lines that nothing asked for stay
        // in files and are not reported.
        return files.linesWithErrors;
    }

    void save(File file) throws IOException {
        // Built from the panel's current text. A box that does not hold a number makes
        // Double.parseDouble throw here, before anything is written.
        EllipsisUnitScaler elus = scaling.getEllipsisUnitScaler();
        // The shared settings come first, under the same keys that open reads back.
        String settings = "yield_stress=" + Statics.boolean2OnOff(yieldStressCheckBox.isSelected()) + "\n";
        settings += "ppm_files=" + ppmFilesSpinner.getValue() + "\n";
        // Numbers follow list position, so after a deletion the saved materials are renumbered 1
        // to n with no gaps.
        for (int materialNumber = 1; materialNumber <= materials.size(); materialNumber++) {
            String prefix = "material" + materialNumber + "_";
            Material material = (Material)materials.get(materialNumber - 1);
            // A blank line comes before each material's block, and its rheology lines come before
            // the dialog's lines.
            settings += "\n" + material.rheologyWindow.getEllipsisFileSettings(prefix, scaling, elus);
            settings += material.thermodynamicAndMeltPropertiesDialog.getEllipsisFileSettings(prefix, scaling, elus);
        }
        // Writes the whole text in one call, creating the file or replacing its contents.
        java.nio.file.Files.write(file.toPath(), settings.getBytes());
    }

    /**
     * The reference values that the unit scalers are made from. Each starts at 1, so that values
     * pass unchanged.
     */
    static class ScalingUI extends JPanel {

        /**
         * The seven boxes, in the order in which EllipsisUnitScaler's constructor takes their
         * values.
         */
        NumberBoxBean lengthBox = new NumberBoxBean();
        NumberBoxBean viscosityBox = new NumberBoxBean();
        NumberBoxBean thermalDiffusivityBox = new NumberBoxBean();
        NumberBoxBean temperatureDifferenceBox = new NumberBoxBean();
        NumberBoxBean densityBox = new NumberBoxBean();
        NumberBoxBean thermalExpansionBox = new NumberBoxBean();
        NumberBoxBean specificHeatBox = new NumberBoxBean();

        ScalingUI() {
            // Seven rows of a label and its box, with 5 pixels between the columns and 2 between
            // the rows.
            setLayout(new java.awt.GridLayout(7, 2, 5, 2));
            setBorder(new javax.swing.border.TitledBorder("Reference Values"));
            addReferenceValue("Length (L):", lengthBox);
            addReferenceValue("Viscosity (η₀):", viscosityBox);
            addReferenceValue("Thermal diffusivity (κ₀):", thermalDiffusivityBox);
            addReferenceValue("Temperature difference (ΔT):", temperatureDifferenceBox);
            addReferenceValue("Density (ρ₀):", densityBox);
            addReferenceValue("Thermal expansion (α₀):", thermalExpansionBox);
            addReferenceValue("Specific heat (Cp₀):", specificHeatBox);
        }

        private void addReferenceValue(String name, NumberBoxBean box) {
            add(new JLabel(name));
            box.setText("1");
            add(box);
        }

        EllipsisUnitScaler getEllipsisUnitScaler() {
            // The boxes are parsed on every call, so an edit in the panel takes effect at the next
            // open or save. A reference of 0 gives infinite or NaN scaled values.
            return new EllipsisUnitScaler(Double.parseDouble(lengthBox.getText()), Double.parseDouble(viscosityBox.getText()), Double.parseDouble(thermalDiffusivityBox.getText()), Double.parseDouble(temperatureDifferenceBox.getText()), Double.parseDouble(densityBox.getText()), Double.parseDouble(thermalExpansionBox.getText()), Double.parseDouble(specificHeatBox.getText()));
        }

        String toFile(String text, UnitScaler scaler) {
            // The text must parse as a double; a NumberFormatException passes to the caller.
            return toFile(Double.parseDouble(text), scaler);
        }

        String toFile(double value, UnitScaler scaler) {
            // Example: 2e6 through sStress with L 1000, η₀ 1e21 and κ₀ 1e-6 gives "0.002".
            return Useful.double2String(scaler.scale(value));
        }

        /**
         * Undoes the scaling, which is always by a factor.
         */
        double fromFile(double value, UnitScaler scaler) {
            // Correct only because scale(x) equals x times scale(1). For sStress with the values
            // above, scale(1) is 1e-9, so 0.002 / 1e-9 gives back 2e6.
            return value / scaler.scale(1);
        }
    }

    /**
     * An input file's settings, one `key=value` a line. Lines that begin with # are comments,
     * except the GUI-only lines that the windows write for a material's name and colour. Each
     * parse method takes the line that it reads out, so each line is read once.
     */
    static class Files {

        /**
         * Lines that begin with this text are kept even though they start with #, and keyOf reads
         * their key from after it.
         */
        static final String ellipsisGUIParameterPrefix = "# Ellipsis GUI parameter:";

        String linesWithErrors = ""; // The lines that could not be read, each ending in "\n"
        private LinkedList settingLines = new LinkedList(); // The setting lines not yet read
        /**
         * Used only by parseAndSetReal, to turn a file value back into a dimensional one.
         */
        private ScalingUI scaling;

        Files(String fileText, ScalingUI scaling) {
            this.scaling = scaling;
            // The text is split on \n only; trim then removes a trailing \r and surrounding
            // spaces. Blank lines and lines without = are dropped, so every stored line holds an
            // =.
            String[] lines = fileText.split("\n");
            for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                String line = lines[lineIndex].trim();
                if (line.indexOf('=') != -1 && (!line.startsWith("#") || line.startsWith(ellipsisGUIParameterPrefix))) {
                    settingLines.add(line);
                }
            }
        }

        /**
         * A missing key throws ParameterNotFoundException and lists nothing. A value such as 3.5
         * lists the line and throws ParameterSyntaxErrorException. In both cases a line that was
         * found stays removed.
         */
        int parseInteger(String key) throws ParameterNotFoundException, ParameterSyntaxErrorException {
            String line = removeLine(key, false);
            try {
                return Integer.parseInt(valueOf(line));
            } catch (NumberFormatException ex) {
                throw syntaxError(line);
            }
        }

        /**
         * The value of key, a list of count entries separated by commas.
         */
        String parseAndRemoveList(String key, int count) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
            // The line is taken out before it is checked, so a list that turns out bad cannot be
            // read a second time.
            return readList(removeLine(key, false), count, false);
        }

        /**
         * As parseAndRemoveList for a GUI-only line, whose entries may stand in double quotes.
         */
        String parseAndRemoveEllipsisGUIList(String key, int count) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
            // Passing true makes removeLine match only lines that carry the GUI prefix.
            return readList(removeLine(key, true), count, true);
        }

        String parseAndRemoveListCatchingExceptions(String key) {
            try {
                // Returns the value exactly as written, with no list checks; a missing key gives
                // "" instead of an exception.
                return valueOf(removeLine(key, false));
            } catch (ParameterNotFoundException ex) {
                return "";
            }
        }

        void parseAndSetReal(String key, JTextField field) {
            // The identity scaler's scale(1) is 1, so fromFile stores the value as it was read.
            parseAndSetReal(key, field, new UnitScaler() {
                public double scale(double aScalar) {
                    return aScalar;
                }
            });
        }

        /**
         * An absent key leaves the field as it is, and so does a value that is not a number.
         */
        void parseAndSetReal(String key, JTextField field, UnitScaler scaler) {
            try {
                // The line is removed before its value is parsed, so a bad value is listed once
                // and never retried.
                String line = removeLine(key, false);
                try {
                    // Example: "0.5" read through sTemperature with ΔT 1000 is divided by 0.001,
                    // which puts 500 in the field.
                    field.setText(Useful.double2String(scaling.fromFile(Double.parseDouble(valueOf(line)), scaler)));
                } catch (NumberFormatException ex) {
                    linesWithErrors += line + "\n";
                }
            } catch (ParameterNotFoundException ex) {
                // Do nothing
            }
        }

        void parseAndSetBoolean(String key, JCheckBox checkBox) {
            try {
                String line = removeLine(key, false);
                String value = valueOf(line);
                // Only on and off match, exactly and in lower case. Anything else, such as On,
                // leaves the box unchanged and lists the line.
                if (value.equals("on")) {
                    checkBox.setSelected(true);
                } else if (value.equals("off")) {
                    checkBox.setSelected(false);
                } else {
                    linesWithErrors += line + "\n";
                }
            } catch (ParameterNotFoundException ex) {
                // Do nothing
            }
        }

        /**
         * Copies, without taking them out, the lines not yet read whose key starts with prefix.
         */
        String getAllLinesForSettingsWithThisPrefix(String prefix) {
            String lines = "";
            for (Iterator lineIterator = settingLines.iterator(); lineIterator.hasNext();) {
                String line = (String)lineIterator.next();
                // Lines are matched on their key with the GUI prefix removed, so GUI lines and
                // plain lines both count.
                if (keyOf(line).startsWith(prefix)) {
                    lines += line + "\n";
                }
            }
            return lines;
        }

        String removeLastLineFromString(String text) {
            // Keeps everything up to the newline that ends the next-to-last line. For example,
            // "a\nb\nc\n" gives "a\nb\n", while a single line, or empty text, gives "".
            return text.substring(0, text.lastIndexOf('\n', text.length() - 2) + 1);
        }

        String makeListOfIntegers(int value, int count) {
            String list = "";
            // Example: value 0 with count 3 builds "0,0,0,", and the trailing comma is then
            // chopped off.
            for (int entry = 1; entry <= count; entry++) {
                list += value + ",";
            }
            return Useful.chopAnyTrailingComma(list);
        }

        /**
         * Splits on the commas outside double quotes. An empty entry or an unclosed quote is a
         * syntax error; the wrong number of entries is an incompatibility.
         */
        private String readList(String line, int count, boolean quotesAllowed) throws ParameterSyntaxErrorException, ParameterIncompatibilityException {
            // The lookahead splits only at commas that are followed by an even number of quotes up
            // to the end, which means commas outside quotes. The limit of -1 keeps trailing empty
            // entries, so "1,2," fails instead of reading as two entries.
            String[] entries = valueOf(line).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
            String list = "";
            for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
                String entry = entries[entryIndex].trim();
                if (entry.length() == 0) {
                    throw syntaxError(line);
                }
                if (quotesAllowed && entry.startsWith("\"")) {
                    // A lone quote is both the first and the last character, so the length check
                    // stops it here. Quotes are stripped only when the entry both starts and ends
                    // with one.
                    if (entry.length() < 2 || !entry.endsWith("\"")) {
                        throw syntaxError(line);
                    }
                    entry = entry.substring(1, entry.length() - 1);
                }
                list += entry + ",";
            }
            // The count is checked after every entry, so a bad entry reports a syntax error even
            // when the count is also wrong. An incompatibility is never added to linesWithErrors.
            if (entries.length != count) {
                throw new ParameterIncompatibilityException();
            }
            return Useful.chopAnyTrailingComma(list);
        }

        private ParameterSyntaxErrorException syntaxError(String line) {
            // Lists the line and returns the exception rather than throwing it, so each caller
            // writes throw syntaxError(line).
            linesWithErrors += line + "\n";
            return new ParameterSyntaxErrorException();
        }

        private String removeLine(String key, boolean ellipsisGUILine) throws ParameterNotFoundException {
            for (Iterator lineIterator = settingLines.iterator(); lineIterator.hasNext();) {
                String line = (String)lineIterator.next();
                // A GUI line and a plain line with the same key are separate settings. With
                // duplicate keys, the first line in file order is taken and later ones wait for
                // later calls.
                if (line.startsWith(ellipsisGUIParameterPrefix) == ellipsisGUILine && keyOf(line).equals(key)) {
                    lineIterator.remove();
                    return line;
                }
            }
            throw new ParameterNotFoundException();
        }

        private static String keyOf(String line) {
            if (line.startsWith(ellipsisGUIParameterPrefix)) {
                line = line.substring(ellipsisGUIParameterPrefix.length());
            }
            // The constructor keeps only lines that contain =, so indexOf never returns -1 here.
            return line.substring(0, line.indexOf('=')).trim();
        }

        private static String valueOf(String line) {
            // Takes everything after the first =, trimmed, so a value may itself contain =.
            return line.substring(line.indexOf('=') + 1).trim();
        }
    }

    public static void main(String args[]) {
        // The constructor has already added one material, so the window appears with a single
        // entry in its list.
        new MainWindow().show();
    }
}
