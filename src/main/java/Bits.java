/**
 * Static helpers that share call counters and a buffer field. scheduleDelay passes a positive
 * delay to Entity.schedule, splitting multiples of ten into two calls. copyPixelRow expands source
 * pixels into a destination row, writing each source pixel twice, and may end by calling
 * scheduleDelay. combine ORs two ints and bitCount counts set bits. Each method wraps any
 * RuntimeException through ErrorWrapper with a tag and its arguments.
 */
final class Bits {
    static final void scheduleDelay(long delay, byte check) {
            try {
		// Any check other than 127 clears the shared buffer field before the delay is handled.
		if (check != 127)
		    buffer = null;
		scheduleDelayCalls++;
		if (delay <= 0L)
		    return;
		// A delay of 15 goes through as one call; a multiple of ten such as 20 becomes
		// schedule(false, 19) followed by schedule(false, 1).
		if (delay % 10L != 0L)
		    Entity.schedule(false, delay);
		else  {
		    Entity.schedule(false, -1L + delay);
		    Entity.schedule(false, 1L);
		}
	    } catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapError(runtimeexception,
				     ("b.A(" + delay + ',' + check + ')'));
	    }
    }

    static final void copyPixelRow(int pos, int pixel, int step, byte check, int count, int[] src, int outPos, int[] dst) {
	int flag = client.controlFlag;
	try {
		copyPixelRowCalls++;
		// Only a negative count produces output, and its magnitude is the number of destination
		// pixels written.
		if (count >= 0)
		    return;
		// Doubled because pos advances once per pair of output pixels; pos carries eight fraction
		// bits, so pos >> 8 picks the source entry and every mask keeps that index within 0 to
		// 255.
		step <<= 1;
		pixel = src[0xff & pos >> 8];
		pos += step;
		// Division truncates toward zero, so count -21 gives chunk -2, meaning two passes of eight
		// pixels, then limit = -(-21 % 8) = 5 tail pixels, for 21 in all.
		int chunk = count / 8;
		// a set control flag runs the first pass of each loop before its check
		boolean unchecked = flag != 0;
		for (;;) {
		    if (!unchecked && chunk >= 0)
			break;
		    unchecked = false;
		    dst[outPos++] = pixel;
		    dst[outPos++] = pixel;
		    pixel = src[(0xffc7 & pos) >> 8];
		    pos += step;
		    dst[outPos++] = pixel;
		    dst[outPos++] = pixel;
		    pixel = src[(pos & 0xffbc) >> 8];
		    dst[outPos++] = pixel;
		    pos += step;
		    dst[outPos++] = pixel;
		    pixel = src[(0xffab & pos) >> 8];
		    pos += step;
		    dst[outPos++] = pixel;
		    dst[outPos++] = pixel;
		    pixel = src[(0xffeb & pos) >> 8];
		    pos += step;
		    chunk++;
		}
		int limit = -(count % 8);
		int n = 0;
		unchecked = flag != 0;
		for (;;) {
		    if (!unchecked && limit <= n)
			break;
		    unchecked = false;
		    dst[outPos++] = pixel;
		    // The source advances after each odd n, so each tail pixel value is still written
		    // twice.
		    if ((1 & n) == 1) {
			pixel = src[0xff & pos >> 8];
			pos += step;
		    }
		    n++;
		}
		// With check below 55 this calls scheduleDelay(63, -82), which clears buffer and makes a
		// single schedule call for 63.
		if (check < 55)
		    scheduleDelay(63L, (byte) -82);
	    } catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapError
		    (runtimeexception,
		     ("b.C(" + pos + ',' + pixel + ',' + step + ','
		      + check + ',' + count + ','
		      + (src != null ? "{...}" : "null") + ','
		      + outPos + ',' + (dst != null ? "{...}" : "null") + ')'));
	    }
    }

    // bitwise or, the sibling of WidgetList.bitAnd and TextFormat.xorInts
    static int combine(int a, int b) {
	try {
		return a | b;
	    } catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapError(runtimeexception, ("b.D(" + a + ',' + b + ')'));
	    }
    }

    static int sizeLimit = 176;
    static int[] palette;
    static int[] buffer;
    static int bitCountCalls;
	static String[] labels;
	static int scheduleDelayCalls;
    static int copyPixelRowCalls;

	static final int bitCount(int check, int value) {
		try {
			// Counts bits in parallel, first as two-bit sums and then as four-bit sums, then folds
			// them into the low byte; for value 0xF0 the steps give 0xA0, 0x40 and 0x04, so the
			// result is 4.
			value -= value >>> 1 & 0x55555555;
			bitCountCalls++;
			value = (value >>> 2 & 0x33333333) + (value & 0x33333333);
			// A check of -2 or more returns 66 after only the first two folds.
			if (check >= -2)
				return 66;
			value = value + (value >>> 4) & 0xf0f0f0f;
			value += value >>> 8;
			value += value >>> 16;
			return value & 0xff;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapError(runtimeexception, ("b.B(" + check + ',' + value + ')'));
		}
	}

}
