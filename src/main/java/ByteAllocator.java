final class ByteAllocator {
    /**
     * The y of the line that BlockStore.showProgress draws its progress text on.
     */
    static int progressArea = 20;

    static final byte[] allocate(int size, byte tag) {
        try {
            // A negative size throws NegativeArraySizeException, which is wrapped with size and
            // tag.
            return new byte[size];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "ByteAllocator.allocate(" + size + ',' + tag + ')');
        }
    }
}
