/*
 * Tests the scaling panel in both directions, the Files parser's rule that each line is read once
 * along with its list of bad lines, and a full save-then-open round trip through MainWindow. The
 * expected numbers imply reference values of L 1000, η₀ 1e21, κ₀ 1e-6, ΔT 1000 and Cp₀ 1200. The
 * round trip also checks that saving the reopened window reproduces the saved file exactly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

public class MainWindowTest {

    @Test
    public void scalingGoesEachWay() {
        MainWindow.ScalingUI scaling = MaterialRheologyWindowTest.setNonUnitReferenceValues(new MainWindow.ScalingUI());
        EllipsisUnitScaler elus = scaling.getEllipsisUnitScaler();
        // 2e6 * 1000² / (1e21 * 1e-6) = 0.002.
        assertEquals("0.002", scaling.toFile("2e6", elus.sStress()));
        assertEquals(2e6, scaling.fromFile(0.002, elus.sStress()), 1e-6);
        // 3e21 / 1e21 = 3.
        assertEquals("3", scaling.toFile(3e21, elus.sViscosity()));
        // Inverse temperature multiplies, 2 * 1000, so fromFile divides 2 by 1000 to get 0.002
        // back.
        assertEquals("2000", scaling.toFile(2, elus.sInverseTemperature()));
        assertEquals(0.002, scaling.fromFile(2, elus.sInverseTemperature()), 1e-15);
        assertEquals("0.5", scaling.toFile("500", elus.sTemperature()));
        // Heat generation 1.2e-8 * 1000² / (1200 * 1000 * 1e-6)
        assertEquals("0.01", scaling.toFile(1.2e-8, elus.sHeatGeneration()));
        assertEquals(1.2e-8, scaling.fromFile(0.01, elus.sHeatGeneration()), 1e-20);
    }

    @Test
    public void filesReadEachSettingOnceAndKeepTheLinesThatCannotBeRead() throws Exception {
        // Holds a dropped comment, a GUI line with a quoted comma and a \r ending, a GUI line with
        // an unclosed quote, and plain lines each made to fail one parser.
        MainWindow.Files files = new MainWindow.Files("# a=comment\n"
            + "# Ellipsis GUI parameter:m_name=\"Crust, upper\"\r\n"
            + "# Ellipsis GUI parameter:m_colour=\"open\n"
            + "m_name=plain\nm_integer=3\nm_real=abc\nm_flag=maybe\nm_list=1, 2\nm_other=4\n", new MainWindow.ScalingUI());
        assertEquals("", files.getAllLinesForSettingsWithThisPrefix("a"));
        // Peeking does not remove lines, so each prefix still finds its own line.
        assertEquals("m_integer=3\nm_real=abc\n", files.getAllLinesForSettingsWithThisPrefix("m_i") + files.getAllLinesForSettingsWithThisPrefix("m_r"));
        // The GUI m_name is read apart from the plain one, and the quoted comma does not split the
        // entry.
        assertEquals("Crust, upper", files.parseAndRemoveEllipsisGUIList("m_name", 1));
        assertEquals("plain", files.parseAndRemoveListCatchingExceptions("m_name"));
        // The plain line was removed by the read just before, so a second read finds nothing.
        assertEquals("", files.parseAndRemoveListCatchingExceptions("m_name"));
        assertEquals(3, files.parseInteger("m_integer"));
        assertEquals("1,2", files.parseAndRemoveList("m_list", 2));
        try {
            files.parseInteger("m_integer");
            throw new AssertionError("read twice");
        } catch (ParameterNotFoundException expected) {
        }
        // The unclosed quote is listed as a bad line, first in the order that the later check of
        // linesWithErrors expects.
        try {
            files.parseAndRemoveEllipsisGUIList("m_colour", 1);
            throw new AssertionError("unclosed quote read");
        } catch (ParameterSyntaxErrorException expected) {
        }
        JTextField field = new JTextField("5");
        // abc is listed and the field keeps 5; the absent key changes nothing and lists nothing.
        files.parseAndSetReal("m_real", field);
        files.parseAndSetReal("m_absent", field);
        assertEquals("5", field.getText());
        JCheckBox checkBox = new JCheckBox("", true);
        // maybe is neither on nor off, so the box stays checked.
        files.parseAndSetBoolean("m_flag", checkBox);
        assertTrue(checkBox.isSelected());
        // m_list had its 2 entries and the repeated parseInteger threw not-found, so neither of
        // them is listed here.
        assertEquals("# Ellipsis GUI parameter:m_colour=\"open\nm_real=abc\nm_flag=maybe\n", files.linesWithErrors);
        assertEquals("# Ellipsis GUI parameter:m_colour=\"open\nm_real=abc\n", files.removeLastLineFromString(files.linesWithErrors));
        // Only m_other is still unread, because every other m_ line was taken by a parse, whether
        // it succeeded or failed.
        assertEquals("m_other=4\n", files.getAllLinesForSettingsWithThisPrefix("m_"));
    }

    @Test
    public void savedMaterialsOpenAgainWithTheSameSettings() throws Exception {
        // The constructor's material comes first, so the added one is saved as material2.
        MainWindow mainWindow = new MainWindow();
        MainWindow.Material second = mainWindow.addMaterial();
        mainWindow.yieldStressCheckBox.setSelected(false);
        mainWindow.ppmFilesSpinner.setValue(Integer.valueOf(2));
        MaterialRheologyWindowTest.setNonUnitReferenceValues(mainWindow.scaling);
        second.rheologyWindow.materialNameTextBox.setText("Lower crust");
        ((JTextField)MaterialRheologyWindowTest.field(second.thermodynamicAndMeltPropertiesDialog, "cpTextBox")).setText("1000");
        second.rheologyWindow.ppmColoursComboBox.setSelectedIndex(1);
        second.rheologyWindow.genericColourChangeListener.whatColourChooserIsBeingUsedFor = second.rheologyWindow.genericColourChangeListener.hotColour;
        // 153 / 255 is 0.6, the second entry of the material2_Blue_hot line matched below.
        second.rheologyWindow.genericColourChooser.theColourChooser.setColor(new Color(0, 0, 153));

        // The click sets the dialog's label to the current name before showing the dialog.
        second.rheologyWindow.thermodynamicAndMeltPropertiesButton.doClick();
        assertTrue(second.thermodynamicAndMeltPropertiesDialog.isVisible());
        assertEquals("Lower crust", second.thermodynamicAndMeltPropertiesDialog.materialNameLabel.getText());
        second.thermodynamicAndMeltPropertiesDialog.hide();

        File file = File.createTempFile("materials", ".txt");
        file.deleteOnExit();
        mainWindow.save(file);
        String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()));
        assertTrue(saved, saved.startsWith("yield_stress=off\nppm_files=2\n"));
        assertTrue(saved, saved.contains("material2_Cp=0.83333\n"));
        assertTrue(saved, saved.matches("(?s).*\nmaterial2_Blue_hot=[^,\n]*,0\\.6\n.*"));
        assertFalse(saved, saved.contains("yield_stress_minimum"));

        MainWindow reopened = new MainWindow();
        // The same reference values are needed before open, because the scaler comes from this
        // window's panel.
        MaterialRheologyWindowTest.setNonUnitReferenceValues(reopened.scaling);
        // "" means that no line failed to parse.
        assertEquals("", reopened.open(file));
        assertFalse(reopened.yieldStressCheckBox.isSelected());
        assertEquals(Integer.valueOf(2), reopened.ppmFilesSpinner.getValue());
        assertEquals(2, reopened.materials.size());
        MainWindow.Material reopenedSecond = (MainWindow.Material)reopened.materials.get(1);
        assertEquals("Lower crust", reopenedSecond.toString());
        // The ppm_files value read from the file sized the reopened material's combo box, labelled
        // from 1.
        assertEquals(2, reopenedSecond.rheologyWindow.ppmColoursList.size());
        assertEquals("PPM File 1", reopenedSecond.rheologyWindow.ppmColoursComboBox.getItemAt(0));
        assertEquals("PPM File 2", reopenedSecond.rheologyWindow.ppmColoursComboBox.getItemAt(1));
        File again = File.createTempFile("materials", ".txt");
        again.deleteOnExit();
        reopened.save(again);
        // Saving again gives identical text, so the round trip neither loses nor changes any saved
        // value.
        assertEquals(saved, new String(java.nio.file.Files.readAllBytes(again.toPath())));
    }

    @Test
    public void openingAFileWithABadLineListsThatLine() throws Exception {
        File file = File.createTempFile("materials", ".txt");
        file.deleteOnExit();
        // Only the T_block line is expected back as unreadable; the other lines read.
        java.nio.file.Files.write(file.toPath(), "yield_stress=on\nppm_files=1\n\nmaterial1_T_block=hot\nmaterial1_Cp=2\n".getBytes());
        MainWindow mainWindow = new MainWindow();
        mainWindow.addMaterial();
        // The material added beforehand is deleted by open, which leaves just the one read from
        // the file.
        assertEquals("material1_T_block=hot\n", mainWindow.open(file));
        assertEquals(1, mainWindow.materials.size());
    }
}
