final class Palette {
    /**
     * The glyph work buffer: FontGlyphs.loadGlyph writes the 9-byte entries of the 95 characters
     * and then their pixels, and FontLoader copies the filled part into ImageBuffer.glyphData.
     */
    static byte[] pixels = new byte[100000];
    /**
     * Whether sound is mixed as interleaved stereo pairs.
     */
    static boolean stereo = false;

    /**
     * The signed big-endian short at off.
     */
    static final int readShort(int off, byte[] data, byte tag) {
        try {
            // The short cast sign-extends: bytes 0xFF 0xFE give -2, and 0x7F 0xFF give 32767. Both
            // off and off + 1 must lie inside data.
            return (short) (((data[off] & 0xff) << 8) + (data[off + 1] & 0xff));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Palette.readShort(" + off + ',' + (data != null ? "{...}" : "null") + ',' + tag + ')');
        }
    }
}
