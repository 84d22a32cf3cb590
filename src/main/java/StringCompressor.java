/**
 * The coder that compressed strings are read with (BlockStore.readString); the caller sets it.
 */
final class StringCompressor {
    /**
     * Null until the caller sets it, so set it before any compressed string is read.
     */
    static HuffmanCoder instance;
}
