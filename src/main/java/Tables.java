/**
 * Static shared arrays; delimiters holds the characters normalizeChar returns unchanged.
 */
final class Tables {

    static int[] intBuffer = new int[100];
    static int[] valueTable;
    static int[] offsets;
    static String[] names;
    static char[] delimiters = new char[]{'[', ']', '#'};
    static int[] scratchInts;

}
