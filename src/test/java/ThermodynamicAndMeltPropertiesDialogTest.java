/*
 * Checks that ThermodynamicAndMeltPropertiesDialog scales its settings by the reference values on
 * reading and writes the same text back. The settings are read with one scaling and written once
 * with unit reference values to expose the stored numbers. They are then written with the reading
 * scaling and read into a second dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

public class ThermodynamicAndMeltPropertiesDialogTest {

    @Test
    public void settingsWrittenAndReadGiveTheSameSettingsAgain() {
        // Powers of two, so that each scaled value is exact
        MainWindow.ScalingUI scaling = MaterialRheologyWindowTest.setReferenceValues(new MainWindow.ScalingUI(), new String[] {"4", "8", "0.25", "16", "2", "0.5", "32"});
        String p = "material3_";
        String settings = "\n# Thermodynamic and Melt Properties Parameters\n\n"
            + p + "therm_exp=2\n" + p + "therm_diff=0.5\n" + p + "Cp=1.5\n" + p + "Qt=4\n\n"
            + p + "depl_T_type=2\n" + p + "depl_exp=0.25\n"
            + p + "sp0=1.5\n" + p + "sp1=-2\n" + p + "sp2=3\n" + p + "sp3=4\n"
            + p + "lp0=1200\n" + p + "lp1=0.5\n" + p + "lp2=7\n" + p + "lp3=8\n";

        ThermodynamicAndMeltPropertiesDialog dialog = new ThermodynamicAndMeltPropertiesDialog(new JFrame(), false);
        MainWindow.Files files = new MainWindow.Files(settings, scaling);
        dialog.parseAndRemoveRheologySettings(p, files, scaling, scaling.getEllipsisUnitScaler());
        assertEquals("", files.linesWithErrors);
        MainWindow.ScalingUI unitScaling = new MainWindow.ScalingUI();
        String unscaled = dialog.getEllipsisFileSettings(p, unitScaling, unitScaling.getEllipsisUnitScaler());
        // With unit scaling the stored values appear: therm_exp is 2 times α0 0.5, therm_diff 0.5
        // times κ0 0.25, Cp 1.5 times Cp0 32, and Qt 4 times 8.
        assertTrue(unscaled, unscaled.contains(p + "therm_exp=1\n" + p + "therm_diff=0.125\n" + p + "Cp=48\n" + p + "Qt=32\n"));
        // depl_exp is stored at twice its file value.
        assertTrue(unscaled, unscaled.contains(p + "depl_exp=0.5\n"));

        String written = dialog.getEllipsisFileSettings(p, scaling, scaling.getEllipsisUnitScaler());
        // Writing with the reading scaling must give the input string exactly, header and blank
        // lines included.
        assertEquals(settings, written);
        ThermodynamicAndMeltPropertiesDialog readBack = new ThermodynamicAndMeltPropertiesDialog(new JFrame(), false);
        readBack.parseAndRemoveRheologySettings(p, new MainWindow.Files(written, scaling), scaling, scaling.getEllipsisUnitScaler());
        assertEquals(settings, readBack.getEllipsisFileSettings(p, scaling, scaling.getEllipsisUnitScaler()));
    }
}
