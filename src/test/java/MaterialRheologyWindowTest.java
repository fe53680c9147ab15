/*
 * Checks MaterialRheologyWindow by parsing settings text through a MainWindow.Files object, then
 * reading back its widgets, its RheologyPhase list and the text it writes. The static helpers are
 * shared: setReferenceValues fills the seven reference boxes of a ScalingUI and is also called by
 * ThermodynamicAndMeltPropertiesDialogTest. read parses one string into a fresh window and hands
 * the Files back through a one-slot array. field reaches private widgets by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class MaterialRheologyWindowTest {

  static final String prefix = "material1_";

  /**
   * Reference values far from 1, so that a scaler applied the wrong way shows.
   */
  static MainWindow.ScalingUI setNonUnitReferenceValues(MainWindow.ScalingUI scaling) {
    return setReferenceValues(scaling, new String[] {"1000", "1e21", "1e-6", "1000", "3300", "3e-5", "1200"});
  }

  /**
   * Sets L, η0, κ0, ΔT, ρ0, α0 and Cp0 in that order.
   */
  static MainWindow.ScalingUI setReferenceValues(MainWindow.ScalingUI scaling, String[] values) {
    // The array order fixes which entry of values lands in which box, so values needs at least
    // seven entries or the loop throws ArrayIndexOutOfBoundsException.
    NumberBoxBean[] boxes = {scaling.lengthBox, scaling.viscosityBox, scaling.thermalDiffusivityBox, scaling.temperatureDifferenceBox, scaling.densityBox, scaling.thermalExpansionBox, scaling.specificHeatBox};
    for (int box = 0; box < boxes.length; box++) {
      boxes[box].setText(values[box]);
    }
    return scaling;
  }

  /**
   * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
   * throws NoSuchFieldException.
   */
  static Object field(Object object, String name) throws Exception {
    java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }

  /**
   * The Files object goes out through filesRead[0], so callers can check linesWithErrors after the
   * parse.
   */
  static MaterialRheologyWindow read(String settings, MainWindow.ScalingUI scaling, MainWindow.Files[] filesRead) {
    MaterialRheologyWindow window = new MaterialRheologyWindow(true, 1);
    MainWindow.Files files = new MainWindow.Files(settings, scaling);
    window.parseAndRemoveRheologySettings(prefix, files, scaling, scaling.getEllipsisUnitScaler());
    filesRead[0] = files;
    return window;
  }

  @Test
  public void settingsWrittenAndReadGiveTheSameSettingsAgain() throws Exception {
    MainWindow.ScalingUI scaling = setNonUnitReferenceValues(new MainWindow.ScalingUI());
    MainWindow.Files[] files = new MainWindow.Files[1];
    // The phases are listed with rheol_phase 1 then 0, so the second entry of each list belongs to
    // phase 0.
    String file = "# Ellipsis GUI parameter:" + prefix + "name=\"Upper mantle\"\n"
        + "# Ellipsis GUI parameter:" + prefix + "colour=-16776961\n"
        + prefix + "reproduction=on\n" + prefix + "T_block=0.5\n"
        + prefix + "phases=2\n" + prefix + "rheol_cpts=2\n"
        + prefix + "rheol_phase=1,0\n" + prefix + "rheol_T_type=1,2\n"
        + prefix + "viscN0=2,3\n" + prefix + "viscT1=4,5\n" + prefix + "viscT0=0.1,0.2\n"
        + prefix + "viscZ=6,7\n" + prefix + "viscE=8,9\n" + prefix + "density=1.1,1.2\n" + prefix + "Bulk_visc=-1,10\n"
        + prefix + "yield_stress_minimum=0.002\n" + prefix + "yield_stress_B0=3\n" + prefix + "yield_stress_ET=0.25\n"
        + prefix + "yield_stress_Bc=1e30\n" + prefix + "yield_stress_E0=2\n";
    MaterialRheologyWindow window = read(file, scaling, files);
    assertEquals("", files[0].linesWithErrors);
    assertEquals("Upper mantle", window.materialNameTextBox.getText());
    assertEquals(Color.blue, window.materialColourButton.getBackground());
    // The phase given second in the file has rheol_phase 0, so it comes first
    MaterialRheologyWindow.RheologyPhase first = (MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(0);
    assertEquals(2, first.rheol_T_type);
    // viscN0 of 3 in the file becomes 3e21, 3 times the 1e21 reference viscosity.
    assertEquals(3e21, first.viscN0, 1e10);
    assertEquals(0.2, first.viscT0, 0);
    assertEquals(1, ((MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(1)).rheol_T_type);
    // 0.002 in the file shows as 2E6, a factor of 1e9, which equals η0·κ0/L² for these reference
    // values (1e21 · 1e-6 / 1000²).
    assertEquals("2E6", ((JTextField)field(window, "yieldStressMinimumTextBox")).getText());

    // The PPM colours change as the colour chooser changes them
    window.genericColourChangeListener.whatColourChooserIsBeingUsedFor = window.genericColourChangeListener.coldColour;
    window.genericColourChooser.theColourChooser.setColor(new Color(10, 200, 30));
    window.genericColourChangeListener.whatColourChooserIsBeingUsedFor = window.genericColourChangeListener.strainedColour;
    window.genericColourChooser.theColourChooser.setColor(new Color(250, 0, 128));

    String settings = window.getEllipsisFileSettings(prefix, scaling, scaling.getEllipsisUnitScaler());
    // Writing follows the window's phase order, so the T types come out as 2,1 although the file
    // listed 1,2.
    assertTrue(settings, settings.contains(prefix + "rheol_T_type=2,1\n"));
    assertTrue(settings, settings.contains(prefix + "yield_stress_minimum=0.002\n"));
    MaterialRheologyWindow readBack = read(settings, scaling, files);
    assertEquals("", files[0].linesWithErrors);
    assertEquals(new Color(10, 200, 30), readBack.getCurrentlySelectedPPMColours().coldColour);
    assertEquals(new Color(250, 0, 128), readBack.getCurrentlySelectedPPMColours().strainedColour);
    // Writing the read-back window gives exactly the text written first, so every value survives a
    // full write-and-read cycle.
    assertEquals(settings, readBack.getEllipsisFileSettings(prefix, scaling, scaling.getEllipsisUnitScaler()));
  }

  @Test
  public void aLoadedColourGoesToTheMaterialButton() throws Exception {
    MainWindow.ScalingUI scaling = new MainWindow.ScalingUI();
    MaterialRheologyWindow window = new MaterialRheologyWindow(true, 1);
    // The chooser was last opened for a PPM colour
    ((JButton)field(window, "coldColourButton")).doClick();
    window.genericColourChooser.hide();
    window.parseAndRemoveRheologySettings(prefix, new MainWindow.Files("# Ellipsis GUI parameter:" + prefix + "colour=-16776961\n", scaling), scaling, scaling.getEllipsisUnitScaler());
    assertEquals(Color.blue, window.materialColourButton.getBackground());

    // White is the chooser's own starting colour, so setting it changes nothing in the chooser
    MaterialRheologyWindow white = read("# Ellipsis GUI parameter:" + prefix + "colour=-1\n", scaling, new MainWindow.Files[1]);
    assertEquals(Color.white, white.materialColourButton.getBackground());
  }

  @Test
  public void phasesInsertDeleteAndKeepTheirOwnValues() throws Exception {
    MaterialRheologyWindow window = new MaterialRheologyWindow(true, 1);
    JButton insertPhaseButton = (JButton)field(window, "insertPhaseButton");
    JComboBox phases = (JComboBox)field(window, "rheologicalComponentsComboBox");
    JTextField n0 = (JTextField)field(window, "N0TextBox");
    JTextField t0 = (JTextField)field(window, "T0TextBox");
    insertPhaseButton.doClick();
    insertPhaseButton.doClick();
    assertEquals(3, window.rheologyPhases.size());
    for (int phase = 0; phase < 3; phase++) {
      ((MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(phase)).viscN0 = phase + 1;
    }
    // Frank-Kamenetskii turns T0 off for its own phase only
    ((JRadioButton)field(window, "frankKamenetskiiButton")).doClick();
    assertFalse(t0.isEnabled());
    assertEquals(1, ((MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(2)).rheol_T_type);
    phases.setSelectedIndex(0);
    assertTrue(t0.isEnabled());
    // Selecting phase 0 reloads its own values: N0 shows the 1.0 set above and T0 is enabled
    // again.
    assertEquals("1.0", n0.getText());

    // Deleting the first phase shows the phase that is then selected
    ((JButton)field(window, "deletePhaseButton")).doClick();
    assertEquals(2, window.rheologyPhases.size());
    assertEquals("Phase 2", phases.getSelectedItem());
    // The N0 box must follow the new selection, showing the 2.0 of the phase that was second
    // before the delete.
    assertEquals("2.0", n0.getText());
    assertEquals(2.0, ((MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(phases.getSelectedIndex())).viscN0, 0);
  }

  @Test
  public void aBadPhaseListLeavesThePhasesAndKeepsItsLines() throws Exception {
    // Each value breaks the two-phase list differently: a non-number, an empty last entry, one
    // entry too many.
    String[] badViscN0 = {"1,x", "1,", "1,2,3"};
    for (int index = 0; index < badViscN0.length; index++) {
      MainWindow.ScalingUI scaling = new MainWindow.ScalingUI();
      MainWindow.Files[] files = new MainWindow.Files[1];
      String badLine = prefix + "viscN0=" + badViscN0[index];
      // T_block comes after the bad line, so the check on it shows parsing goes on past the error.
      MaterialRheologyWindow window = read(prefix + "phases=2\n" + prefix + "rheol_cpts=2\n" + prefix + "rheol_phase=0,1\n" + badLine + "\n" + prefix + "T_block=7\n", scaling, files);
      assertEquals(1, window.rheologyPhases.size());
      assertEquals(1.0, ((MaterialRheologyWindow.RheologyPhase)window.rheologyPhases.get(0)).viscN0, 0);
      String linesWithErrors = files[0].linesWithErrors;
      // The error text ends with the rheol_phase, rheol_cpts and bad lines in that order, not in
      // file order.
      assertEquals(badLine, prefix + "rheol_phase=0,1\n" + prefix + "rheol_cpts=2\n" + badLine + "\n", linesWithErrors.substring(linesWithErrors.indexOf(prefix + "rheol_phase")));
      assertEquals("7", ((JTextField)field(window, "blockingTemperatureTextBox")).getText());
    }
  }
}
