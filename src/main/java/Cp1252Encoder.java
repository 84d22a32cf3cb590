/**
 * Encodes a string as one byte per character for Windows-1252. encode copies ASCII and Latin-1
 * characters unchanged and maps the special characters to bytes 0x80 to 0x9F through a chain of
 * comparisons. The instance fields and the tables are unused here: encode only bumps callCount and
 * may clear shiftTable.
 */
final class Cp1252Encoder {
    int bitBuffer;

	static int[] shiftTable;

	static int callCount;

	static int[][] maskTable;
	int bitCount;
	static int[] codeTable;
	static int tableCount = 0;
	int window;
	int cursor;
	static int[] opcodeFrames = new int[256];

	// Maps each character to its Windows-1252 byte; unmapped characters become '?'
	static final byte[] encode(byte check, String text) {
		int flag = client.controlFlag;
		try {
			callCount++;
			// A check of -17 or more clears the shared shiftTable before encoding.
			if (check >= -17)
				Cp1252Encoder.shiftTable = null;
			int length = text.length();
			// The output has exactly one byte per char, so its length equals text.length().
			byte[] bytes = new byte[length];
			int index = 0;
			// a set control flag encodes the first character before the length check
			boolean unchecked = flag != 0;
			for (;;) {
				if (!unchecked && length <= index)
					break;
				unchecked = false;
				char ch = text.charAt(index);
				encodeChar: {
				// Characters 1 to 127 and U+00A0 to U+00FF keep their value; U+0000 and U+0080 to
				// U+009F fall into the chain below and come out as '?'.
				if ((ch > 0 && ch < 128)
						|| (ch >= '\u00a0' && ch <= '\u00ff'))
					bytes[index] = (byte) ch;
				else {
					// Each test of the form ch != X skips its inner block when ch equals X and
					// lands on the assignment just after that block closes; for U+20AC that is
					// -128, byte 0x80. Tests of the form ch == X assign directly. With the control
					// flag clear, each assignment breaks out, so only one byte is stored.
					if (ch != '\u20ac') {
						if (ch != '\u201a') {
							if (ch != 402) {
								// U+201E is matched by equality and gives byte 0x84.
								if (ch == '\u201e') {
									bytes[index] = (byte) -124;
									if (flag == 0)
										break encodeChar;
								}
								if (ch != '\u2026') {
									if (ch != 8224) {
										if (ch != 8225) {
											if (ch == 710) {
												bytes[index] = (byte) -120;
												if (flag == 0)
													break encodeChar;
											}
											if (ch == '\u2030') {
												bytes[index] = (byte) -119;
												if (flag == 0)
													break encodeChar;
											}
											if (ch != '\u0160') {
												if (ch == '\u2039') {
													bytes[index] = (byte) -117;
													if (flag == 0)
														break encodeChar;
												}
												if (ch != 338) {
													if (ch == '\u017d') {
														bytes[index] = (byte) -114;
														if (flag == 0)
															break encodeChar;
													}
													if (ch == 8216) {
														bytes[index] = (byte) -111;
														if (flag == 0)
															break encodeChar;
													}
													if (ch != '\u2019') {
														if (ch != '\u201c') {
															if (ch != '\u201d') {
																if (ch != 8226) {
																	if (ch != 8211) {
																		if (ch == 8212) {
																			bytes[index] = (byte) -105;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (ch == '\u02dc') {
																			bytes[index] = (byte) -104;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (ch == 8482) {
																			bytes[index] = (byte) -103;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (ch != 353) {
																			if (ch == '\u203a') {
																				bytes[index] = (byte) -101;
																				if (flag == 0)
																					break encodeChar;
																			}
																			if (ch == 339) {
																				bytes[index] = (byte) -100;
																				if (flag == 0)
																					break encodeChar;
																			}
																			if (ch != '\u017e') {
																				if (ch != '\u0178') {
																					// A character matching none of the tested values
																					// gets '?' (63); U+0178 skips this line and gets
																					// 0x9F, and U+017E skips a level further and gets
																					// 0x9E.
																					bytes[index] = (byte) 63;
																					if (flag == 0)
																						break encodeChar;
																				}
																				bytes[index] = (byte) -97;
																				if (flag == 0)
																					break encodeChar;
																			}
																			bytes[index] = (byte) -98;
																			if (flag == 0)
																				break encodeChar;
																		}
																		// Reached for 353 (U+0161), giving 0x9A.
																		bytes[index] = (byte) -102;
																		if (flag == 0)
																			break encodeChar;
																	}
																	// Reached for 8211 (U+2013), giving 0x96.
																	bytes[index] = (byte) -106;
																	if (flag == 0)
																		break encodeChar;
																}
																bytes[index] = (byte) -107;
																if (flag == 0)
																	break encodeChar;
															}
															bytes[index] = (byte) -108;
															if (flag == 0)
																break encodeChar;
														}
														bytes[index] = (byte) -109;
														if (flag == 0)
															break encodeChar;
													}
													bytes[index] = (byte) -110;
													if (flag == 0)
														break encodeChar;
												}
												// Reached for 338 (U+0152), giving 0x8C.
												bytes[index] = (byte) -116;
												if (flag == 0)
													break encodeChar;
											}
											// Reached for U+0160, giving 0x8A.
											bytes[index] = (byte) -118;
											if (flag == 0)
												break encodeChar;
										}
										// Reached for 8225 (U+2021), giving 0x87.
										bytes[index] = (byte) -121;
										if (flag == 0)
											break encodeChar;
									}
									bytes[index] = (byte) -122;
									if (flag == 0)
										break encodeChar;
								}
								// Reached for U+2026, giving 0x85.
								bytes[index] = (byte) -123;
								if (flag == 0)
									break encodeChar;
							}
							// Reached for 402 (U+0192), giving 0x83.
							bytes[index] = (byte) -125;
							if (flag == 0)
								break encodeChar;
						}
						bytes[index] = (byte) -126;
						if (flag == 0)
							break encodeChar;
					}
					bytes[index] = (byte) -128;
					if (flag != 0)
						bytes[index] = (byte) ch;
				}
				}
				index++;
			}
			return bytes;
		} catch (RuntimeException runtimeexception) {
			// Failures such as a null text, which makes text.length() throw, are rethrown with the
			// tag and arguments; text is shown only as {...} or null.
			throw ErrorWrapper.wrapError(runtimeexception, ("da.A(" + check + ','
					+ (text != null ? "{...}" : "null") + ')'));
		}
	}

	public Cp1252Encoder() {
	}

}
