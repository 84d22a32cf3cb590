/**
 * transform enciphers or deciphers a block of a packed archive with a password: each of the
 * first length bytes of data is XORed with the password's characters, repeated. XOR is its own
 * inverse, so the same call with the same password gives the original bytes back. This is the
 * plainest cipher that HuffmanCoder.transformBlock, the only caller, can mean by a password
 * transform beside unpackPayload; nothing else in the files tells which cipher it was.
 */
final class CipherUtil {
    /**
     * Returns out, or a new array when out is null, holding the transformed bytes.
     */
    static final byte[] transform(byte[] data, int tag, int length, byte[] out, String password) {
        try {
            // A new array is exactly length long. A supplied out needs at least length bytes. It
            // may be data itself, because each byte is read before it is written.
            if (out == null)
                out = new byte[length];
            // Only the low byte of each character counts. With length > 0, an empty password
            // throws an ArithmeticException from the modulo, which is wrapped.
            for (int i = 0; i < length; i++)
                out[i] = (byte) (data[i] ^ password.charAt(i % password.length()));
            return out;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "CipherUtil.transform(" + (data != null ? "{...}" : "null") + ',' + tag + ','
                    + length + ',' + (out != null ? "{...}" : "null") + ',' + (password != null ? "{...}" : "null") + ')');
        }
    }
}
