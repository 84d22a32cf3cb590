final class TextDecoder {
    /**
     * Decodes length Windows-1252 bytes from start, the reverse of KeyStream.encodeText. Bytes
     * 0x80 to 0x9F take their characters from Cp1252Table.cp1252Chars; the five that the code
     * page leaves undefined become '?'.
     */
    static final String decode(int length, int start, int tag, byte[] data) {
        try {
            // A length of 0 returns the empty string without reading data.
            char[] chars = new char[length];
            for (int index = 0; index < length; index++) {
                int value = data[start + index] & 0xff;
                char c = (char) value;
                // Only 0x80 to 0x9F differ from Latin-1; bytes 0xA0 and above map straight to
                // U+00A0 to U+00FF.
                if (value >= 128 && value < 160) {
                    c = Cp1252Table.cp1252Chars[value - 128];
                    // A zero entry in the table marks a byte that the code page leaves undefined.
                    if (c == 0)
                        c = '?';
                }
                chars[index] = c;
            }
            return new String(chars);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "TextDecoder.decode(" + length + ',' + start + ',' + tag + ','
                    + (data != null ? "{...}" : "null") + ')');
        }
    }
}
