/*
 * These tests check text handling. Two encoders are compared with the JDK's windows-1252 charset,
 * and decoding must reverse them, with unmapped characters becoming '?'. The tests also cover how
 * names are filtered, how chat lines are formed for each message type, how amounts get separators
 * and short forms, and that logError prints one line.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

class TextTest {
    /**
     * These are the 27 characters that windows-1252 maps into bytes 0x80 to 0x9F, where it departs
     * from Latin-1.
     */
    private static final String CP1252_SPECIALS =
            "\u20ac\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u017d"
            + "\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u017e\u0178";

    @Test
    void encodersAgreeAndDecoderReversesThem() {
        String text = "Abc 123 \u00e9\u00ff " + CP1252_SPECIALS;
        byte[] encoded = Cp1252Encoder.encode((byte) -20, text);
        // Two bytes longer because encodeText is given start offset 2; it returns the count of
        // bytes written.
        byte[] viaKeyStream = new byte[text.length() + 2];
        assertEquals(text.length(), KeyStream.encodeText(86, 0, text.length(), 2, viaKeyStream, text));
        assertArrayEquals(text.getBytes(Charset.forName("windows-1252")), encoded);
        for (int i = 0; i < encoded.length; i++)
            assertEquals(encoded[i], viaKeyStream[i + 2]);
        assertEquals(text, TextDecoder.decode(encoded.length, 0, -161, encoded));
    }

    @Test
    void charactersOutsideTheCodePageBecomeQuestionMarks() {
        byte[] encoded = Cp1252Encoder.encode((byte) -20, "a\u03a9b");
        byte[] viaKeyStream = new byte[3];
        KeyStream.encodeText(86, 0, 3, 0, viaKeyStream, "a\u03a9b");
        assertArrayEquals(new byte[] {'a', '?', 'b'}, encoded);
        assertArrayEquals(encoded, viaKeyStream);
        // 0x81 has no character in windows-1252, so it decodes to '?'.
        assertEquals("?", TextDecoder.decode(1, 0, -161, new byte[] {(byte) 0x81}));
    }

    @Test
    void filterNameTrimsFoldsAndRefuses() {
        // Leading and trailing spaces and underscores are dropped, the letter is lowercased and
        // its accent removed, and the inner hyphen becomes an underscore.
        assertEquals("john_doe", OptionList.filterName("  __J\u00f6hn-Doe_ ", (byte) -89));
        // A non-breaking space counts as a separator and becomes an underscore.
        assertEquals("a_b", OptionList.filterName("A\u00a0B", (byte) -89));
        // Twelve characters are kept, and the thirteen-character name below gives null.
        assertEquals("abcdefghijkl", OptionList.filterName("abcdefghijkl", (byte) -89));
        // The accented capital folds to 'e', brackets, digits and '#' stay, and '!' is dropped.
        assertEquals("e[1]#", OptionList.filterName("\u00c9[1]#!", (byte) -89));
        assertNull(OptionList.filterName("abcdefghijklm", (byte) -89));
        // Null when nothing is left after filtering, and also for null input.
        assertNull(OptionList.filterName(" _- ", (byte) -89));
        assertNull(OptionList.filterName("!!", (byte) -89));
        assertNull(OptionList.filterName(null, (byte) -89));
    }

    @Test
    void chatMessagesTakeTheFormOfTheirType() {
        // Types 0, 3, 4 and 7 give "name: message", type 1 is an incoming tell, type 2 an outgoing
        // one, type 5 the message alone, and type 6 a trade request that ignores the message text.
        assertEquals("Bob: hi", ChatFormatter.formatChatMessage("hi", 0, "Bob", 0));
        assertEquals("Bob tells you: hi", ChatFormatter.formatChatMessage("hi", 1, "Bob", 0));
        assertEquals("You tell Bob: hi", ChatFormatter.formatChatMessage("hi", 2, "Bob", 0));
        assertEquals("Bob: hi", ChatFormatter.formatChatMessage("hi", 3, "Bob", 0));
        assertEquals("Bob: hi", ChatFormatter.formatChatMessage("hi", 4, "Bob", 0));
        assertEquals("hi", ChatFormatter.formatChatMessage("hi", 5, "Bob", 0));
        assertEquals("Bob wishes to trade with you.", ChatFormatter.formatChatMessage("hi", 6, "Bob", 0));
        assertEquals("Bob: hi", ChatFormatter.formatChatMessage("hi", 7, "Bob", 0));
        // An empty or null name leaves only the message.
        assertEquals("hi", ChatFormatter.formatChatMessage("hi", 1, "", 0));
        assertEquals("hi", ChatFormatter.formatChatMessage("hi", 0, null, 0));
        // Type 8 yields an empty string when the last argument is -1 and null when it is 0.
        assertEquals("", ChatFormatter.formatChatMessage("hi", 8, "Bob", -1));
        assertNull(ChatFormatter.formatChatMessage("hi", 8, "Bob", 0));
    }

    @Test
    void amountsGetSeparatorsAndShortForms() {
        // Below 1000 the plain number is returned.
        assertEquals("999", TextFormat.formatAmount(999, 0));
        // Thousands show the truncated count in cyan with a K, then the full grouped number in
        // white; 1234 gives 1K.
        assertEquals("@cya@1K @whi@(1,234)", TextFormat.formatAmount(1234, 0));
        assertEquals("@cya@12K @whi@(12,345)", TextFormat.formatAmount(12345, 0));
        assertEquals("@cya@999K @whi@(999,999)", TextFormat.formatAmount(999999, 0));
        // From a million on, the short form is in green with "million".
        assertEquals("@gre@1 million @whi@(1,234,567)", TextFormat.formatAmount(1234567, 0));
        // A second argument of 1 gives null.
        assertNull(TextFormat.formatAmount(5, 1));
    }

    @Test
    void logErrorPrintsOneLine() throws IOException {
        PrintStream saved = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ErrorLogger.logError("first\nsecond\nthird", (byte) -117);
            ErrorLogger.logError("not logged", (byte) -116);
        } finally {
            System.setOut(saved);
        }
        // The newlines are written as %0a so the message stays on one "Error: " line, and the
        // second call, made with a different tag, prints nothing.
        assertEquals("Error: first%0asecond%0athird" + System.lineSeparator(), printed.toString("UTF-8"));
    }
}
