/**
 * formats numeric text with thousand separators
 */
final class TextFormat {
    static final String formatAmount(int amount, int mode) {
        int controlFlag = client.controlFlag;
        try {
            formatCount++;
            if (mode != 0) {
                return null;
            }
            String text = String.valueOf(amount);
            // a non-zero control flag skips the check on the first pass
            boolean skipCheck = controlFlag != 0;
            // pos starts three from the end and steps left, so "1234" gets one comma at index 1
            // and "123" gets none.
            for (int pos = text.length() - 3; skipCheck || pos > 0; pos -= 3) {
                skipCheck = false;
                text = text.substring(0, pos) + "," + text.substring(pos);
            }
            // More than 8 characters means at least 7 digits plus commas; dropping the last 8
            // leaves the millions digits, as "12,345,678" gives "12".
            if (text.length() > 8) {
                text = "@gre@" + text.substring(0, text.length() - 8) + " million @whi@(" + text + ")";
                if (controlFlag == 0) {
                    return text;
                }
            }
            if (text.length() > 4) {
                text = "@cya@" + text.substring(0, text.length() - 4) + "K @whi@(" + text + ")";
            }
            return text;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapError(exception, "v.C(" + amount + ',' + mode + ')');
        }
    }

    /**
     * Returns value as 0..255. check must be 38, or -56 is returned.
     */
    static final int toUnsigned(byte check, byte value) {
        try {
            if (check != 38) {
                return -56;
            }
            toUnsignedCalls++;
            return value & 0xff;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapError(exception, "v.A(" + check + ',' + value + ')');
        }
    }

    static int xorInts(int a, int b) {
        try {
            return a ^ b;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapError(exception, "v.B(" + a + ',' + b + ')');
        }
    }

    static String[] labels;
    static int[] cache;
    static int formatCount;
    static int[] tempBuffer;

    static int toUnsignedCalls;
}
