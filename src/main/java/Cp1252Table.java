/**
 * Holds prompt text and fixed tables. The static block fills cp1252Chars so that entry i is the
 * character for byte 0x80 + i, the same pairs Cp1252Encoder.encode produces. Entries 1, 13, 15, 16
 * and 29 stay U+0000.
 */
final class Cp1252Table {
    static String[] buyPrompt = {"Type the number of items to buy and press enter"};
    static SourceHost cache = null;
    static int[] codes;
    static int[] widths;
    static char[] cp1252Chars;
    static int counter = 0;
    static {
	char[] cs = new char[32];
	cs[0] = '\u20ac';
	cs[2] = '\u201a';
	cs[3] = '\u0192';
	cs[4] = '\u201e';
	cs[5] = '\u2026';
	cs[6] = '\u2020';
	cs[7] = '\u2021';
	cs[8] = '\u02c6';
	cs[9] = '\u2030';
	cs[10] = '\u0160';
	cs[11] = '\u2039';
	cs[12] = '\u0152';
	cs[14] = '\u017d';
	cs[17] = '\u2018';
	cs[18] = '\u2019';
	cs[19] = '\u201c';
	cs[20] = '\u201d';
	cs[21] = '\u2022';
	cs[22] = '\u2013';
	cs[23] = '\u2014';
	cs[24] = '\u02dc';
	cs[25] = '\u2122';
	cs[26] = '\u0161';
	cs[27] = '\u203a';
	cs[28] = '\u0153';
	cs[30] = '\u017e';
	cs[31] = '\u0178';
	cp1252Chars = cs;
    }
}
