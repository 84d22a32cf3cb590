/**
 * Keeps a growable, ordered list of menu entries, each a ChecksumHelper holding label, hint, title
 * and numeric fields, and measures and draws them as a titled box through a Surface. Every add
 * method funnels into insertEntry, which grows the array and fills the next slot; computeLayout
 * then recomputes total height (offset) and widest row (maxWidth) from the font, and removeEntry
 * and clear also recompute. hitTestOption uses those sizes to draw rows and to map a mouse
 * position to a row. Many methods take a check argument that, away from one expected value, makes
 * them return a fixed number or make an extra call. Methods rethrow any RuntimeException through
 * ErrorWrapper with their arguments, strings shown only as null or {...}.
 */
final class OptionList {

    final int getEntryFlags(int check, int index) {
        try {
            // With any check other than 5, calls getOffset first and discards its result before
            // reading the flags.
            if (check != 5)
                getOffset(-113);
            getFlagsCalls++;
            // The index is not checked against count, so a slot at or past count returns stale
            // data from a removed or cleared entry, and a value at or past the array length
            // throws, which is then wrapped.
            return options[index].flags;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.L(" + check + ',' + index + ')'));
        }
    }

    final void addOption(int timeout, String label, String hint, int flags, byte check, int speed) {
        try {
            insertCalls++;
            // Inserts with originY, offsetX and priority all 0, and recomputes the layout.
            insertEntry(0, label, speed, flags, null, 0, hint, null, null, false, timeout, 0);
            if (check == -93)
                return;
            options = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.M(" + timeout + ',' + (label != null ? "{...}" : "null") + ',' + (hint != null ? "{...}" : "null") + ',' + flags + ',' + check + ',' + speed + ')'));
        }
    }

    /**
     * Draws the list when draw is set and returns the index of the entry under the mouse,
     * -2 for the title row, or -1 for none.
     */
    private final int hitTestOption(int x, int mouseY, int y, int mouseX, int ignoredWidth, boolean draw) {
        try {
            hitTestCalls++;
            // Callers pass 0 for ignoredWidth, so an empty untitled list (maxWidth and offset both
            // 0) always yields -1 and draws nothing.
            if (ignoredWidth != maxWidth && offset != 0) {
                if (draw)
                    font.drawBox(y, maxWidth, 13684944, offset, 160, (byte) 95, x);
                // Row pitch is the font height plus one pixel, matching the pitch computeLayout
                // uses for offset.
                int lineHeight = font.fontHeight(style, -64) + 1;
                // lineY is the text line of the current row; its hit band is the open interval
                // (lineY + 3 - lineHeight, lineY + 3). For example, with y = 100 and lineHeight =
                // 13, lineY = 110 and the first row accepts mouseY 101 to 112.
                int lineY = y - 3 + lineHeight;
                int result = -1;
                if (title != null) {
                    // Bounds are strict, so a mouse exactly on a row edge or on the box's left or
                    // right border hits nothing.
                    if (mouseX > x && mouseY > (lineY + 3 - lineHeight) && mouseY < (lineY + 3) && mouseX < (x + maxWidth)) {
                        // Without drawing the first hit can be returned at once; when drawing, the
                        // loop must continue so that every row is painted.
                        if (!draw)
                            return -2;
                        result = -2;
                    }
                    if (draw)
                        font.drawText(lineY, style, x + 2, (byte) -122, 65535, title);
                    lineY += lineHeight;
                }
                for (int index = 0; index < count; index++) {
                    int color = 16777215;
                    // Rows do not overlap, so at most one row matches; in draw mode result keeps
                    // that row and its text gets the highlight color.
                    if (mouseX > x && mouseY > lineY + 3 - lineHeight && mouseY < lineY + 3 && mouseX < (x + maxWidth)) {
                        color = 16776960;
                        if (!draw)
                            return index;
                        result = index;
                    }
                    if (draw)
                        font.drawText(lineY, style, x + 2, (byte) -99, color, options[index].hint + " " + options[index].label);
                    lineY += lineHeight;
                }
                // Returns -2 for the title row, the entry index, or -1 when the mouse is outside
                // every row.
                return result;
            }
            return -1;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.EA(" + x + ',' + mouseY + ',' + y + ',' + mouseX + ',' + ignoredWidth + ',' + draw + ')'));
        }
    }

    final int getEntryTimeout(int check, int index) {
        try {
            getTimeoutCalls++;
            // Any nonzero check also clears the shared static keyBuffer before the read.
            if (check != 0)
                keyBuffer = null;
            return options[index].timeout;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.H(" + check + ',' + index + ')'));
        }
    }

    final void addOptionAt(String hint, String label, int speed, int check, int timeout, int offsetX, int flags, int originY) {
        try {
            addAtCalls++;
            // With any check other than 7103, first calls getEntryTimeout with index -111, which
            // throws on the negative index and is wrapped.
            if (check != 7103)
                getEntryTimeout(-49, -111);
            insertEntry(originY, label, speed, flags, null, 0, hint, null, null, false, timeout, offsetX);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.T(" + (hint != null ? "{...}" : "null") + ',' + (label != null ? "{...}" : "null") + ',' + speed + ',' + check + ',' + timeout + ',' + offsetX + ',' + flags + ',' + originY + ')'));
        }
    }

    final String getEntryText(int index, int check) {
        try {
            // A check below 31 empties the list and releases the font before the read, so the read
            // then returns stale data from slot index.
            if (check < 31)
                clear(true);
            getTextCalls++;
            return options[index].label;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.P(" + index + ',' + check + ')'));
        }
    }

    /**
     * Trims separators from both ends and keeps the normalized printable characters;
     * returns null when the trimmed name is empty or longer than 12 characters.
     */
    static final String filterName(String name, byte check) {
        int start = 0;
        try {
            filterCalls++;
            if (name == null)
                return null;
            // A check above -77 makes a recursive call with null, which only bumps the counter and
            // returns null.
            if (check > -77)
                filterName(null, (byte) -89);
            int end = name.length();
            // Skips leading characters that Bzip2Decoder.isSeparator accepts; the second loop
            // trims trailing ones the same way, never crossing start.
            for (/**/; start < end; start++) {
                if (!Bzip2Decoder.isSeparator(95, name.charAt(start)))
                    break;
            }
            for (/**/; end > start; end--) {
                if (!Bzip2Decoder.isSeparator(95, name.charAt(end - 1)))
                    break;
            }
            int length = end - start;
            // The 1 to 12 limit is applied to the trimmed length before filtering, so a
            // 13-character name is rejected even if filtering would drop characters.
            if (length > 12 || length < 1)
                return null;
            StringBuffer buffer = new StringBuffer(length);
            for (int pos = start; end > pos; pos++) {
                char c = name.charAt(pos);
                // Characters that fail isPrintable, or that normalizeChar maps to 0, are dropped
                // rather than rejecting the name.
                if (ChecksumHelper.isPrintable(-125, c)) {
                    char normalized = Resources.normalizeChar(c, -25047);
                    if (normalized != 0)
                        buffer.append(normalized);
                }
            }
            // A name made only of dropped characters yields null, not an empty string.
            if (buffer.length() == 0)
                return null;
            return buffer.toString();
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.AA(" + (name != null ? "{...}" : "null") + ',' + check + ')'));
        }
    }

    final int getWidth(int check) {
        try {
            // Any check other than 17961 first calls getOffset(61), whose result is ignored.
            if (check != 17961)
                getOffset(61);
            getWidthCalls++;
            return maxWidth;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.W(" + check + ')'));
        }
    }

    final int findOption(int check, int mouseY, int mouseX, int y, int x) {
        try {
            // Guard: any check of -117 or above returns -102 without hit testing.
            if (check >= -117)
                return -102;
            hitCalls++;
            // Hit tests and draws the list in one pass.
            return hitTestOption(x, mouseY, y, mouseX, 0, true);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.R(" + check + ',' + mouseY + ',' + mouseX + ',' + y + ',' + x + ')'));
        }
    }

    final int getEntryPriority(byte check, int index) {
        try {
            getPriorityCalls++;
            // Guard: any check other than 21 returns 12 instead of the entry's priority.
            if (check != 21)
                return 12;
            return options[index].priority;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.D(" + check + ',' + index + ')'));
        }
    }

    final String getEntryHint(int check, int index) {
        try {
            // A check of -122 or above first calls getEntrySpeed(114, true), which throws if fewer
            // than 115 slots exist; that throw is then wrapped.
            if (check >= -122)
                getEntrySpeed(114, true);
            getHintCalls++;
            return options[index].hint;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.N(" + check + ',' + index + ')'));
        }
    }

    final int getEntryOriginY(int index, int check) {
        try {
            // The divisor is 0 when check is between -7 and 69, so those values throw
            // ArithmeticException, which is wrapped.
            int unused = -20 / ((check - 31) / 39);
            getOriginYCalls++;
            return options[index].originY;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.G(" + index + ',' + check + ')'));
        }
    }

    final int getEntrySpeed(int index, boolean check) {
        try {
            // A false check also calls getEntryPriority with a non-21 check, which returns 12
            // without touching the array.
            if (check == false)
                getEntryPriority((byte) -89, 9);
            getSpeedCalls++;
            return options[index].speed;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.I(" + index + ',' + check + ')'));
        }
    }

    final int findOptionNoDraw(byte check, int y, int mouseY, int x, int mouseX) {
        try {
            // For check values from -106 to -24 the divisor is 0 and the call throws
            // ArithmeticException; 15, for example, gives -80 / 42 = -1 and passes.
            int unused = 58 / ((-65 - check) / 42);
            findNoDrawCalls++;
            // Hit tests without drawing, returning at the first row that matches.
            return hitTestOption(x, mouseY, y, mouseX, 0, false);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.J(" + check + ',' + y + ',' + mouseY + ',' + x + ',' + mouseX + ')'));
        }
    }

    final void addOptionSimple(byte check, String hint, String label, int timeout) {
        try {
            insertEntry(0, label, 0, 0, null, 0, hint, null, null, false, timeout, 0);
            // The counter is only incremented when check is 96, but the entry is inserted either
            // way.
            if (check != 96)
                return;
            addSimpleCalls++;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.A(" + check + ',' + (hint != null ? "{...}" : "null") + ',' + (label != null ? "{...}" : "null") + ',' + timeout + ')'));
        }
    }

    final void addOptionWithHint(String label, String entryTitle, boolean skipLayout, String extraText, String hint, int timeout) {
        try {
            // When skipLayout is true, offset and maxWidth leave this entry out until a later
            // insert without skipping, a removeEntry or a clear recomputes them.
            insertEntry(0, label, 0, 0, extraText, 0, hint, entryTitle, null, skipLayout, timeout, 0);
            addHintCalls++;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.BA(" + (label != null ? "{...}" : "null") + ',' + (entryTitle != null ? "{...}" : "null") + ',' + skipLayout + ',' + (extraText != null ? "{...}" : "null") + ',' + (hint != null ? "{...}" : "null") + ',' + timeout + ')'));
        }
    }

    final int getCount(int check) {
        try {
            getCountCalls++;
            // The divisor is 0 for check between 36 and 98, so those values throw
            // ArithmeticException before the count is returned.
            int unused = 106 % ((67 - check) / 32);
            return count;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.C(" + check + ')'));
        }
    }

    final void clear(boolean releaseFont) {
        try {
            // Only count is reset; the entry objects stay in the array and are overwritten by
            // later inserts.
            count = 0;
            clearCalls++;
            // Recomputes the size so that only the title row, if any, remains.
            computeLayout(122);
            if (!releaseFont)
                return;
            // After the font is released, any later layout or hit test reaches a null font and
            // throws, so this must be the last use of the list.
            font = null;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.E(" + releaseFont + ')'));
        }
    }

    final void sortByKey(int check) {
        try {
            sortCalls++;
            if (count == 0)
                return;
            int[] keys = new int[count];
            Object[] entries = new Object[count];
            // Any check other than -3990 also clears the shared static sortKeys.
            if (check != -3990)
                sortKeys = null;
            for (int index = 0; count > index; index++) {
                ChecksumHelper entry = options[index];
                // Each entry's timeout is its key; keys[i] and entries[i] stay paired.
                keys[index] = entry.timeout;
                entries[index] = entry;
            }
            // The reordered entries are written back over the first count slots; slots at or past
            // count are left alone.
            BitStream.resetArrays(false, keys, entries);
            for (int index = 0; count > index; index++)
                options[index] = (ChecksumHelper) entries[index];
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.U(" + check + ')'));
        }
    }

    final void removeEntry(int check, int index) {
        try {
            removeCalls++;
            // Returns without change when index is at or past count, or when check is below ~index
            // (that is, -index - 1).
            if (check < ~index || index >= count)
                return;
            ChecksumHelper removed = options[index];
            for (int pos = index; count - 1 > pos; pos++)
                options[pos] = options[pos + 1];
            // The removed object is parked in the freed last slot, so every slot stays non-null
            // and the next insert can reuse it through setFields.
            options[--count] = removed;
            computeLayout(125);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.O(" + check + ',' + index + ')'));
        }
    }

    final int getEntryOffsetX(boolean check, int index) {
        try {
            // Guard: a false check returns -26 without reading the array.
            if (!check)
                return -26;
            getOffsetXCalls++;
            return options[index].offsetX;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.V(" + check + ',' + index + ')'));
        }
    }

    final int getOffset(int check) {
        try {
            getOffsetCalls++;
            // Guard: only check -591 returns the real offset; any other value returns 95.
            if (check != -591)
                return 95;
            return offset;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.DA(" + check + ')'));
        }
    }

    final void addOptionCoded(String hint, String label, int timeout, int speed, int flags) {
        try {
            insertEntry(0, label, speed, flags, null, 0, hint, null, null, false, timeout, 0);
            addFixedCalls++;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.S(" + (hint != null ? "{...}" : "null") + ',' + (label != null ? "{...}" : "null") + ',' + timeout + ',' + speed + ',' + flags + ')'));
        }
    }

    private final void insertEntry(int originY, String label, int speed, int flags, String extraText, int priority, String hint, String entryTitle, String lastText, boolean skipLayout, int timeout, int offsetX) {
        int index = 0;
        int flag = client.controlFlag;
        try {
            insertCallsTotal++;
            // Growing only when full keeps options[count] non-null for the setFields call below:
            // each grow adds 10 slots, copying existing references, and fills the new tail slots
            // with fresh entries.
            if (options.length == count) {
                ChecksumHelper[] oldOptions = options;
                options = new ChecksumHelper[10 + count];
                for (/**/; index < options.length; index++) {
                    if (count <= index) {
                        options[index] = new ChecksumHelper();
                        if (flag != 0)
                            options[index] = oldOptions[index];
                    } else
                        options[index] = oldOptions[index];
                }
            }
            // Fills the first unused slot and then advances count.
            options[count++].setFields(offsetX, originY, 104, extraText, label, speed, entryTitle, timeout, lastText, priority, hint, flags);
            if (!skipLayout)
                computeLayout(124);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.B(" + originY + ',' + (label != null ? "{...}" : "null") + ',' + speed + ',' + flags + ',' + (extraText != null ? "{...}" : "null") + ',' + priority + ',' + (hint != null ? "{...}" : "null") + ',' + (entryTitle != null ? "{...}" : "null") + ',' + (lastText != null ? "{...}" : "null") + ',' + skipLayout + ',' + timeout + ',' + offsetX + ')'));
        }
    }

    private final void computeLayout(int check) {
        int index = 0;
        int flag = client.controlFlag;
        try {
            if (check < 117)
                cachedStrings = null;
            layoutCalls++;
            // Uses the same pitch as hitTestOption, so the measured height matches the drawn rows.
            int lineHeight = font.fontHeight(style, 102) + 1;
            if (title != null) {
                // Title row: offset starts at one line and maxWidth at the title width plus 5
                // pixels of padding.
                offset = lineHeight;
                maxWidth = font.textWidth((byte) 34, title, style) + 5;
                if (flag != 0) {
                    offset = 0;
                    maxWidth = 0;
                }
            } else
                offset = maxWidth = 0;
            for (/**/; count > index; index++) {
                // offset ends as the total height: for example, a title and 3 entries at
                // lineHeight 13 give 52.
                offset += lineHeight;
                // Each row is measured as hint, a space, then label, the same string hitTestOption
                // draws.
                int width = 5 + font.textWidth((byte) 34, options[index].hint + " " + options[index].label, style);
                if (maxWidth < width)
                    maxWidth = width;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.Q(" + check + ')'));
        }
    }

    /**
     * Entry storage: every slot up to length holds an object, and only the first count slots are
     * live.
     */
    private ChecksumHelper[] options;

    private int style;

    /**
     * Width in pixels of the widest row plus 5, kept by computeLayout.
     */
    private int maxWidth = 0;

    /**
     * Total height in pixels of the title and all rows, kept by computeLayout.
     */
    private int offset = 0;

    private Surface font;

    private int count = 0;

    private String title;

    /**
     * Static counters that each matching method bumps on every call.
     */
    static int addCalls = 0;

    static int addLabelCalls = 0;

    static String[] cachedStrings = new String[100];

    static int insertCalls = 0;

    static int layoutCalls = 0;

    static int getFlagsCalls = 0;

    static int clearCalls = 0;

    static int[] keyBuffer;

    static int removeCalls = 0;

    static int getTitleCalls = 0;

    static int getCountCalls = 0;

    static int findNoDrawCalls = 0;

    static int addSimpleCalls = 0;

    static int insertCallsTotal = 0;

    static int[] lookup = new int[2048];

    static int addAtCalls = 0;

    static int getHintCalls = 0;

    static int getOffsetCalls = 0;

    static int sortCalls = 0;

    static int filterCalls = 0;

    static int hitTestCalls = 0;

    static int getTimeoutCalls = 0;

    static int hitCalls = 0;

    static int addFixedCalls = 0;

    static int getOriginYCalls = 0;

    static String[] names = new String[100];

    static int getTextCalls = 0;

    static int getSpeedCalls = 0;

    static int[] sortKeys;

    static int getOffsetXCalls = 0;

    static int getWidthCalls = 0;

    static int getPriorityCalls = 0;

    static int addHintCalls = 0;

    final String getEntryTitle(byte check, int index) {
        try {
            getTitleCalls++;
            // A check of -108 or above first runs a no-draw hit test at a fixed point and discards
            // the result.
            if (check >= -108)
                findOptionNoDraw((byte) 15, 56, 0, 49, 4);
            return options[index].title;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.CA(" + check + ',' + index + ')'));
        }
    }

    OptionList(Surface font, int style) {
        // Builds a list with no title row.
        this(font, style, null);
    }

    final void addOptionEntry(int speed, int flags, int timeout, int originY, String hint, int check, String label, int priority, int offsetX) {
        try {
            insertEntry(originY, label, speed, flags, null, priority, hint, null, null, false, timeout, offsetX);
            addCalls++;
            // With any nonzero check, afterward calls getEntryFlags with index -5, which throws on
            // the negative index; this is wrapped after the entry is already inserted.
            if (check != 0)
                getEntryFlags(27, -5);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.F(" + speed + ',' + flags + ',' + timeout + ',' + originY + ',' + (hint != null ? "{...}" : "null") + ',' + check + ',' + (label != null ? "{...}" : "null") + ',' + priority + ',' + offsetX + ')'));
        }
    }

    OptionList(Surface font, int style, String title) {
        this.count = 0;
        this.offset = 0;
        this.maxWidth = 0;
        try {
            // Starts with 10 pre-filled slots, so the first ten inserts need no growing.
            options = new ChecksumHelper[10];
            this.font = font;
            this.style = style;
            this.title = title;
            for (int index = 0; options.length > index; index++)
                options[index] = new ChecksumHelper();
            // Sets the initial size from the title alone, since count is still 0.
            computeLayout(118);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.<init>(" + (font != null ? "{...}" : "null") + ',' + style + ',' + (title != null ? "{...}" : "null") + ')'));
        }
    }

    final void addOptionLabel(String hint, int timeout, int originY, int flags, int offsetX, int speed, String label) {
        try {
            // Inserts with all positional fields given by the caller, priority 0, and no title or
            // extra text.
            insertEntry(originY, label, speed, flags, null, 0, hint, null, null, false, timeout, offsetX);
            addLabelCalls++;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapError(ex, ("ra.K(" + (hint != null ? "{...}" : "null") + ',' + timeout + ',' + originY + ',' + flags + ',' + offsetX + ',' + speed + ',' + (label != null ? "{...}" : "null") + ')'));
        }
    }
}
