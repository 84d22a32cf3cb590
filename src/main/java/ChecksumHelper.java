/**
 * Computes a CRC over a byte range with BufferUtils.crcTable and decides whether a character is
 * accepted by testing it against control characters, letters and digits, and two character tables.
 * It also holds instance fields that setFields assigns in one call. computeCrc covers a whole
 * array prefix by calling updateCrc with the check value it needs, while updateCrc alone can start
 * at any index. Static caches and a 5000-slot message array are kept here for other classes.
 */
final class ChecksumHelper {

	/**
	 * Throws a wrapped ArithmeticException for any key from -25 to 47, because its first line then
	 * divides by zero.
	 */
	static final int computeCrc(byte[] data, int end, byte key) {
		int unused;
		try {
			++computeCrcCalls;
			unused = 23 / ((key - 11) / 37);
			// The checksum covers data[0..end), so end must not exceed data.length.
			return updateCrc(end, data, 0, 1151163144);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "nb.D(" + (data != null ? "{...}" : "null") + ',' + end + ',' + key + ')');
		}
	}

	/**
	 * Any guard from 6 to 70 makes (38 - guard) / 33 zero, so the check throws after priority and
	 * timeout are stored but before the other fields are set.
	 */
	final void setFields(int offsetX, int originY, int guard, String text0, String label, int speed, String title, int timeout, String text1, int priority, String hint, int flags) {
		try {
			this.priority = priority;
			++setFieldsCalls;
			this.timeout = timeout;
			int check = 103 % ((38 - guard) / 33);
			this.originY = originY;
			this.speed = speed;
			this.offsetX = offsetX;
			this.hint = hint;
			this.label = label;
			this.title = title;
			this.flags = flags;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "nb.A(" + offsetX + ',' + originY + ',' + guard + ',' + (text0 != null ? "{...}" : "null") + ',' + (label != null ? "{...}" : "null") + ',' + speed + ',' + (title != null ? "{...}" : "null") + ',' + timeout + ',' + (text1 != null ? "{...}" : "null") + ','
					+ priority + ',' + (hint != null ? "{...}" : "null") + ',' + flags + ')');
		}
	}

	/**
	 * hint and label start null; the other fields keep their zero defaults until setFields runs.
	 */
	String hint = null;
	int timeout;
	int priority;
	int speed;
	String title;

	// table-driven CRC-32 over data[start..end)
	static final int updateCrc(int end, byte[] data, int start, int check) {
		int flag = client.controlFlag;
		try {
			++updateCrcCalls;
			// Starting from all ones and inverting at the end means an empty range, start at or
			// past end, returns 0.
			int crc = -1;
			// Any other check returns -42 without reading data.
			if (check == 1151163144) {
				int index = start;
				boolean phase;
				if (flag != 0) {
					phase = false;
				} else {
					phase = true;
				}
				while (true) {
					if (phase) {
						if (index >= end) {
							return ~crc;
						}
						phase = false;
					} else {
						// The low byte of crc xor the data byte picks the table entry, which is
						// xored into crc shifted right by 8.
						crc = crc >>> 8 ^ BufferUtils.crcTable[0xff & (data[index] ^ crc)];
						index++;
						phase = true;
					}
				}
			} else {
				return -42;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "nb.C(" + end + ',' + (data != null ? "{...}" : "null") + ',' + start + ',' + check + ')');
		}
	}

	static final boolean isPrintable(int guard, char ch) {
		int flag = client.controlFlag;
		try {
			++isPrintableCalls;
			// Control characters are refused before any table is consulted.
			if (Character.isISOControl(ch)) {
				return false;
			}
			if (Resources.isAlphanumeric((byte) -87, ch)) {
				return true;
			}
			// A character not accepted yet passes if it is in CharSet.allowedChars, or failing
			// that in Tables.delimiters; a character in neither is refused.
			char[] chars = CharSet.allowedChars;
			int index = 0;
			boolean phase;
			if (flag != 0) {
				phase = false;
			} else {
				phase = true;
			}
			while (true) {
				if (phase) {
					// The scan ends once index reaches chars.length.
					if (chars.length <= index) {
						char[] delimiters = Tables.delimiters;
						// A guard of -91 or more also sets prompts to null on the way to the
						// delimiter scan.
						if (guard >= -91) {
							prompts = null;
						}
						int delimIndex = 0;
						boolean innerPhase;
						if (flag != 0) {
							innerPhase = false;
						} else {
							innerPhase = true;
						}
						while (true) {
							if (innerPhase) {
								if (delimIndex >= delimiters.length) {
									return false;
								}
								innerPhase = false;
							} else {
								if (ch == delimiters[delimIndex]) {
									return true;
								}
								delimIndex++;
								innerPhase = true;
							}
						}
					}
					phase = false;
				} else {
					if (chars[index] == ch) {
						return true;
					}
					index++;
					phase = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "nb.B(" + guard + ',' + ch + ')');
		}
	}

	static int[] scratch = new int[512];
	static int computeCrcCalls;
	int offsetX;
	String label = null;
	static int setFieldsCalls;
	int originY;
	static int updateCrcCalls;
	static int isPrintableCalls;
	/**
	 * One-entry prompt list that isPrintable may clear.
	 */
	static String[] prompts = new String[]{"Enter number of items to remove and press enter"};
	int flags;

	ChecksumHelper() {
	}

	static String[] messages = new String[5000];

	static int[] pixelCache;

	static int[] intCache;

	static String[] stringCache;
}
