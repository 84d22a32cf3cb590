/**
 * Holds an id and a byte array with its offset and length, plus a dirty flag.
 */
final class ByteBuffer extends BufferUtils {
    int id;
    int length;
    byte[] data;
    boolean dirty;
    int offset;

    ByteBuffer(int i, byte[] src, int off, int len) {
	id = i;
	data = src;
	offset = off;
	length = len;
    }
}
