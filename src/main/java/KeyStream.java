// ISAAC-style random number stream, with a CRC-64 table and text/colour helpers
final class KeyStream {
	private static long[] crcTable;
	/**
	 * Output block of 256 words: the constructor first stores the seed here, and once mixState has
	 * run it holds generated values, which nextValue hands out from the top down.
	 */
	private int[] words;
	/**
	 * 256-word internal state that mixState fills from the seed and regenerate rewrites entry by
	 * entry on each block.
	 */
	private int[] state;
	/**
	 * Running value that regenerate shifts, xors and adds into for each entry; it carries over
	 * from one block to the next.
	 */
	private int mixer;
	/**
	 * Last output word; regenerate adds the incremented counter to it at the start of each block
	 * and then replaces it for every entry.
	 */
	private int accumulator;
	/**
	 * Count of blocks produced, raised by one per regenerate, so each block starts from a
	 * different accumulator offset.
	 */
	private int counter;
	/**
	 * Read position in words; nextValue decrements it, and a value of 0 before the decrement means
	 * the block is used up.
	 */
	private int index;
	static int[] work;
	static SourceHost source;
	static int encodeTextCalls;
	static int combineBitsCalls;
	static int seedCount;
	static int rotateCount;
	/**
	 * Each of these three counts calls to the method it is named after, including the regenerate
	 * call that mixState makes.
	 */
	static int nextValueCalls;
	static int mixStateCalls;
	static int regenerateCalls;
	static String[] prompts = {"Please enter the number of items to withdraw", "and press enter"};
	static int[] scratch;
	static int[] spareState;
	/**
	 * The cursor in Resources.dataBuffer that ChainedException.readString reads from.
	 */
	static int dataCursor;

	// Writes text[start..end) to out at offset as Windows-1252 bytes; unmappable characters become '?'
	static final int encodeText(int guard, int start, int end, int offset, byte[] out, String text) {
		int flowFlag = client.controlFlag;

		try {
			encodeTextCalls++;
			// One byte is written per character, so this is both the loop bound and the return
			// value; if end < start it is negative and, with the flow flag clear, nothing is
			// written.
			int length = end - start;
			if (guard <= 82) {
				encodeText(-119, -4, -49, -47, null, null);
			}

			int n = 0;
			// with the flow flag set, the first pass runs before the bound is checked
			for (boolean skipCheck = flowFlag != 0; skipCheck || length > n; skipCheck = false) {
				char ch = text.charAt(n + start);
				mapped:
				{
					// Codes 1..127 and 160..255 are copied as their own byte value: 65 stays 65
					// and 233 becomes (byte) 233 = -23. Code 0, codes 128..159 and anything above
					// 255 go through the lookup below.
					if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
						// A test of the form "ch != code" that fails skips its whole body and
						// lands on the write just after it, so the byte written there belongs to
						// that code; for example ch = 402 skips its body and is written as -125.
						if (ch != 8364) {
							if (ch == 8218) {
								out[n + offset] = -126;
								if (flowFlag == 0) {
									break mapped;
								}
							}

							if (ch != 402) {
								if (ch != 8222) {
									if (ch == 8230) {
										out[n + offset] = -123;
										if (flowFlag == 0) {
											break mapped;
										}
									}

									if (ch != 8224) {
										if (ch == 8225) {
											out[offset + n] = -121;
											if (flowFlag == 0) {
												break mapped;
											}
										}

										if (ch != 710) {
											if (ch != 8240) {
												if (ch != 352) {
													if (ch == 8249) {
														out[n + offset] = -117;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 338) {
														out[n + offset] = -116;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 381) {
														out[n + offset] = -114;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 8216) {
														out[n + offset] = -111;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 8217) {
														out[n + offset] = -110;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 8220) {
														out[n + offset] = -109;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch == 8221) {
														out[n + offset] = -108;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													if (ch != 8226) {
														if (ch != 8211) {
															if (ch == 8212) {
																out[offset + n] = -105;
																if (flowFlag == 0) {
																	break mapped;
																}
															}

															if (ch == 732) {
																out[n + offset] = -104;
																if (flowFlag == 0) {
																	break mapped;
																}
															}

															if (ch != 8482) {
																if (ch == 353) {
																	out[n + offset] = -102;
																	if (flowFlag == 0) {
																		break mapped;
																	}
																}

																if (ch != 8250) {
																	if (ch == 339) {
																		out[offset + n] = -100;
																		if (flowFlag == 0) {
																			break mapped;
																		}
																	}

																	if (ch != 382) {
																		if (ch != 376) {
																			// Reached by any character that matched none of the
																			// codes tested above, including 0 and unlisted codes
																			// above 255, so it becomes 63.
																			out[n + offset] = 63;
																			if (flowFlag == 0) {
																				break mapped;
																			}
																		}

																		out[offset + n] = -97;
																		if (flowFlag == 0) {
																			break mapped;
																		}
																	}

																	out[offset + n] = -98;
																	if (flowFlag == 0) {
																		break mapped;
																	}
																}

																out[n + offset] = -101;
																if (flowFlag == 0) {
																	break mapped;
																}
															}

															out[n + offset] = -103;
															if (flowFlag == 0) {
																break mapped;
															}
														}

														out[offset + n] = -106;
														if (flowFlag == 0) {
															break mapped;
														}
													}

													out[n + offset] = -107;
													if (flowFlag == 0) {
														break mapped;
													}
												}

												out[n + offset] = -118;
												if (flowFlag == 0) {
													break mapped;
												}
											}

											out[offset + n] = -119;
											if (flowFlag == 0) {
												break mapped;
											}
										}

										out[n + offset] = -120;
										if (flowFlag == 0) {
											break mapped;
										}
									}

									out[offset + n] = -122;
									if (flowFlag == 0) {
										break mapped;
									}
								}

								out[n + offset] = -124;
								if (flowFlag == 0) {
									break mapped;
								}
							}

							out[offset + n] = -125;
							if (flowFlag == 0) {
								break mapped;
							}
						}

						// Reached when ch is 8364, the one code that skips the outermost body,
						// giving -128.
						out[n + offset] = -128;
						if (flowFlag != 0) {
							out[n + offset] = (byte) ch;
						}
					} else {
						out[offset + n] = (byte) ch;
					}
				}
				// n indexes both text (from start) and out (from offset), so out needs room for
				// length bytes from offset.
				++n;
			}

			return length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"na.C(" + guard + ',' + start + ',' + end + ',' + offset + ',' + (out != null ? "{...}" : "null") + ',' + (text != null ? "{...}" : "null") + ')');
		}
	}

	// Packs three values into one int: high << 16, middle << 8, plus low
	static final int combineBits(byte guard, int high, int low, int middle) {
		try {
			combineBitsCalls++;
			if (guard != -74) {
				combineBits((byte) 23, 99, 20, -100);
			}

			// The parts are added, not or-ed, so they stay apart only when low and middle are
			// 0..255: high 1, middle 2, low 3 gives 65536 + 512 + 3 = 66051, while a middle of 256
			// would carry into the high part.
			return low + ((middle << 8) + (high << 16));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception,
					"na.A(" + guard + ',' + high + ',' + low + ',' + middle + ')');
		}
	}

	// Returns the next output word, refilling the buffer when it runs out
	final int nextValue(int guard) {
		try {
			// When index was 0 before the decrement, a fresh block is
			// produced and reading restarts at 255, counting down.
			if (this.index-- == 0) {
				this.regenerate(-8212);
				this.index = 255;
			}

			++nextValueCalls;
			// Only this guard value returns a word; any other returns -45, but the position has
			// already been used up above.
			if (guard != 2056532838) {
				return -45;
			} else {
				// mixState leaves index at 256, so the first call decrements it to 255 and reads
				// words[255], then 254 and so on down to 0; the call after that refills the block.
				return this.words[this.index];
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "na.D(" + guard + ')');
		}
	}

	// Seeds the internal state from the initial words
	private final void mixState(int guard) {
		int flowFlag = client.controlFlag;

		try {
			++mixStateCalls;
			// All eight lanes start from the same constant and are scrambled four times before any
			// seed word is added.
			int a = -1640531527;
			int b = -1640531527;
			int c = -1640531527;
			int d = -1640531527;
			int e = -1640531527;
			int f = -1640531527;
			int g = -1640531527;
			int h = -1640531527;

			int n = 0;
			for (boolean skipCheck = flowFlag != 0; skipCheck || n < 4; skipCheck = false) {
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
				++n;
			}

			n = 0;
			for (boolean skipCheck = flowFlag != 0; skipCheck || n < 256; skipCheck = false) {
				// First pass: adds the seed words eight at a time, mixes, and stores the lanes
				// into state, so each stored group depends on every earlier group.
				a += this.words[n];
				b += this.words[n + 1];
				c += this.words[2 + n];
				d += this.words[3 + n];
				e += this.words[4 + n];
				f += this.words[5 + n];
				g += this.words[6 + n];
				h += this.words[7 + n];
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
				this.state[n] = a;
				this.state[n + 1] = b;
				this.state[2 + n] = c;
				this.state[3 + n] = d;
				this.state[4 + n] = e;
				this.state[5 + n] = f;
				this.state[6 + n] = g;
				this.state[7 + n] = h;
				n += 8;
			}

			if (guard != 1) {
				accumulator = -4;
			}

			n = 0;
			for (boolean skipCheck = flowFlag != 0; skipCheck || n < 256; skipCheck = false) {
				// Second pass repeats the mixing over state itself, so the early entries also come
				// to depend on the seed words added late in the first pass.
				a += this.state[n];
				b += this.state[n + 1];
				c += this.state[2 + n];
				d += this.state[3 + n];
				e += this.state[4 + n];
				f += this.state[n + 5];
				g += this.state[6 + n];
				h += this.state[7 + n];
				a ^= b << 11;
				d += a;
				b += c;
				b ^= c >>> 2;
				e += b;
				c += d;
				c ^= d << 8;
				f += c;
				d += e;
				d ^= e >>> 16;
				g += d;
				e += f;
				e ^= f << 10;
				h += e;
				f += g;
				f ^= g >>> 4;
				a += f;
				g += h;
				g ^= h << 8;
				b += g;
				h += a;
				h ^= a >>> 9;
				c += h;
				a += b;
				this.state[n] = a;
				this.state[n + 1] = b;
				this.state[n + 2] = c;
				this.state[3 + n] = d;
				this.state[4 + n] = e;
				this.state[n + 5] = f;
				this.state[6 + n] = g;
				this.state[7 + n] = h;
				n += 8;
			}

			// Fills words with the first output block; index 256 makes the next nextValue call
			// return words[255] without refilling.
			this.regenerate(-8212);
			this.index = 256;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "na.E(" + guard + ')');
		}
	}

	// Produces the next block of 256 output words
	private final void regenerate(int guard) {
		int flowFlag = client.controlFlag;

		try {
			++regenerateCalls;
			// Because counter rises by one per block, accumulator gets a new offset each time even
			// if the state repeats.
			this.accumulator += ++this.counter;
			if (guard != -8212) {
				this.regenerate(75);
			}

			int idx = 0;
			for (boolean skipCheck = flowFlag != 0; skipCheck || idx < 256; skipCheck = false) {
				// The old entry is kept because it is still needed after state[idx] is overwritten
				// below.
				int value = this.state[idx];
				int mask = 3 & idx;
				// The shifts are 13, 6, 2 and 16, a different one for each idx % 4.
				if (mask == 0) {
					this.mixer ^= this.mixer << 13;
				} else if (mask == 1) {
					this.mixer ^= this.mixer >>> 6;
				} else if (mask == 2) {
					this.mixer ^= this.mixer << 2;
				} else if (mask == 3) {
					this.mixer ^= this.mixer >>> 16;
					if (flowFlag != 0) {
						this.mixer ^= this.mixer << 2;
					}
				}

				// Precedence makes this (128 + idx) & 255, the entry half a table away; for
				// example idx 200 reads state[72].
				this.mixer += this.state[128 + idx & 255];
				// Bits 2..9 of the old entry pick the entry added in; an old value of 1000 gives
				// (1000 & 1020) >> 2 = 250.
				this.state[idx] = this.mixer + this.accumulator + this.state[WidgetList.bitAnd(1020, value) >> 2];
				// Bits 10..17 of the new word, taken by two shifts of 8 and 2,
				// select the state entry that becomes the output.
				this.accumulator = this.state[WidgetList.bitAnd(this.state[idx], 261254) >> 8 >> 2] + value;
				// Each output word is stored at the index it was made for, so one pass replaces
				// the whole 256-word block.
				this.words[idx] = this.accumulator;
				++idx;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "na.B(" + guard + ')');
		}
	}

	/**
	 * Copies the seed into words and then mixes it into state, an order mixState needs because it
	 * reads words; a seed shorter than 256 leaves the rest of words at 0, and a longer one
	 * overruns words and is rethrown through ErrorWrapper.wrapError.
	 */
	KeyStream(int[] seed) {
		int flowFlag = client.controlFlag;

		try {
			this.words = new int[256];
			this.state = new int[256];
			int idx = 0;
			for (boolean skipCheck = flowFlag != 0; skipCheck || idx < seed.length; skipCheck = false) {
				this.words[idx] = seed[idx];
				++idx;
			}

			this.mixState(1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, "na.<init>(" + (seed != null ? "{...}" : "null") + ')');
		}
	}

	static {
		source = null;
		seedCount = 0;
		rotateCount = 0;
		// CRC-64 lookup table
		crcTable = new long[256];
		// Each entry starts as its byte value and is shifted right eight times, xoring in the
		// constant after any shift whose dropped bit was 1; entry 0 stays 0.
		for (int i = 0; i < 256; i++) {
			long currentValue = i;
			for (int k = 0; k < 8; k++) {
				if ((currentValue & 1L) != 1L) {
					currentValue >>>= 1;
				} else {
					currentValue = 0xc96c5795d7870f42L ^ currentValue >>> 1;
				}
			}
			crcTable[i] = currentValue;
		}
	}

}
