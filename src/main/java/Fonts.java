/**
 * Extra spacing between the rows of a scroll list; it is subtracted from the font height.
 */
final class Fonts {
    /**
     * Zero leaves each row at the plain font height.
     */
    static int lineGap = 0;
}
