/**
    Static helpers for reading comma-separated lists and writing settings
 */
class Statics {

    /**
     * Entry n, counting from 1, of a comma-separated list of integers.
     */
    static int nthInteger(String list, int n) throws ParameterSyntaxErrorException {
        try {
            return Integer.parseInt(nthEntry(list, n));
        } catch (NumberFormatException ex) {
            throw new ParameterSyntaxErrorException();
        }
    }

    /**
     * Entry n, counting from 1, of a comma-separated list of reals.
     */
    static double nthReal(String list, int n) throws ParameterSyntaxErrorException {
        try {
            return Double.parseDouble(nthEntry(list, n));
        } catch (NumberFormatException ex) {
            throw new ParameterSyntaxErrorException();
        }
    }

    /**
     * As nthReal, but 0 where the entry is missing or not a number.
     */
    static double safeNthReal(String list, int n) {
        try {
            return nthReal(list, n);
        } catch (ParameterSyntaxErrorException ex) {
            // A missing entry and a non-number both give 0.
            return 0;
        }
    }

    static String boolean2OnOff(boolean theBoolean) {
        if (theBoolean) {
            return "on";
        } else {
            return "off";
        }
    }

    private static String nthEntry(String list, int n) throws ParameterSyntaxErrorException {
        // The limit -1 keeps trailing empty entries, so "1,2," has three, the third empty and
        // unparseable.
        String[] entries = list.split(",", -1);
        // For example, n = 0 or n = 4 in a three-entry list is a syntax error.
        if (n < 1 || n > entries.length) {
            throw new ParameterSyntaxErrorException();
        }
        return entries[n - 1].trim();
    }
}
