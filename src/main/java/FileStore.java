/*
 * Wraps a RandomAccessFile opened in a given mode and tracks its own position, refusing writes
 * that would end past maxPosition. seek, read and write keep that position in step with the file
 * pointer. close releases the handle, and finalize closes a handle still open with a warning.
 * length returns the real length only when check is -1, and read reads only when tag is 988; other
 * values return fixed numbers.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileStore {
    private RandomAccessFile randomAccess;

    private File file;

    private long maxPosition;

    private long position;

    /**
     * Opens file in mode ("r" or "rw"); writes may not end past maxPosition.
     */
    public FileStore(File file, String mode, long maxPosition) throws IOException {
	this.file = file;
	this.maxPosition = maxPosition;
	randomAccess = new RandomAccessFile(file, mode);
    }

    public final void seek(byte key, long offset) throws IOException {
	try {
	    int i = -72 % ((key - 54) / 60);
	    // Pointer and tracked position change together, so the limit check in write uses the real
	    // offset.
	    randomAccess.seek(offset);
	    position = offset;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    public final File getFile(byte key) {
	try {
	    int i = -8 % ((key - 49) / 58);
	    return file;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    public final void close(byte key) throws IOException {
	try {
	    if (key > -116)
		position = 34L;
	    if (randomAccess == null)
		return;
	    randomAccess.close();
	    // Clearing the handle makes a second close return at once and lets finalize see that the
	    // file was closed.
	    randomAccess = null;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    public final long length(int check) throws IOException {
	try {
	    if (check != -1)
		return -42L;
	    return randomAccess.length();
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    protected final void finalize() throws Throwable {
	try {
	    if (randomAccess == null)
		return;
	    System.out.println(new StringBuffer().append("Warning! fileondisk ")
				   .append(file)
				   .append(" not closed correctly using close(). Auto-closing instead. ")
				   .toString());
	    // -123 is not above -116, so position is left as is while closing.
	    close((byte) -123);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    public final int read(int len, byte[] b, int off, int tag) throws IOException {
	try {
	    if (tag != 988)
		return 95;
	    int count = randomAccess.read(b, off, len);
	    // At end of file read returns -1, which is not added to position.
	    if (count > 0)
		position += count;
	    return count;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }

    public final void write(int off, byte key, int len, byte[] b) throws IOException {
	try {
	    // With position 90, len 20 and maxPosition 100 the write would end at 110, so one byte
	    // goes to offset 100 and EOFException is thrown instead.
	    if ((position + len) > maxPosition) {
		randomAccess.seek(maxPosition);
		randomAccess.write(1);
		throw new EOFException();
	    }
	    randomAccess.write(b, off, len);
	    if (key != -88)
		getFile((byte) 10);
	    // Advanced only after the write returns, so a failed write leaves position unchanged.
	    position += len;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	}
    }
}
