/*
 * Checks PacketBuffer reads and writes. It covers big-endian fixed-width values, the smart
 * encoding and its range, the two- or four-byte readSmart, and strings. It also covers the RSA
 * block, the CRC trailer check, computeCrc against java.util.zip.CRC32, and BitStream bit reads
 * across byte boundaries.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

class PacketBufferTest {

    @Test
    void writtenValuesReadBack() {
        PacketBuffer out = new PacketBuffer(100);
        out.writeByte(-5, (byte) 65);
        // 0xfffe read back signed is -2.
        out.writeShort((byte) -87, 0xfffe);
        out.writeInt(0x12345678, 40);
        // The two ints written here read back together as one big-endian long.
        out.writeInt(0x01020304, 40);
        out.writeInt(0x80000001, 40);
        // 127 and 300 fall on either side of 128, so both sizes of the smart form are
        // round-tripped.
        out.writeSmart(100, 127);
        out.writeSmart(100, 300);
        // Characters beyond ASCII, such as é, € and curly quotes, must survive the round trip.
        out.writeCString("Caf\u00e9 \u20ac \u201cok\u201d", (byte) 10);
        // The read-back shows one byte per character, with 'ï' as 0xef, followed by a 0 byte.
        out.writeString(255, "na\u00efve");
        PacketBuffer in = new PacketBuffer(out.buffer);
        assertEquals(-5, in.readByte(22750));
        assertEquals(-2, in.readShort(-70));
        assertEquals(0x12345678, in.readInt(-1));
        assertEquals(0x0102030480000001L, in.readLong(-756331488));
        assertEquals(127, in.readSmartSigned(116));
        assertEquals(300, in.readSmartSigned(116));
        assertEquals("Caf\u00e9 \u20ac \u201cok\u201d", in.readString(97));
        for (int expected : new int[] {'n', 'a', 0xef, 'v', 'e', 0})
            assertEquals(expected, in.readUByte(62));
        assertEquals(out.position, in.position);
    }

    @Test
    void smartOutOfRangeIsRefused() {
        PacketBuffer out = new PacketBuffer(10);
        // 32768 and -1 both lie outside what writeSmart accepts and throw.
        assertThrows(RuntimeException.class, () -> out.writeSmart(100, 32768));
        assertThrows(RuntimeException.class, () -> out.writeSmart(100, -1));
    }

    @Test
    void readSmartTakesTwoOrFourBytes() {
        PacketBuffer in = new PacketBuffer(new byte[] {0x12, 0x34, (byte) 0x80, 0, 1, 0});
        // A first byte below 0x80 gives a two-byte value, 0x1234. With the top bit set, four bytes
        // are read and that bit dropped: 80 00 01 00 gives 256.
        assertEquals(0x1234, in.readSmart(100));
        assertEquals(256, in.readSmart(100));
        assertEquals(6, in.position);
    }

    @Test
    void writeRsaGivesBlockThatPrivateKeyOpens() {
        BigInteger p = new BigInteger("1000000000000000000000000000000000000000000000000000000000000000000000000000000007");
        BigInteger q = BigInteger.valueOf(2).pow(270).nextProbablePrime();
        p = p.nextProbablePrime();
        BigInteger modulus = p.multiply(q);
        BigInteger exponent = BigInteger.valueOf(65537);
        // The private exponent is the inverse of 65537 modulo (p - 1)(q - 1), so it undoes
        // encryption with the public pair.
        BigInteger privateExponent = exponent.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        PacketBuffer buffer = new PacketBuffer(200);
        buffer.writeByte(10, (byte) 65);
        buffer.writeInt(123456789, 40);
        buffer.writeCString("secret", (byte) 10);
        byte[] plain = new byte[buffer.position];
        System.arraycopy(buffer.buffer, 0, plain, 0, plain.length);

        // The buffer now starts with a length byte and the block m^e mod n. Decrypting the block
        // must give the plain bytes read as a signed BigInteger.
        buffer.writeRsa(exponent, (byte) 107, modulus);

        int length = buffer.buffer[0] & 0xff;
        assertEquals(1 + length, buffer.position);
        byte[] block = new byte[length];
        System.arraycopy(buffer.buffer, 1, block, 0, length);
        assertEquals(new BigInteger(plain), new BigInteger(block).modPow(privateExponent, modulus));
    }

    @Test
    void verifyCrcChecksTheTrailingChecksum() {
        PacketBuffer buffer = new PacketBuffer(40);
        buffer.writeCString("checked data", (byte) 10);
        CRC32 crc = new CRC32();
        crc.update(buffer.buffer, 0, buffer.position);
        buffer.writeInt((int) crc.getValue(), 40);
        assertTrue(buffer.verifyCrc(-3));
        assertEquals(18, buffer.position);
        // Flipping one bit of the covered data must make the trailing CRC-32 check fail.
        buffer.buffer[3] ^= 1;
        assertFalse(buffer.verifyCrc(-3));
    }

    @Test
    void computeCrcMatchesCrc32() {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 31 + 7);
        CRC32 crc = new CRC32();
        crc.update(data, 0, 999);
        // Only the first 999 bytes are covered, and the result must match CRC32 over the same
        // range.
        assertEquals((int) crc.getValue(), ChecksumHelper.computeCrc(data, 999, (byte) 48));
    }

    @Test
    void readBitsCrossesByteBoundariesMostSignificantFirst() {
        BitStream bits = new BitStream(8);
        bits.buffer[0] = (byte) 0b1011_0110;
        bits.buffer[1] = (byte) 0b0111_0001;
        bits.buffer[2] = (byte) 0b1100_0000;
        bits.position = 0;
        bits.alignToByte((byte) 35);
        assertEquals(0b101, bits.readBits(3, 19));
        // Bits are read most significant first and continue across bytes. The 9-bit read takes the
        // low 5 bits of byte 0 and the high 4 of byte 1, and the 6-bit read takes byte 1's low 4
        // and byte 2's top 2.
        assertEquals(0b10110_0111, bits.readBits(9, 19));
        assertEquals(0b0001_11, bits.readBits(6, 19));
        assertEquals(18, bits.getBitPosition(-1483814493));
        // Bit position 18 becomes byte position 3, rounding 2.25 up; aligning again then gives bit
        // position 24.
        bits.computeCapacity(8);
        assertEquals(3, bits.position);
        bits.alignToByte((byte) 35);
        assertEquals(24, bits.getBitPosition(-1483814493));
    }
}
