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
	static final byte[] encode(byte mode, String text) {
		int flag = client.controlFlag;
		try {
			callCount++;
			if (mode >= -17)
				Cp1252Encoder.shiftTable = null;
			int length = text.length();
			byte[] bs = new byte[length];
			int index = 0;
			// a set control flag encodes the first character before the length check
			boolean unchecked = flag != 0;
			for (;;) {
				if (!unchecked && length <= index)
					break;
				unchecked = false;
				char charAt = text.charAt(index);
				encodeChar: {
				if ((charAt > 0 && charAt < 128)
						|| (charAt >= '\u00a0' && charAt <= '\u00ff'))
					bs[index] = (byte) charAt;
				else {
					if (charAt != '\u20ac') {
						if (charAt != '\u201a') {
							if (charAt != 402) {
								if (charAt == '\u201e') {
									bs[index] = (byte) -124;
									// With a set flag no break happens and later assignments
									// overwrite the result; the final fallback then stores the
									// char's low byte.
									if (flag == 0)
										break encodeChar;
								}
								if (charAt != '\u2026') {
									if (charAt != 8224) {
										if (charAt != 8225) {
											if (charAt == 710) {
												bs[index] = (byte) -120;
												if (flag == 0)
													break encodeChar;
											}
											if (charAt == '\u2030') {
												bs[index] = (byte) -119;
												if (flag == 0)
													break encodeChar;
											}
											if (charAt != '\u0160') {
												if (charAt == '\u2039') {
													bs[index] = (byte) -117;
													if (flag == 0)
														break encodeChar;
												}
												if (charAt != 338) {
													if (charAt == '\u017d') {
														bs[index] = (byte) -114;
														if (flag == 0)
															break encodeChar;
													}
													if (charAt == 8216) {
														bs[index] = (byte) -111;
														if (flag == 0)
															break encodeChar;
													}
													if (charAt != '\u2019') {
														if (charAt != '\u201c') {
															if (charAt != '\u201d') {
																if (charAt != 8226) {
																	if (charAt != 8211) {
																		if (charAt == 8212) {
																			bs[index] = (byte) -105;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (charAt == '\u02dc') {
																			bs[index] = (byte) -104;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (charAt == 8482) {
																			bs[index] = (byte) -103;
																			if (flag == 0)
																				break encodeChar;
																		}
																		if (charAt != 353) {
																			if (charAt == '\u203a') {
																				bs[index] = (byte) -101;
																				if (flag == 0)
																					break encodeChar;
																			}
																			if (charAt == 339) {
																				bs[index] = (byte) -100;
																				if (flag == 0)
																					break encodeChar;
																			}
																			if (charAt != '\u017e') {
																				if (charAt != '\u0178') {
																					// Chars matching no case in the table become '?'
																					// (63).
																					bs[index] = (byte) 63;
																					if (flag == 0)
																						break encodeChar;
																				}
																				bs[index] = (byte) -97;
																				if (flag == 0)
																					break encodeChar;
																			}
																			bs[index] = (byte) -98;
																			if (flag == 0)
																				break encodeChar;
																		}
																		bs[index] = (byte) -102;
																		if (flag == 0)
																			break encodeChar;
																	}
																	bs[index] = (byte) -106;
																	if (flag == 0)
																		break encodeChar;
																}
																bs[index] = (byte) -107;
																if (flag == 0)
																	break encodeChar;
															}
															bs[index] = (byte) -108;
															if (flag == 0)
																break encodeChar;
														}
														bs[index] = (byte) -109;
														if (flag == 0)
															break encodeChar;
													}
													bs[index] = (byte) -110;
													if (flag == 0)
														break encodeChar;
												}
												bs[index] = (byte) -116;
												if (flag == 0)
													break encodeChar;
											}
											bs[index] = (byte) -118;
											if (flag == 0)
												break encodeChar;
										}
										bs[index] = (byte) -121;
										if (flag == 0)
											break encodeChar;
									}
									bs[index] = (byte) -122;
									if (flag == 0)
										break encodeChar;
								}
								bs[index] = (byte) -123;
								if (flag == 0)
									break encodeChar;
							}
							bs[index] = (byte) -125;
							if (flag == 0)
								break encodeChar;
						}
						bs[index] = (byte) -126;
						if (flag == 0)
							break encodeChar;
					}
					bs[index] = (byte) -128;
					if (flag != 0)
						bs[index] = (byte) charAt;
				}
				}
				index++;
			}
			return bs;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, ("da.A(" + mode + ','
					+ (text != null ? "{...}" : "null") + ')'));
		}
	}

	public Cp1252Encoder() {
	}

}
