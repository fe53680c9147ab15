/**
    A class for useful things that existing classes don't have
 */
class Useful {
    
    /**
     * Digits kept by trim; every formatted value is rounded to at most this many significant
     * digits.
     */
    private static final int numberOfSignificantFigures = 5;
        
    /**
     * Formats a double with at most five significant digits by taking the text Java writes for it
     * and rebuilding it from the digit string (mantissa), the decimal exponent and the sign.
     * Exponents from -3 to 4 give plain decimals, others scientific notation. For example 123.456
     * gives mantissa 12346 and exponent 2, so "123.46"; 1.2345678E7 gives 12346 and 7, so
     * "1.2346E7".
     */
    static String double2String(double theDouble) {
        String doubleString = "" + theDouble;
        if (Double.isNaN(theDouble) || Double.isInfinite(theDouble)) {
            // No digits to format, so the value is given as Java writes it, for example "Infinity"
            return doubleString;
        }
        String mantissa = getMantissa(doubleString);
        int exponent = getExponent(doubleString);
        String sign = getSign(doubleString);
        int firstSignificantDigitLocation = getIndexOfFirstSignificantDigit(doubleString);
        // Rounding all nines gives 10000, one integer digit more than the exponent counted from
        // the original text. Example 9999.97: digits 999997 round to 10000, exponent 3 becomes 4,
        // and placePoint returns "10000".
        if (firstSignificantDigitLocation != -1 && doubleString.charAt(firstSignificantDigitLocation) == '9' && mantissa.charAt(0) == '1') {
            // Rounding carried into a new leading digit
            exponent++;
        }
        // Example 0.00012: Java writes 1.2E-4, exponent -4 is below -3, so the result is "1.2E-4";
        // 0.0012 has exponent -3 and stays decimal.
        if (exponent < -3 || exponent > 4) {
            
            // Do scientific notation
            
            if (mantissa.length() ==1) {
                // A single digit gets no point, so 1.0E10 gives mantissa 1, exponent 10 and
                // "1E10".
                return sign + mantissa + "E" + exponent;
            } else {
                return sign + mantissa.charAt(0) + "." + mantissa.substring(1) + "E" + exponent;
            }
            
        } else {

            // Do decimal notation

            return sign + placePoint(mantissa, exponent);
        }
    }

    /**
     * Writes the digits with the point after exponent+1 of them. Example: 12000.0 gives digits 12
     * and exponent 4, padded to 12000 with no point; 0.05 gives digits 5 and exponent -2, so "0."
     * plus one zero plus 5 = "0.05".
     */
    private static String placePoint(String mantissa, int exponent) {
        if (mantissa.equals("")) {
            
            // Zero
            
            return "0";
            
        }   else {
            
            // Non-zero
            
            if (mantissa.length() < exponent+1) {
                mantissa = addTrailingZeros(mantissa, exponent+1);
            }
            if (exponent >= 0) {
                if (mantissa.length() > exponent+1) {
                    return mantissa.substring(0, exponent + 1) + '.' + mantissa.substring(exponent + 1);
                } else {
                    return mantissa;
                }
            } else {
                return "0." + zeros(-exponent-1) + mantissa;
            }
        }
    }

    private static String addTrailingZeros(String string, int desiredLength) {
        return string + zeros(desiredLength - string.length());
    }

    /**
     * Returns an empty string for a zero or negative count.
     */
    private static String zeros(int numberOfZeros){
        String zeros = "";
        while (numberOfZeros > 0) {
            zeros += '0';
            numberOfZeros--;
        }
        return zeros;
    }

    private static String getSign(String doubleString) {
        if (doubleString.charAt(0) == '-') {
            return "-";
        } else {
            return "";
        }
    }

    /**
     * Decimal exponent from where the first non-zero digit sits relative to the point, plus any E
     * part. For 123.456 the point is at 3 and the digit at 0, giving 2; for 0.05 the point is at 1
     * and the digit at 3, giving -2.
     */
    private static int getExponent(String doubleString) {
        int exponentLocation = doubleString.indexOf('E');
        int pointLocation = doubleString.indexOf('.');
        assert pointLocation != -1;
        int firstSignificantDigitLocation = getIndexOfFirstSignificantDigit(doubleString);
        if (firstSignificantDigitLocation == -1){   // Input number is zero
            return 0;
        }
        int exponent;
        if (firstSignificantDigitLocation < pointLocation) {   // number is >= 1
            exponent = pointLocation - firstSignificantDigitLocation - 1;
        } else {
            exponent = pointLocation - firstSignificantDigitLocation;
        }
        if (exponentLocation != -1) {
            exponent += Integer.parseInt(doubleString.substring(exponentLocation + 1));
        }
        return exponent;
    }

    /**
     * Stops at E so digits of the exponent are never taken as significant; the sign, zeros and the
     * point are passed over because only 1 to 9 match.
     */
    private static int getIndexOfFirstSignificantDigit(String doubleString) {
        int index = 0;
        int exponentLocation = doubleString.indexOf('E');
        if (exponentLocation == -1) {
            exponentLocation = doubleString.length();
        }
        while (index < exponentLocation) {
            if (doubleString.charAt(index) >= '1' && doubleString.charAt(index) <= '9') {
                return index;
            }
            index++;
        }
        // There are no significant digits after all (number must be zero)
        assert doubleString.equals("0.0");
        return -1;
    }

    /**
     * Order matters: the exponent goes first so its digits never join the mantissa, then leading
     * and trailing zeros, and only then are the remaining digits joined and rounded.
     * removeLeadingZeros also drops a minus sign or leading point, since it strips anything before
     * the first 1 to 9.
     */
    private static String getMantissa(String doubleString) {
        doubleString = removeExponent(doubleString);
        doubleString = removeLeadingZeros(doubleString);
        doubleString = removeTrailingZeros(doubleString);
        return trim(getDigits(doubleString));
    }

    private static String getDigits(String doubleString) {
        String mantissa = "";
        for (int index = 0; index < doubleString.length(); index++) {
            if (doubleString.charAt(index) >= '0' && doubleString.charAt(index) <= '9') {
                mantissa += doubleString.charAt(index);
            }
        }
        return mantissa;
    }

    private static String removeExponent(String doubleString) {
        int exponentLocation = doubleString.indexOf('E');
        if (exponentLocation != -1) {
            return doubleString.substring(0, exponentLocation);
        } else {
            return doubleString;
        }
    }

    private static String removeLeadingZeros(String string) {
        while (string.length() > 0) {   // == false if zero
            if (string.charAt(0) >= '1' && string.charAt(0) <= '9') {
                return string;
            } else {
                string = string.substring(1);
            }
        }
        return "";
    }

    /**
     * Also drops a trailing point, so "5.0" becomes "5".
     */
    private static String removeTrailingZeros(String string) {
        while (string.length() > 0) {   // == false if zero
            if (string.charAt(string.length() - 1) >= '1' && string.charAt(string.length() - 1) <= '9') {
                return string;
            } else {
                string = string.substring(0, string.length() - 1);
            }
        }
        return "";
    }

    /**
     * Rounds half up on the sixth digit only: 123456 becomes 12346, 123454 stays 12345.
     */
    private static String trim(String string) {
        if (string.length() <= numberOfSignificantFigures) {

            // Nothing to do

            return string;

        } else {

            // Round to the number of significant figures

            char roundingChar = string.charAt(numberOfSignificantFigures);
            string = string.substring(0, numberOfSignificantFigures);
            if (roundingChar >= '5') {
                string = round(string, numberOfSignificantFigures - 1);
            }
            return string;
        }
    }

    /**
     * Adds one at index, carrying leftwards through nines; a carry out of the first digit puts a 1
     * in front and drops the last digit to keep the length, so 99999 becomes 10000.
     */
    private static String round(String string, int index) {
        if (string.charAt(index) == '9') {

            // Round this digit up

            string = string.substring(0, index) + "0" + string.substring(index + 1);

            if (index == 0) {

                // Carry to the left of the string

                string = '1' + string.substring(0, string.length() - 1);

                // Correct for trailing point

                string = chopTrailingPoint(string);

            } else {

                // Carry into the next digit to the left

                string = round(string, index - 1);

            }

        } else {

            // Replace digit with digit plus one

            string = string.substring(0, index) + (char) (string.charAt(index) + 1) + string.substring(index + 1);

        }
        return string;
    }

    private static String chopTrailingPoint(String string) {
        if (string.charAt(string.length() - 1) == '.') {
            return string.substring(0, string.length() - 1);
        } else {
            return string;
        }
    }

    /**
     * Removes at most one trailing comma; an empty string is returned unchanged.
     */
    static String chopAnyTrailingComma(String string) {
        if (string.length() == 0) return string;
        if (string.charAt(string.length() - 1) == ',') {
            // Remove last character if it is a comma
            return string.substring(0, string.length() - 1);
        } else {
            // Nothing to do if no trailing comma
            return string;
        }
    }
}
