import java.awt.Color;

/**
    Colour conversions between Java colours and the input file's channels from 0 to 1
 */
class Colours {

    /**
     * The colours given to new materials in turn, so each material gets its own.
     */
    private static final Color[] materialColours = {Color.red, Color.blue, Color.green, Color.orange, Color.magenta, Color.cyan, Color.yellow, Color.pink, Color.darkGray, Color.lightGray};
    /**
     * Shared by every material; after the tenth material the index wraps to 0, so the eleventh
     * material is red again.
     */
    private static int nextColourIndex = 0;

    /**
     * Black on a colour whose red+green+blue is over 382 (about half of 765), else white.
     */
    static Color contrast(Color colour) {
        if (colour.getRed() + colour.getGreen() + colour.getBlue() > 382) {
            return Color.black;
        } else {
            return Color.white;
        }
    }

    static Color RGB2JavaFormat(double red, double green, double blue) {
        // Each channel must lie from 0 to 1, as the float Color constructor throws
        // IllegalArgumentException outside that range.
        return new Color((float)red, (float)green, (float)blue);
    }

    static double javaFormat2R(Color colour) {
        // For example, a channel of 153 gives 153 / 255.0 = 0.6.
        return colour.getRed() / 255.0;
    }

    static double javaFormat2G(Color colour) {
        return colour.getGreen() / 255.0;
    }

    static double javaFormat2B(Color colour) {
        return colour.getBlue() / 255.0;
    }

    static Color nextColour() {
        Color colour = materialColours[nextColourIndex];
        nextColourIndex = (nextColourIndex + 1) % materialColours.length;
        return colour;
    }
}
