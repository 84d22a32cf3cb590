/*
 * Reads multi-bit values from the inherited byte buffer through a private bit cursor, most
 * significant bit first. alignToByte sets the cursor to eight times the inherited byte position,
 * readBits moves it forward by each count, and computeCapacity turns it back into a byte position
 * by rounding up. Static helpers build a 256-entry byte table and pass key and object arrays to
 * BufferUtils.sortByKeys, and most methods bump their own static call counter.
 */
import java.net.URL;

final class BitStream extends PacketBuffer {

	final void computeCapacity(int divisor) {
		try {
			// With a divisor of 8 this rounds the bit cursor up to whole bytes: a cursor of 11
			// gives (7 + 11) / 8 = 2.
			this.position = (7 + this.bitPosition) / divisor;
			++BitStream.computeCalls;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.CA(" + divisor + ')');
		}
	}

	final void alignToByte(byte marker) {
		try {
			++BitStream.alignCalls;
			// A marker of 35 skips the table call; any other marker calls buildCodecTable with
			// -27, which is not above 103 and so returns null.
			if (marker != 35) {
				buildCodecTable((byte) -27);
			}
			// Any earlier bit cursor is replaced, so bits are counted again from the start of the
			// current byte position.
			this.bitPosition = 8 * this.position;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.GA(" + marker + ')');
		}
	}

	BitStream(int size) {
		super(size);
	}

	static int[] lastArray;
	private int bitPosition;

	static final byte[] buildCodecTable(byte marker) {
		try {
			++BitStream.buildCalls;
			byte[] table = new byte[256];
			int index = -128;
			// Only markers above 103 fill the table; all others fall through to the null return.
			if (marker > 103) {
				for (; index < 127; index++) {
					int inverted = ~(byte) index;
					int signBit = inverted & 0x80;
					// For index 0, inverted is -1: (15 | 16) << 1 is 62, plus 1 is 63, shifted
					// left by 7 + 2 = 9 gives 32256, minus 132 is 32124; the sign bit is set, so
					// -32124 / 256 stores -125.
					int value = (((inverted & 0xf | 0x10) << 1) + 1 << (7 & inverted >> 4) + 2) - 132;
					if (signBit != 0) {
						value = -value;
					}
					table[WidgetList.bitAnd(index, 255)] = (byte) (value / 256);
				}
				return table;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.EA(" + marker + ')');
		}
		return null;
	}

	static int arrayCalls;

	final int readBits(int count, int guard) {
		int flag = client.controlFlag;
		try {
			++BitStream.readCalls;
			// This is bitPosition / 8. Bits are read most significant first.
			int byteIndex = this.bitPosition >> 3;
			int check = 86 % ((guard + 25) / 44);
			// bitsLeft counts the unread bits in the current byte, from 1 to 8; a cursor at 5
			// leaves 3.
			int bitsLeft = -(7 & this.bitPosition) + 8;
			// The cursor moves past all count bits up front, so the loop below works only on local
			// copies.
			this.bitPosition += count;
			int result = 0;
			boolean phase;
			if (flag != 0) {
				phase = false;
			} else {
				phase = true;
			}
			// For cursor 5 and count 6, the low 3 bits of byte 0 are shifted left by 3, count
			// drops to 3, and the top 3 bits of byte 1, shifted right by 5, fill the rest, leaving
			// the cursor at 11.
			while (true) {
				if (phase) {
					if (count <= bitsLeft) {
						if (count == bitsLeft) {
							// A read that ends exactly on a byte boundary takes the low bitsLeft
							// bits with no shift.
							result += ChainedException.bitMasks[bitsLeft] & this.buffer[byteIndex];
							if (flag == 0) {
								return result;
							}
						}
						result += this.buffer[byteIndex] >> bitsLeft - count & ChainedException.bitMasks[count];
						return result;
					}
					phase = false;
				} else {
					result += (ChainedException.bitMasks[bitsLeft] & this.buffer[byteIndex++]) << count - bitsLeft;
					count -= bitsLeft;
					bitsLeft = 8;
					phase = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.DA(" + count + ',' + guard + ')');
		}
	}

	static int positionCalls;

	final int getBitPosition(int key) {
		try {
			// Any key other than -1483814493 clears the shared lastArray before the cursor is
			// returned.
			if (key != -1483814493) {
				lastArray = null;
			}
			++BitStream.positionCalls;
			return this.bitPosition;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.BA(" + key + ')');
		}
	}

	static int alignCalls;
	static int buildCalls;
	static int readCalls;
	static Surface stream;
	static URL baseUrl = null;

	static final void resetArrays(boolean keep, int[] values, Object[] objects) {
		try {
			// The range passed is 0 to values.length - 1, with objects handed along beside the
			// keys.
			BufferUtils.sortByKeys(-1 + values.length, values, objects, 0, 101);
			if (!keep) {
				// arrayCalls counts only calls made with keep false.
				++BitStream.arrayCalls;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "p.FA(" + keep + ',' + (values != null ? "{...}" : "null") + ',' + (objects != null ? "{...}" : "null") + ')');
		}
	}

	static int computeCalls;
}
