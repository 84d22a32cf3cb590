/*
 * Reads and writes a cache file through a FileStore, positioned by seek. read keeps asking the
 * store until the whole requested range is filled. Each method rethrows a RuntimeException through
 * ErrorWrapper.wrapError with its arguments, while an IOException passes out unchanged.
 */
import java.io.EOFException;
import java.io.IOException;

/**
 * A file of the cache, read and written through a FileStore at the position seek sets.
 */
final class CacheFile {
    private FileStore store;

    CacheFile(FileStore store) {
        this.store = store;
    }

    final long length(byte tag) throws IOException {
        try {
            return store.length(-1);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "CacheFile.length(" + tag + ')');
        }
    }

    final void seek(int tag, long position) throws IOException {
        try {
            store.seek((byte) -128, position);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "CacheFile.seek(" + tag + ',' + position + ')');
        }
    }

    /**
     * Fills buf[off..off+len); EOFException when the file ends first.
     */
    final void read(int len, int off, int tag, byte[] buf) throws IOException {
        try {
            for (int done = 0; done < len;) {
                // Each pass asks only for the bytes still missing and places them after those
                // already read; if the store returns 100 of 300, the next pass asks for 200 at off
                // + 100.
                int count = store.read(len - done, buf, off + done, 988);
                // A negative count means the store has nothing more, so the range can never be
                // filled.
                if (count < 0)
                    throw new EOFException();
                done += count;
            }
        } catch (RuntimeException runtimeexception) {
            // Only RuntimeException is caught here, so the EOFException above and the store's
            // IOExceptions reach the caller unwrapped.
            throw ErrorWrapper.wrapError(runtimeexception, "CacheFile.read(" + len + ',' + off + ',' + tag + ','
                    + (buf != null ? "{...}" : "null") + ')');
        }
    }

    final void write(int off, byte[] data, int len, int tag) throws IOException {
        try {
            store.write(off, (byte) -88, len, data);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "CacheFile.write(" + off + ',' + (data != null ? "{...}" : "null") + ','
                    + len + ',' + tag + ')');
        }
    }
}
