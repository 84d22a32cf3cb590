/*
 * Builds a canonical prefix code from per-symbol bit lengths and uses it to pack bytes into a bit
 * stream and to unpack them again. It also holds static helpers for a sized payload header, a
 * block transform and a two-byte reader. The constructor fills the codes and codeLengths tables
 * used by encodeBits, and the array-packed tree walked by decodeBits, so an instance must be built
 * before either is called. Each entry point bumps its own static call counter. Each wraps any
 * RuntimeException with a summary of its arguments, showing arrays only as null or {...}.
 */
import java.awt.image.ImageConsumer;

final class HuffmanCoder {
    /**
     * Upper x bound of the view that ErrorWrapper.project tests a model against.
     */
    static int viewMaxX;
    /**
     * Code for each symbol, stored left-aligned in the int so its first bit is bit 31; it only has
     * meaning where the symbol's length is non-zero.
     */
    private int[] codes;
    /**
     * Bit length per symbol, indexed by byte value; zero means the symbol has no code, and
     * encodeBits rejects such a symbol.
     */
    private byte[] codeLengths;
    /**
     * Flat decoding tree: from node n a 0 bit moves to n+1 and a 1 bit moves to tree[n], while a
     * negative entry ~s marks a leaf for symbol s. It starts at 8 slots and doubles when the
     * constructor needs room.
     */
    private int[] tree;
    static int[] workBuffer;

    static final byte[] transformBlock(int length, byte[] data, String password, int check) {
        try {
            // Returns null unless check is below -93. Only then does the counter advance.
            if (check >= -93) {
                return null;
            }
            transformCount++;
            return CipherUtil.transform(data, 20624, length, null, password);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, "r.B(" + length + ',' + (data != null ? "{...}" : "null") + ',' + (password != null ? "{...}" : "null") + ',' + check + ')');
        }
    }

    // Walks the decoding tree one input bit at a time, most significant bit first.
    final int decodeBits(byte[] output, int inOffset, int outPos, int length, byte[] input, int unused) {
        int fast = client.controlFlag;
        try {
            decodeCount++;
            if (length == 0) {
                return 0;
            }
            // From here length is the absolute end index in output.
            length += outPos;
            // Every symbol's walk starts at the root, node 0, and resets to it after each leaf;
            // node carries over between input bytes, so a code may span a byte boundary.
            int node = 0;
            int pos = inOffset;
            do {
                byte current = input[pos];
                // A byte of zero or more has its top bit clear, so the walk takes the 0 branch to
                // node+1; a negative byte has bit 7 set and follows tree[node].
                if (current >= 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                int val;
                // A negative value means a leaf was reached.
                if ((val = this.tree[node]) < 0) {
                    // The leaf holds ~symbol, so complementing it again gives the symbol index
                    // from the constructor's loop; a leaf of -6 yields 5.
                    output[outPos++] = (byte) (~val);
                    // The walk stops once output holds length bytes.
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 64) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 32) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 16) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                // Same step for bit 3 with the branches written the other way round: when fast is
                // zero a set bit follows tree[node] and a clear bit goes to node+1.
                if ((current & 8) != 0) {
                    node = this.tree[node];
                    if (fast != 0) {
                        node = 1 + node;
                    }
                } else {
                    node = 1 + node;
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 4) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 2) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                if ((current & 1) == 0) {
                    node = 1 + node;
                    if (fast != 0) {
                        node = this.tree[node];
                    }
                } else {
                    node = this.tree[node];
                }
                if ((val = this.tree[node]) < 0) {
                    output[outPos++] = (byte) (~val);
                    if (outPos >= length) break;
                    node = 0;
                }
                // All eight bits of this byte are used, and the next pass continues the same walk
                // in the next input byte.
                ++pos;
            } while (fast == 0);
            // Counts the input bytes touched, including the partly used one where the break
            // happened: three symbols that all end inside the first byte give 1. If input runs out
            // before length bytes are produced, input[pos] throws and the error is wrapped below.
            return pos + 1 - inOffset;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, "r.E(" + (output != null ? "{...}" : "null") + ',' + inOffset + ',' + outPos + ',' + length + ',' + (input != null ? "{...}" : "null") + ',' + unused + ')');
        }
    }

    /**
     * Assigns canonical codes in symbol order and builds the tree in the same pass; the given
     * codeLengths array is kept by reference, and non-zero lengths must lie in 1..32 to index
     * tmpCodes.
     */
    HuffmanCoder(byte[] codeLengths) {
        try {
            int n = codeLengths.length;
            this.codes = new int[n];
            this.codeLengths = codeLengths;
            // tmpCodes[len] holds the next unused left-aligned code of that length; all start at 0
            // and are moved on as codes of any length are taken.
            int[] tmpCodes = new int[33];
            this.tree = new int[8];
            int numCodes = 0;
            for (int i = 0; n > i; ++i) {
                byte codeLen = codeLengths[i];
                if (codeLen == 0) {
                    continue;
                }
                // The lowest bit of a codeLen-bit code when left-aligned: for codeLen 3 this is 1
                // << 29.
                int lengthBit = 1 << -codeLen + 32;
                int code = tmpCodes[codeLen];
                this.codes[i] = code;
                int nextCode;
                // If that bit is clear, the next code of this length just sets it (…0 becomes …1),
                // and shorter lengths still waiting on the same value are moved past it.
                if ((code & lengthBit) == 0) {
                    nextCode = code | lengthBit;
                    for (int j = -1 + codeLen; j >= 1; --j) {
                        int shorterCode = tmpCodes[j];
                        if (shorterCode != code) break;
                        int shorterBit = 1 << 32 - j;
                        if ((shorterCode & shorterBit) != 0) {
                            tmpCodes[j] = tmpCodes[-1 + j];
                            break;
                        }
                        tmpCodes[j] = Bits.combine(shorterCode, shorterBit);
                    }
                } else {
                    // If the bit is already set, this length has no room left under that prefix
                    // and takes the next code from one bit shorter, which carries the increment
                    // upward.
                    nextCode = tmpCodes[-1 + codeLen];
                }
                tmpCodes[codeLen] = nextCode;
                // Longer lengths whose next code equals the one just taken would start with it, so
                // they move on to nextCode, keeping the prefix property.
                for (int j = 1 + codeLen; j <= 32; ++j) {
                    if (code == tmpCodes[j]) {
                        tmpCodes[j] = nextCode;
                    }
                }
                // Inserts the code into the tree bit by bit from bit 31; a 1 bit with no child yet
                // allocates one at numCodes, the first free slot.
                int node = 0;
                for (int bit = 0; bit < codeLen; ++bit) {
                    int bitMask = -2147483648 >>> bit;
                    if ((bitMask & code) == 0) {
                        ++node;
                    } else {
                        if (this.tree[node] == 0) {
                            this.tree[node] = numCodes;
                        }
                        node = this.tree[node];
                    }
                    bitMask >>>= 1;
                    // Doubling keeps every node index in range; old entries are copied and the new
                    // slots are 0, which reads as no child yet.
                    if (node >= this.tree.length) {
                        int[] grown = new int[2 * this.tree.length];
                        for (int j = 0; j < this.tree.length; ++j) {
                            grown[j] = this.tree[j];
                        }
                        this.tree = grown;
                    }
                }
                // Stores the leaf as ~i so it is negative even for symbol 0, which is how
                // decodeBits tells leaves from child links.
                this.tree[node] = ~i;
                // numCodes stays one past the highest node used so far, ready for the next
                // allocation.
                if (node >= numCodes) {
                    numCodes = 1 + node;
                }
            }
        } catch (RuntimeException re) {
            throw ErrorWrapper.wrapError(re, "r.<init>(" + (codeLengths != null ? "{...}" : "null") + ')');
        }
    }

    static final byte[] unpackPayload(boolean showProgress, byte[] packed, byte seed) {
        try {
            ++unpackCount;
            // Bytes 0 to 2 are a big-endian size of the result; 00 01 00 gives 256.
            int originalSize = (packed[0] & 255) << 16 | (packed[1] & 255) << 8 | (255 & packed[2]);
            int divisor = 74 / ((seed + 40) / 34);
            // Bytes 3 to 5 are a second big-endian size, passed to ByteUnpacker as the input
            // length when the two sizes differ.
            int decompressedSize = (255 & packed[5]) + ((packed[4] << 8) & '\uff00') + (16711680 & (packed[3] << 16));
            // Equal sizes mean the body after the 6-byte header is stored as is, so it is copied
            // out with no unpacking or progress display.
            if (originalSize == decompressedSize) {
                byte[] unpacked = new byte[packed.length - 6];
                ArrayCopier.copy(packed, 6, unpacked, 0, unpacked.length);
                return unpacked;
            }
            if (showProgress) BlockStore.showProgress(9079, "Unpacking ", 0);
            // The output is sized from the first header field, and ByteUnpacker reads packed
            // starting just after the header.
            byte[] result = new byte[originalSize];
            ByteUnpacker.unpack(result, originalSize, packed, decompressedSize, 6);
            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, "r.A(" + showProgress + ',' + (packed != null ? "{...}" : "null") + ',' + seed + ')');
        }
    }

    static ImageConsumer consumer = null;
    static int decodeCount = 0;
    static int encodeCount = 0;
    static int transformCount = 0;
    static int readCount = 0;
    static int unpackCount = 0;

    final int encodeBits(byte[] input, int inOffset, int check, byte[] output, int inputLen, int outputStart) {
        int fast = client.controlFlag;
        try {
            ++encodeCount;
            if (check != -19097) {
                encodeBits(null, 89, -128, null, -88, 55);
            }
            int lastByte = 0;
            // bitPos is an absolute bit index into output, so encoding starts at byte outputStart
            // and each code follows straight after the previous one.
            int bitPos = outputStart * 8;
            // inputLen becomes the end index in input, and the loop stops once inOffset reaches
            // it.
            inputLen += inOffset;
            boolean again = fast == 0;
            do {
                if (again) {
                    if (inputLen <= inOffset) break;
                    again = false;
                }
                int ch = input[inOffset] & 0xFF;
                int code = this.codes[ch];
                byte codeLen = this.codeLengths[ch];
                if (codeLen == 0)
                    throw new RuntimeException("No codeword for data value " + ch);
                int byteIdx = bitPos >> 3;
                int bitShift = bitPos & 7;
                // When bitShift is 0, mask is 0 and a fresh byte is started. Otherwise it keeps
                // the partial byte written last, held in lastByte.
                int mask = lastByte & -bitShift >> 31;
                // Index of the last byte this code touches: bitPos 13 and a 10-bit code give
                // byteIdx 1, bitShift 5 and endByte 1 + (14 >> 3) = 2, so two bytes are written.
                int endByte = byteIdx + ((bitShift + codeLen - 1) >> 3);
                // The first shift lines the code's top bits up with the free low bits of the
                // current byte: with bitShift 5, code >>> 29 yields its top 3 bits.
                int shift = 24 + bitShift;
                output[byteIdx++] = (byte) (lastByte = Bits.combine(mask, code >>> shift));
                if (byteIdx <= endByte) {
                    // Each further byte takes the next 8 bits of the code; the byte cast drops the
                    // higher bits already written.
                    shift -= 8;
                    output[byteIdx++] = (byte) (lastByte = code >>> shift);
                    if (byteIdx <= endByte) {
                        shift -= 8;
                        output[byteIdx++] = (byte) (lastByte = code >>> shift);
                        if (byteIdx <= endByte) {
                            shift -= 8;
                            output[byteIdx++] = (byte) (lastByte = code >>> shift);
                            if (byteIdx <= endByte) {
                                shift -= 8;
                                // By the fifth byte shift is negative, so the remaining low bits
                                // are shifted left into the top of the byte instead.
                                output[byteIdx++] = (byte) (lastByte = code << -shift);
                            }
                        }
                    }
                }
                bitPos += codeLen;
                ++inOffset;
                again = true;
            } while (true);
            // Returns the bytes written from outputStart, rounding a partial last byte up: ending
            // at bitPos 23 from outputStart 0 gives 3.
            return -outputStart + ((bitPos + 7) >> 3);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, "r.D(" + (input != null ? "{...}" : "null") + ',' + inOffset + ',' + check + ',' + (output != null ? "{...}" : "null") + ',' + inputLen + ',' + outputStart + ')');
        }
    }

    static final int readNextValue(boolean newOrder) {
        try {
            ++readCount;
            // viewMaxX is set only when newOrder is false; the read below happens either way.
            if (!newOrder) viewMaxX = 90;
            // Reads two bytes from the shared block buffer at the shared cursor
            // RenderState.instanceCount and then moves that cursor on by 2. Successive calls
            // return successive values, and any other code that moves the cursor changes what the
            // next call reads.
            int value = ErrorWrapper.readUnsignedShort(Bzip2Decoder.blockBuffer, RenderState.instanceCount, 1);
            RenderState.instanceCount += 2;
            return value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e, "r.C(" + newOrder + ')');
        }
    }

    /**
     * Maps each of the 256 byte values to the char with the same code; the later assignments in
     * the initializer write the values those entries already hold.
     */
    private static char[] charMap;
    static { charMap = new char[256]; for (int ch = 0; ch < 256; ++ch) charMap[ch] = (char) ch; charMap[33] = 33; charMap[34] = 34; charMap[45] = 45; charMap[47] = 47; charMap[46] = 46; charMap[61] = 61; charMap[44] = 44; charMap[124] = 124; charMap[92] = 92; charMap[42] = 42; charMap[43] = 43; charMap[59] = 59; };
}
