/*
 * Buffers outgoing frames in a BitStream and parses incoming frames that share a one- or two-byte
 * length header, keeping per-method call counters in static fields. flushPending opens a frame by
 * writing its opcode two bytes past bufferPos. writeLength closes the frame by filling the header
 * and moving bufferPos up to the write position. flushFrame and flushOutput then hand bytes 0 to
 * bufferPos to writeBytes, and readPacket decodes the same header format, holding a partly read
 * header in pendingLength between calls. Read, flush and time-out failures are stored in
 * errorPending and errorMessage and raised by the next flushOutput, while drawTexturedSpan
 * separately writes a perspective-textured span into a pixel array.
 */
import java.io.IOException;

class Config {

	/**
	 * Counts flushOutput calls since the buffer was last written; flushOutput compares it with its
	 * threshold argument.
	 */
	private int pendingCount;
	static int resetCalls = 0;
	static int sendPacketCalls;
	static int readBytesCalls;
	static int flushFrameCalls;
	static int drawSpanCalls;
	/**
	 * End of the last completed outgoing frame in buffer; the next frame's two header bytes go
	 * here and its opcode goes at bufferPos + 2.
	 */
	private int bufferPos;
	/**
	 * Limit on readPacket calls without a complete frame; 0 or less disables the time-out, and
	 * each time-out doubles it.
	 */
	int timeoutLimit = 0;
	static int hasRemainingCalls;
	static int readLongCalls;
	static int readByteCalls;
	/**
	 * Outgoing byte buffer of maxSize bytes; its position is the write position inside the frame
	 * being built.
	 */
	BitStream buffer;
	String errorMessage;
	/**
	 * Key stream whose next value is added to each outgoing opcode in writeLength; while null,
	 * opcodes are stored unchanged.
	 */
	private KeyStream inCipher;
	static String[] sharedNames;
	static int flushOutputCalls;
	static int initCiphersCalls;
	static int spareCounter;
	static int readPacketCalls;
	static int getStatusCalls;
	/**
	 * Length of the incoming frame whose header has already been read, or 0 while no header is
	 * pending.
	 */
	private int pendingLength;
	static int writeLengthCalls;
	static int decodeByteCalls;
	static int readBytesCounter;
	/**
	 * Capacity of buffer, 5000 from the constructor; flushPending flushes once bufferPos passes
	 * four fifths of it, and opcode statistics are kept only while it is at most 10000.
	 */
	private int maxSize;
	/**
	 * Calls of readPacket since the last complete frame; reset to 0 whenever a frame is returned.
	 */
	private int timer;
	/**
	 * Set when a read or flush fails or times out; the next flushOutput clears it and throws
	 * errorMessage as an IOException.
	 */
	boolean errorPending;
	static int closeCalls;
	static int flushPendingCalls;
	static int writeBytesCalls;
	static int readUShortCalls;
	static int readPacketIntoCalls;
	/**
	 * Fill position in Palette.pixels while FontLoader.loadFont renders a font.
	 */
	static int glyphBytes;
	static int readRawByteCalls;
	/**
	 * Key stream consumed by decodeByte; initCiphers creates it together with inCipher from the
	 * same keys.
	 */
	private KeyStream outCipher;

	/**
	 * When BlockStore.sharedFile is open, seeks it and writes packet.buffer to it with channel as
	 * the first argument; any exception from those calls is swallowed so the method still
	 * continues.
	 */
	static final void sendPacket(int channel, PacketBuffer packet, int flag) {
			try {
				sendPacketCalls++;
				if (BlockStore.sharedFile != null) {
					try {
						BlockStore.sharedFile.seek(-6859, 0L);
						BlockStore.sharedFile.write(channel, packet.buffer, 24, -1);
					} catch (Exception ioexception) {
						// do nothing
					}
				}
				// Only flag 20564 leaves sharedNames in place; every other value clears it.
				if (flag == 20564) {
					return;
				}
				sharedNames = null;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					"s.H("
						+ channel
						+ ','
						+ ((packet != null) ? "{...}" : "null")
						+ ','
						+ flag
						+ ')');
			}
		}

	/**
	 * With check above -124 this calls flushPending with check -11, which is below 123, so
	 * flushPending returns without touching the buffer.
	 */
	void close(byte check) {
			try {
				if (check > -124) {
					flushPending((byte) -11, -61);
				}
				closeCalls++;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.K(" + check + ')');
			}
		}

	// Draws a perspective-corrected texture span in blocks of 16 pixels,
	// refreshing the shade every 4 pixels.
	static final void drawTexturedSpan(int[] out, int check, int pixelCount,
			int uNumeratorStep, int[] texture, int u, int denominator, int v,
			int vNumerator, int uNumerator, int denominatorStep,
			int vNumeratorStep, int shade, int outPos, int shadeStep) {
			// Several branches below differ only when client.controlFlag is nonzero; it is read
			// once so the whole span uses one value.
			int flowState = client.controlFlag;
			try {
				drawSpanCalls++;
				// out needs pixelCount entries from outPos.
				if (pixelCount <= 0) {
					return;
				}
				// Only check 1129 draws anything.
				if (check != 1129) {
					return;
				}
				// nextU and nextV stay 0 when the stepped denominator is 0, so the first block's
				// steps then run toward column and row 0.
				int nextU = 0;
				int nextV = 0;
				int shift = 0;
				if (denominator != 0) {
					// Perspective divide scaled by 128 (<< 7). Example: 1000 / 10 = 100 gives u
					// 12800, column 100. When denominator is 0 the passed-in u and v are kept.
					u = uNumerator / denominator << 7;
					v = vNumerator / denominator << 7;
				}
				clampStart: {
					if (u < 0) {
						u = 0;
						if (flowState == 0) {
							break clampStart;
						}
					}
					// The column is clamped to 0..16256 (127 << 7) so u >> 7 stays in a 128-wide
					// row. v needs no clamp because the 16256 mask wraps it.
					if (u > 16256) {
						u = 16256;
					}
				}
				// Step the numerators and denominator one 16-pixel block ahead to get the end
				// coordinates of the current block.
				vNumerator += vNumeratorStep;
				denominator += denominatorStep;
				uNumerator += uNumeratorStep;
				if (denominator != 0) {
					nextU = uNumerator / denominator << 7;
					nextV = vNumerator / denominator << 7;
				}
				clampEnd: {
					if (nextU < 0) {
						nextU = 0;
						if (flowState == 0) {
							break clampEnd;
						}
					}
					if (nextU > 16256) {
						nextU = 16256;
					}
				}
				// Per-pixel steps are one sixteenth of the change across the block (>> 4).
				// Example: u 0 to nextU 1600 gives deltaU 100, under one texel per pixel.
				int deltaU = nextU - u >> 4;
				int deltaV = -v + nextV >> 4;
				// These are whole 16-pixel blocks; the tail loop draws the last pixelCount & 0xf
				// pixels.
				int blocks = pixelCount >> 4;
				int checkBlocks;
				if (flowState != 0) {
					checkBlocks = 0;
				} else {
					checkBlocks = 1;
				}
				// checkBlocks switches between testing the block count (1) and drawing one block
				// (0); with flowState nonzero it starts in the drawing state, so one block is
				// drawn before the count is tested, and checkPixels works the same way.
				while (true) {
					if (checkBlocks != 0) {
						if (blocks <= 0) {
							int pixel = 0;
							int checkPixels;
							if (flowState != 0) {
								checkPixels = 0;
							} else {
								checkPixels = 1;
							}
							while (true) {
								if (checkPixels != 0) {
									// pixelCount & 0xf is the remainder after whole blocks;
									// example pixelCount 37 gives 2 blocks and 5 tail pixels.
									if (pixel >= (pixelCount & 0xf)) {
										return;
									}
									checkPixels = 0;
								} else {
									if ((pixel & 3) == 0) {
										// Every fourth pixel, u takes fresh level bits from shade
										// with its own bits masked to 14, and shade advances.
										u = (0x600000 & shade) + (u & 0x3fff);
										shift = shade >> 23;
										shade += shadeStep;
									}
									// The index is column (u >> 7) plus row * 128 (v & 16256).
									// Bits 21-22 of shade, carried in u, add 0, 16384, 32768 or
									// 49152, so texture needs 65536 entries when they are set.
									// The texel is shifted right by shade >> 23.
									out[outPos++] = texture[(u >> 7)
											+ WidgetList.bitAnd(v, 16256)]
											>>> shift;
									u += deltaU;
									v += deltaV;
									pixel++;
									checkPixels = 1;
								}
							}
						}
						checkBlocks = 0;
					} else {
						// u is already within 0..16256 here, so the level bits can be added
						// without masking.
						u += 0x600000 & shade;
						// Each group of four pixels uses the shift taken from shade at the group's
						// start, so one block advances shade by shadeStep four times.
						int firstShift = shade >> 23;
						shade += shadeStep;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(v, 16256)]
								>>> firstShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(v, 16256)]
								>>> firstShift;
						u += deltaU;
						v += deltaV;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> firstShift;
						u += deltaU;
						v += deltaV;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> firstShift;
						v += deltaV;
						// From the second group on, u keeps only its 14 column bits before the new
						// level bits are added, so the previous group's level bits do not
						// accumulate.
						u = (u + deltaU & 0x3fff) + (shade & 0x600000);
						int secondShift = shade >> 23;
						shade += shadeStep;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> secondShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(16256, v)]
								>>> secondShift;
						u += deltaU;
						v += deltaV;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(16256, v)]
								>>> secondShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> secondShift;
						v += deltaV;
						u = (shade & 0x600000) + (u + deltaU & 0x3fff);
						int thirdShift = shade >> 23;
						shade += shadeStep;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(16256, v)]
								>>> thirdShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[WidgetList.bitAnd(16256,
								v)
								+ (u >> 7)]
								>>> thirdShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(16256, v)]
								>>> thirdShift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[(u >> 7)
								+ WidgetList.bitAnd(v, 16256)]
								>>> thirdShift;
						v += deltaV;
						shift = shade >> 23;
						u = (0x600000 & shade) + (u + deltaU & 0x3fff);
						shade += shadeStep;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> shift;
						u += deltaU;
						v += deltaV;
						out[outPos++] = texture[WidgetList.bitAnd(16256,
								v)
								+ (u >> 7)]
								>>> shift;
						u += deltaU;
						v += deltaV;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> shift;
						v += deltaV;
						u += deltaU;
						out[outPos++] = texture[WidgetList.bitAnd(v,
								16256)
								+ (u >> 7)]
								>>> shift;
						// Each block ends exactly on the divided end values, so rounding in deltaU
						// does not build up across blocks.
						v = nextV;
						u = nextU;
						// Advance by one block and divide again. If denominator becomes 0, the
						// previous end values are reused.
						vNumerator += vNumeratorStep;
						denominator += denominatorStep;
						uNumerator += uNumeratorStep;
						if (denominator != 0) {
							nextV = vNumerator / denominator << 7;
							nextU = uNumerator / denominator << 7;
						}
						// With controlFlag 0, nextU is held in 0..16256 like the start value.
						if (nextU >= 0) {
							if (nextU > 16256) {
								nextU = 16256;
								if (flowState != 0) {
									nextU = 0;
								}
							}
						} else {
							nextU = 0;
						}
						deltaU = -u + nextU >> 4;
						deltaV = nextV - v >> 4;
						blocks--;
						checkBlocks = 1;
					}
				}
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("s.M("
						+ ((out != null) ? "{...}" : "null") + ','
						+ check + ',' + pixelCount + ','
						+ uNumeratorStep + ','
						+ ((texture != null) ? "{...}" : "null") + ','
						+ u + ','
						+ denominator + ',' + v + ',')
						+ vNumerator + ',' + uNumerator + ','
						+ denominatorStep + ','
						+ vNumeratorStep + ','
						+ shade + ','
						+ outPos + ','
						+ shadeStep + ')');
			}
		}

	final long readLong(int check) throws IOException {
			try {
				readLongCalls++;
				long high = readUnsignedShort((byte) 67);
				// With check above -75 this returns -60 after only the first two bytes are
				// consumed.
				if (check > -75) {
					return -60L;
				}
				long midHigh = readUnsignedShort((byte) 94);
				long midLow = readUnsignedShort((byte) 70);
				long low = readUnsignedShort((byte) 127);
				// Four big-endian shorts. Example: 0x0001, 0x0002, 0x0003, 0x0004 give
				// 0x0001000200030004.
				return low + ((midLow << 16) + (high << 48))
						+ (midHigh << 32);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("s.T(" + check + ')'));
			}
		}

	int getStatus(int check) throws IOException {
			try {
				if (check != 0) {
					pendingCount = 61;
				}
				getStatusCalls++;
				return 0;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.F(" + check + ')');
			}
		}

	private final void readBytes(int check, int count, byte[] out) throws IOException {
			try {
				if (check < 103) {
					return;
				}
				readBytesCounter++;
				readBytes((byte) -113, count, out, 0);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					"s.A(" + check + ',' + count + ','
							+ ((out != null) ? "{...}" : "null") + ')');
			}
		}

	// Writes the frame length as one byte, or as two bytes from 160 upwards.
	final void writeLength(byte check) {
			try {
				writeLengthCalls++;
				// The opcode byte at bufferPos + 2 is raised by the next key value and wraps when
				// stored as a byte; example raw 250 plus key 10 gives 260, stored as 4.
				if (inCipher != null) {
					int opcodeIndex = bufferPos + 2;
					int rawOpcode = ((buffer.buffer[opcodeIndex])
							& 255);
					rawOpcode += inCipher.nextValue(2056532838);
					buffer.buffer[opcodeIndex] = (byte) rawOpcode;
				}
				// The length counts the opcode and all bytes after it, excluding the two header
				// slots.
				int length = (buffer.position - bufferPos - 2);
				if (check != 14) {
					close((byte) 44);
				}
				// A short frame gets a one-byte header: its last byte is moved into the second
				// header slot and position drops by one, and readPacket reads that byte first into
				// the frame's last slot.
				if (length < 160) {
					buffer.buffer[bufferPos] = (byte) length;
					buffer.position--;
					buffer.buffer[1 + bufferPos] = (buffer.buffer[buffer.position]);
					if (client.controlFlag != 0) {
						buffer.buffer[bufferPos] = (byte) (length / 256 + 160);
						buffer.buffer[1 + bufferPos] = ((byte) (WidgetList.bitAnd(
								255, length)));
					}
				} else {
					// Example: length 300 gives 300 / 256 + 160 = 161 and 300 & 255 = 44;
					// readPacket decodes 256 * (161 - 160) + 44 = 300.
					buffer.buffer[bufferPos] = (byte) (length / 256 + 160);
					buffer.buffer[1 + bufferPos] = ((byte) (WidgetList.bitAnd(255,
							length)));
				}
				// Per-opcode statistics: one frame counted, plus its byte total including the
				// header.
				if (maxSize <= 10000) {
					int opcode = buffer.buffer[2 + bufferPos] & 255;
					Cp1252Encoder.opcodeFrames[opcode]++;
					BlockStore.opcodeBytes[opcode] += buffer.position
							- bufferPos;
				}
				// The finished frame now ends at bufferPos, where the next frame's header will go.
				bufferPos = buffer.position;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper
						.wrapError(runtimeexception, "s.E(" + check + ')');
			}
		}

	/**
	 * The callers in readLong pass 67, 94, 70 and 127, all above 52, so bufferPos is left alone.
	 */
	private final int readUnsignedShort(byte check) throws IOException {
			try {
				readUShortCalls++;
				if (check <= 52) {
					bufferPos = -79;
				}
				// The left operand is evaluated first, so the first byte is the high one.
				// Example: 0x12, 0x34 give 4660.
				return 256 * readRawByte(-121) + readRawByte(-104);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
											 "s.S(" + check + ')');
			}
		}

	/**
	 * True only when offset lies before bufferPos, the end of the last completed outgoing frame.
	 */
	final boolean hasRemaining(int offset) {
			try {
				hasRemainingCalls++;
				if (offset < bufferPos) {
					return true;
				}
				return false;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.R(" + offset + ')');
			}
		}

	/**
	 * Starts a new outgoing frame by writing opcode two bytes past bufferPos, leaving room for the
	 * header that writeLength fills; any check below 123 returns at once.
	 */
	final void flushPending(byte check, int opcode) {
			try {
				if (check < 123) {
					return;
				}
				// Example: with maxSize 5000 a flush happens once bufferPos exceeds 4000; a flush
				// failure is stored instead of thrown, so the new frame is still started.
				if (4 * maxSize / 5 < bufferPos) {
					try {
						// Threshold 0 is never above the incremented pendingCount, so this call
						// writes unless an error is pending; check -16257 keeps outCipher.
						flushOutput(-16257, 0);
					} catch (IOException ioexception) {
						errorPending = true;
						errorMessage = ioexception.getMessage();
					}
				}
				flushPendingCalls++;
				buffer.position = 2 + bufferPos;
				buffer.writeByte(opcode, (byte) -115);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.L(" + check + ',' + opcode + ')');
			}
		}

	/**
	 * Reads one frame into stream.buffer from index 0 and returns its length, or 0 when no
	 * complete frame is ready; a true check first makes a readPacket call with check -86, which
	 * returns 35 at once.
	 */
	final int readPacketInto(boolean check, BitStream stream) {
			try {
				readPacketIntoCalls++;
				if (check) {
					readPacket((byte) -86, null);
				}
				stream.position = 0;
				return readPacket((byte) -98, stream.buffer);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("s.Q(" + check + ',' + ((stream != null) ? "{...}"
								: "null")
						+ ')'));
			}
		}

	void writeBytes(byte check, byte[] data, int offset, int length)
			throws IOException {
			try {
				// The divisor is zero for check -113..-41, which throws ArithmeticException;
				// flushOutput passes 18, giving -2.
				int unused = -29 % ((-77 - check) / 37);
				writeBytesCalls++;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("s.J(" + check + ','
							+ ((data != null) ? "{...}" : "null") + ','
							+ offset + ',' + length
							+ ')'));
			}
		}

	/**
	 * Any check other than 6291456 drops inCipher; readRawByte and readPacket pass 6291456, so the
	 * cipher survives reads.
	 */
	int readByte(int check) throws IOException {
			try {
				if (check != 6291456) {
					inCipher = null;
				}
				readByteCalls++;
				return 0;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.P(" + check + ')');
			}
		}

	/**
	 * Closes the frame being built, then hands the buffer to flushOutput, which writes it only
	 * once pendingCount reaches threshold.
	 */
	final void flushFrame(int threshold) throws IOException {
			try {
				flushFrameCalls++;
				writeLength((byte) 14);
				flushOutput(-16257, threshold);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.O(" + threshold + ')');
			}
		}

	/**
	 * Both callers pass a check below -46, so hasRemaining is skipped and only readByte runs.
	 */
	private final int readRawByte(int check) throws IOException {
			try {
				if (check >= -46) {
					hasRemaining(77);
				}
				readRawByteCalls++;
				return readByte(6291456);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						"s.I(" + check + ')');
			}
		}

	final int decodeByte(byte check, int value) {
			try {
				decodeByteCalls++;
				// Any other check sets maxSize to -19; then 4 * -19 / 5 is -15, below any
				// bufferPos of 0 or more, so flushPending flushes on every call.
				if (check != 4) {
					maxSize = -19;
				}
				// This parses as 255 & (value - key). check 4 gives 2056532838, the argument
				// writeLength uses. outCipher is null until initCiphers runs.
				return 255 & value - outCipher.nextValue(2056532834 + check);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					"s.C(" + check + ',' + value + ')');
			}
		}

	/**
	 * Any stored error is thrown first, after the buffered frames are discarded; otherwise bytes 0
	 * to bufferPos are written once pendingCount reaches threshold.
	 */
	final void flushOutput(int check, int threshold) throws IOException {
		try {
			flushOutputCalls++;
			if (errorPending) {
				bufferPos = 0;
				buffer.position = 3;
				errorPending = false;
				throw new IOException(errorMessage);
			}
			pendingCount++;
			// Example: threshold 3 with pendingCount at 0 returns on the first two calls and
			// writes on the third.
			if (threshold > pendingCount)
				return;
			// pendingCount resets only when bytes are written, so calls made while the buffer is
			// empty keep counting toward threshold.
			if (bufferPos > 0) {
				pendingCount = 0;
				writeBytes((byte) 18, buffer.buffer, 0, bufferPos);
			}
			bufferPos = 0;
			// Only check -16257 keeps outCipher; flushPending and flushFrame both pass it.
			if (check != -16257) {
				outCipher = null;
			}
			// Position 3 leaves bytes 0 and 1 for the next header and byte 2 for its opcode.
			buffer.position = 3;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(
				runtimeexception,
				"s.D(" + check + ',' + threshold + ')');
		}
	}

	/**
	 * Any check other than -113 clears sharedNames; the private readBytes passes -113.
	 */
	void readBytes(byte check, int length, byte[] data, int offset)
			throws IOException {
			try {
				if (check != -113) {
					sharedNames = null;
				}
				readBytesCalls++;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception,
						(("s.G(" + check + ',' + length) + ',')
								+ ((data != null) ? "{...}" : "null") + ','
								+ offset + ')');
			}
		}

	/**
	 * Builds both key streams from keys; any check other than -755204473 sets timeoutLimit to -59,
	 * which is not above 0 and so disables the readPacket time-out.
	 */
	final void initCiphers(int[] keys, int check) {
			try {
				initCiphersCalls++;
				if (check != -755204473) {
					timeoutLimit = -59;
				}
				outCipher = new KeyStream(keys);
				inCipher = new KeyStream(keys);
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					"s.B(" + ((keys != null) ? "{...}" : "null") + ','
							+ check + ')');
			}
		}

	/**
	 * Returns the length of a complete incoming frame copied into data, or 0 when none is ready or
	 * an error was stored; any check other than -98 returns 35 without reading.
	 */
	private final int readPacket(byte check, byte[] data) {
			try {
				if (check != -98) {
					return 35;
				}
				readPacketCalls++;
				try {
					// Example: with timeoutLimit 100, the 101st call without a complete frame
					// stores "time-out" and raises the limit to 200.
					timer++;
					if (timeoutLimit > 0
							&& timeoutLimit < timer) {
						errorMessage = "time-out";
						timeoutLimit += timeoutLimit;
						errorPending = true;
						return 0;
					}
					// Two available bytes are enough for either header form. pendingLength keeps the
					// header across calls, so it is read once per frame.
					if (pendingLength == 0 && getStatus(0) >= 2) {
						pendingLength = readByte(6291456);
						if (pendingLength >= 160) {
							pendingLength = 256
									* (pendingLength - 160) + readByte(6291456);
						}
					}
					// For check -98, whose sign-extended bits are 0xffffff9e, check ^ 0xffffff9e
					// is 0, the same argument used for the header test.
					if (pendingLength > 0
							&& getStatus(check ^ 0xffffff9e) >= pendingLength) {
						if (pendingLength < 160) {
							// 6291554 + check is 6291456 for check -98, so this read keeps
							// inCipher.
							data[-1 + pendingLength] = ((byte) readByte(
									6291554 + check));
							if (pendingLength > 1) {
								readBytes(116, -1 + pendingLength, data);
								if (client.controlFlag != 0) {
									readBytes(109, pendingLength,
											data);
								}
							}
						} else {
							// Frames with a two-byte header are read whole into data from index 0.
							readBytes(109, pendingLength, data);
						}
						// Clearing pendingLength and timer lets the next call start on a new
						// header and restarts the time-out count.
						int length = pendingLength;
						timer = 0;
						pendingLength = 0;
						return length;
					}
				} catch (IOException ioexception) {
					// Read failures are stored for flushOutput to raise, and this call returns 0.
					errorPending = true;
					errorMessage = ioexception.getMessage();
				}
				return 0;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(
					runtimeexception,
					("s.N(" + check + ','
							+ ((data != null) ? "{...}" : "null") + ')'));
			}
		}

	/**
	 * Starts with an empty 5000-byte buffer at position 3, the same state flushOutput leaves after
	 * a write.
	 */
	public Config() {
			bufferPos = 0;
			pendingCount = 0;
			errorMessage = "";
			pendingLength = 0;
			timer = 0;
			maxSize = 5000;
			errorPending = false;
			try {
				buffer = new BitStream(maxSize);
				buffer.position = 3;
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapError(runtimeexception, "s.<init>("
						+ ')');
			}
		}
}
