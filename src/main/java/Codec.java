/**
 * The shared buffer that BlockStore reads and writes its 6-byte entries and 520-byte sectors
 * through.
 */
final class Codec {
    /**
     * There is one static buffer, so two threads must not use it at once.
     */
    static byte[] sectorBuffer = new byte[520];
}
