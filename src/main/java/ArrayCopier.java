/**
 * Thin wrappers over System.arraycopy and Arrays.fill that rethrow any RuntimeException through
 * ErrorWrapper.wrapError, with a text naming the call and its arguments, where arrays show only as
 * null or {...}.
 */
final class ArrayCopier {
    static final void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        try {
            System.arraycopy(src, srcOffset, dst, dstOffset, length);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ArrayCopier.copy(" + (src != null ? "{...}" : "null") + ',' + srcOffset + ','
                    + (dst != null ? "{...}" : "null") + ',' + dstOffset + ',' + length + ')');
        }
    }

    /**
     * Zeroes length entries from offset.
     */
    static final void clear(int[] values, int offset, int length) {
        try {
            // The end bound is offset + length, so a negative length or a range past the array's
            // end makes Arrays.fill throw, and that error is rethrown wrapped.
            java.util.Arrays.fill(values, offset, offset + length, 0);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ArrayCopier.clear(" + (values != null ? "{...}" : "null") + ',' + offset + ',' + length + ')');
        }
    }
}
