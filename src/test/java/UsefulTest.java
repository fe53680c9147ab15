/*
 * Checks how Useful.double2String rounds to five significant figures, giving decimal form for
 * 0.001 up to 12346 and scientific form with E for 0.0001 and smaller, and for numbers that round
 * to 1e5 or more.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UsefulTest {

    @Test
    public void double2StringRoundsToFiveFiguresInDecimalOrScientificNotation() {
        assertEquals("0", Useful.double2String(0));
        assertEquals("12345", Useful.double2String(12345));
        assertEquals("1234.5", Useful.double2String(1234.5));
        assertEquals("1.05", Useful.double2String(1.05));
        assertEquals("-0.025", Useful.double2String(-0.025));
        assertEquals("0.001", Useful.double2String(0.001));
        assertEquals("12346", Useful.double2String(12345.6));
        assertEquals("1.2346E5", Useful.double2String(123455));
        // 99999.5 rounds to 100000, six digits, so it switches to scientific form and keeps four
        // zeros.
        assertEquals("1.0000E5", Useful.double2String(99999.5));
        assertEquals("1E-4", Useful.double2String(0.0001));
        assertEquals("-1.5E-7", Useful.double2String(-1.5e-7));
        assertEquals("1E32", Useful.double2String(1e32));
    }
}
