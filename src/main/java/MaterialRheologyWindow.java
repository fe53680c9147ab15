/*
 * Edits one material's settings in a Swing dialog and converts them to and from the lines of an
 * Ellipsis input file. Rheology phases are RheologyPhase objects in a list that stays
 * index-aligned with a combo box, and PPM colour sets are PPMColours objects in a list aligned
 * with a second combo box in a child dialog. Focus-lost and item handlers copy widget values into
 * the selected entry, and updateRheologicalComponents or updateWindowObjects copy an entry back
 * into the widgets. One colour chooser serves four buttons, and a mode field on its shared
 * listener decides which button a chosen colour goes to. parseAndRemoveRheologySettings fills the
 * widgets from parsed file settings and getEllipsisFileSettings writes them out again, applying
 * the same unit scales in both directions; the constructor must build the widgets before anything
 * else touches them.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A JDialog with one instance per material; closing only hides it, so its widgets and lists keep
 * holding the material's values until the next save or reopen.
 */
public class MaterialRheologyWindow extends JDialog {


  /**
   * Phases of this material, index-aligned with rheologicalComponentsComboBox so that the combo
   * box's selected index picks the phase to show. The constructor puts one phase in it, and the
   * delete handler refuses to remove the last one.
   */
  LinkedList rheologyPhases = new LinkedList();
  /**
   * One PPMColours per item in ppmColoursComboBox, at the same index;
   * makeCorrectNumberOfPPMColours grows or trims it to match the combo box's item count.
   */
  ArrayList ppmColoursList = new ArrayList();

  /**
   * A single instance, registered on the shared chooser's selection model in the constructor; its
   * mode persists until another colour button changes it.
   */
  GenericColourChooserChangeListener genericColourChangeListener = new GenericColourChooserChangeListener();
  /**
   * Routes colours from the shared chooser to one of four buttons, according to
   * whatColourChooserIsBeingUsedFor.
   */
  class GenericColourChooserChangeListener implements ChangeListener {

    /**
     * As an int field this starts at 0, which is the materialColour mode.
     */
    int whatColourChooserIsBeingUsedFor;
    /**
     * Mode codes; each colour button handler stores one in whatColourChooserIsBeingUsedFor before
     * it calls setColor and shows the chooser.
     */
    final int materialColour = 0;
    final int coldColour = 1;
    final int hotColour = 2;
    final int strainedColour = 3;

    /**
     * Runs on every change to the chooser's selection, including the changes caused by setColor in
     * the button handlers. Material mode only recolours the material button. The PPM modes
     * recolour their own button, pick readable text with Colours.contrast, and then copy all three
     * PPM buttons and opacity boxes into the selected PPMColours, so the selected entry mirrors
     * the widgets.
     */
    public void stateChanged(ChangeEvent evt) {
      if (whatColourChooserIsBeingUsedFor == materialColour) {
        theColourChooserChange(evt);
      } else {
        // The three PPM modes read the chooser's colour once here; material mode reads it inside
        // theColourChooserChange.
        Color chosenColour = genericColourChooser.theColourChooser.getColor();
        if (whatColourChooserIsBeingUsedFor == coldColour) {
          coldColourButton.setBackground(chosenColour);
          coldColourButton.setForeground(Colours.contrast(chosenColour));
          getCurrentlySelectedPPMColours().getSettingsFromWindow();
        } else if (whatColourChooserIsBeingUsedFor == hotColour) {
          hotColourButton.setBackground(chosenColour);
          hotColourButton.setForeground(Colours.contrast(chosenColour));
          getCurrentlySelectedPPMColours().getSettingsFromWindow();
        } else if (whatColourChooserIsBeingUsedFor == strainedColour) {
          strainedColourButton.setBackground(chosenColour);
          strainedColourButton.setForeground(Colours.contrast(chosenColour));
          getCurrentlySelectedPPMColours().getSettingsFromWindow();
        }
      }
    }

  }

  /**
   * Disposes the shared colour chooser and the PPM colours dialog, both created as separate
   * windows; this dialog itself is not disposed here.
   */
  void disposeOfSubWindows() {
    genericColourChooser.dispose();
    ppmColoursDialog.dispose();
  }

  /**
   * Maps the PPM combo box's selection to its list entry. It needs a selected item and a list at
   * least as long as the combo box; a selection of -1 or a shorter list makes get throw
   * IndexOutOfBoundsException.
   */
  PPMColours getCurrentlySelectedPPMColours() {
    return (PPMColours)ppmColoursList.get(ppmColoursComboBox.getSelectedIndex());
  }

  /**
   * Brings ppmColoursList to the combo box's item count. New entries are built from the current
   * widget state, and surplus entries are dropped from the end, so earlier entries keep their
   * settings. Example: with 1 entry and 3 items, two entries are added, each copying what the PPM
   * buttons and opacity boxes show. With 3 entries and 2 items, the last entry is removed. Equal
   * counts change nothing.
   */
  void makeCorrectNumberOfPPMColours() {
    if (ppmColoursComboBox.getItemCount() > ppmColoursList.size()) {
      while (ppmColoursComboBox.getItemCount() > ppmColoursList.size()) {
        // Add the new one while preserving the settings from above
        ppmColoursList.add(new PPMColours());
      }
    } else if (ppmColoursComboBox.getItemCount() < ppmColoursList.size()) {
      while (ppmColoursComboBox.getItemCount() < ppmColoursList.size()) {
        // Removing only from the end keeps the remaining entries aligned with the first items of
        // the combo box.
        ppmColoursList.remove(ppmColoursList.size() - 1);
      }
    }
  }

  /**
   * One colour chooser shared by the material colour button and the three PPM colour buttons; the
   * listener's mode decides which button a chosen colour is applied to.
   */
  GenericColourChooser genericColourChooser = new GenericColourChooser();


  /**
   * Starts at 2 because the combo box is created with the single label "Phase 1". The insert
   * handler uses it and then increments it, and deleting never lowers it. Example: with "Phase 1"
   * and "Phase 2", delete one and insert one, and the new label is "Phase 3". Loading phases from
   * a file resets it to the phase count plus one.
   */
  int numberOfNextRheologyPhase = 2; // The next id for a rheology phase in this dialog box


  /**
   * Every widget field below is created in initComponents and is null until the constructor has
   * called it; the fields without private are visible to the rest of the package.
   */
  private javax.swing.JLabel B0Label;
  private javax.swing.JTextField B0TextBox;
  private javax.swing.JTextField BcTextBox;
  private javax.swing.JTextField BpTextBox;
  private javax.swing.JTextField BzTextBox;
  private javax.swing.JLabel E0Label;
  private javax.swing.JTextField E0TextBox;
  private javax.swing.JLabel E0dtLabel;
  private javax.swing.JTextField E0dtTextBox;
  private javax.swing.JTextField EDot0TextBox;
  private javax.swing.JTextField EDotaTextBox;
  private javax.swing.JTextField EDotnTextBox;
  private javax.swing.JTextField ETTextBox;
  private javax.swing.JTextField ETextBox;
  private javax.swing.JTextField EaTextBox;
  private javax.swing.JLabel Edot0Label;
  private javax.swing.JTextField EnTextBox;
  private javax.swing.JTextField N0TextBox;
  private javax.swing.JTextField T0TextBox;
  private javax.swing.JTextField T1TextBox;
  private javax.swing.JTextField ZTextBox;
  private javax.swing.JRadioButton arrheniusButton;
  private javax.swing.JTextField blockingTemperatureTextBox;
  private javax.swing.JLabel bulkViscosityLabel;
  private javax.swing.JTextField bulkViscosityTextBox;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JButton coldColourButton;
  private NumberBoxBean coldOpacityNumberBeanBox;
  private javax.swing.JButton deletePhaseButton;
  private javax.swing.JTextField densityTextBox;
  private javax.swing.JRadioButton frankKamenetskiiButton;
  private javax.swing.JButton hotColourButton;
  private NumberBoxBean hotOpacityNumberBeanBox;
  private javax.swing.JButton insertPhaseButton;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel21;
  private javax.swing.JLabel jLabel22;
  private javax.swing.JLabel jLabel24;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JPanel jPanel9;
  javax.swing.JButton materialColourButton;
  javax.swing.JTextField materialNameTextBox;
  private javax.swing.JButton materialRheologyWindowCloseButton;
  private javax.swing.JButton ppmColoursButton;
  javax.swing.JComboBox ppmColoursComboBox;
  private javax.swing.JDialog ppmColoursDialog;
  private javax.swing.JButton ppmColoursDialogCloseButton;
  private javax.swing.JComboBox rheologicalComponentsComboBox;
  private javax.swing.ButtonGroup rheologyTypeButtonGroup;
  private javax.swing.JButton strainedColourButton;
  private NumberBoxBean strainedOpacityNumberBeanBox;
  javax.swing.JButton thermodynamicAndMeltPropertiesButton;
  private javax.swing.JCheckBox tracerReproductionCheckBox;
  private javax.swing.JLabel yieldStressLabel1;
  private javax.swing.JLabel yieldStressLabel10;
  private javax.swing.JLabel yieldStressLabel2;
  private javax.swing.JLabel yieldStressLabel3;
  private javax.swing.JLabel yieldStressLabel4;
  private javax.swing.JLabel yieldStressLabel5;
  private javax.swing.JLabel yieldStressLabel6;
  private javax.swing.JLabel yieldStressLabel7;
  private javax.swing.JLabel yieldStressLabel8;
  private javax.swing.JLabel yieldStressLabel9;
  private javax.swing.JTextField yieldStressMaximumTextBox;
  private javax.swing.JTextField yieldStressMinimumTextBox;



  /**
   * Enables or disables every label and text box of the yield stress panel together. The enabled
   * state of yieldStressLabel1 also acts as the flag that getEllipsisFileSettingsForYieldStress
   * checks, so the yield stress block is written only while the panel is enabled.
   */
  void setYieldStressWindowObjects(boolean set) {
    yieldStressLabel1.setEnabled(set);
    yieldStressLabel2.setEnabled(set);
    B0Label.setEnabled(set);
    yieldStressLabel3.setEnabled(set); // Bz
    yieldStressMinimumTextBox.setEnabled(set); // yield_stress_minimum
    yieldStressMaximumTextBox.setEnabled(set); // yield_stress_maximum
    B0TextBox.setEnabled(set); // yield_stress_B0
    BzTextBox.setEnabled(set); // yield_stress_Bz
    BpTextBox.setEnabled(set); // yield_stress_Bp
    BcTextBox.setEnabled(set); // yield_stress_Bc
    E0TextBox.setEnabled(set); // yield_stress_E0
    EDot0TextBox.setEnabled(set); // yield_stress_Edot0
    EaTextBox.setEnabled(set); // yield_stress_Ea
    EDotaTextBox.setEnabled(set); // yield_stress_Edota
    EnTextBox.setEnabled(set); // yield_stress_En
    EDotnTextBox.setEnabled(set); // yield_stress_Edotn
    ETTextBox.setEnabled(set); // yield_stress_ET
    E0dtTextBox.setEnabled(set); // yield_stress_E0dt
    yieldStressLabel4.setEnabled(set);
    yieldStressLabel5.setEnabled(set);
    E0Label.setEnabled(set);
    Edot0Label.setEnabled(set);
    yieldStressLabel6.setEnabled(set);
    yieldStressLabel7.setEnabled(set);
    yieldStressLabel8.setEnabled(set);
    yieldStressLabel9.setEnabled(set);
    yieldStressLabel10.setEnabled(set);
    E0dtLabel.setEnabled(set);
  }

  /**
   * Fills this window from parsed file settings whose names start with materialParameterPrefix,
   * and removes from the parsed settings the entries it handles. The name and colour come from the
   * GUI parameter lines that getEllipsisFileSettings writes; a missing or malformed name or colour
   * leaves the current text or colour in place. The blocking temperature, phases, yield stress and
   * PPM colours then follow in that order, each handled by its own method.
   */
  void parseAndRemoveRheologySettings(String materialParameterPrefix, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {

    files.parseAndSetBoolean(materialParameterPrefix + "reproduction", tracerReproductionCheckBox);
    try {
      String name = files.parseAndRemoveEllipsisGUIList(materialParameterPrefix + "name", 1);
      materialNameTextBox.setText(name);
    } catch (ParameterNotFoundException exception) {
      // Do nothing
    } catch (ParameterSyntaxErrorException exception) {
      // Do nothing
    } catch (ParameterIncompatibilityException exception) {
      // Do nothing
    }
    try {
      String colour = files.parseAndRemoveEllipsisGUIList(materialParameterPrefix + "colour", 1);
      // Setting the chooser colour triggers the change listener, so it is put back in
      // material-colour mode first. A colour equal to the chooser's own triggers nothing, so the
      // button is set after.
      genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.materialColour;
      // Color.decode parses the signed integer written by getRGB and keeps only its low 24 bits,
      // so the alpha bits are dropped. Example: opaque red is written as -65536, which decodes to
      // red 255, green 0, blue 0. Text that is not an integer throws NumberFormatException, and
      // the earlier colour is kept.
      genericColourChooser.theColourChooser.setColor(Color.decode(colour));
      theColourChooserChange(null);
    } catch (NumberFormatException exception) {
      // Do nothing
    } catch (ParameterNotFoundException exception) {
      // Do nothing
    } catch (ParameterSyntaxErrorException exception) {
      // Do nothing
    } catch (ParameterIncompatibilityException exception) {
      // Do nothing
    }

    // Converted with the temperature scale, the same scale getEllipsisFileSettings applies when it
    // writes T_block.
    files.parseAndSetReal(materialParameterPrefix + "T_block", blockingTemperatureTextBox, elus.sTemperature());

    // parseAndRemovePhases catches the three parameter exceptions itself, so a bad phase setting
    // does not stop the yield stress and PPM sections from being read.
    parseAndRemovePhases(materialParameterPrefix, files, scaling, elus);

    parseAndRemoveYieldStressParameters(materialParameterPrefix, files, scaling, elus);

    // Fills only the entries already in ppmColoursList, so the list must already match the number
    // of PPM files in the combo box.
    parseAndRemovePPMColours(materialParameterPrefix, files);

  }

  /**
   * Only the minimum and maximum yield stress are converted with the stress scale; the other
   * twelve values are copied as written. getEllipsisFileSettingsForYieldStress uses the same split
   * when writing.
   */
  void parseAndRemoveYieldStressParameters(String materialParameterPrefix, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {

    files.parseAndSetReal(materialParameterPrefix + "yield_stress_minimum", yieldStressMinimumTextBox, elus.sStress());
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_maximum", yieldStressMaximumTextBox, elus.sStress());
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_B0", B0TextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Bz", BzTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Bp", BpTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Bc", BcTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_E0", E0TextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Edot0", EDot0TextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Ea", EaTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Edota", EDotaTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_En", EnTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_Edotn", EDotnTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_ET", ETTextBox);
    files.parseAndSetReal(materialParameterPrefix + "yield_stress_E0dt", E0dtTextBox);

  }

  /**
   * Reads twelve comma-separated lists: one per colour channel and one for opacity, for each of
   * the cold, hot and strained sets. The n-th value of each list goes to the n-th PPMColours
   * entry. Example: with two entries and a Red list of "1,0", entry 1 gets red 1 and entry 2 gets
   * red 0. Values beyond the number of entries are ignored, and the list size is not changed here.
   */
  void parseAndRemovePPMColours(String materialParameterPrefix, MainWindow.Files files) {

    String Red = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Red");
    String Green = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Green");
    String Blue = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Blue");
    String Opacity = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Opacity");
    String Red_hot = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Red_hot");
    String Green_hot = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Green_hot");
    String Blue_hot = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Blue_hot");
    String Opacity_hot = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Opacity_hot");
    String Red_strained = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Red_strained");
    String Green_strained = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Green_strained");
    String Blue_strained = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Blue_strained");
    String Opacity_strained = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix + "Opacity_strained");

    // PPMIndex starts at 1 so it can be passed directly as the position for Statics.safeNthReal;
    // the list itself is read at PPMIndex - 1.
    for (int PPMIndex = 1; PPMIndex <= ppmColoursList.size(); PPMIndex++) {
      PPMColours currentPPMColours = (PPMColours)ppmColoursList.get(PPMIndex - 1);
      // Colours.RGB2JavaFormat builds a Color from the three channel values at this position; the
      // opacities are stored as read.
      currentPPMColours.coldColour = Colours.RGB2JavaFormat(Statics.safeNthReal(Red, PPMIndex), Statics.safeNthReal(Green, PPMIndex), Statics.safeNthReal(Blue, PPMIndex));
      currentPPMColours.hotColour = Colours.RGB2JavaFormat(Statics.safeNthReal(Red_hot, PPMIndex), Statics.safeNthReal(Green_hot, PPMIndex), Statics.safeNthReal(Blue_hot, PPMIndex));
      currentPPMColours.strainedColour = Colours.RGB2JavaFormat(Statics.safeNthReal(Red_strained, PPMIndex), Statics.safeNthReal(Green_strained, PPMIndex), Statics.safeNthReal(Blue_strained, PPMIndex));
      currentPPMColours.coldOpacity = Statics.safeNthReal(Opacity, PPMIndex);
      currentPPMColours.hotOpacity = Statics.safeNthReal(Opacity_hot, PPMIndex);
      currentPPMColours.strainedOpacity = Statics.safeNthReal(Opacity_strained, PPMIndex);
    }

    // The loop changes only the stored entries, so the selected entry is pushed back into the
    // buttons and opacity boxes. Otherwise the widgets would still show old values, and the next
    // focus-lost or colour event would copy those old values over the parsed ones.
    getCurrentlySelectedPPMColours().updateWindowObjects();

  }

  // A rheology phase; phases are sorted by rheol_phase
  class RheologyPhase implements Comparable {
    /**
     * updateRheologicalComponents turns this code into a radio button click, and
     * updateRheologyType turns the selected button back into this code.
     */
    int rheol_T_type = 2; // 1 for Frank-Kamenetskii, 2 for Arrhenius
    /**
     * These defaults match the fallback lists in parseAndRemoveThisManyPhases for missing
     * settings: N0 1, T1 1, T0 0, Z 0, E 0, density 1 and bulk viscosity -1.
     */
    double viscN0 = 1;
    double viscT1 = 1;
    double viscT0 = 0;
    double viscZ = 0;
    double viscE = 0;
    double density = 1;
    /**
     * The bulk viscosity box's tooltip gives -1 as the value for an infinite viscosity.
     */
    double bulkViscosity = -1;
    /**
     * Set only when phases are loaded from a file; a phase made by the insert button keeps 0, and
     * the writer emits list positions in place of this field.
     */
    int rheol_phase; // The number of the phase, used for ordering
    /**
     * Pushes this phase into the phase widgets. The radio click comes first. If it changes the
     * selection, the item listeners run updateRheologyType, which enables or disables the T0, Z
     * and E boxes and stores the type into the combo box's selected phase, so the selected phase
     * is expected to be this one. Numbers are shown with Java's default double text, so 1 appears
     * as "1.0".
     */
    void updateRheologicalComponents() {
      if (rheol_T_type == 2) arrheniusButton.doClick();
      else frankKamenetskiiButton.doClick();
      N0TextBox.setText("" + viscN0);
      T1TextBox.setText("" + viscT1);
      T0TextBox.setText("" + viscT0);
      ZTextBox.setText("" + viscZ);
      ETextBox.setText("" + viscE);
      densityTextBox.setText("" + density);
      bulkViscosityTextBox.setText("" + bulkViscosity);
    }
    /**
     * Orders phases by ascending rheol_phase. Example: a phase numbered 3 compared with one
     * numbered 5 gives -1, so it sorts first; equal numbers give 0.
     */
    public int compareTo(Object otherPhase) {
      int otherRheol_phase = ((RheologyPhase)otherPhase).rheol_phase;
      if (otherRheol_phase == rheol_phase) return 0;
      else if (otherRheol_phase > rheol_phase) return -1;
      else return 1;
    }
  }

  // Parses the rheology phases; on failure the phase lines are kept as lines with errors
  void parseAndRemovePhases(String materialParameterPrefix, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
    // Gathers every raw line for the phase settings before parsing removes them, so that after a
    // failure those lines can be returned to files.linesWithErrors.
    String phaseSettings = files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "rheol_phase");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "rheol_cpts");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "rheol_T_type");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "viscN0");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "viscT1");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "viscT0");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "viscZ");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "viscE");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "density");
    phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix + "Bulk_visc");
    // This window stores one component per phase, so the counts in phases and rheol_cpts must be
    // equal, and each count defaults to 1 when its setting is absent. Example: phases=2 with no
    // rheol_cpts compares 2 against 1, so the error message is shown and the phase lines go to the
    // error lines.
    try {
      int numberOfPhases, numberOfComponents;
      try {
        numberOfPhases = files.parseInteger(materialParameterPrefix + "phases");
      } catch (ParameterNotFoundException ex) {
        numberOfPhases = 1;
      }
      try {
        numberOfComponents = files.parseInteger(materialParameterPrefix + "rheol_cpts");
      } catch (ParameterNotFoundException ex) {
        numberOfComponents = 1;
      }
      if (numberOfPhases != numberOfComponents) {
        JOptionPane.showMessageDialog(null, "Ellipsis GUI only allows one rheological component per rheology phase.\nThe phases for " + materialNameTextBox.getText() + " have been ignored.", "Error", JOptionPane.ERROR_MESSAGE);
        throw new ParameterIncompatibilityException();
      }
      // If this call throws, the window keeps its previous phases, because the new list is
      // assigned only after every phase has parsed. A syntax error there leaves one extra line at
      // the end of linesWithErrors; the first catch strips that line and appends the saved phase
      // lines.
      parseAndRemoveThisManyPhases(materialParameterPrefix, numberOfPhases, files, scaling, elus);
    } catch (ParameterSyntaxErrorException exception) {
      // Replace the temporary error line with the phase lines
      files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors) + phaseSettings;
    } catch (ParameterNotFoundException exception) {
      // Add the lines to the ones which couldn't be interpreted
      files.linesWithErrors += phaseSettings;
    } catch (ParameterIncompatibilityException exception) {
      // Add the lines to the ones which couldn't be interpreted
      files.linesWithErrors += phaseSettings;
    }
  }

  /**
   * Reads each phase setting as a list of numberOfPhases values, using a list of default values
   * when a setting is missing, then builds one RheologyPhase per position. N0, T1 and density are
   * converted from file units with their scales; the other values are stored as read. The phases
   * are sorted by rheol_phase, replace the window's list, and the combo box is relabelled "Phase
   * 1" to "Phase n". numberOfPhases must be at least 1, because phase 0 is displayed at the end.
   */
  void parseAndRemoveThisManyPhases(String materialParameterPrefix, int numberOfPhases, MainWindow.Files files, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
    String rheol_phase;
    try {
      rheol_phase = files.parseAndRemoveList(materialParameterPrefix + "rheol_phase", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      // Every phase gets number 0 here; Collections.sort is stable, so phases with equal numbers
      // stay in file order.
      rheol_phase = files.makeListOfIntegers(0, numberOfPhases); // Default to the first phase
    }
    String rheol_T_type;
    try {
      rheol_T_type = files.parseAndRemoveList(materialParameterPrefix + "rheol_T_type", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      rheol_T_type = files.makeListOfIntegers(2, numberOfPhases); // Arrhenius
    }
    String viscN0;
    try {
      viscN0 = files.parseAndRemoveList(materialParameterPrefix + "viscN0", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      viscN0 = files.makeListOfIntegers(1, numberOfPhases);
    }
    String viscT1;
    try {
      viscT1 = files.parseAndRemoveList(materialParameterPrefix + "viscT1", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      viscT1 = files.makeListOfIntegers(1, numberOfPhases);
    }
    String viscT0;
    try {
      viscT0 = files.parseAndRemoveList(materialParameterPrefix + "viscT0", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      viscT0 = files.makeListOfIntegers(0, numberOfPhases);
    }
    String viscZ;
    try {
      viscZ = files.parseAndRemoveList(materialParameterPrefix + "viscZ", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      viscZ = files.makeListOfIntegers(0, numberOfPhases);
    }
    String viscE;
    try {
      viscE = files.parseAndRemoveList(materialParameterPrefix + "viscE", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      viscE = files.makeListOfIntegers(0, numberOfPhases);
    }
    String density;
    try {
      density = files.parseAndRemoveList(materialParameterPrefix + "density", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      density = files.makeListOfIntegers(1, numberOfPhases);
    }
    String Bulk_visc;
    try {
      Bulk_visc = files.parseAndRemoveList(materialParameterPrefix + "Bulk_visc", numberOfPhases);
    } catch (ParameterNotFoundException ex) {
      Bulk_visc = files.makeListOfIntegers(-1, numberOfPhases);
    }

    // Built apart from rheologyPhases so that an exception partway through leaves the window's
    // phases unchanged.
    LinkedList newRheologyPhases = new LinkedList();
    // Positions run from 1 to numberOfPhases when passed to Statics.nthInteger and nthReal.
    for (int phaseIndex = 1; phaseIndex <= numberOfPhases; phaseIndex++) {
      try {
        RheologyPhase newRheologyPhase = new RheologyPhase();
        newRheologyPhase.rheol_T_type = Statics.nthInteger(rheol_T_type, phaseIndex);
        // scaling.fromFile converts from file units with the given scale;
        // getEllipsisFileSettingsForPhases applies toFile with the same scale to these three
        // fields.
        newRheologyPhase.viscN0 = scaling.fromFile(Statics.nthReal(viscN0, phaseIndex), elus.sViscosity());
        newRheologyPhase.viscT1 = scaling.fromFile(Statics.nthReal(viscT1, phaseIndex), elus.sInverseTemperature());
        newRheologyPhase.viscT0 = Statics.nthReal(viscT0, phaseIndex);
        newRheologyPhase.viscZ = Statics.nthReal(viscZ, phaseIndex);
        newRheologyPhase.viscE = Statics.nthReal(viscE, phaseIndex);
        newRheologyPhase.density = scaling.fromFile(Statics.nthReal(density, phaseIndex), elus.sDensity());
        newRheologyPhase.bulkViscosity = Statics.nthReal(Bulk_visc, phaseIndex);
        newRheologyPhase.rheol_phase = Statics.nthInteger(rheol_phase, phaseIndex);
        newRheologyPhases.add(newRheologyPhase);
      }
      catch (ParameterSyntaxErrorException exception) {
        // Appends one line to linesWithErrors before rethrowing. On a syntax error,
        // parseAndRemovePhases strips the last line of linesWithErrors and appends the saved phase
        // lines, so this is the line it strips, and the lines recorded before it stay.
        files.linesWithErrors += "Temporary line which should never be seen\n";
        throw exception;
      }
    }
    // Puts phases in numeric rheol_phase order whatever their order in the file. Example:
    // rheol_phase=1,0 puts the second parsed phase first.
    Collections.sort(newRheologyPhases); // Sorts the linked list
    rheologyPhases = newRheologyPhases;
    // The labels are rebuilt as 1 to n below, so the next inserted phase is labelled n + 1.
    // Example: three loaded phases make the next label "Phase 4".
    numberOfNextRheologyPhase = rheologyPhases.size() + 1;
    // removeAllItems and the first addItem fire item events. rheologyPhases has already been
    // replaced by then, so the listener reads the new phases, and it returns early on the -1
    // selection of the emptied box.
    rheologicalComponentsComboBox.removeAllItems();
    for (int phase = 1; phase <= rheologyPhases.size(); phase++) {
      rheologicalComponentsComboBox.addItem("Phase " + phase);
    }
    // The first addItem already selected index 0, so this call fires no event, and phase 0 is
    // pushed into the widgets explicitly on the next line.
    rheologicalComponentsComboBox.setSelectedIndex(0);
    ((RheologyPhase)rheologyPhases.get(0)).updateRheologicalComponents();
  }


  /**
   * Writes this material's settings as file text. The name and colour go on "# Ellipsis GUI
   * parameter:" lines, which parseAndRemoveRheologySettings reads back with
   * parseAndRemoveEllipsisGUIList. The colour is the signed value of getRGB, for example -65536
   * for opaque red. Reproduction comes next, then the sections for phases, blocking temperature,
   * yield stress and PPM colours, in that order.
   */
  String getEllipsisFileSettings(String materialParameterPrefix, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {

    String settings = "# Ellipsis GUI parameter:" + materialParameterPrefix + "name=\"" + materialNameTextBox.getText() + "\"";
    settings += "\n# Ellipsis GUI parameter:" + materialParameterPrefix + "colour=" + materialColourButton.getBackground().getRGB() + "\n\n";

    // Written through Statics.boolean2OnOff; parseAndRemoveRheologySettings reads the same
    // reproduction name back with parseAndSetBoolean.
    settings += materialParameterPrefix + "reproduction=" + Statics.boolean2OnOff(tracerReproductionCheckBox.isSelected());

    settings += getEllipsisFileSettingsForPhases(materialParameterPrefix, scaling, elus);

    // The text box value is converted to file units with the temperature scale, mirroring the read
    // side.
    settings += materialParameterPrefix + "T_block=" + scaling.toFile(blockingTemperatureTextBox.getText(), elus.sTemperature()) + "\n";

    settings += getEllipsisFileSettingsForYieldStress(materialParameterPrefix, scaling, elus);

    settings += getEllipsisFileSettingsForPPMColours(materialParameterPrefix);

    return settings;
  }

  /**
   * Builds one line per channel and one per opacity for each of the cold, hot and strained sets.
   * Each line is a comma-separated list with one value per PPMColours entry, in list order. Within
   * each set the lines come out as Red, Blue, Green, Opacity. The reader looks each list up by its
   * name, so the order of the lines in the text does not change what is read.
   */
  String getEllipsisFileSettingsForPPMColours(String materialParameterPrefix) {
    String settings = "\n# PPM Colours\n\n";
    String Red = materialParameterPrefix + "Red=";
    String Green = materialParameterPrefix + "Green=";
    String Blue = materialParameterPrefix + "Blue=";
    String Opacity = materialParameterPrefix + "Opacity=";
    String Red_hot = materialParameterPrefix + "Red_hot=";
    String Green_hot = materialParameterPrefix + "Green_hot=";
    String Blue_hot = materialParameterPrefix + "Blue_hot=";
    String Opacity_hot = materialParameterPrefix + "Opacity_hot=";
    String Red_strained = materialParameterPrefix + "Red_strained=";
    String Blue_strained = materialParameterPrefix + "Blue_strained=";
    String Green_strained = materialParameterPrefix + "Green_strained=";
    String Opacity_strained = materialParameterPrefix + "Opacity_strained=";
    // Each pass appends a value and a comma to every line; the comma after the last value goes
    // through Useful.chopAnyTrailingComma when the lines are joined below.
    for (int currentColoursIndex = 0; currentColoursIndex < ppmColoursList.size(); currentColoursIndex++) {
      PPMColours currentPPMColours = (PPMColours)ppmColoursList.get(currentColoursIndex);
      Red += Colours.javaFormat2R(currentPPMColours.coldColour) + ",";
      Green += Colours.javaFormat2G(currentPPMColours.coldColour) + ",";
      Blue += Colours.javaFormat2B(currentPPMColours.coldColour) + ",";
      Opacity += currentPPMColours.coldOpacity + ",";
      Red_hot += Colours.javaFormat2R(currentPPMColours.hotColour) + ",";
      Green_hot += Colours.javaFormat2G(currentPPMColours.hotColour) + ",";
      Blue_hot += Colours.javaFormat2B(currentPPMColours.hotColour) + ",";
      Opacity_hot += currentPPMColours.hotOpacity + ",";
      Red_strained += Colours.javaFormat2R(currentPPMColours.strainedColour) + ",";
      Green_strained += Colours.javaFormat2G(currentPPMColours.strainedColour) + ",";
      Blue_strained += Colours.javaFormat2B(currentPPMColours.strainedColour) + ",";
      Opacity_strained += currentPPMColours.strainedOpacity + ",";
    }
    settings += Useful.chopAnyTrailingComma(Red) + "\n";
    settings += Useful.chopAnyTrailingComma(Blue) + "\n";
    settings += Useful.chopAnyTrailingComma(Green) + "\n";
    settings += Useful.chopAnyTrailingComma(Opacity) + "\n";
    settings += Useful.chopAnyTrailingComma(Red_hot) + "\n";
    settings += Useful.chopAnyTrailingComma(Blue_hot) + "\n";
    settings += Useful.chopAnyTrailingComma(Green_hot) + "\n";
    settings += Useful.chopAnyTrailingComma(Opacity_hot) + "\n";
    settings += Useful.chopAnyTrailingComma(Red_strained) + "\n";
    settings += Useful.chopAnyTrailingComma(Blue_strained) + "\n";
    settings += Useful.chopAnyTrailingComma(Green_strained) + "\n";
    settings += Useful.chopAnyTrailingComma(Opacity_strained) + "\n";
    return settings;
  }

  /**
   * Returns the yield stress block only while yieldStressLabel1 is enabled, which
   * setYieldStressWindowObjects controls; otherwise it returns an empty string and no yield stress
   * settings are written. The minimum and maximum are converted to file units with the stress
   * scale. The other boxes are written as their raw text, which their focus-lost handlers replace
   * with 0 when it does not parse as a double.
   */
  String getEllipsisFileSettingsForYieldStress(String materialParameterPrefix, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
    if (yieldStressLabel1.isEnabled()) {
      String settings = "\n# Yield Stress Parameters\n\n";
      settings += materialParameterPrefix + "yield_stress_minimum=" + scaling.toFile(yieldStressMinimumTextBox.getText(), elus.sStress()) + "\n";
      settings += materialParameterPrefix + "yield_stress_maximum=" + scaling.toFile(yieldStressMaximumTextBox.getText(), elus.sStress()) + "\n";
      settings += materialParameterPrefix + "yield_stress_B0=" + B0TextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Bz=" + BzTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Bp=" + BpTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Bc=" + BcTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_E0=" + E0TextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Edot0=" + EDot0TextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Ea=" + EaTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Edota=" + EDotaTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_En=" + EnTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_Edotn=" + EDotnTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_ET=" + ETTextBox.getText() + "\n";
      settings += materialParameterPrefix + "yield_stress_E0dt=" + E0dtTextBox.getText() + "\n";
      return settings;
    } else {
      return "";
    }
  }

  /**
   * Writes the phase count twice, as phases and as rheol_cpts, so the two counts that
   * parseAndRemovePhases compares always match. Each per-phase setting becomes one comma-separated
   * line with one value per phase, in list order.
   */
  String getEllipsisFileSettingsForPhases(String materialParameterPrefix, MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {

    String settings = "\n# Rheology Phases\n\n";

    settings += materialParameterPrefix + "phases=" + rheologyPhases.size() + "\n";
    settings += materialParameterPrefix + "rheol_cpts=" + rheologyPhases.size() + "\n";
    String rheol_phase = materialParameterPrefix + "rheol_phase=";
    String rheol_T_type = materialParameterPrefix + "rheol_T_type=";
    String viscN0 = materialParameterPrefix + "viscN0=";
    String viscT1 = materialParameterPrefix + "viscT1=";
    String viscT0 = materialParameterPrefix + "viscT0=";
    String viscZ = materialParameterPrefix + "viscZ=";
    String viscE = materialParameterPrefix + "viscE=";
    String density = materialParameterPrefix + "density=";
    String Bulk_visc = materialParameterPrefix + "Bulk_visc=";

    for (int currentPhaseIndex = 0; currentPhaseIndex < rheologyPhases.size(); currentPhaseIndex++) {
      RheologyPhase currentPhase = (RheologyPhase)rheologyPhases.get(currentPhaseIndex);
      // The number written is the list position starting at 0, not the stored rheol_phase, so a
      // reload sorts the phases back into the order shown in the combo box. Example: three phases
      // give rheol_phase=0,1,2.
      rheol_phase += (currentPhaseIndex) + ",";
      rheol_T_type += (currentPhase.rheol_T_type) + ",";
      // N0, T1 and density are converted to file units with the same scales that
      // parseAndRemoveThisManyPhases uses when reading; T0, Z, E and the bulk viscosity are
      // written as stored.
      viscN0 += scaling.toFile(currentPhase.viscN0, elus.sViscosity()) + ",";
      viscT1 += scaling.toFile(currentPhase.viscT1, elus.sInverseTemperature()) + ",";
      viscT0 += (currentPhase.viscT0) + ",";
      viscZ += (currentPhase.viscZ) + ",";
      viscE += (currentPhase.viscE) + ",";
      density += scaling.toFile(currentPhase.density, elus.sDensity()) + ",";
      Bulk_visc += (currentPhase.bulkViscosity) + ",";
    }
    settings += Useful.chopAnyTrailingComma(rheol_phase) + "\n";
    settings += Useful.chopAnyTrailingComma(rheol_T_type) + "\n";
    settings += Useful.chopAnyTrailingComma(viscN0) + "\n";
    settings += Useful.chopAnyTrailingComma(viscT1) + "\n";
    settings += Useful.chopAnyTrailingComma(viscT0) + "\n";
    settings += Useful.chopAnyTrailingComma(viscZ) + "\n";
    settings += Useful.chopAnyTrailingComma(viscE) + "\n";
    settings += Useful.chopAnyTrailingComma(density) + "\n";
    settings += Useful.chopAnyTrailingComma(Bulk_visc) + "\n";

    return settings;
  }


  /**
   * Colours the material button with the chooser's colour and picks black or white text. The
   * channel sum runs from 0 to 765, and 382 is about half of that. Example: (200, 200, 0) sums to
   * 400, which is above 382, so the text is black; (100, 100, 100) sums to 300, so it is white.
   * The event is never read, so callers may pass null.
   */
  private void theColourChooserChange(ChangeEvent evt) {

    Color chosenColour = genericColourChooser.theColourChooser.getColor();
    materialColourButton.setBackground(chosenColour);
    if (chosenColour.getRed() + chosenColour.getBlue() + chosenColour.getGreen() > 382) {
      materialColourButton.setForeground(Color.black);
    } else {
      materialColourButton.setForeground(Color.white);
    }

  }


  /**
   * initComponents must run first, because every widget field is null before it. One default phase
   * is then added to match the single "Phase 1" label. The material gets a default name from
   * numberOfThisMaterial and a colour from Colours.nextColour, and that colour also seeds the
   * three PPM colour buttons. The PPM list is created last, because each new PPMColours copies the
   * buttons and opacity boxes.
   */
  public MaterialRheologyWindow(boolean yieldStressIsEnabled, int numberOfThisMaterial) {

    initComponents();

    // yieldStressIsEnabled decides both whether the panel can be edited and whether the yield
    // stress block is written out.
    setYieldStressWindowObjects(yieldStressIsEnabled);

    // The list must hold this phase before updateRheologicalComponents runs, because its radio
    // click can reach updateRheologyType, which looks up the selected phase in this list.
    rheologyPhases.add(new RheologyPhase());
    ((RheologyPhase)rheologyPhases.get(0)).updateRheologicalComponents(); // Update the boxes to match the default values

    materialNameTextBox.setText("Material " + numberOfThisMaterial); // Sets the default material name and colour
    Color initialMaterialColour = Colours.nextColour();
    materialColourButton.setBackground(initialMaterialColour);
    // Uses the same sum-above-382 rule as theColourChooserChange to choose black or white text.
    if (initialMaterialColour.getRed() + initialMaterialColour.getBlue() + initialMaterialColour.getGreen() > 382) {
      materialColourButton.setForeground(Color.black);
    } else {
      materialColourButton.setForeground(Color.white);
    }

    // All three PPM colours start as the material colour, with Colours.contrast choosing each
    // button's text colour.
    coldColourButton.setBackground(initialMaterialColour);
    coldColourButton.setForeground(Colours.contrast(initialMaterialColour));
    hotColourButton.setBackground(initialMaterialColour);
    hotColourButton.setForeground(Colours.contrast(initialMaterialColour));
    strainedColourButton.setBackground(initialMaterialColour);
    strainedColourButton.setForeground(Colours.contrast(initialMaterialColour));

    // From here on, every setColor on the chooser that changes its colour reaches the listener in
    // whatever mode it holds.
    genericColourChooser.theColourChooser.getSelectionModel().addChangeListener(genericColourChangeListener);

    // The PPM combo box starts with one item, so this creates one PPMColours, which copies the
    // colours just set on the three buttons and whatever the opacity boxes hold.
    makeCorrectNumberOfPPMColours();

  }

  /**
   * Creates and lays out all widgets. The PPM colours dialog is a separate JDialog laid out with
   * AbsoluteLayout. This dialog's content pane and its panels use no layout manager and place each
   * widget with setBounds. Listeners are attached here and forward to the handler methods further
   * down.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    rheologyTypeButtonGroup = new javax.swing.ButtonGroup();
    buttonGroup1 = new javax.swing.ButtonGroup();
    ppmColoursDialog = new javax.swing.JDialog();
    ppmColoursComboBox = new javax.swing.JComboBox();
    coldColourButton = new javax.swing.JButton();
    hotColourButton = new javax.swing.JButton();
    strainedColourButton = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();
    ppmColoursDialogCloseButton = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    coldOpacityNumberBeanBox = new NumberBoxBean();
    hotOpacityNumberBeanBox = new NumberBoxBean();
    strainedOpacityNumberBeanBox = new NumberBoxBean();
    jLabel15 = new javax.swing.JLabel();
    materialNameTextBox = new javax.swing.JTextField();
    tracerReproductionCheckBox = new javax.swing.JCheckBox();
    jPanel1 = new javax.swing.JPanel();
    // The phase combo box starts with the single label "Phase 1", matching the one phase the
    // constructor adds to rheologyPhases.
    String[] initialPhase = {"Phase 1"};
    rheologicalComponentsComboBox = new javax.swing.JComboBox(initialPhase);
    insertPhaseButton = new javax.swing.JButton();
    deletePhaseButton = new javax.swing.JButton();
    jLabel16 = new javax.swing.JLabel();
    arrheniusButton = new javax.swing.JRadioButton();
    // Both rheology type buttons share one ButtonGroup, so selecting one deselects the other, and
    // both buttons fire item events.
    rheologyTypeButtonGroup.add(arrheniusButton);
    frankKamenetskiiButton = new javax.swing.JRadioButton();
    rheologyTypeButtonGroup.add(frankKamenetskiiButton);
    jPanel8 = new javax.swing.JPanel();
    jLabel17 = new javax.swing.JLabel();
    N0TextBox = new javax.swing.JTextField();
    jLabel18 = new javax.swing.JLabel();
    jLabel19 = new javax.swing.JLabel();
    jLabel20 = new javax.swing.JLabel();
    jLabel21 = new javax.swing.JLabel();
    T1TextBox = new javax.swing.JTextField();
    T0TextBox = new javax.swing.JTextField();
    ZTextBox = new javax.swing.JTextField();
    ETextBox = new javax.swing.JTextField();
    jLabel22 = new javax.swing.JLabel();
    densityTextBox = new javax.swing.JTextField();
    bulkViscosityLabel = new javax.swing.JLabel();
    bulkViscosityTextBox = new javax.swing.JTextField();
    jLabel24 = new javax.swing.JLabel();
    blockingTemperatureTextBox = new javax.swing.JTextField();
    jPanel9 = new javax.swing.JPanel();
    yieldStressLabel1 = new javax.swing.JLabel();
    yieldStressLabel2 = new javax.swing.JLabel();
    B0Label = new javax.swing.JLabel();
    yieldStressLabel3 = new javax.swing.JLabel();
    yieldStressMinimumTextBox = new javax.swing.JTextField();
    yieldStressMaximumTextBox = new javax.swing.JTextField();
    B0TextBox = new javax.swing.JTextField();
    BzTextBox = new javax.swing.JTextField();
    BpTextBox = new javax.swing.JTextField();
    BcTextBox = new javax.swing.JTextField();
    E0TextBox = new javax.swing.JTextField();
    EDot0TextBox = new javax.swing.JTextField();
    EaTextBox = new javax.swing.JTextField();
    EDotaTextBox = new javax.swing.JTextField();
    EnTextBox = new javax.swing.JTextField();
    EDotnTextBox = new javax.swing.JTextField();
    ETTextBox = new javax.swing.JTextField();
    E0dtTextBox = new javax.swing.JTextField();
    yieldStressLabel4 = new javax.swing.JLabel();
    yieldStressLabel5 = new javax.swing.JLabel();
    E0Label = new javax.swing.JLabel();
    Edot0Label = new javax.swing.JLabel();
    yieldStressLabel6 = new javax.swing.JLabel();
    yieldStressLabel7 = new javax.swing.JLabel();
    yieldStressLabel8 = new javax.swing.JLabel();
    yieldStressLabel9 = new javax.swing.JLabel();
    yieldStressLabel10 = new javax.swing.JLabel();
    E0dtLabel = new javax.swing.JLabel();
    thermodynamicAndMeltPropertiesButton = new javax.swing.JButton();
    materialColourButton = new javax.swing.JButton();
    materialRheologyWindowCloseButton = new javax.swing.JButton();
    ppmColoursButton = new javax.swing.JButton();

    ppmColoursDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    ppmColoursDialog.setTitle("PPM Colours");
    ppmColoursDialog.setBounds(150, 150, 330, 260);
    // Starting with one item makes makeCorrectNumberOfPPMColours create exactly one PPMColours
    // during construction.
    ppmColoursComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "PPM File 1" }));
    ppmColoursComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        ppmColoursComboBoxItemStateChanged(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(ppmColoursComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 110, -1));

    coldColourButton.setText("Cold colour");
    coldColourButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        coldColourButtonActionPerformed(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(coldColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 130, -1));

    hotColourButton.setText("Hot colour");
    hotColourButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        hotColourButtonActionPerformed(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(hotColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 130, -1));

    strainedColourButton.setText("Strained colour");
    strainedColourButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        strainedColourButtonActionPerformed(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(strainedColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

    jLabel1.setText("Opacity:");
    ppmColoursDialog.getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, -1, -1));

    ppmColoursDialogCloseButton.setText("Close");
    ppmColoursDialogCloseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ppmColoursDialogCloseButtonActionPerformed(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(ppmColoursDialogCloseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 190, -1, -1));

    jLabel2.setText("Opacity:");
    ppmColoursDialog.getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 100, -1, -1));

    jLabel3.setText("Opacity:");
    ppmColoursDialog.getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 140, -1, -1));

    // Opacity boxes are committed on focus loss, and each handler copies every PPM widget into the
    // selected entry.
    coldOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        coldOpacityNumberBeanBoxFocusLost(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(coldOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, 60, -1));

    hotOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        hotOpacityNumberBeanBoxFocusLost(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(hotOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, 60, -1));

    strainedOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        strainedOpacityNumberBeanBoxFocusLost(evt);
      }
    });

    ppmColoursDialog.getContentPane().add(strainedOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 60, -1));

    getContentPane().setLayout(null);

    setTitle("Material Rheology");
    // The title-bar close goes through closeDialog, which only hides the window, so the material's
    // state remains for saving.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jLabel15.setText("Name:");
    jLabel15.setToolTipText("The name which will be used to identify this material within the gui");
    getContentPane().add(jLabel15);
    jLabel15.setBounds(10, 0, 50, 37);

    getContentPane().add(materialNameTextBox);
    materialNameTextBox.setBounds(50, 10, 190, 19);

    tracerReproductionCheckBox.setText("Allow tracer reproduction");
    getContentPane().add(tracerReproductionCheckBox);
    tracerReproductionCheckBox.setBounds(10, 40, 190, 23);

    jPanel1.setLayout(null);

    jPanel1.setBorder(new javax.swing.border.TitledBorder("Rheological Components"));
    jPanel1.setToolTipText("");
    rheologicalComponentsComboBox.setToolTipText("Select the phase to display (usually only a single phase is used)");
    rheologicalComponentsComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        rheologicalComponentsComboBoxItemStateChanged(evt);
      }
    });

    jPanel1.add(rheologicalComponentsComboBox);
    rheologicalComponentsComboBox.setBounds(10, 20, 110, 24);

    insertPhaseButton.setText("Insert Phase");
    insertPhaseButton.setToolTipText("Insert a new phase after the phase which is currently selected");
    insertPhaseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        insertPhaseButtonActionPerformed(evt);
      }
    });

    jPanel1.add(insertPhaseButton);
    insertPhaseButton.setBounds(130, 20, 110, 25);

    deletePhaseButton.setText("Delete Phase");
    deletePhaseButton.setToolTipText("Delete the phase which is currently selected");
    deletePhaseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        deletePhaseButtonActionPerformed(evt);
      }
    });

    jPanel1.add(deletePhaseButton);
    deletePhaseButton.setBounds(250, 20, 120, 25);

    jLabel16.setText("Rheology Type:");
    jPanel1.add(jLabel16);
    jLabel16.setBounds(10, 50, 100, 15);

    arrheniusButton.setText("Arrhenius");
    arrheniusButton.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        arrheniusButtonItemStateChanged(evt);
      }
    });

    jPanel1.add(arrheniusButton);
    arrheniusButton.setBounds(110, 50, 86, 23);

    frankKamenetskiiButton.setText("Frank-Kamenetskii");
    frankKamenetskiiButton.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        frankKamenetskiiButtonItemStateChanged(evt);
      }
    });

    jPanel1.add(frankKamenetskiiButton);
    frankKamenetskiiButton.setBounds(200, 50, 150, 23);

    jPanel8.setLayout(null);

    jPanel8.setBorder(new javax.swing.border.TitledBorder("Viscosity Parameters"));
    jLabel17.setText("N0:");
    jPanel8.add(jLabel17);
    jLabel17.setBounds(10, 20, 20, 15);

    N0TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        N0TextBoxFocusLost(evt);
      }
    });

    jPanel8.add(N0TextBox);
    N0TextBox.setBounds(30, 20, 40, 19);

    jLabel18.setText("T1:");
    jPanel8.add(jLabel18);
    jLabel18.setBounds(10, 40, 19, 15);

    jLabel19.setText("T0:");
    jPanel8.add(jLabel19);
    jLabel19.setBounds(10, 60, 19, 15);

    jLabel20.setText("Z:");
    jPanel8.add(jLabel20);
    jLabel20.setBounds(10, 80, 11, 15);

    jLabel21.setText("E:");
    jPanel8.add(jLabel21);
    jLabel21.setBounds(10, 100, 10, 15);

    T1TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        T1TextBoxFocusLost(evt);
      }
    });

    jPanel8.add(T1TextBox);
    T1TextBox.setBounds(30, 40, 40, 19);

    T0TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        T0TextBoxFocusLost(evt);
      }
    });

    jPanel8.add(T0TextBox);
    T0TextBox.setBounds(30, 60, 40, 19);

    ZTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        ZTextBoxFocusLost(evt);
      }
    });

    jPanel8.add(ZTextBox);
    ZTextBox.setBounds(30, 80, 40, 19);

    ETextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        ETextBoxFocusLost(evt);
      }
    });

    jPanel8.add(ETextBox);
    ETextBox.setBounds(30, 100, 40, 19);

    jPanel1.add(jPanel8);
    jPanel8.setBounds(10, 70, 160, 130);

    jLabel22.setText("Density:");
    jPanel1.add(jLabel22);
    jLabel22.setBounds(180, 80, 60, 15);

    densityTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        densityTextBoxFocusLost(evt);
      }
    });

    jPanel1.add(densityTextBox);
    densityTextBox.setBounds(240, 80, 70, 19);

    bulkViscosityLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    bulkViscosityLabel.setText("Bulk Viscosity (λ):");
    jPanel1.add(bulkViscosityLabel);
    bulkViscosityLabel.setBounds(180, 110, 160, 15);

    bulkViscosityTextBox.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    bulkViscosityTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        bulkViscosityTextBoxFocusLost(evt);
      }
    });

    jPanel1.add(bulkViscosityTextBox);
    bulkViscosityTextBox.setBounds(300, 110, 70, 19);

    getContentPane().add(jPanel1);
    jPanel1.setBounds(10, 110, 380, 210);

    jLabel24.setText("Blocking Temperature");
    getContentPane().add(jLabel24);
    jLabel24.setBounds(10, 70, 140, 15);

    // The blocking temperature defaults to -1e38; its focus-lost handler only checks that the text
    // parses as a double.
    blockingTemperatureTextBox.setText("-1e38");
    blockingTemperatureTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        blockingTemperatureTextBoxFocusLost(evt);
      }
    });

    getContentPane().add(blockingTemperatureTextBox);
    blockingTemperatureTextBox.setBounds(150, 70, 42, 19);

    jPanel9.setLayout(null);

    jPanel9.setBorder(new javax.swing.border.TitledBorder("Yield Stress"));
    yieldStressLabel1.setText("Minimum:");
    yieldStressLabel1.setToolTipText("Minimum yield stress for plastic deformation");
    jPanel9.add(yieldStressLabel1);
    yieldStressLabel1.setBounds(10, 20, 170, 15);

    yieldStressLabel2.setText("Maximum:");
    yieldStressLabel2.setToolTipText("Maximum yield stress for plastic deformation");
    jPanel9.add(yieldStressLabel2);
    yieldStressLabel2.setBounds(10, 40, 170, 15);

    // setText is called twice here; the later call wins, so the label shows B₀ with a subscript
    // zero, and the E₀, Edot₀ and E₀dt labels below work the same way.
    B0Label.setText("B0:");
    B0Label.setToolTipText("Cohesion parameter");
    B0Label.setText("B₀:");
    jPanel9.add(B0Label);
    B0Label.setBounds(10, 60, 170, 15);

    yieldStressLabel3.setText("Bz:");
    yieldStressLabel3.setToolTipText("Depth dependence parameter");
    jPanel9.add(yieldStressLabel3);
    yieldStressLabel3.setBounds(10, 80, 140, 15);

    // The yield stress defaults are plain text; these boxes are not tied to stored numbers and are
    // read only when settings are written.
    yieldStressMinimumTextBox.setText("1e-32");
    yieldStressMinimumTextBox.setToolTipText("Minimum yield stress for plastic deformation");
    yieldStressMinimumTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        yieldStressMinimumTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(yieldStressMinimumTextBox);
    yieldStressMinimumTextBox.setBounds(150, 20, 60, 19);

    yieldStressMaximumTextBox.setText("1e32");
    yieldStressMaximumTextBox.setToolTipText("Maximum yield stress for plastic deformation");
    yieldStressMaximumTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        yieldStressMaximumTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(yieldStressMaximumTextBox);
    yieldStressMaximumTextBox.setBounds(150, 40, 60, 19);

    B0TextBox.setText("1e32");
    B0TextBox.setToolTipText("Cohesion parameter");
    B0TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        B0TextBoxFocusLost(evt);
      }
    });

    jPanel9.add(B0TextBox);
    B0TextBox.setBounds(150, 60, 60, 19);

    BzTextBox.setText("0");
    BzTextBox.setToolTipText("Depth dependence parameter");
    BzTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        BzTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(BzTextBox);
    BzTextBox.setBounds(150, 80, 60, 19);

    BpTextBox.setText("0");
    BpTextBox.setToolTipText("Friction coefficient");
    BpTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        BpTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(BpTextBox);
    BpTextBox.setBounds(150, 100, 60, 19);

    BcTextBox.setText("1e32");
    BcTextBox.setToolTipText("Tensional cut-off for yielding");
    BcTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        BcTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(BcTextBox);
    BcTextBox.setBounds(150, 120, 60, 19);

    E0TextBox.setText("1e32");
    E0TextBox.setToolTipText("Strain weakening");
    E0TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        E0TextBoxFocusLost(evt);
      }
    });

    jPanel9.add(E0TextBox);
    E0TextBox.setBounds(150, 140, 60, 20);

    EDot0TextBox.setText("0");
    EDot0TextBox.setToolTipText("Strain rate weakening");
    EDot0TextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        EDot0TextBoxFocusLost(evt);
      }
    });

    jPanel9.add(EDot0TextBox);
    EDot0TextBox.setBounds(330, 20, 60, 19);

    EaTextBox.setText("0");
    EaTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        EaTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(EaTextBox);
    EaTextBox.setBounds(330, 40, 60, 19);

    EDotaTextBox.setText("1");
    EDotaTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        EDotaTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(EDotaTextBox);
    EDotaTextBox.setBounds(330, 60, 60, 19);

    EnTextBox.setText("0");
    EnTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        EnTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(EnTextBox);
    EnTextBox.setBounds(330, 80, 60, 19);

    EDotnTextBox.setText("0");
    EDotnTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        EDotnTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(EDotnTextBox);
    EDotnTextBox.setBounds(330, 100, 60, 19);

    ETTextBox.setText("1");
    ETTextBox.setToolTipText("T above which strain weakening is reset");
    ETTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        ETTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(ETTextBox);
    ETTextBox.setBounds(330, 120, 60, 19);

    E0dtTextBox.setText("0");
    E0dtTextBox.setToolTipText("Time rate of strain reduction");
    E0dtTextBox.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        E0dtTextBoxFocusLost(evt);
      }
    });

    jPanel9.add(E0dtTextBox);
    E0dtTextBox.setBounds(330, 140, 60, 19);

    yieldStressLabel4.setText("Bp:");
    yieldStressLabel4.setToolTipText("Friction coefficient");
    jPanel9.add(yieldStressLabel4);
    yieldStressLabel4.setBounds(10, 100, 140, 15);

    yieldStressLabel5.setText("Bc:");
    yieldStressLabel5.setToolTipText("Tensional cut-off for yielding");
    jPanel9.add(yieldStressLabel5);
    yieldStressLabel5.setBounds(10, 120, 140, 15);

    E0Label.setText("E0");
    E0Label.setToolTipText("Strain weakening");
    E0Label.setText("E₀:");
    jPanel9.add(E0Label);
    E0Label.setBounds(10, 140, 140, 15);

    Edot0Label.setText("Edot0:");
    Edot0Label.setToolTipText("Strain rate weakening");
    Edot0Label.setText("Edot₀:");
    jPanel9.add(Edot0Label);
    Edot0Label.setBounds(220, 20, 110, 15);

    yieldStressLabel6.setText("Ea:");
    yieldStressLabel6.setToolTipText("");
    jPanel9.add(yieldStressLabel6);
    yieldStressLabel6.setBounds(220, 40, 110, 15);

    yieldStressLabel7.setText("Edota:");
    yieldStressLabel7.setToolTipText("");
    jPanel9.add(yieldStressLabel7);
    yieldStressLabel7.setBounds(220, 60, 110, 15);

    yieldStressLabel8.setText("En:");
    yieldStressLabel8.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    jPanel9.add(yieldStressLabel8);
    yieldStressLabel8.setBounds(220, 80, 110, 15);

    yieldStressLabel9.setText("Edotn:");
    yieldStressLabel9.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    jPanel9.add(yieldStressLabel9);
    yieldStressLabel9.setBounds(220, 100, 110, 15);

    yieldStressLabel10.setText("ET:");
    yieldStressLabel10.setToolTipText("T above which strain weakening is reset");
    jPanel9.add(yieldStressLabel10);
    yieldStressLabel10.setBounds(220, 120, 110, 15);

    E0dtLabel.setText("E0dt");
    E0dtLabel.setToolTipText("Time rate of strain reduction");
    E0dtLabel.setText("E₀dt:");
    jPanel9.add(E0dtLabel);
    E0dtLabel.setBounds(220, 140, 110, 15);

    getContentPane().add(jPanel9);
    jPanel9.setBounds(10, 330, 400, 170);

    thermodynamicAndMeltPropertiesButton.setText("Thermodynamic and Melt Properties...");
    getContentPane().add(thermodynamicAndMeltPropertiesButton);
    thermodynamicAndMeltPropertiesButton.setBounds(10, 510, 290, 25);

    materialColourButton.setText("Material Colour");
    materialColourButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        materialColourButtonActionPerformed(evt);
      }
    });

    getContentPane().add(materialColourButton);
    materialColourButton.setBounds(250, 10, 140, 25);

    materialRheologyWindowCloseButton.setText("Close");
    materialRheologyWindowCloseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        materialRheologyWindowCloseButtonActionPerformed(evt);
      }
    });

    getContentPane().add(materialRheologyWindowCloseButton);
    materialRheologyWindowCloseButton.setBounds(340, 510, 69, 25);

    ppmColoursButton.setText("Edit PPM Colours");
    ppmColoursButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ppmColoursButtonActionPerformed(evt);
      }
    });

    getContentPane().add(ppmColoursButton);
    ppmColoursButton.setBounds(250, 60, 140, 25);

    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the 440 by 571 window on the screen using integer division. Example: on a 1280 by
    // 1024 screen, x = (1280 - 440) / 2 = 420 and y = (1024 - 571) / 2 = 226.
    setBounds((screenSize.width-440)/2, (screenSize.height-571)/2, 440, 571);

  }//GEN-END:initComponents

  /**
   * The mode is set before setColor because setColor notifies the listener. Any event it fires
   * writes the button's own colour back to it and copies the window into the selected PPMColours,
   * so nothing visible changes until the user picks a colour in the chooser shown next.
   */
  private void strainedColourButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_strainedColourButtonActionPerformed
    genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.strainedColour;
    genericColourChooser.theColourChooser.setColor(strainedColourButton.getBackground());
    genericColourChooser.show();
  }//GEN-LAST:event_strainedColourButtonActionPerformed

  /**
   * Same steps as the strained colour handler, for the hot colour button.
   */
  private void hotColourButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hotColourButtonActionPerformed
    genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.hotColour;
    genericColourChooser.theColourChooser.setColor(hotColourButton.getBackground());
    genericColourChooser.show();
  }//GEN-LAST:event_hotColourButtonActionPerformed

  /**
   * Same steps as the strained colour handler, for the cold colour button.
   */
  private void coldColourButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_coldColourButtonActionPerformed
    genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.coldColour;
    genericColourChooser.theColourChooser.setColor(coldColourButton.getBackground());
    genericColourChooser.show();
  }//GEN-LAST:event_coldColourButtonActionPerformed

  /**
   * Copies all three PPM colours and opacities into the selected entry, not only the strained
   * opacity; an opacity that does not parse makes getSettingsFromWindow throw
   * NumberFormatException.
   */
  private void strainedOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_strainedOpacityNumberBeanBoxFocusLost
    getCurrentlySelectedPPMColours().getSettingsFromWindow();
  }//GEN-LAST:event_strainedOpacityNumberBeanBoxFocusLost

  /**
   * Same as the strained opacity handler: copies the whole PPM window into the selected entry.
   */
  private void hotOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_hotOpacityNumberBeanBoxFocusLost
    getCurrentlySelectedPPMColours().getSettingsFromWindow();
  }//GEN-LAST:event_hotOpacityNumberBeanBoxFocusLost

  /**
   * Same as the strained opacity handler: copies the whole PPM window into the selected entry.
   */
  private void coldOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_coldOpacityNumberBeanBoxFocusLost
    getCurrentlySelectedPPMColours().getSettingsFromWindow();
  }//GEN-LAST:event_coldOpacityNumberBeanBoxFocusLost

  private void ppmColoursComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_ppmColoursComboBoxItemStateChanged
    // Refreshes only when an item is selected and the list matches the combo box; while items are
    // being added or removed the counts can differ, and getCurrentlySelectedPPMColours could then
    // reach a wrong or missing entry.
    if (ppmColoursComboBox.getSelectedIndex() >= 0 && ppmColoursComboBox.getItemCount() == ppmColoursList.size()) {
      getCurrentlySelectedPPMColours().updateWindowObjects();
    }
  }//GEN-LAST:event_ppmColoursComboBoxItemStateChanged

  /**
   * One PPM file's cold, hot and strained colours with their opacities. The PPM dialog's widgets
   * show only the selected entry, so values move between entry and widgets through
   * updateWindowObjects and getSettingsFromWindow.
   */
  class PPMColours {
    Color coldColour;
    Color hotColour;
    Color strainedColour;
    double coldOpacity;
    double hotOpacity;
    double strainedOpacity;
    /**
     * A new entry starts as a copy of what the PPM widgets currently show, so the widgets must
     * already exist and the opacity boxes must hold parseable numbers.
     */
    PPMColours() {
      getSettingsFromWindow();
    }
    /**
     * Opacities are shown with Java's default double text, for example 1.0 for 1.
     */
    void updateWindowObjects() {
      coldColourButton.setBackground(coldColour);
      coldColourButton.setForeground(Colours.contrast(coldColour));
      coldOpacityNumberBeanBox.setText("" + coldOpacity);
      hotColourButton.setBackground(hotColour);
      hotColourButton.setForeground(Colours.contrast(hotColour));
      hotOpacityNumberBeanBox.setText("" + hotOpacity);
      strainedColourButton.setBackground(strainedColour);
      strainedColourButton.setForeground(Colours.contrast(strainedColour));
      strainedOpacityNumberBeanBox.setText("" + strainedOpacity);
    }
    /**
     * Colours come from the button backgrounds. Each opacity text must parse as a double; if one
     * fails, NumberFormatException escapes and the fields after it keep their old values.
     */
    void getSettingsFromWindow() {
      coldColour = coldColourButton.getBackground();
      coldOpacity = Double.parseDouble(coldOpacityNumberBeanBox.getText());
      hotColour = hotColourButton.getBackground();
      hotOpacity = Double.parseDouble(hotOpacityNumberBeanBox.getText());
      strainedColour = strainedColourButton.getBackground();
      strainedOpacity = Double.parseDouble(strainedOpacityNumberBeanBox.getText());
    }
  }


  private void ppmColoursButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ppmColoursButtonActionPerformed
    // Shows the PPM dialog; its Close button only hides it, and disposeOfSubWindows disposes it.
    ppmColoursDialog.show();
  }//GEN-LAST:event_ppmColoursButtonActionPerformed

  private void ppmColoursDialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ppmColoursDialogCloseButtonActionPerformed
    ppmColoursDialog.hide();
  }//GEN-LAST:event_ppmColoursDialogCloseButtonActionPerformed

  private void inputFileEditorTextAreaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaFocusLost
  }//GEN-LAST:event_inputFileEditorTextAreaFocusLost

  private void inputFileEditorTextAreaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaFocusGained
  }//GEN-LAST:event_inputFileEditorTextAreaFocusGained

  private void inputFileEditorTextAreaComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaComponentShown
  }//GEN-LAST:event_inputFileEditorTextAreaComponentShown

  private void inputFileEditorScrollPaneComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_inputFileEditorScrollPaneComponentShown
  }//GEN-LAST:event_inputFileEditorScrollPaneComponentShown

  /**
   * Only checks that the text parses; the value stays in the text box and is read when settings
   * are written. Text that does not parse is replaced with 0 and a warning is shown.
   */
  private void blockingTemperatureTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_blockingTemperatureTextBoxFocusLost
    try {
      Double.parseDouble(blockingTemperatureTextBox.getText());
    } catch (NumberFormatException ex) {
      blockingTemperatureTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_blockingTemperatureTextBoxFocusLost

  /**
   * Every yield stress box from here down uses the same check as the blocking temperature box:
   * text that does not parse becomes 0, with a warning.
   */
  private void E0dtTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_E0dtTextBoxFocusLost
    try {
      Double.parseDouble(E0dtTextBox.getText());
    } catch (NumberFormatException ex) {
      E0dtTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_E0dtTextBoxFocusLost

  private void ETTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ETTextBoxFocusLost
    try {
      Double.parseDouble(ETTextBox.getText());
    } catch (NumberFormatException ex) {
      ETTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_ETTextBoxFocusLost

  private void EDotnTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_EDotnTextBoxFocusLost
    try {
      Double.parseDouble(EDotnTextBox.getText());
    } catch (NumberFormatException ex) {
      EDotnTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_EDotnTextBoxFocusLost

  private void EnTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_EnTextBoxFocusLost
    try {
      Double.parseDouble(EnTextBox.getText());
    } catch (NumberFormatException ex) {
      EnTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_EnTextBoxFocusLost

  private void EDotaTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_EDotaTextBoxFocusLost
    try {
      Double.parseDouble(EDotaTextBox.getText());
    } catch (NumberFormatException ex) {
      EDotaTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_EDotaTextBoxFocusLost

  private void EaTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_EaTextBoxFocusLost
    try {
      Double.parseDouble(EaTextBox.getText());
    } catch (NumberFormatException ex) {
      EaTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_EaTextBoxFocusLost

  private void EDot0TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_EDot0TextBoxFocusLost
    try {
      Double.parseDouble(EDot0TextBox.getText());
    } catch (NumberFormatException ex) {
      EDot0TextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_EDot0TextBoxFocusLost

  private void E0TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_E0TextBoxFocusLost
    try {
      Double.parseDouble(E0TextBox.getText());
    } catch (NumberFormatException ex) {
      E0TextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_E0TextBoxFocusLost

  private void BcTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_BcTextBoxFocusLost
    try {
      Double.parseDouble(BcTextBox.getText());
    } catch (NumberFormatException ex) {
      BcTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_BcTextBoxFocusLost

  private void BpTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_BpTextBoxFocusLost
    try {
      Double.parseDouble(BpTextBox.getText());
    } catch (NumberFormatException ex) {
      BpTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_BpTextBoxFocusLost

  private void BzTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_BzTextBoxFocusLost
    try {
      Double.parseDouble(BzTextBox.getText());
    } catch (NumberFormatException ex) {
      BzTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_BzTextBoxFocusLost

  private void B0TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_B0TextBoxFocusLost
    try {
      Double.parseDouble(B0TextBox.getText());
    } catch (NumberFormatException ex) {
      B0TextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_B0TextBoxFocusLost

  private void yieldStressMaximumTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_yieldStressMaximumTextBoxFocusLost
    try {
      Double.parseDouble(yieldStressMaximumTextBox.getText());
    } catch (NumberFormatException ex) {
      yieldStressMaximumTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_yieldStressMaximumTextBoxFocusLost

  private void yieldStressMinimumTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_yieldStressMinimumTextBoxFocusLost
    try {
      Double.parseDouble(yieldStressMinimumTextBox.getText());
    } catch (NumberFormatException ex) {
      yieldStressMinimumTextBox.setText("0");
      MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_yieldStressMinimumTextBoxFocusLost

  /**
   * The phase boxes write straight into the selected phase, in display units. On bad text a
   * warning is shown, and every phase box is refilled from the stored phase, which discards the
   * typed text.
   */
  private void bulkViscosityTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_bulkViscosityTextBoxFocusLost
    try {
      currentPhase().bulkViscosity = Double.parseDouble(bulkViscosityTextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_bulkViscosityTextBoxFocusLost

  private void densityTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_densityTextBoxFocusLost
    try {
      currentPhase().density = Double.parseDouble(densityTextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_densityTextBoxFocusLost

  private void ETextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ETextBoxFocusLost
    try {
      currentPhase().viscE = Double.parseDouble(ETextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_ETextBoxFocusLost

  private void ZTextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ZTextBoxFocusLost
    try {
      currentPhase().viscZ = Double.parseDouble(ZTextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_ZTextBoxFocusLost

  private void T0TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_T0TextBoxFocusLost
    try {
      currentPhase().viscT0 = Double.parseDouble(T0TextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_T0TextBoxFocusLost

  private void T1TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_T1TextBoxFocusLost
    try {
      currentPhase().viscT1 = Double.parseDouble(T1TextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_T1TextBoxFocusLost

  /**
   * N0 is stored as typed; conversion to or from file units happens only when loading or writing.
   */
  private void N0TextBoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_N0TextBoxFocusLost
    try {
      currentPhase().viscN0 = Double.parseDouble(N0TextBox.getText());
    } catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(this);
      currentPhase().updateRheologicalComponents();
    }
  }//GEN-LAST:event_N0TextBoxFocusLost

  private void frankKamenetskiiButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_frankKamenetskiiButtonItemStateChanged
    updateRheologyType();
  }//GEN-LAST:event_frankKamenetskiiButtonItemStateChanged

  private void arrheniusButtonItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_arrheniusButtonItemStateChanged
    updateRheologyType();
  }//GEN-LAST:event_arrheniusButtonItemStateChanged

  /**
   * Stores the type in the selected phase from the radio buttons and enables T0, Z and E only for
   * Arrhenius, type 2. The result depends only on which button is selected, so the deselect and
   * select events of one switch leave the same state.
   */
  private void updateRheologyType() {
    if (arrheniusButton.isSelected()) {
      currentPhase().rheol_T_type = 2;
      T0TextBox.setEnabled(true);
      ZTextBox.setEnabled(true);
      ETextBox.setEnabled(true);
    } else {
      currentPhase().rheol_T_type = 1;
      T0TextBox.setEnabled(false);
      ZTextBox.setEnabled(false);
      ETextBox.setEnabled(false);
    }
  }

  private RheologyPhase currentPhase() {
    // Uses the selected combo box index directly as the list index; with no selection the index is
    // -1 and get throws.
    return ((RheologyPhase)rheologyPhases.get(rheologicalComponentsComboBox.getSelectedIndex()));
  }

  /**
   * Copies the type, N0 and T1 from the widgets into the selected phase; text that is not a double
   * throws NumberFormatException after the type has already been stored.
   */
  private void storeCurrentPhaseDetails() {
    RheologyPhase selectedComponent = (RheologyPhase)rheologyPhases.get(rheologicalComponentsComboBox.getSelectedIndex());
    if (arrheniusButton.isSelected()) {
      selectedComponent.rheol_T_type = 2;
    } else {
      selectedComponent.rheol_T_type = 1;
    }
    selectedComponent.viscN0 = Double.parseDouble(N0TextBox.getText());
    selectedComponent.viscT1 = Double.parseDouble(T1TextBox.getText());
  }

  /**
   * Shows the newly selected phase. An index past the end of the list is clamped to the last
   * phase, and -1, the index after removeAllItems, means there is nothing to show.
   */
  private void rheologicalComponentsComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rheologicalComponentsComboBoxItemStateChanged
    int selectedPhaseIndex = rheologicalComponentsComboBox.getSelectedIndex();
    if (selectedPhaseIndex > rheologyPhases.size() - 1) selectedPhaseIndex = rheologyPhases.size() - 1; // Clamp to the last phase
    if (selectedPhaseIndex == -1) return; // Nothing selected
    ((RheologyPhase)rheologyPhases.get(selectedPhaseIndex)).updateRheologicalComponents();
  }//GEN-LAST:event_rheologicalComponentsComboBoxItemStateChanged

  /**
   * Inserts a default phase after the selected one, first in the list and then in the combo box,
   * so both stay aligned; the cap of eleven counts the list. The label comes from
   * numberOfNextRheologyPhase, so labels need not be in order: inserting after "Phase 1" in "Phase
   * 1", "Phase 2" gives "Phase 1", "Phase 3", "Phase 2". Selecting the new item fires the item
   * listener, and the new phase is then pushed into the widgets again.
   */
  private void insertPhaseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_insertPhaseButtonActionPerformed
    if (rheologyPhases.size() == 11) {
      JOptionPane.showMessageDialog(this, "Ellipsis does not allow more than eleven phases, so no more can be created.", "Error", JOptionPane.ERROR_MESSAGE);
    } else {
      int selectedPhase = rheologicalComponentsComboBox.getSelectedIndex();
      RheologyPhase newRheologyPhase = new RheologyPhase();
      rheologyPhases.add(selectedPhase + 1, newRheologyPhase);
      rheologicalComponentsComboBox.insertItemAt("Phase " + numberOfNextRheologyPhase, selectedPhase + 1);
      numberOfNextRheologyPhase++;
      rheologicalComponentsComboBox.setSelectedIndex(selectedPhase + 1);
      newRheologyPhase.updateRheologicalComponents();
    }
  }//GEN-LAST:event_insertPhaseButtonActionPerformed

  /**
   * Needs at least two phases. Example of the timing described below: with phases A and B and A
   * selected, removing item 0 makes the combo box select B while B is still at index 1 in both, so
   * the widgets show B; the two removals then leave B at index 0 in both.
   */
  private void deletePhaseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deletePhaseButtonActionPerformed
    if (rheologyPhases.size() >= 2) {
      int selectedPhase = rheologicalComponentsComboBox.getSelectedIndex();
      // Removes from both the box and the list at the same index, keeping them aligned. Removing
      // the item moves the selection, and the item listener refreshes the boxes from the phase at
      // the new index, so the list still holds the deleted phase at that moment.
      rheologicalComponentsComboBox.removeItemAt(selectedPhase);
      rheologyPhases.remove(selectedPhase);
    } else {
      JOptionPane.showMessageDialog(this, "You cannot delete the only phase. At least one phase must be defined for each material.", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_deletePhaseButtonActionPerformed

  /**
   * Material mode is set before setColor, so any change event recolours the material button with
   * its own colour; the chooser is then shown for the user's pick.
   */
  private void materialColourButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_materialColourButtonActionPerformed
    genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.materialColour;
    genericColourChooser.theColourChooser.setColor(materialColourButton.getBackground());
    genericColourChooser.show();
  }//GEN-LAST:event_materialColourButtonActionPerformed

  private void materialRheologyWindowCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_materialRheologyWindowCloseButtonActionPerformed
    // Hides rather than disposes, so the widgets keep the material's values.
    hide();
  }//GEN-LAST:event_materialRheologyWindowCloseButtonActionPerformed

  /** Hides the dialog */
  private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Same effect as the Close button: the dialog and its state remain for reuse.
    setVisible (false);
  }//GEN-LAST:event_closeDialog

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Opens a stand-alone window for material 1 with the yield stress panel enabled and no file
    // loaded.
    new MaterialRheologyWindow(true, 1).show();
  }

}
