import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Decompresses the bzip2 data of a packed file, through Apache Commons Compress.
 */
final class ByteUnpacker {
    /**
     * Unpacks the bzip2 stream in[inOff..inOff+inLen) into out[0..outLen).
     */
    static final void unpack(byte[] out, int outLen, byte[] in, int inLen, int inOff) {
        try {
            // readNBytes stops early if the stream ends, leaving the rest of out untouched. A
            // corrupt stream raises an IOException, which is wrapped with the arguments.
            new BZip2CompressorInputStream(new ByteArrayInputStream(in, inOff, inLen)).readNBytes(out, 0, outLen);
        } catch (IOException | RuntimeException exception) {
            throw ErrorWrapper.wrapError(exception, "ByteUnpacker.unpack(" + (out != null ? "{...}" : "null") + ',' + outLen + ','
                    + (in != null ? "{...}" : "null") + ',' + inLen + ',' + inOff + ')');
        }
    }
}
