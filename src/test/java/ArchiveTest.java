/*
 * Exercises archive unpacking and the Huffman string coder. It covers stored and bzip2 payloads
 * behind a six-byte size header, the XOR block transform, and encode/decode round trips over every
 * byte value. It also covers refusal of a byte with no code, and compressed strings read back
 * through PacketBuffer, BufferedSocketStream and BlockStore. Tests that set a shared static
 * (BitStream.stream, StringCompressor.instance) put it back to null in a finally block, so no
 * other test sees the value.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;

class ArchiveTest {

    /**
     * Builds the header the unpacker reads: three big-endian bytes of unpacked size, three of body
     * length, then the body. For example, 70000 is 0x011170, giving bytes 0x01, 0x11, 0x70; sizes
     * of 2^24 or more would lose their top bits.
     */
    private static byte[] withHeader(int unpackedSize, byte[] body) {
        byte[] packed = new byte[6 + body.length];
        packed[0] = (byte) (unpackedSize >> 16);
        packed[1] = (byte) (unpackedSize >> 8);
        packed[2] = (byte) unpackedSize;
        packed[3] = (byte) (body.length >> 16);
        packed[4] = (byte) (body.length >> 8);
        packed[5] = (byte) body.length;
        System.arraycopy(body, 0, packed, 6, body.length);
        return packed;
    }

    /**
     * 70000 bytes of repetitive text, so bzip2 has something to compress and the length needs the
     * third header byte, being above 65535.
     */
    private static byte[] sample() {
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) ("packed archive " + i % 97).charAt(i % 15);
        return data;
    }

    @Test
    void unpackPayloadReturnsStoredAndCompressedFiles() throws IOException {
        byte[] data = sample();
        // With the compressed flag false the body comes back exactly as stored.
        assertArrayEquals(data, HuffmanCoder.unpackPayload(false, withHeader(data.length, data), (byte) 0));

        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bzip2 = new BZip2CompressorOutputStream(compressed)) {
            bzip2.write(data);
        }
        // Decompression draws onto whatever surface BitStream.stream holds, so counting white
        // pixels afterwards shows that text was drawn during the unpack.
        Surface surface = new Surface(200, 40, 0);
        BitStream.stream = surface;
        try {
            assertArrayEquals(data, HuffmanCoder.unpackPayload(true, withHeader(data.length, compressed.toByteArray()), (byte) 0));
        } finally {
            BitStream.stream = null;
        }
        int white = 0;
        for (int pixel : surface.pixels)
            if ((pixel & 0xffffff) == 0xffffff)
                white++;
        assertTrue(white > 50, "progress text drawn");
    }

    @Test
    void transformBlockIsUndoneByTheSameTransform() {
        byte[] data = sample();
        // Only the first 1000 bytes are transformed. Byte i is XORed with key character i mod 4,
        // so byte 5 uses 'a', and applying the same call again restores the input.
        byte[] enciphered = HuffmanCoder.transformBlock(1000, data, "pass", -94);
        assertEquals(1000, enciphered.length);
        assertEquals(data[0] ^ 'p', enciphered[0]);
        assertEquals(data[5] ^ 'a', enciphered[5]);
        byte[] original = new byte[1000];
        System.arraycopy(data, 0, original, 0, 1000);
        assertArrayEquals(original, HuffmanCoder.transformBlock(1000, enciphered, "pass", -94));
    }

    /** Lengths 2, 3, 4 and 5 for two symbols each, 12 for the rest. */
    private static HuffmanCoder coder() {
        byte[] lengths = new byte[256];
        java.util.Arrays.fill(lengths, (byte) 12);
        byte[] frequent = {' ', 'e', 't', 'a', 'o', 'i', 'n', 's'};
        for (int i = 0; i < frequent.length; i++)
            lengths[frequent[i]] = (byte) (2 + i / 2);
        return new HuffmanCoder(lengths);
    }

    @Test
    void everyByteValueSurvivesEncodeAndDecode() {
        HuffmanCoder coder = coder();
        // Multiplying by the odd number 37 mod 256 visits every byte value, and 768 entries cover
        // each value three times.
        byte[] all = new byte[256 * 3];
        for (int i = 0; i < all.length; i++)
            all[i] = (byte) (i * 37);
        for (int length : new int[] {1, 2, 7, 100, all.length}) {
            // Two output bytes per input byte leave room even when every symbol takes a 12-bit
            // code.
            byte[] packed = new byte[length * 2 + 8];
            int written = coder.encodeBits(all, 0, -19097, packed, length, 3);
            byte[] unpacked = new byte[length];
            int consumed = coder.decodeBits(unpacked, 3, 0, length, packed, 0);
            // The encoder's written count must equal the decoder's consumed count, so both agree
            // where the bit stream ends.
            assertEquals(written, consumed);
            assertArrayEquals(java.util.Arrays.copyOf(all, length), unpacked);
        }
        byte[] untouched = new byte[4];
        // Decoding zero bytes consumes nothing and writes nothing, even with input bytes
        // available.
        assertEquals(0, coder.decodeBits(untouched, 0, 0, 0, new byte[] {-1, -1}, 5));
        assertArrayEquals(new byte[4], untouched);
    }

    @Test
    void byteWithoutCodeIsRefused() throws IOException {
        byte[] lengths = new byte[256];
        // Only 'a' and 'b' get a code, so encoding 'c' (value 99) must fail.
        lengths['a'] = 1;
        lengths['b'] = 1;
        ChainedException error = assertThrows(ChainedException.class,
                () -> new HuffmanCoder(lengths).encodeBits(new byte[] {'a', 'c'}, 0, -19097, new byte[8], 2, 0));
        assertTrue(ChainedException.formatStackTrace(error, 102).endsWith("No codeword for data value 99"));
    }

    @Test
    void compressedStringsReadBackThroughBlockStoreAndSocketStream() {
        // Installs the coder the string readers below decode with; the finally block clears it.
        StringCompressor.instance = coder();
        try {
            String text = "the ten tiny notes \u00e9 \u20ac";
            // Windows-1252 gives each character one byte, so 'é' and '€' fit alongside the ASCII
            // text.
            byte[] bytes = Cp1252Encoder.encode((byte) -20, text);
            byte[] coded = new byte[100];
            int codedLength = StringCompressor.instance.encodeBits(bytes, 0, -19097, coded, bytes.length, 0);
            PacketBuffer packet = new PacketBuffer(200);
            // Each record is the plain byte count as a smart value followed by the coded bytes;
            // the record is written twice so two readers can each consume one.
            packet.writeSmart(100, bytes.length);
            packet.writeBytes(codedLength, 0, coded, (byte) 75);
            packet.writeSmart(100, bytes.length);
            packet.writeBytes(codedLength, 0, coded, (byte) 75);
            packet.position = 0;
            assertEquals(text, BufferedSocketStream.decodeString(packet, 32767));
            // A position of 1 + codedLength shows a smart value under 128 took a single byte.
            assertEquals(1 + codedLength, packet.position);
            // The last argument caps the decoded text at 7 characters.
            assertEquals("the ten", BlockStore.readString(packet, 0, 7));
            assertEquals("Cabbage", BlockStore.readString(new PacketBuffer(new byte[] {40, 1}), 0, 100));
        } finally {
            StringCompressor.instance = null;
        }
    }
}
