/**
 * A node of a circular doubly linked list (NodeLinker links it in, release unlinks it), with the
 * CRC-32 table and the key sort that the other classes share.
 */
class BufferUtils {
    BufferUtils previous;
    BufferUtils next;

    /**
     * The CRC-32 lookup table (reflected polynomial 0xEDB88320).
     */
    static int[] crcTable = new int[256];

    static {
        // Each entry is the CRC of the single byte i: eight shifts, with the polynomial XORed in
        // whenever the bit shifted out is 1. crcTable[0] stays 0.
        for (int i = 0; i < 256; i++) {
            int value = i;
            for (int k = 0; k < 8; k++) {
                if ((value & 1) != 0)
                    value = 0xedb88320 ^ value >>> 1;
                else
                    value >>>= 1;
            }
            crcTable[i] = value;
        }
    }

    /**
     * Takes this node out of its list; its neighbours are joined to each other.
     */
    final void release(int tag) {
        try {
            // Both links must be set. Releasing a node that is not in a list throws a
            // NullPointerException, which is wrapped with tag.
            previous.next = next;
            next.previous = previous;
            // With the links cleared, a second release throws instead of rejoining neighbours that
            // have moved on.
            next = null;
            previous = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "BufferUtils.release(" + tag + ')');
        }
    }

    /**
     * Sorts keys[lo..hi] in ascending order, moving values[i] along with keys[i].
     */
    static final void sortByKeys(int hi, int[] keys, Object[] values, int lo, int tag) {
        try {
            // This is an insertion sort: quadratic on long ranges. A range with hi <= lo leaves
            // both arrays as they were.
            for (int i = lo + 1; i <= hi; i++) {
                int key = keys[i];
                Object value = values[i];
                int j = i - 1;
                // The strict > stops at an equal key, so equal keys keep their order and the sort
                // is stable.
                for (; j >= lo && keys[j] > key; j--) {
                    keys[j + 1] = keys[j];
                    values[j + 1] = values[j];
                }
                keys[j + 1] = key;
                values[j + 1] = value;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "BufferUtils.sortByKeys(" + hi + ',' + (keys != null ? "{...}" : "null") + ','
                    + (values != null ? "{...}" : "null") + ',' + lo + ',' + tag + ')');
        }
    }
}
