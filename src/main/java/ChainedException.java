/*
 * Pairs a message with a wrapped Throwable so that formatStackTrace can flatten a failure into one
 * line made of the message, frame names with line numbers, and the first trace line. The class
 * also holds static helpers that share nothing with the exception itself: the bitMasks table that
 * BitStream.readBits reads, readString, which pulls a zero-terminated string from
 * Resources.dataBuffer at KeyStream.dataCursor, and blitTexture, which draws one textured, shaded
 * span of pixels into a destination array. Each static helper bumps its own call counter.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

final class ChainedException extends RuntimeException {

	/**
	 * Set only by the constructor; formatStackTrace traces this instead of the ChainedException
	 * itself.
	 */
	private Throwable cause;
	/**
	 * Prefix that formatStackTrace places before the frame list, followed by " | ".
	 */
	String message;

	static int[] tempInts;

	/**
	 * Indexed by bit count from 0 to 32; entry 32 is -1, with all bits set.
	 */
	static int[] bitMasks;
	static int counter;

	static {
		// bitMasks[n] has the low n bits set
		ChainedException.bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
		// Fifty empty slots; no byte arrays are allocated here.
		ChainedException.buffers = new byte[50][];
	}

	static int[] scratch;

	/**
	 * A key other than -17 returns null without moving KeyStream.dataCursor.
	 */
	static final String readString(byte key) {
		int flag = client.controlFlag;
		try {
			if (key != -17) {
				return null;
			}
			++ChainedException.readStringCalls;
			String result = "";
			boolean phase;
			if (flag != 0) {
				phase = false;
			} else {
				phase = true;
			}
			// Each byte becomes one char from 0 to 255 through the 0xff mask, so bytes 72, 105, 0
			// give "Hi" and move the cursor forward by three.
			while (true) {
				if (phase) {
					if (Resources.dataBuffer[KeyStream.dataCursor] == 0) {
						// The zero terminator is consumed too, leaving the cursor on the next
						// string.
						++KeyStream.dataCursor;
						return result;
					}
					phase = false;
				} else {
					result = result + (char) (Resources.dataBuffer[KeyStream.dataCursor++] & 0xff);
					phase = true;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "oa.B(" + key + ')');
		}
	}

	// compacts each stack frame to its method name followed by its line number
	static final String formatStackTrace(Throwable error, int threshold) throws IOException {
		int flag = client.controlFlag;
		try {
			++ChainedException.formatStackTraceCalls;
			String result;
			// For a ChainedException the stored cause is the one traced, and its message leads the
			// result.
			if (error instanceof ChainedException) {
				ChainedException chained = (ChainedException) error;
				error = chained.cause;
				result = chained.message + " | ";
				if (flag != 0) {
					result = "";
				}
			} else {
				result = "";
			}
			// The trace is printed into a StringWriter so that it can be split into lines.
			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
			error.printStackTrace(printer);
			printer.close();
			String trace = writer.toString();
			// A threshold below 102 skips the formatting and returns null.
			if (threshold >= 102) {
				BufferedReader reader = new BufferedReader(new StringReader(trace));
				// The first line, the exception's own description, is held back and placed last
				// after "| ".
				String firstLine = reader.readLine();
				while (true) {
					String line = reader.readLine();
					if (line != null) {
						// For a tab followed by "at Foo.bar(Foo.java:42)", the text before '('
						// trims to "at Foo.bar", the last word gives "Foo.bar", and the slice from
						// ".java:" plus 5 up to ')' adds ":42", making "Foo.bar:42".
						int openParen = line.indexOf('(');
						int closeParen = line.indexOf(')', openParen + 1);
						String cut;
						if (openParen != -1) {
							cut = line.substring(0, openParen);
							if (flag != 0) {
								cut = line;
							}
						} else {
							// Lines without '(' such as "... 3 more" are kept whole and cut down
							// to their last word, here "more".
							cut = line;
						}
						String trimmed = cut.trim();
						// Cutting after the last space and then after the last tab drops the
						// leading "at" and any indent.
						String afterSpace = trimmed.substring(1 + trimmed.lastIndexOf(' '));
						String afterTab = afterSpace.substring(afterSpace.lastIndexOf('\t') + 1);
						String entry = result + afterTab;
						if (openParen != -1 && closeParen != -1) {
							int javaIndex = line.indexOf(".java:", openParen);
							if (javaIndex >= 0) {
								entry = entry + line.substring(5 + javaIndex, closeParen);
							}
						}
						// Entries are joined by single spaces.
						result = entry + ' ';
						if (flag == 0) {
							continue;
						}
					}
					return result + "| " + firstLine;
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		return null;
	}

	static int blitTextureCalls;

	/**
	 * Draws count pixels starting at dest[destPos]; U and V are recomputed exactly every 16 pixels
	 * by dividing uNum and vNum by zDen, and stepped linearly in between. The texU and texV
	 * arguments are overwritten before first use.
	 */
	static final void blitTexture(int uNum, int destPos, int zDen, byte guard, int shade, int[] texture, int zStep, int texU, int[] dest, int vNum, int count, int texV, int shadeStep, int uStep, int vStep) {
		int flag = client.controlFlag;
		try {
			++ChainedException.blitTextureCalls;
			// A count of 0 or less draws nothing.
			if (count > 0) {
				int check = 38 / ((guard - 8) / 58);
				int vDiv = 0;
				int uDiv = 0;
				// shadeStep is given per pixel but applied once per group of four pixels.
				shadeStep <<= 2;
				if (zDen != 0) {
					// vDiv = (vNum / zDen) * 64. A zDen of 0 leaves both at 0.
					vDiv = vNum / zDen << 6;
					// For uNum 640 and zDen 20, uDiv is 32 << 6 = 2048; unlike V it is not clamped
					// here.
					uDiv = uNum / zDen << 6;
				}
				clampStart: {
					if (vDiv >= 0) {
						// V is clamped to 0..4032 (63 * 64), while U is only
						// wrapped by the 4032 mask at lookup.
						if (vDiv > 4032) {
							vDiv = 4032;
						}
					} else {
						vDiv = 0;
						if (flag == 0) {
							break clampStart;
						}
					}
				}
				// remaining drops by 16 per group; a final group of fewer than 16 pixels takes the
				// tail loop and then ends the outer loop.
				int remaining = count;
				boolean phase;
				if (flag != 0) {
					phase = false;
				} else {
					phase = true;
				}
				while (true) {
					if (!phase) {
						// The previous sample point becomes the start of this group before zDen,
						// uNum and vNum move on by one group, so each group interpolates between
						// two exact divisions.
						texU = uDiv;
						texV = vDiv;
						zDen += zStep;
						uNum += uStep;
						vNum += vStep;
						// When the advanced zDen is 0 the previous uDiv and vDiv are kept, giving
						// zero steps for this group.
						if (zDen != 0) {
							uDiv = uNum / zDen << 6;
							vDiv = vNum / zDen << 6;
						}
						clampEnd: {
							if (vDiv >= 0) {
								if (vDiv > 4032) {
									vDiv = 4032;
								}
							} else {
								vDiv = 0;
								if (flag == 0) {
									break clampEnd;
								}
							}
						}
						// Each step is one sixteenth of the span to the
						// next sample point.
						int stepV = vDiv - texV >> 4;
						// From texU 0 to a uDiv of 1024, stepU is 64, so the sixteenth pixel
						// samples at 960 and the next group starts at 1024.
						int stepU = -texU + uDiv >> 4;
						// Each texel is shifted right by shade >> 20, and bits 18 to 19 of shade
						// pick the block added to texV.
						int shift = shade >> 20;
						// (shade & 0xc0000) >> 6 adds 0, 4096, 8192 or 12288 to the texture
						// index.
						texV += shade & 0xc0000;
						// shade moves on once per four pixels, since shadeStep was multiplied by
						// four.
						shade += shadeStep;
						// unrolled run of 16 pixels
						fastPath: {
							if (remaining >= 16) {
								// texV >> 6 yields an offset from 0 to 63 plus the block base, and
								// the 4032 mask keeps texU on a multiple of 64 from 0 to 4032.
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(4032, texU)] >>> shift;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shift;
								texU += stepU;
								texV += stepV;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shift;
								texU += stepU;
								texV += stepV;
								dest[destPos++] = texture[WidgetList.bitAnd(texU, 4032) + (texV >> 6)] >>> shift;
								texU += stepU;
								int shiftB = shade >> 20;
								// Every fourth pixel keeps the low 12 bits of texV, reloads the
								// block bits, and refreshes the shift from shade.
								texV = (0xfff & texV + stepV) + (0xc0000 & shade);
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(4032, texU)] >>> shiftB;
								shade += shadeStep;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(4032, texU)] >>> shiftB;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shiftB;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(4032, texU)] >>> shiftB;
								texU += stepU;
								texV = (0xfff & texV + stepV) + (0xc0000 & shade);
								int shiftC = shade >> 20;
								shade += shadeStep;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shiftC;
								texU += stepU;
								texV += stepV;
								dest[destPos++] = texture[WidgetList.bitAnd(4032, texU) + (texV >> 6)] >>> shiftC;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(4032, texU)] >>> shiftC;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[WidgetList.bitAnd(texU, 4032) + (texV >> 6)] >>> shiftC;
								texU += stepU;
								texV = (0xfff & texV + stepV) + (shade & 0xc0000);
								shift = shade >> 20;
								dest[destPos++] = texture[WidgetList.bitAnd(texU, 4032) + (texV >> 6)] >>> shift;
								shade += shadeStep;
								texU += stepU;
								texV += stepV;
								dest[destPos++] = texture[WidgetList.bitAnd(4032, texU) + (texV >> 6)] >>> shift;
								texV += stepV;
								texU += stepU;
								dest[destPos++] = texture[WidgetList.bitAnd(4032, texU) + (texV >> 6)] >>> shift;
								texU += stepU;
								texV += stepV;
								dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shift;
								if (flag == 0) {
									break fastPath;
								}
							}
							// With fewer than 16 pixels left, the tail loop draws exactly
							// remaining pixels with the same steps.
							int k = 0;
							boolean innerPhase;
							if (flag != 0) {
								innerPhase = false;
							} else {
								innerPhase = true;
							}
							while (true) {
								if (innerPhase) {
									if (remaining <= k) {
										break;
									}
									innerPhase = false;
								} else {
									dest[destPos++] = texture[(texV >> 6) + WidgetList.bitAnd(texU, 4032)] >>> shift;
									texV += stepV;
									texU += stepU;
									// (3 & k) == 3 holds at k = 3, 7, 11, matching the
									// fourth-pixel refresh of the unrolled path.
									if ((3 & k) == 3) {
										texV = (0xfff & texV) + (0xc0000 & shade);
										shift = shade >> 20;
										shade += shadeStep;
									}
									k++;
									innerPhase = true;
								}
							}
						}
						remaining -= 16;
						phase = true;
					} else {
						if (remaining <= 0) {
							break;
						}
						phase = false;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "oa.A(" + uNum + ',' + destPos + ',' + zDen + ',' + guard + ',' + shade + ',' + (texture != null ? "{...}" : "null") + ',' + zStep + ',' + texU + ',' + (dest != null ? "{...}" : "null") + ',' + vNum + ',' + count + ',' + texV + ','
					+ shadeStep + ',' + uStep + ',' + vStep + ')');
		}
	}

	static int readStringCalls;

	static byte[][] buffers;

	ChainedException(Throwable cause, String message) {
		try {
			this.message = message;
			this.cause = cause;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	static int formatStackTraceCalls;
	static int[] bufferInts;
	static int[] scratchInts;
}
