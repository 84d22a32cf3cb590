/*
 * Turns a chat message type, sender name and text into one display string, and reads big-endian
 * ints from byte arrays. It also holds shared static arrays and a BigInteger built from a fixed
 * decimal string.
 */
import java.math.BigInteger;

final class ChatFormatter {

	static final String formatChatMessage(String text, int type, String name, int extra) {
		try {
			++ChatFormatter.formatCalls;
			// Type 0 skips to the shared "name: text" ending below.
			if (type != 0) {
				if (type == 1) {
					if (name != null && name.length() != 0) {
						return name + " tells you: " + text;
					}
					return text;
				}
				if (type == 2) {
					if (name != null && name.length() != 0) {
						return "You tell " + name + ": " + text;
					}
					return text;
				}
				if (type == 3) {
					if (name != null && name.length() != 0) {
						return name + ": " + text;
					}
					return text;
				}
				if (type == 4) {
					if (name != null && name.length() != 0) {
						return name + ": " + text;
					}
					return text;
				}
				if (type == 5) {
					return text;
				}
				if (type == 6) {
					return name + " wishes to trade with you.";
				}
				if (type == 7) {
					// With a nonzero controlFlag, type 7 falls through to the same "name: text"
					// ending.
					if (client.controlFlag == 0) {
						if (name != null && name.length() != 0) {
							return name + ": " + text;
						}
						return text;
					}
				} else {
					if (extra != -1) {
						return null;
					}
					return "";
				}
			}
			if (name != null && name.length() != 0) {
				return name + ": " + text;
			}
			return text;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "pa.B(" + (text != null ? "{...}" : "null") + ',' + type + ',' + (name != null ? "{...}" : "null") + ',' + extra + ')');
		}
	}

	// big-endian int from four bytes at offset
	static final int readInt(byte[] data, int offset, int flag) {
		try {
			++ChatFormatter.readIntCalls;
			// A nonzero flag returns 18 without reading data.
			if (flag == 0) {
				// Bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678; each mask drops the sign extension
				// that byte promotion adds.
				return (0xff & data[3 + offset]) + ((data[2 + offset] << 8 & 0xff00) + (data[1 + offset] << 16 & 0xff0000) + (~0xffffff & data[offset] << 24));
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "pa.A(" + (data != null ? "{...}" : "null") + ',' + offset + ',' + flag + ')');
		}
		return 18;
	}

	static int[] bufferInts;
	static int[] scratchInts;

	static BigInteger rsaModulus = new BigInteger("58778699976184461502525193738213253649000149147835990136706041084440742975821");
	static String[] optionTexts;
	static int[] tempInts = new int[100];
	static int formatCalls;
	static int tempIndex = 0;

	static int readIntCalls;
	static String[] optionNames;
}
