/*
 * Static helpers that fold coordinates into a negative index, classify and map single characters,
 * write runs of shaded pixels from a colour table, and drain a renderer's event queue. Each method
 * bumps its own static call counter and rethrows any RuntimeException through ErrorWrapper, with
 * its arguments in the message. Each method with a loop reads client.controlFlag once on entry;
 * when it is non-zero, the first pass of each loop runs without testing its bound. fillShadedRow
 * can call flushEvents, and isAlphanumeric can call fillShadedRow.
 */
import java.awt.event.ActionEvent;

final class Resources {

    /**
     * Folds coordinates at steps of 8 into one negative value, -(x/8 + 1024*(y/8) + 32*(z/8)) - 1.
     * E.g. x=16, y=8, z=24 gives -(2 + 1024 + 96) - 1 = -1123. Division truncates toward zero.
     * check must be -463635711, or shadeTable is cleared.
     */
    static final int computeTileIndex(int x, int y, int check, int z) {
        try {
            indexCalls++;
            if (check != -463635711) {
                shadeTable = null;
            }
            // The three terms overlap once a quotient reaches 32 or 1024, so distinct inputs can
            // share an index: x=8192 alone and y=8 alone both give -1025, and any x, y, z in 0..7
            // gives -1.
            return -(32 * (z / 8)) - (1024 * (y / 8)) + (-1 - (x / 8));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper
                    .wrapError(runtimeexception, new StringBuilder().append("u.C(")
                            .append(x).append(',').append(y).append(',')
                            .append(check).append(',').append(z).append(')')
                            .toString());
        }
    }
    /**
     * While the renderer's queue has pending events, calls Bits.scheduleDelay up to 50 times. It
     * then posts an ActionEvent from source, if one is given. Nothing happens if the queue is null or
     * check is above -25.
     */
    static final void flushEvents(Renderer renderer, Object source, byte check) {
        int controlFlag = client.controlFlag;
        try {
            flushEventsCalls++;
            // renderer is dereferenced before check is tested, so a null renderer throws even when
            // check is above -25.
            if (renderer.eventQueue != null) {
                if (check > -25) {
                    return;
                }
                // a non-zero control flag skips the check on the first pass
                boolean skipCheck = controlFlag != 0;
                // The condition groups as skipCheck || (attempt < 50 && peekEvent() != null), so
                // the loop ends at the first empty peek or after 50 passes; with a non-zero
                // control flag one scheduleDelay call happens even on an empty queue.
                for (int attempt = 0 ; (skipCheck || (attempt < 50) && renderer.eventQueue.peekEvent() != null); attempt++) {
                    skipCheck = false;
                    Bits.scheduleDelay(1L, (byte) 127);
                }
                if (source != null) {
                    // EventQueue.postEvent only enqueues, so this ActionEvent is dispatched later
                    // on the event thread, after this method returns.
                    renderer.eventQueue.postEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "dummy"));
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper
                    .wrapError(e, new StringBuilder().append("u.B(")
                            .append(renderer != null ? "{...}" : "null")
                            .append(',').append(source != null ? "{...}" : "null")
                            .append(',').append(check).append(')').toString());
        }
    }

    /**
     * True only for ASCII digits and letters; accented characters give false.
     */
    static final boolean isAlphanumeric(byte check, char c) {
        try {
            // For check of -77 or more, fillShadedRow runs first with a count of -87 and null
            // pixel and shade arrays; only a check below -77 goes straight to the character test.
            if (check >= -77) {
                fillShadedRow(false, null, -113, -110, 100, null, -90, -87);
            }
            isAlphanumericCalls++;
            if ((c >= 48 && c <= '9') || (c >= 65 && c <= 90) || (c >= 97 && c <= 'z')) {
                return true;
            }
            return false;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception,
                    new StringBuilder().append("u.D(").append(check).append(',')
                            .append(c).append(')').toString());
        }
    }
    
    /**
     * Space, 160, '_' and '-' become '_'. '[', ']' and '#', the same set as Tables.delimiters,
     * pass through. Latin-1 accented letters become their base letter, e.g. 233 gives 'e'. 223
     * becomes 'b' when controlFlag is 0, and everything else is lowercased. check must be -25047, or
     * (char) -53 is returned.
     */
    static final char normalizeChar(char ch, int check) {
        try {
            normalizeCharCalls++;
            if (check != -25047) {
                return (char) -53;
            }
            if ((ch == 32) || ch == 160 || (ch == 95) || (ch == 45)) {
                return '_';
            }
            if (ch == 91 || ch == 93 || ch == 35) {
                return ch;
            }
            // Only the codes listed in each test fold to a base letter; any other code, for
            // example 229, falls through to the Character.toLowerCase call at the end.
            if (ch == 224 || ch == 225 || ch == 226 || ch == 228 || ch == 227 || ch == 192 || ch == 193 || ch == 194 || ch == 196 || (ch == 195)) {
                return 'a';
            }
            if (ch == 232 || ch == 233 || ch == 234 || ch == 235 || ch == 200 || ch == 201 || ch == 202 || ch == 203) {
                return 'e';
            }
            if (ch == 237 || ch == 238 || ch == 239 || ch == 205 || ch == 206 || ch == 207) {
                return 'i';
            } if (((ch == 242) || (ch == 243) || (ch == 244) || (ch == 246) || (ch == 245) || (ch == 210) || (ch == 211) || (ch == 212) || (ch == 214) || (ch == 213))) {
                return 'o';
            }
            if (ch == 249 || ch == 250 || ch == 251 || ch == 252 || ch == 217 || ch == 218 || ch == 219 || ch == 220) {
                return 'u';
            }
            if (ch == 231 || ch == 199) {
                return 'c';
            }
            if (ch == 255 || ch == 376) {
                return 'y';
            }
            if (ch == 241 || ch == 209) {
                return 'n';
            } if (ch != 223) {
                return Character.toLowerCase(ch);
            }
            // Only 223 reaches this point; it becomes 'b' when the shared control flag is 0 and
            // '_' otherwise.
            if (client.controlFlag == 0) {
                return 'b';
            }
            return '_';
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception,
                    new StringBuilder().append("u.E(").append(ch).append(',')
                            .append(check).append(')').toString());
        }
    }
    /**
     * With count negative, overwrites -count entries of pixels from offset onward; a count of 0 or
     * more does nothing. The color argument is replaced at once by a shades lookup, and a fresh
     * entry is taken after each group of four pixels. Every index is (shadePos >> 8) & 0xff, in
     * 0..255, so shades needs 256 entries.
     */
    static final void fillShadedRow(boolean bool, int[] pixels, int color, int step, int offset, int[] shades, int shadePos, int count) {
        int controlFlag = client.controlFlag;
        try {
            fillCalls++;
            if (count < 0) {
                // 0xff1d, like 0xffe2 below, keeps bits 8 to 15 plus low bits the shift drops, so
                // this equals (shadePos >> 8) & 0xff even for negative shadePos.
                color = shades[(0xff1d & shadePos) >> 8];
                // step is scaled by 4 because each shades lookup colours four pixels before
                // shadePos advances.
                step <<= 2;
                if (bool) {
                    flushEvents(null, null, (byte) -94);
                }
                shadePos += step;
                // a non-zero control flag skips the check on the first pass of each loop
                boolean skipCheck = controlFlag != 0;
                // block starts at count/16, a negative value, and counts up to -1, so the loop
                // runs -count/16 times.
                for (int block = count / 16; (skipCheck || block < 0); block++) {
                    skipCheck = false;
                    // 8355711 is 0x7F7F7F; 16711422 and 16711423 are 0xFEFEFE and 0xFEFEFF.
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    pixels[offset++] = color + (WidgetList.bitAnd(pixels[offset - 1], 16711422) >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(pixels[offset - 1] >> 1, 8355711);
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    color = shades[(shadePos & 0xffe2) >> 8];
                    shadePos += step;
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    pixels[offset++] = color + (WidgetList.bitAnd(16711423, pixels[offset - 1]) >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(pixels[offset - 1] >> 1, 8355711);
                    pixels[offset++] = color + (WidgetList.bitAnd(pixels[offset - 1], 16711423) >> 1);
                    color = shades[0xff & shadePos >> 8];
                    shadePos += step;
                    pixels[offset++] = color + (WidgetList.bitAnd(pixels[offset - 1], 16711422) >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(8355711, pixels[offset - 1] >> 1);
                    color = shades[0xff & shadePos >> 8];
                    shadePos += step;
                    pixels[offset++] = color + (WidgetList.bitAnd(pixels[offset - 1], 16711422) >> 1);
                    pixels[offset++] = color + WidgetList.bitAnd(pixels[offset - 1] >> 1, 8355711);
                    pixels[offset++] = color + WidgetList.bitAnd(pixels[offset - 1] >> 1, 8355711);
                    pixels[offset++] = color + (WidgetList.bitAnd(16711423, pixels[offset - 1]) >> 1);
                    color = shades[shadePos >> 8 & 0xff];
                    shadePos += step;
                }
                // count / 16 and count % 16 both truncate toward zero: for count = -37 the block
                // loop starts at -2 and writes 32 pixels, and remainder is -(-5) = 5, giving 37 in
                // all.
                int remainder = -(count % 16);
                skipCheck = controlFlag != 0;
                for (int index = 0; skipCheck || remainder > index; index++) {
                    skipCheck = false;
                    pixels[offset++] = color + WidgetList.bitAnd(pixels[offset - 1] >> 1, 8355711);
                    // A new colour is fetched after remainder indices 3, 7 and 11, keeping the
                    // four-pixels-per-lookup pace of the block loop.
                    if ((index & 0x3) == 3) {
                        color = shades[shadePos >> 8 & 0xff];
                        shadePos += step;
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, new StringBuilder().append("u.A(").append(bool).append(',').append(pixels != null ? "{...}" : "null").append(',').append(color).append(',').append(step).append(',').append(offset).append(',').append(shades != null ? "{...}" : "null").append(',').append(shadePos).append(',').append(count).append(')').toString());
        }
    }
    static byte[] dataBuffer;
    static int pendingCount = 0;
    static int sampleRate;

    /**
     * Holds 100 entries at start; computeTileIndex sets it to null whenever its check value
     * differs.
     */
    static int[] shadeTable = new int[100];
    static int[] indexBuffer;
    static String[] labels;
    /**
     * Call counters; each is bumped once per call of the method it is named after.
     */
    static int indexCalls;
    static int normalizeCharCalls;
    static int fillCalls;
    static int flushEventsCalls;
    static int isAlphanumericCalls;

}
