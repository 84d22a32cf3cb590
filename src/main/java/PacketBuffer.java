import java.math.BigInteger;

/**
 * A byte array with one cursor, position, shared by reads and writes. Multi-byte values are
 * big-endian. Each method passes any RuntimeException to ErrorWrapper.wrapError with its
 * arguments, showing arrays and strings only as {...} or null.
 */
class PacketBuffer extends BufferUtils {
	
	int position;
	
	/**
	 * Writes 0..127 as one byte. Writes 128..32767 as a short with 32768 added, so the high bit
	 * marks the two-byte form; e.g. 300 becomes 0x81 0x2C. Any other value throws
	 * IllegalArgumentException.
	 */
	final void writeSmart(int check, int value) {
		try {
			writeSmartCalls++;
			if (value >= 0 && value < 128)
				writeByte(value, (byte) 54);
			else {
				// Throws ArithmeticException when check is in -11..59, since the divisor is then zero.
				// This runs only on the two-byte path.
				int divisionCheck = 106 % ((-24 + check) / 36);
				if (value >= 0 && value < 32768)
					writeShort((byte) -87, value + 32768);
				else
					throw new IllegalArgumentException();
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError((runtimeexception),
					"t.V(" + check + ',' + value + ')');
		}
	}
	
	/**
	 * Reads bytes 0..position as a signed big-endian BigInteger and raises it to exponent mod
	 * modulus. It then rewrites the buffer from 0 as a one-byte length followed by the result. The
	 * length byte keeps only the low 8 bits, so the result must fit in 255 bytes.
	 */
	final void writeRsa(BigInteger exponent, byte check, BigInteger modulus) {
		try {
			writeRsaCalls++;
			int length = this.position;
			this.position = 0;
			byte[] bytes = new byte[length];
			readBytes(true, bytes, length, 0);
			BigInteger value = new BigInteger(bytes);
			if (check != 107)
				position = -101;
			value = value.modPow(exponent,
					modulus);
			byte[] encrypted = value.toByteArray();
			// Resets the cursor so the result overwrites the input from the start.
			position = 0;
			writeByte(encrypted.length, (byte) 65);
			writeBytes(encrypted.length, 0, encrypted, (byte) 75);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(
					runtimeexception,
					new StringBuffer().append("t.P(")
							.append(exponent != null ? "{...}" : "null")
							.append(',').append(check).append(',')
							.append(modulus != null ? "{...}" : "null")
							.append(')').toString());
		}
	}
	
	/**
	 * Returns the next byte signed. check only decides whether lastFlag is set.
	 */
	final byte readByte(int check) {
		try {
			if (check != 22750)
				lastFlag = 31;
			readByteCalls++;
			return buffer[position++];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.U(" + check + ')');
		}
	}
	
	/**
	 * Unsigned two-byte read. Callers pass 1.
	 */
	final int readUShort(int check) {
		try {
			readUShortCalls++;
			position += 2;
			if (check != 1)
				position = -102;
			return (((buffer[position - 2] << 8) & 0xff00) + (buffer[-1 + position] & 0xff));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "t.F(" + check + ')');
		}
	}
	
	/**
	 * Copies bytes[offset..offset+length) into the buffer at position. A check below 53 returns with
	 * nothing written.
	 */
	final void writeBytes(int length, int offset, byte[] bytes, byte check) {
		int controlFlag = client.controlFlag;
		try {
			writeBytesCalls++;
			if (check < 53)
				return;
			// a non-zero control flag skips the bound check on the first pass
			boolean skipCheck = controlFlag != 0;
			for (int index = offset; (skipCheck || (offset + length) > index); index++) {
				skipCheck = false;
				buffer[position++] = bytes[index];
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(
					runtimeexception,
					new StringBuffer().append("t.Q(").append(length).append(',')
							.append(offset).append(',')
							.append(bytes != null ? "{...}" : "null")
							.append(',').append(check).append(')')
							.toString());
		}
	}
	
	/**
	 * Treats the 4 bytes before position as a checksum of everything before them. It steps back 4,
	 * checksums the buffer up to there, and readInt then moves position back to where it started.
	 */
	final boolean verifyCrc(int check) {
		try {
			position -= 4;
			verifyCrcCalls++;
			if (check != -3)
				lastFlag = -81;
			int checksum = ChecksumHelper.updateCrc(position, buffer, 0, 1151163144);
			if (readInt(-1) == checksum)
				return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "t.K(" + check + ')');
		}
	}
	
	/**
	 * Returns a position-sized array with buffer[start..position) copied to the same indices. Entries
	 * below start stay 0.
	 */
	final byte[] toByteArray(int start) {
		int controlFlag = client.controlFlag;
		try {
			toByteArrayCalls++;
			byte[] bytes = new byte[position];
			boolean skipCheck = controlFlag != 0;
			for (int index = start; skipCheck || position > index; index++) {
				skipCheck = false;
				bytes[index] = buffer[index];
			}
			return bytes;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "t.G(" + start + ')');
		}
	}
	
	byte[] buffer;
	
	/**
	 * Stores the low 8 bits of value.
	 */
	final void writeByte(int value, byte check) {
		try {
			writeByteCalls++;
			buffer[this.position++] = (byte) value;
            // Throws ArithmeticException when check is in -24..44, since the divisor is zero. The byte
            // is already written by then.
            int divisionCheck = 50 % ((10 - check) / 35);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception, new StringBuffer().append(
							"t.M(").append(value).append(',').append(check)
							.append(')').toString());
		}
	}
	
	/**
	 * Big-endian. check must be at least 38 for all
	 * four bytes to be written.
	 */
	final void writeInt(int value, int check) {
		try {
			buffer[position++] = (byte) (value >> 24);
			writeIntCalls++;
			buffer[position++] = (byte) (value >> 16);
			if (check < 38)
				buffer = null;
			buffer[position++] = (byte) (value >> 8);
			buffer[position++] = (byte) value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.W(" + value + ',' + check + ')');
		}
	}
	
	/**
	 * Reads two big-endian ints, high first. Only check == -756331488 reads; any other value returns
	 * 13 without moving position.
	 */
	final long readLong(int check) {
		try {
			readLongCalls++;
			if (check != -756331488)
				return 13L;
			// Masking to unsigned stops a negative low word from subtracting from the high word.
			long high = readInt(-1) & 0xffffffffL;
			long low = readInt(-1) & 0xffffffffL;
			return (high << 32) + low;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					new StringBuffer().append("t.J(").append(check)
							.append(')').toString());
		}
	}
	
	/**
	 * Reads the form writeCString writes: a 0 version byte, then text up to a NUL, with position
	 * ending past the NUL. E.g. bytes 00 xx xx 00 give start 1, position 4, length 2.
	 */
	final String readString(int check) {
		try {
			readStringCalls++;
			// The divisor is zero for check in -18..96, which throws ArithmeticException before
			// anything is read.
			int divisionCheck = 21 / ((39 - check) / 58);
			if (buffer[position++] != 0)
				throw new IllegalStateException("Bad version number in gjstr2");
			int start = position;
			while (buffer[position++] != 0) {
			}
			int length = position - start - 1;
			// An empty string skips the decoder.
			if (length == 0)
				return "";
			return TextDecoder.decode(length, start, -161, buffer);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.N(" + check + ')');
		}
	}
	
	/**
	 * Writes the low 16 bits big-endian. A check below -77 returns at once; otherwise toByteArray
	 * runs and its copy is discarded.
	 */
	final void writeShort(byte check, int value) {
		try {
			writeShortCalls++;
			buffer[position++] = (byte) (value >> 8);
			buffer[position++] = (byte) value;
			if (check < -77)
				return;
			toByteArray(111);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception, new StringBuffer().append(
							"t.H(").append(check).append(',').append(value)
							.append(')').toString());
		}
	}
	
	/**
	 * Reads length bytes into out, starting at out[offset].
	 */
	private final void readBytes(boolean check, byte[] out, int length, int offset) {
		int controlFlag = client.controlFlag;
		try {
			readBytesCalls++;
			boolean skipCheck = controlFlag != 0;
			for (int index = offset ; (skipCheck || (offset + length > index)) ; index++) {
				skipCheck = false;
				out[index] = buffer[position++];
			}
			if (!check)
				lastFlag = 63;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(
					runtimeexception,
					new StringBuffer().append("t.R(").append(check)
							.append(',').append(out != null ? "{...}" : "null")
							.append(',').append(length).append(',').append(offset)
							.append(')').toString());
		}
	}
	
	/**
	 * Writes a 0 version byte, the encoded text and a closing 0, the form readString expects. A
	 * NUL inside the string would end it early, so it is rejected. A check below 10 leaves out the
	 * closing 0.
	 */
	final void writeCString(String string, byte check) {
		try {
			writeCStringCalls++;
			int nulIndex = string.indexOf(0);
			if (nulIndex >= 0)
				throw new IllegalArgumentException(new StringBuffer()
                        .append("NUL character at ").append(nulIndex)
                        .append(" - cannot pjstr2").toString());
			buffer[position++] = 0;
			// position advances by whatever encodeText returns.
			position += (KeyStream.encodeText(86, 0,
					string.length(), position, buffer, string));
			if (check < 10)
				return;
			buffer[position++] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception, new StringBuffer().append(
							"t.T(").append(string != null ? "{...}" : "null")
							.append(',').append(check).append(')').toString());
		}
	}
	
	/**
	 * Signed 16-bit read. check must be -70 or less; otherwise 103 comes back, though position has
	 * already moved by 2.
	 */
	final int readShort(int check) {
		try {
			readShortCalls++;
			position += 2;
			int value = ((buffer[-1 + position] & 0xff) + ((buffer[position - 2] << 8) & 0xff00));
			if (check > -70)
				return 103;
			// Values above 32767 wrap to negative, e.g. 0xFFFE gives 65534 - 65536 = -2.
			if (value > 32767)
				value -= 65536;
			return value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.AA(" + check + ')');
		}
	}
	
	/**
	 * Big-endian 32-bit read. Any check other than -1 returns -63 without moving position.
	 */
	final int readInt(int check) {
		try {
			if (check != -1)
				return -63;
			readIntCalls++;
			position += 4;
			return (((0xff00 & (buffer[-2 + position] << 8))) + (((0xff & buffer[-4 + position]) << 24))
					+ ((buffer[-3 + position] & 0xff) << 16) + (0xff & buffer[position - 1]));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception,
							"t.S(" + check + ')');
		}
	}
	
	/**
	 * If the first byte has its high bit set, four bytes are read and that bit is cleared.
	 * Otherwise two unsigned bytes are read. The peek does not move position.
	 */
	final int readSmart(int check) {
		try {
            // ArithmeticException for check in 19..85, where the divisor is zero.
            int divisionCheck = 29 % ((52 - check) / 34);
			readSmartCalls++;
			if (((buffer[position]) < 0))
				return 0x7fffffff & readInt(-1);
			return readUShort(1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception,
							"t.L(" + check + ')');
		}
	}
	
	/**
	 * Writes NUL-terminated text with no version byte. check must be 255, or the buffer is dropped
	 * before the write.
	 */
	final void writeString(int check, String string) {
		try {
			writeStringCalls++;
			int nulIndex = string.indexOf(0);
			if (nulIndex >= 0)
				throw new IllegalArgumentException(new StringBuffer()
                        .append("NUL character at ").append(nulIndex)
                        .append(" - cannot pjstr").toString());
			if (check != 255)
				buffer = null;
			position += KeyStream.encodeText(113, 0,
					string.length(), position, buffer, string);
			buffer[position++] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(runtimeexception, new StringBuffer().append(
							"t.E(").append(check).append(',')
							.append(string != null ? "{...}" : "null")
							.append(')').toString());
		}
	}
	
	/**
	 * Allocates a new array through ByteAllocator, with the cursor at 0.
	 */
	PacketBuffer(int size) {
		try {
			position = 0;
			buffer = ByteAllocator.allocate(size, (byte) 5);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.<init>(" + size + ')');
		}
	}
	
	/**
	 * Reads writeSmart's format. An unsigned first byte of 128 or more means a short with 32768
	 * removed; otherwise one byte. E.g. 0x81 0x2C gives 33068 - 32768 = 300.
	 */
	final int readSmartSigned(int check) {
		try {
			// The divisor is zero for check in 16..114, which throws ArithmeticException.
			int divisionCheck = 53 % ((-65 + check) / 50);
			readSmartSignedCalls++;
			if ((buffer[position] & 0xff) >= 128)
				return -32768 + readUShort(1);
			return readUByte(62);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.O(" + check + ')');
		}
	}
	
	/**
	 * Returns 0..255. An check above 54 skips the writeBytes call.
	 */
	final int readUByte(int check) {
		try {
			if (check <= 54)
				writeBytes(-36, -53, null, (byte) 94);
			readUByteCalls++;
			return buffer[position++] & 0xff;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"t.I(" + check + ')');
		}
	}
	
	/**
	 * Keeps data itself rather than a copy, so writes land in the caller's array.
	 */
	PacketBuffer(byte[] data) {
		try {
			buffer = data;
			position = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper
					.wrapError(
							runtimeexception,
							new StringBuffer().append(
									"t.<init>(")
									.append(data != null ? "{...}" : "null")
									.append(')').toString());
		}
	}

	/**
	 * Shared by all instances, and set by several methods when their check fails.
	 */
	static int lastFlag = 0;
	/**
	 * Call counts per method, shared across all instances.
	 */
	static int readIntCalls;
	static int readLongCalls;
	static int readByteCalls;
	static int readUShortCalls;
	static int readShortCalls;
	static int readSmartCalls;
	static int readUByteCalls;
	static int readStringCalls;
	static int readBytesCalls;
	static int readSmartSignedCalls;
	static int writeByteCalls;
	static int writeIntCalls;
	static int writeShortCalls;
	static int writeSmartCalls;
	static int writeCStringCalls;
	static int writeStringCalls;
	static int writeBytesCalls;
	static int writeRsaCalls;
	static int toByteArrayCalls;
	static int verifyCrcCalls;

}
