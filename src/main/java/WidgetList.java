/**
 * Keeps a fixed-size table of on-screen controls as parallel arrays indexed by slot, filled by the
 * add methods in call order, with slotCount pointing at the next free slot. A caller passes
 * pointer state in through updateMouse and keys through handleKeyInput, then calls drawAll.
 * drawAll walks the slots, hands each visible one to the draw method for its type code, and those
 * methods paint through the Surface and, for list-like slots, record hovers and presses into
 * clickedIndex, rowIndices and activated. drawAll clears mouseState when it finishes, so a press
 * is seen by one draw pass. Callers read results back with wasActivated, getClickedIndex,
 * getRowIndex and getLabel, while two static routines write perspective-textured spans into a
 * pixel array and hand a byte frame to an image consumer.
 */
final class WidgetList
{

    /**
     * size fixes the length of every per-slot array. The add methods index them with slotCount
     * without a bounds check, so adding more than size slots ends in an
     * ArrayIndexOutOfBoundsException, which the catch below rethrows wrapped.
     */
    WidgetList(Surface surface, int size)
    {
        mouseY = 0;
        holdTicks = 0;
        mouseX = 0;
        // showSelection starts true so drawOptionList colours the chosen row.
        showSelection = true;
        slotCount = 0;
        scrollMode = 0;
        try
        {
            selectable = new boolean[size];
            names = new String[size][];
            labels = new String[size];
            xPositions = new int[size];
            fontIds = new int[size];
            scrolled = new boolean[size];
            painter = surface;
            counts = new int[size];
            yPositions = new int[size];
            heights = new int[size];
            masked = new boolean[size];
            visible = new boolean[size];
            scrollOffsets = new int[size];
            capacities = new int[size];
            clickedIndex = new int[size];
            activated = new boolean[size];
            types = new int[size];
            rowIndices = new int[size];
            widths = new int[size];
            tooltips = new String[size][];
            values = new String[size][];
            // Each theme colour is scaled per channel by scaleColour. This first call's inputs
            // equal that method's divisors, so each channel handed to combineBits for
            // trackBottomColour equals its scale field.
            trackBottomColour = scaleColour(176, (byte)127, 114, 114);
            trackTopColour = scaleColour(62, (byte)-58, 14, 14);
            knobLeftColour = scaleColour(232, (byte)126, 208, 200);
            knobColour = scaleColour(184, (byte)-47, 129, 96);
            knobRightColour = scaleColour(115, (byte)127, 95, 53);
            boxOuterColour = scaleColour(171, (byte)126, 142, 117);
            boxMiddleColour = scaleColour(158, (byte)126, 122, 98);
            boxInnerColour = scaleColour(136, (byte)7, 100, 86);
            highlightColour = scaleColour(179, (byte)-25, 146, 135);
            innerHighlightColour = scaleColour(151, (byte)127, 112, 97);
            innerShadowColour = scaleColour(136, (byte)127, 102, 88);
            shadowColour = scaleColour(120, (byte)-128, 93, 84);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Any runtime failure is rethrown through ErrorWrapper.wrapError with a string naming
            // the method and its arguments. Object arguments appear only as "{...}" or "null", so
            // their contents never enter the message. Every method in the class follows this
            // pattern.
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.<init>(")).append(surface != null ? "{...}" : "null").append(',').append(size).append(')').toString());
        }
    }

    // Draws the items side by side, centred on x.
    private final void drawColumn(int font, int index, String[] items, int y, byte check, int x)
    {
        // Lays the items out in one row, centred on x, with a two-space gap between neighbours,
        // and treats each item as a clickable choice: a press over an item stores its position in
        // clickedIndex[index] and sets activated. The first loop only measures; the second draws.
        // Example, if widths add: items 30 and 20 wide with a gap 6 wide give totalWidth 56, so
        // the first item starts at x - 28 and the second at x + 8.
        int flag = client.controlFlag;
        try
        {
            drawColumnCalls++;
            int totalWidth = 0;
            int length = items.length;
            int measured = 0;
            int measuring;
            // With client.controlFlag at 0, each loop of this shape starts on its bound test, and
            // the control variable then alternates between that test and the loop body.
            if(flag != 0)
                measuring = 0;
            else
                measuring = 1;
            while(true)
            {
                if(measuring != 0)
                {
                    if(measured >= length)
                    {
                        // Left edge of the whole row, half the total width to the left of x.
                        int itemX = -(totalWidth / 2) + x;
                        if(check >= -42)
                            tooltips = null;
                        // Text goes a third of the font height below y, the same offset drawLabel
                        // and drawInteractiveText use.
                        int itemY = painter.fontHeight(font, 102) / 3 + y;
                        int drawn = 0;
                        int drawing;
                        if(flag != 0)
                            drawing = 0;
                        else
                            drawing = 1;
                        while(true)
                        {
                            if(drawing != 0)
                            {
                                if(drawn >= length)
                                    return;
                                drawing = 0;
                            } else
                            {
                                int colour;
                                // With controlFlag 0, the base colour is 0xffffff for selectable
                                // slots and 0 otherwise; the hover and chosen branches below
                                // override it.
                                if(selectable[index])
                                {
                                    colour = 0xffffff;
                                    if(flag != 0)
                                        colour = 0;
                                } else
                                {
                                    colour = 0;
                                }
                                // The pointer must lie between the item's left and right edges and
                                // within one line height above itemY.
                                if(itemX <= mouseX && mouseX <= (itemX + painter.textWidth((byte)34, items[drawn], font)) && itemY >= mouseY
                                        && mouseY > -painter.fontHeight(font, -125) + itemY)
                                {
                                    if(!selectable[index])
                                    {
                                        colour = 0xffffff;
                                        if(flag != 0)
                                            colour = 0x808080;
                                    } else
                                    {
                                        colour = 0x808080;
                                    }
                                    // mouseState 1 is a fresh press.
                                    if(mouseState == 1)
                                    {
                                        clickedIndex[index] = drawn;
                                        activated[index] = true;
                                    }
                                }
                                // The chosen item keeps this colour on every later draw, not only
                                // on the press frame, because clickedIndex persists until another
                                // press.
                                if(clickedIndex[index] == drawn)
                                {
                                    if(selectable[index])
                                    {
                                        colour = 0xff0000;
                                        if(flag != 0)
                                            colour = 0xc00000;
                                    } else
                                    {
                                        colour = 0xc00000;
                                    }
                                }
                                painter.drawText(itemY, font, itemX, (byte)-123, colour, items[drawn]);
                                // Advances by the width of the item followed by two spaces, the
                                // same spacing the measuring pass used, so the drawn row keeps its
                                // centred width.
                                itemX += painter.textWidth((byte)34, new StringBuffer(String.valueOf(items[drawn])).append("  ").toString(), font);
                                drawn++;
                                drawing = 1;
                            }
                        }
                    }
                    measuring = 0;
                } else
                {
                    // The gap is added after every item but the last, so n items get n - 1 gaps.
                    totalWidth += painter.textWidth((byte)34, items[measured], font);
                    if(measured < length - 1)
                        totalWidth += painter.textWidth((byte)34, "  ", font);
                    measured++;
                    measuring = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.QA(")).append(font).append(',').append(index).append(',').append(items != null ? "{...}" : "null").append(',').append(y).append(',').append(check).append(',').append(x).append(')').toString());
        }
    }

    /**
     * Registers a type 12 slot that drawAll paints with drawIcon. The sprite's size is read from
     * the Surface so the stored box is centred on (x, y): a 20 by 10 sprite at (100, 50) gets its
     * top-left corner at (90, 45). For this type, fontIds holds the sprite number rather than a
     * font. activated starts as flag, so wasActivated reports true once when flag is set. Returns
     * the new slot's index.
     */
    final int addSprite(int x, int sprite, boolean flag, int y)
    {
        try
        {
            addSpriteCalls++;
            int spriteWidth = painter.spriteWidths[sprite];
            int spriteHeight = painter.spriteHeights[sprite];
            types[slotCount] = 12;
            visible[slotCount] = true;
            activated[slotCount] = flag;
            xPositions[slotCount] = x - spriteWidth / 2;
            yPositions[slotCount] = y - spriteHeight / 2;
            widths[slotCount] = spriteWidth;
            heights[slotCount] = spriteHeight;
            fontIds[slotCount] = sprite;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.O(")).append(x).append(',').append(sprite).append(',').append(flag).append(',').append(y).append(')').toString());
        }
    }

    static int bitAnd(int i, int j)
    {
        try
        {
            return i & j;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.OA(")).append(i).append(',').append(j).append(')').toString());
        }
    }

    /**
     * Makes the slot drawn and hit-tested again after setInactive. Other per-slot state, such as
     * activated, is left as it was.
     */
    final void setVisible(int check, int index)
    {
        try
        {
            int unused = -10 / ((check - 27) / 32);
            setVisibleCalls++;
            visible[index] = true;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.P(")).append(check).append(',').append(index).append(')').toString());
        }
    }

    /**
     * Scales red by RedChannel.scale / 114, green by GreenChannel.scale / 176 and blue by
     * Surface.blueScale / 114, multiplying before dividing so only the final division truncates.
     * It then packs the three channels through KeyStream.combineBits. The parameter order is
     * green, check, blue, red.
     */
    private final int scaleColour(int green, byte check, int blue, int red)
    {
        try
        {
            scaleColourCalls++;
            int unused = 30 % ((70 - check) / 56);
            return KeyStream.combineBits((byte)-74, RedChannel.scale * red / 114, green * GreenChannel.scale / 176, blue * Surface.blueScale / 114);
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.NA(")).append(green).append(',').append(check).append(',').append(blue).append(',').append(red).append(')').toString());
        }
    }

    // Returns true once after the widget was activated, then clears the flag.
    final boolean wasActivated(byte check, int index)
    {
        try
        {
            if(check != -107)
                addTextField(true, -27, -124, 5, 91, false, 63, 9, 4);
            // Hidden slots return false but keep their flag, so an activation recorded before
            // setInactive is reported once the slot is shown again.
            wasActivatedCalls++;
            if(visible[index] && activated[index])
            {
                activated[index] = false;
                return true;
            }
            return false;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.AA(")).append(check).append(',').append(index).append(')').toString());
        }
    }

    final int getClickedIndex(int check, int index)
    {
        try
        {
            if(check != 24)
                return -108;
            // The value's meaning depends on the slot type. For types 7, 8 and 9 it is the pressed
            // item, and a new type 9 slot holds -1 until a press. For type 14 it is 0 or 1,
            // toggled by presses. For type 4 it is the row merged with the mouse state by
            // Bits.combine.
            getClickedIndexCalls++;
            return clickedIndex[index];
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.PA(")).append(check).append(',').append(index).append(')').toString());
        }
    }

    final String getValue(int check, int column, int row)
    {
        try
        {
            // row is the slot index and column the entry position within it, so values[row] must
            // have been allocated by addTextInput or addTextArea.
            getValueCalls++;
            if(check != -2281)
                names = null;
            return values[row][column];
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.J(")).append(check).append(',').append(column).append(',').append(row).append(')').toString());
        }
    }

    final int addTextInput(int check, int capacity, int x, int width, int height, int y, boolean flag, int font)
    {
        try
        {
            // Registers a type 4 slot, drawn by drawScrollList, with room for capacity entries in
            // its names, values and tooltips arrays. Entries arrive through addEntry or setEntry,
            // and counts starts at 0.
            addTextInputCalls++;
            types[slotCount] = 4;
            visible[slotCount] = true;
            activated[slotCount] = false;
            xPositions[slotCount] = x;
            yPositions[slotCount] = y;
            widths[slotCount] = width;
            heights[slotCount] = height;
            selectable[slotCount] = flag;
            fontIds[slotCount] = font;
            capacities[slotCount] = capacity;
            counts[slotCount] = 0;
            scrollOffsets[slotCount] = 0;
            names[slotCount] = new String[capacity];
            values[slotCount] = new String[capacity];
            if(check != 3705)
                return 67;
            tooltips[slotCount] = new String[capacity];
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.SA(")).append(check).append(',').append(capacity).append(',').append(x).append(',').append(width).append(',').append(height).append(',').append(y).append(',').append(flag).append(',').append(font).append(')').toString());
        }
    }

    private final void drawLabel(int y, String text, int x, int font, byte check, int index)
    {
        try
        {
            if(check < 46)
                return;
            // Lowers y by a third of the font height and draws the text starting at x. drawAll
            // passes x unchanged for type 0 and x minus half the text width for type 1, which
            // centres that type.
            drawLabelCalls++;
            drawCenteredText(index, text, x, font, painter.fontHeight(font, 109) / 3 + y, (byte)-52);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.TA(")).append(y).append(',').append(text != null ? "{...}" : "null").append(',').append(x).append(',').append(font).append(',').append(check).append(',').append(index).append(')').toString());
        }
    }

    final int addTextField(boolean maskInput, int capacity, int font, int height, int y, boolean flag, int check, int x, int width)
    {
        try
        {
            // Registers a type 5 text field. drawInteractiveText draws its label from x, not
            // centred, and focuses it on a press inside the box from x to x + width;
            // handleKeyInput edits labels[slot] up to capacity characters. The label starts empty
            // so key input has a non-null string to extend.
            types[slotCount] = 5;
            addTextFieldCalls++;
            visible[slotCount] = true;
            masked[slotCount] = maskInput;
            activated[slotCount] = false;
            fontIds[slotCount] = font;
            if(check <= 46)
                return -26;
            selectable[slotCount] = flag;
            xPositions[slotCount] = x;
            yPositions[slotCount] = y;
            widths[slotCount] = width;
            heights[slotCount] = height;
            capacities[slotCount] = capacity;
            labels[slotCount] = "";
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.Q(")).append(maskInput).append(',').append(capacity).append(',').append(font).append(',').append(height).append(',').append(y).append(',').append(flag).append(',').append(check).append(',').append(x).append(',').append(width).append(')').toString());
        }
    }

    final void setOrder(int row, int index)
    {
        try
        {
            // Also resets the scroll position, so the list redraws from its first entry.
            // rowIndices takes row as given, and drawOptionList overwrites it on its next draw of
            // a type 9 slot.
            scrollOffsets[index] = 0;
            setOrderCalls++;
            rowIndices[index] = row;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.RA(")).append(row).append(',').append(index).append(')').toString());
        }
    }

    private final void drawBorderFrame(int height, byte check, int width, int y, int index, int x)
    {
        int flag = client.controlFlag;
        try
        {
            // Draws a type 14 box: a filled rectangle, highlight on the top and left edges and
            // shadow on the bottom and right. When the slot's toggle in clickedIndex, flipped by
            // presses in updateMouse, is 1, it adds two diagonals, one pixel per row, running
            // inward from the top corners. For height 10 the left diagonal runs from (x, y) to (x
            // + 9, y + 9), and the two form an X when width equals height.
            drawBorderFrameCalls++;
            painter.fillRect(y, height, false, width, x, 0xffffff);
            painter.drawHorizontalLine(width, highlightColour, false, y, x);
            painter.drawVerticalLine(highlightColour, x, (byte)-99, height, y);
            if(check != -19)
                types = null;
            // The bottom and right shadow lines sit at height - 1 and width - 1 so they stay
            // inside the filled area.
            painter.drawHorizontalLine(width, shadowColour, false, height + y - 1, x);
            painter.drawVerticalLine(shadowColour, -1 + (x + width), (byte)-99, height, y);
            if(clickedIndex[index] == 1)
            {
                int step = 0;
                int checking;
                if(flag != 0)
                    checking = 0;
                else
                    checking = 1;
                while(true)
                {
                    if(checking != 0)
                    {
                        if(height <= step)
                            return;
                        checking = 0;
                    } else
                    {
                        painter.drawHorizontalLine(1, 0, false, y + step, step + x);
                        painter.drawHorizontalLine(1, 0, false, y + step, -step - 1 + (x + width));
                        step++;
                        checking = 1;
                    }
                }
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.C(")).append(height).append(',').append(check).append(',').append(width).append(',').append(y).append(',').append(index).append(',').append(x).append(')').toString());
        }
    }

    final void setLabel(int check, String text, int index)
    {
        try
        {
            if(check <= 22)
                slotCount = -46;
            // Replaces the text used by types 0, 1, 5 and 6. For a text field this also discards
            // whatever was typed, and capacity is not enforced here.
            setLabelCalls++;
            labels[index] = text;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.CA(")).append(check).append(',').append(text != null ? "{...}" : "null").append(',').append(index).append(')').toString());
        }
    }

    private final void drawScrollList(int entryCount, int width, int top, int check, String[] lines, int scrollOffset, int listHeight, int x, int font, int widgetIndex)
    {
        int flag = client.controlFlag;
        try
        {
            // Draws a type 4 list of entryCount lines, left-aligned from x + 2. When the lines do
            // not all fit, it adds a scroll bar on the right, handles arrow clicks and knob drags
            // while the button is held (scrollMode 1), and writes the corrected offset back to
            // scrollOffsets so the next frame starts from it.
            drawScrollListCalls++;
            // rowsVisible is the number of whole lines that fit: listHeight 100 with a 12-pixel
            // font gives 8.
            int rowsVisible = listHeight / painter.fontHeight(font, 122);
            // Clamps the offset to the range 0 to entryCount - rowsVisible. The upper clamp runs
            // first, so a list shorter than the view ends at 0. This is also what turns the 999999
            // set by addEntry into the last page.
            if(-rowsVisible + entryCount < scrollOffset)
                scrollOffset = -rowsVisible + entryCount;
            if(scrollOffset < 0)
                scrollOffset = 0;
            scrollOffsets[widgetIndex] = scrollOffset;
            if(entryCount > rowsVisible)
            {
                int left = x + width - 12;
                // The knob's size is the visible share of the track, which is listHeight - 27
                // tall. With listHeight 100, 8 visible rows and 20 entries, it is 8 * 73 / 20 =
                // 29. It is held at 6 or more.
                int knobHeight = rowsVisible * (listHeight - 27) / entryCount;
                if(knobHeight < 6)
                    knobHeight = 6;
                int thumb = scrollOffset * (-27 + listHeight - knobHeight) / (-rowsVisible + entryCount);
                // The top and bottom 12 pixels of the bar act as arrows. Each call made while the
                // button is down over one of them moves the list by one row.
                if(scrollMode == 1 && left <= mouseX && left + 12 >= mouseX)
                {
                    if(top < mouseY && (top + 12) > mouseY && scrollOffset > 0)
                        scrollOffset--;
                    if(mouseY > top + listHeight - 12 && (top + listHeight) > mouseY && -rowsVisible + entryCount > scrollOffset)
                        scrollOffset++;
                    scrollOffsets[widgetIndex] = scrollOffset;
                }
                // Once scrolled is set, a drag continues while the pointer stays within 12 pixels
                // either side of the bar, not just on it.
                if(scrollMode == 1
                        && (mouseX >= left && mouseX <= (left + 12) || left - 12 <= mouseX && (left + 24) >= mouseX && scrolled[widgetIndex]))
                {
                    if(mouseY > (12 + top) && listHeight + top - 12 > mouseY)
                    {
                        scrolled[widgetIndex] = true;
                        // Maps the pointer to an offset so the knob's middle follows it. With top
                        // 0, listHeight 100, knobHeight 29 and 20 entries, mouseY 50 gives 20 *
                        // (50 - 12 - 14) / 76 = 6.
                        scrollOffset = entryCount * (mouseY + (-top - 12 - (knobHeight / 2))) / (listHeight - 24);
                        if((entryCount - rowsVisible) < scrollOffset)
                            scrollOffset = entryCount - rowsVisible;
                        if(scrollOffset < 0)
                            scrollOffset = 0;
                        scrollOffsets[widgetIndex] = scrollOffset;
                        if(flag != 0)
                            scrolled[widgetIndex] = false;
                    }
                } else
                {
                    // Releasing the button or leaving the bar's area ends the drag.
                    scrolled[widgetIndex] = false;
                }
                // The knob offset is offset * (track - knob) / (entryCount - rowsVisible), so the
                // last page puts the knob at the bottom of the track. With the numbers above,
                // offset 12 gives 44 * 12 / 12 = 44.
                drawFrameBorder(x, top, width, 46, (-knobHeight + (-27 + listHeight)) * scrollOffset / (-rowsVisible + entryCount), knobHeight, listHeight);
            }
            int unused = 0 / ((63 - check) / 46);
            // The height left below the visible rows is split evenly above and below them, and
            // five sixths of a line height is then added. With listHeight 100 and a 12-pixel font,
            // the first line falls at top + 2 + 10.
            int lineY = (-(painter.fontHeight(font, 121) * rowsVisible) + listHeight) / 2 + top + (5 * painter.fontHeight(font, -14) / 6);
            int row = scrollOffset;
            int checking;
            if(flag != 0)
                checking = 0;
            else
                checking = 1;
            while(true)
            {
                if(checking != 0)
                {
                    if(entryCount <= row)
                        return;
                    checking = 0;
                } else
                {
                    // This list reacts to any nonzero mouseState, not only 1. Vertically, a hit
                    // spans one line height ending 2 pixels below lineY.
                    if(mouseState != 0 && mouseX >= x + 2 && mouseX <= (2 + x + painter.textWidth((byte)34, lines[row], font))
                            && lineY >= (-2 + mouseY) && mouseY - 2 > -painter.fontHeight(font, 127) + lineY)
                    {
                        activated[widgetIndex] = true;
                        // The high half holds the mouse state and
                        // the low half holds the row.
                        clickedIndex[widgetIndex] = Bits.combine(row, mouseState << 16);
                    }
                    drawCenteredText(widgetIndex, lines[row], 2 + x, font, lineY, (byte)105);
                    // Rows here are fontHeight - Fonts.lineGap apart. Drawing stops before any
                    // line whose y would be at or past the bottom edge.
                    lineY += painter.fontHeight(font, -17) - Fonts.lineGap;
                    if((top + listHeight) <= lineY)
                        return;
                    row++;
                    checking = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.FA(")).append(entryCount).append(',').append(width).append(',').append(top).append(',').append(check).append(',').append(lines != null ? "{...}" : "null").append(',').append(scrollOffset).append(',').append(listHeight).append(',')
                .append(x).append(',').append(font).append(',').append(widgetIndex).append(')').toString());
        }
    }

    final void setEntry(int check, int column, int row, String tooltip, String name, String value)
    {
        try
        {
            int unused = 114 / ((check - 64) / 41);
            // Writes one entry in place at position column of slot row, without shifting. counts
            // grows to column + 1 when that is further out and never shrinks, so writing column 5
            // into an empty list makes counts 6, with entries 0 to 4 unset.
            setEntryCalls++;
            names[row][column] = name;
            values[row][column] = value;
            tooltips[row][column] = tooltip;
            if((1 + column) <= counts[row])
                return;
            counts[row] = column + 1;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.W(")).append(check).append(',').append(column).append(',').append(row).append(',').append(tooltip != null ? "{...}" : "null").append(',').append(name != null ? "{...}" : "null").append(',')
                .append(value != null ? "{...}" : "null").append(')').toString());
        }
    }

    private final void drawOptionList(int width, int scrollOffset, int top, int font, String[] lines, int entryCount, int listHeight, byte check, int x, int widgetIndex)
    {
        int flag = client.controlFlag;
        try
        {
            if(check > -35)
                return;
            // Draws a type 9 selectable list. As in drawScrollList, a scroll bar appears when
            // entryCount exceeds the visible rows. This method also records the row under the
            // pointer in rowIndices, stores a pressed row in clickedIndex, and colours hovered and
            // chosen rows.
            drawOptionListCalls++;
            int rowsVisible = listHeight / painter.fontHeight(font, -51);
            scrollBar:
            {
                // A list that fits is pinned to offset 0 and skips the scroll bar entirely.
                if(entryCount <= rowsVisible)
                {
                    scrollOffsets[widgetIndex] = 0;
                    scrollOffset = 0;
                    if(flag == 0)
                        break scrollBar;
                }
                int left = x + width - 12;
                // Knob sizing matches drawScrollList: a track of listHeight - 27, a knob
                // proportional to the visible rows, and a minimum of 6.
                int knobHeight = (-27 + listHeight) * rowsVisible / entryCount;
                if(knobHeight < 6)
                    knobHeight = 6;
                int thumb = scrollOffset * (-27 + listHeight - knobHeight) / (-rowsVisible + entryCount);
                if(scrollMode == 1 && left <= mouseX && mouseX <= left + 12)
                {
                    if(top < mouseY && top + 12 > mouseY && scrollOffset > 0)
                        scrollOffset--;
                    if((-12 + (listHeight + top)) < mouseY && (top + listHeight) > mouseY && scrollOffset < -rowsVisible + entryCount)
                        scrollOffset++;
                    scrollOffsets[widgetIndex] = scrollOffset;
                }
                if(scrollMode == 1
                        && (left <= mouseX && 12 + left >= mouseX || -12 + left <= mouseX && mouseX <= (24 + left) && scrolled[widgetIndex]))
                {
                    if(12 + top < mouseY && top + listHeight - 12 > mouseY)
                    {
                        scrolled[widgetIndex] = true;
                        // The pointer-to-offset mapping is the same as in drawScrollList's drag,
                        // clamped to the range 0 to entryCount - rowsVisible.
                        scrollOffset = entryCount * (-top + (mouseY + (-12 - knobHeight / 2))) / (listHeight - 24);
                        if(scrollOffset < 0)
                            scrollOffset = 0;
                        if((entryCount - rowsVisible) < scrollOffset)
                            scrollOffset = entryCount - rowsVisible;
                        scrollOffsets[widgetIndex] = scrollOffset;
                        if(flag != 0)
                            scrolled[widgetIndex] = false;
                    }
                } else
                {
                    scrolled[widgetIndex] = false;
                }
                drawFrameBorder(x, top, width, -123, (-27 + (listHeight - knobHeight)) * scrollOffset / (entryCount - rowsVisible), knobHeight, listHeight);
            }
            // Cleared on every draw, so getRowIndex reports -1 when no row was under the pointer
            // in the last frame.
            rowIndices[widgetIndex] = -1;
            // The first line is placed as in drawScrollList, but rows here step by the full font
            // height.
            int lineY = (listHeight - painter.fontHeight(font, 19) * rowsVisible) / 2 + (painter.fontHeight(font, 111) * 5 / 6 + top);
            int row = scrollOffset;
            int checking;
            if(flag != 0)
                checking = 0;
            else
                checking = 1;
            while(true)
            {
                if(checking != 0)
                {
                    if(row >= entryCount)
                        return;
                    checking = 0;
                } else
                {
                    int colour;
                    if(selectable[widgetIndex])
                    {
                        colour = 0xffffff;
                        if(flag != 0)
                            colour = 0;
                    } else
                    {
                        colour = 0;
                    }
                    // The pointer counts as over a row when it lies between x + 2 and the end of
                    // the row's text, and mouseY - 2 falls within one line height above lineY.
                    if((2 + x) <= mouseX && mouseX <= x + 2 + painter.textWidth((byte)34, lines[row], font) && (-2 + mouseY) <= lineY
                            && (-2 + mouseY) > (-painter.fontHeight(font, 104) + lineY))
                    {
                        if(!selectable[widgetIndex])
                        {
                            colour = 0xffffff;
                            if(flag != 0)
                                colour = 0x808080;
                        } else
                        {
                            colour = 0x808080;
                        }
                        rowIndices[widgetIndex] = row;
                        // Only a fresh press chooses a row; hovering alone just updates
                        // rowIndices.
                        if(mouseState == 1)
                        {
                            clickedIndex[widgetIndex] = row;
                            activated[widgetIndex] = true;
                        }
                    }
                    // The chosen row overrides the hover colour, but only while showSelection is
                    // true.
                    if(clickedIndex[widgetIndex] == row && showSelection)
                        colour = 0xff0000;
                    painter.drawText(lineY, font, 2 + x, (byte)33, colour, lines[row]);
                    lineY += painter.fontHeight(font, -53);
                    if(lineY >= (listHeight + top))
                        return;
                    row++;
                    checking = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.G(")).append(width).append(',').append(scrollOffset).append(',').append(top).append(',').append(font).append(',').append(lines != null ? "{...}" : "null").append(',').append(entryCount).append(',')
                .append(listHeight).append(',').append(check).append(',').append(x).append(',').append(widgetIndex).append(')').toString());
        }
    }

    private final void drawIcon(byte check, int sprite, int x, int y)
    {
        try
        {
            // Draws the type 12 sprite with its top-left corner at (x, y); addSprite already
            // shifted those by half the sprite size.
            drawIconCalls++;
            int unused = -39 / ((check + 25) / 55);
            painter.drawSprite(sprite, x, 2, y);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.JA(")).append(check).append(',').append(sprite).append(',').append(x).append(',').append(y).append(')').toString());
        }
    }

    final void handleKeyInput(int key, int check)
    {
        int flag = client.controlFlag;
        try
        {
            // Edits the label of the focused slot, which is set by setFocus or by a press in
            // drawInteractiveText. A key of 0 is ignored.
            handleKeyCalls++;
            if(key == 0)
                return;
            // Input only goes to a visible slot that has a label.
            if(focusedIndex != -1 && labels[focusedIndex] != null && visible[focusedIndex])
            {
                // length is taken before any edit, so the capacity test below uses the length the
                // label had when the key arrived.
                int length = labels[focusedIndex].length();
                // Key 8 (ASCII backspace) drops the last character; an empty label is left alone.
                if(key == 8 && length > 0)
                    labels[focusedIndex] = labels[focusedIndex].substring(0, -1 + length);
                // Key 10 or 13 marks the slot activated, but only when the label is non-empty;
                // callers pick this up with wasActivated.
                if((key == 10 || key == 13) && length > 0)
                    activated[focusedIndex] = true;
                String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"\243$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
                // A key is appended only when it appears in the allowed set and the label is below
                // capacity. With capacity 10, a 10-character label takes no more characters but
                // still accepts key 8.
                if(capacities[focusedIndex] > length)
                {
                    int j = 0;
                    int checking;
                    if(flag != 0)
                        checking = 0;
                    else
                        checking = 1;
                    while(true)
                    {
                        if(checking != 0)
                        {
                            if(j >= s.length())
                                break;
                            checking = 0;
                        } else
                        {
                            if(s.charAt(j) == key)
                                labels[focusedIndex] = (new StringBuffer(String.valueOf(labels[focusedIndex]))).append((char)key).toString();
                            j++;
                            checking = 1;
                        }
                    }
                }
                // Key 9 moves focus to the next slot of type 5 or 6, wrapping from the last slot
                // to slot 0. Hidden slots are not skipped.
                if(key == 9)
                {
                    do
                        focusedIndex = (focusedIndex + 1) % slotCount;
                    while(types[focusedIndex] != 5 && types[focusedIndex] != 6);
                }
            }
            if(check == 15541)
                return;
            values = null;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.K(")).append(key).append(',').append(check).append(')').toString());
        }
    }

    final void updateMouse(int buttonState, int check, int buttonDown, int x, int y)
    {
        int flag = client.controlFlag;
        try
        {
            // Stores the pointer position on every call. mouseState changes only on a nonzero
            // buttonState, so a press survives until drawAll clears it after its draw pass.
            mouseX = x;
            scrollMode = buttonDown;
            mouseY = y;
            if(buttonState != 0)
                mouseState = buttonState;
            updateMouseCalls++;
            // On a fresh press, every visible type 10 slot under the pointer is activated, and
            // every visible type 14 slot under the pointer flips its clickedIndex between 0 and 1.
            // Points on the edges count as inside.
            if(buttonState == 1)
            {
                int index = 0;
                int checking;
                if(flag != 0)
                    checking = 0;
                else
                    checking = 1;
                while(true)
                {
                    if(checking != 0)
                    {
                        if(slotCount <= index)
                            break;
                        checking = 0;
                    } else
                    {
                        if(visible[index] && types[index] == 10 && xPositions[index] <= mouseX && yPositions[index] <= mouseY
                                && (widths[index] + xPositions[index]) >= mouseX && mouseY <= (heights[index] + yPositions[index]))
                            activated[index] = true;
                        if(visible[index] && types[index] == 14 && xPositions[index] <= mouseX && yPositions[index] <= mouseY
                                && mouseX <= xPositions[index] + widths[index] && mouseY <= yPositions[index] + heights[index])
                            clickedIndex[index] = -clickedIndex[index] + 1;
                        index++;
                        checking = 1;
                    }
                }
            }
            if(check != 2)
                addTextInput(-80, -100, -81, -23, -111, 36, false, 40);
            // holdTicks counts consecutive calls with the button down and resets to 0 on release.
            if(buttonDown == 1)
            {
                holdTicks++;
                if(flag != 0)
                    holdTicks = 0;
            } else
            {
                holdTicks = 0;
            }
            // Type 15 slots under the pointer fire on a press and repeat while the button is held.
            // Once holdTicks passes 20 they fire and holdTicks drops by 5, so a long hold fires
            // again every 5 calls (21, then 16 climbing back to 21). The press call also subtracts
            // 5, so if the button is down on that call, the first repeat needs 25 more held calls.
            if(buttonState == 1 || holdTicks > 20)
            {
                int index = 0;
                int checking;
                if(flag != 0)
                    checking = 0;
                else
                    checking = 1;
                while(true)
                {
                    if(checking != 0)
                    {
                        if(index >= slotCount)
                        {
                            holdTicks -= 5;
                            return;
                        }
                        checking = 0;
                    } else
                    {
                        if(visible[index] && types[index] == 15 && xPositions[index] <= mouseX && mouseY >= yPositions[index]
                                && mouseX <= (widths[index] + xPositions[index]) && mouseY <= (heights[index] + yPositions[index]))
                            activated[index] = true;
                        index++;
                        checking = 1;
                    }
                }
            }
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.HA(")).append(buttonState).append(',').append(check).append(',').append(buttonDown).append(',').append(x).append(',').append(y).append(')').toString());
        }
    }

    final String getLabel(int index, byte check)
    {
        try
        {
            // A slot without a label yields the four-letter string "null", not a null reference.
            getLabelCalls++;
            if(labels[index] == null)
                return "null";
            if(check <= 78)
                getLabel(24, (byte)-123);
            return labels[index];
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.MA(")).append(index).append(',').append(check).append(')').toString());
        }
    }

    final int addTextButton(int height, int centerX, int centerY, int check, int width)
    {
        try
        {
            // Registers a type 11 slot, drawn by drawBevelFrame, with its box centred on (centerX,
            // centerY): width 60 at centerX 100 puts the left edge at 70.
            addTextButtonCalls++;
            types[slotCount] = 11;
            visible[slotCount] = true;
            activated[slotCount] = false;
            int unused = 8 % ((51 - check) / 42);
            xPositions[slotCount] = -(width / 2) + centerX;
            yPositions[slotCount] = centerY - (height / 2);
            widths[slotCount] = width;
            heights[slotCount] = height;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.LA(")).append(height).append(',').append(centerX).append(',').append(centerY).append(',').append(check).append(',').append(width).append(')').toString());
        }
    }

    private final void drawFrame(int height, int width, int check, int y, int x)
    {
        int flag = client.controlFlag;
        try
        {
            // Draws a type 2 panel: a gradient between highlightColour and shadowColour, an
            // optional layer of tiled sprites, then a three-pixel bevel. The bevel's outer two
            // lines use the highlight and shadow colours and its inner line the inner variants.
            drawFrameCalls++;
            // The clip set here is undone by resetClip at the end, so tiles that overhang the box
            // are cut off.
            painter.setClip((byte)-99, height + y, x, x + width, y);
            painter.drawGradient(x, width, (byte)72, y, height, highlightColour, shadowColour);
            if(Options.tiledBackground)
            {
                // Tiles are placed 128 pixels apart in both directions. The loops keep placing
                // them until the next row would start at or below the bottom edge and the next
                // column at or beyond the right edge.
                int tileX = -(y & 0x3f) + x;
                int columnDone;
                if(flag != 0)
                    columnDone = 0;
                else
                    columnDone = 1;
                columns:
                while(true)
                {
                    if(columnDone == 0)
                    {
                        int tileY = -(y & 0x1f) + y;
                        int rowDone;
                        if(flag != 0)
                            rowDone = 0;
                        else
                            rowDone = 1;
                        while(true)
                        {
                            if(rowDone != 0)
                            {
                                if(tileY >= (height + y))
                                {
                                    tileX += 128;
                                    columnDone = 1;
                                    continue columns;
                                }
                                rowDone = 0;
                                continue;
                            }
                            painter.drawTranslucentSprite(Sprites.baseId + 6, -21, tileX, tileY, 128);
                            tileY += 128;
                            rowDone = 1;
                        }
                    }
                    if(tileX >= x + width)
                        break;
                    columnDone = 0;
                }
            }
            painter.drawHorizontalLine(width, highlightColour, false, y, x);
            // Each inner line is inset one pixel per side and shortened by two, so the three bevel
            // lines nest inside one another.
            painter.drawHorizontalLine(-2 + width, highlightColour, false, y + 1, 1 + x);
            painter.drawHorizontalLine(width - 4, innerHighlightColour, false, 2 + y, x + 2);
            painter.drawVerticalLine(highlightColour, x, (byte)-99, height, y);
            painter.drawVerticalLine(highlightColour, x + 1, (byte)-99, -2 + height, 1 + y);
            if(check <= 98)
                tooltips = null;
            painter.drawVerticalLine(innerHighlightColour, 2 + x, (byte)-99, height - 4, 2 + y);
            painter.drawHorizontalLine(width, shadowColour, false, height + (y - 1), x);
            painter.drawHorizontalLine(width - 2, shadowColour, false, height + y - 2, x + 1);
            painter.drawHorizontalLine(width - 4, innerShadowColour, false, y + (height - 3), x + 2);
            painter.drawVerticalLine(shadowColour, width + (x - 1), (byte)-99, height, y);
            painter.drawVerticalLine(shadowColour, -2 + (width + x), (byte)-99, -2 + height, 1 + y);
            painter.drawVerticalLine(innerShadowColour, width + (x - 3), (byte)-99, height - 4, y + 2);
            painter.resetClip((byte)11);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.V(")).append(height).append(',').append(width).append(',').append(check).append(',').append(y).append(',').append(x).append(')').toString());
        }
    }

    final void drawAll(int check)
    {
        int flag = client.controlFlag;
        try
        {
            // Walks slots 0 to slotCount - 1 in order, so later slots paint over earlier ones, and
            // dispatches on the type code. Type 0 is a label drawn from x and type 1 a label
            // centred on x; 2 is a panel, 3 a rule, 4 a scroll list, 5 and 6 text fields, 7 an
            // item row, 8 centred lines, 9 an option list, 11 a bevel box, 12 a sprite and 14 a
            // toggle box. Other types draw nothing.
            drawAllCalls++;
            if(check != -9)
                holdTicks = 17;
            int index = 0;
            int checking;
            if(flag != 0)
                checking = 0;
            else
                checking = 1;
            while(true)
            {
                if(checking != 0)
                {
                    if(index >= slotCount)
                    {
                        // mouseState is cleared only after every slot has seen it, so each list in
                        // one pass reacts to the same press.
                        mouseState = 0;
                        return;
                    }
                    checking = 0;
                } else
                {
                    draw:
                    {
                        // Hidden slots are skipped entirely, including the click handling inside
                        // the draw methods.
                        if(visible[index])
                        {
                            if(types[index] == 0)
                            {
                                drawLabel(yPositions[index], labels[index], xPositions[index], fontIds[index], (byte)53, index);
                                // With controlFlag 0, each branch breaks out after drawing. The
                                // nested != tests send types 1, 2, 3, 4, 7 and 8 to the calls
                                // placed after the closing braces.
                                if(flag == 0)
                                    break draw;
                            }
                            if(types[index] != 1)
                            {
                                if(types[index] != 2)
                                {
                                    if(types[index] != 3)
                                    {
                                        if(types[index] != 4)
                                        {
                                            if(types[index] == 5 || types[index] == 6)
                                            {
                                                drawInteractiveText(labels[index], widths[index], index, xPositions[index], fontIds[index], yPositions[index], heights[index], check + 8);
                                                if(flag == 0)
                                                    break draw;
                                            }
                                            if(types[index] != 7)
                                            {
                                                if(types[index] != 8)
                                                {
                                                    if(types[index] == 9)
                                                    {
                                                        drawOptionList(widths[index], scrollOffsets[index], yPositions[index], fontIds[index], names[index], counts[index], heights[index],
                                                                (byte)-52, xPositions[index], index);
                                                        if(flag == 0)
                                                            break draw;
                                                    }
                                                    if(types[index] == 11)
                                                    {
                                                        drawBevelFrame(xPositions[index], heights[index], yPositions[index], widths[index], check ^ 0x64);
                                                        if(flag == 0)
                                                            break draw;
                                                    }
                                                    if(types[index] == 12)
                                                    {
                                                        drawIcon((byte)62, fontIds[index], xPositions[index], yPositions[index]);
                                                        if(flag == 0)
                                                            break draw;
                                                    }
                                                    if(types[index] != 14)
                                                        break draw;
                                                    drawBorderFrame(heights[index], (byte)-19, widths[index], yPositions[index], index, xPositions[index]);
                                                    if(flag == 0)
                                                        break draw;
                                                }
                                                drawCenteredLines(check + 122, names[index], fontIds[index], yPositions[index], index, xPositions[index]);
                                                if(flag == 0)
                                                    break draw;
                                            }
                                            drawColumn(fontIds[index], index, names[index], yPositions[index], (byte)-57, xPositions[index]);
                                            if(flag == 0)
                                                break draw;
                                        }
                                        drawScrollList(counts[index], widths[index], yPositions[index], -113, names[index], scrollOffsets[index], heights[index], xPositions[index], fontIds[index], index);
                                        if(flag == 0)
                                            break draw;
                                    }
                                    drawRule(xPositions[index], true, yPositions[index], widths[index]);
                                    if(flag == 0)
                                        break draw;
                                }
                                drawFrame(heights[index], widths[index], check ^ 0xffffff88, yPositions[index], xPositions[index]);
                                if(flag == 0)
                                    break draw;
                            }
                            // Type 1: x is shifted left by half the label's width so the text
                            // centres on the stored x.
                            drawLabel(yPositions[index], labels[index], xPositions[index] - painter.textWidth((byte)34, labels[index], fontIds[index]) / 2, fontIds[index], (byte)64, index);
                        }
                    }
                    index++;
                    checking = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.DA(")).append(check).append(')').toString());
        }
    }

    final void addEntry(int index, String tooltip, boolean scrollToEnd, String name, int check, String value)
    {
        int flag = client.controlFlag;
        try
        {
            if(check >= -83)
                rowIndices = null;
            // Appends one entry to slot index and treats the slot's arrays as a bounded log. When
            // the slot is full, the oldest entry at position 0 is dropped by shifting the rest
            // down, and the new entry goes last: capacity 3 holding A, B, C becomes B, C, D after
            // adding D, and counts stays 3.
            addEntryCalls++;
            // counts is bumped first and undone below when that overruns capacity.
            int slot = counts[index]++;
            if(slot >= capacities[index])
            {
                slot--;
                counts[index]--;
                int n = 0;
                int checking;
                if(flag != 0)
                    checking = 0;
                else
                    checking = 1;
                while(true)
                {
                    if(checking != 0)
                    {
                        if(slot <= n)
                            break;
                        checking = 0;
                    } else
                    {
                        names[index][n] = names[index][1 + n];
                        values[index][n] = values[index][n + 1];
                        tooltips[index][n] = tooltips[index][1 + n];
                        n++;
                        checking = 1;
                    }
                }
            }
            names[index][slot] = name;
            values[index][slot] = value;
            tooltips[index][slot] = tooltip;
            if(!scrollToEnd)
                return;
            // 999999 lies beyond any list; drawScrollList clamps it to the last page on its next
            // draw.
            scrollOffsets[index] = 999999;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.A(")).append(index).append(',').append(tooltip != null ? "{...}" : "null").append(',').append(scrollToEnd).append(',').append(name != null ? "{...}" : "null").append(',').append(check).append(',').append(value != null ? "{...}" : "null").append(')').toString());
        }
    }

    static final void blitTexture(int denominator, byte check, int vNumerator, int[] pixels, int shade, int denominatorStep,
            int uNumeratorStep, int[] texture, int texV, int texU, int dstIndex, int vNumeratorStep, int sample,
            int shadeStep, int uNumerator, int pixelCount)
    {
        int flag = client.controlFlag;
        try
        {
            // Writes pixelCount pixels into pixels starting at dstIndex. It samples a texture with
            // perspective correction once per 16-pixel run: u and v come from numerator /
            // denominator at each run's end and are interpolated linearly in between. Texels whose
            // shifted value is 0 are skipped, leaving the destination pixel as it was. The texture
            // is read as rows of 128 texels (texV & 0x3f80 is row * 128), and shade's offset bits
            // add multiples of 16384, so the texture needs at least 65536 entries.
            blitTextureCalls++;
            // A pixelCount of zero or less draws nothing.
            if(pixelCount <= 0)
                return;
            if(check != -75)
                sharedBuffer = null;
            int u = 0;
            int v = 0;
            // A denominator of 0 keeps the previous u and v instead of dividing by zero.
            if(denominator != 0)
            {
                // The perspective quotient becomes a texel coordinate scaled by 128.
                u = uNumerator / denominator << 7;
                v = vNumerator / denominator << 7;
            }
            // shadeStep is pre-multiplied by 4 because shade advances once per 4 pixels.
            shadeStep <<= 2;
            clampStart:
            {
                // Only u is clamped, to 0 through 16256, which is 127 << 7, the last texel column;
                // v is limited only by the mask applied when sampling.
                if(u < 0)
                {
                    u = 0;
                    if(flag == 0)
                        break clampStart;
                }
                if(u > 16256)
                    u = 16256;
            }
            int remaining = pixelCount;
            int checking;
            if(flag != 0)
                checking = 0;
            else
                checking = 1;
            while(true)
            {
                if(checking != 0)
                {
                    if(remaining <= 0)
                        return;
                    checking = 0;
                } else
                {
                    uNumerator += uNumeratorStep;
                    // texU and texV take the run's start coordinates before u and v move on to the
                    // run's end.
                    texU = u;
                    texV = v;
                    vNumerator += vNumeratorStep;
                    denominator += denominatorStep;
                    if(denominator != 0)
                    {
                        u = uNumerator / denominator << 7;
                        v = vNumerator / denominator << 7;
                    }
                    clampNext:
                    {
                        if(u < 0)
                        {
                            u = 0;
                            if(flag == 0)
                                break clampNext;
                        }
                        if(u > 16256)
                            u = 16256;
                    }
                    // The step is the change over the 16-pixel run divided by 16, which gives the
                    // increment per pixel.
                    int vStep = v - texV >> 4;
                    // Example: a run from u = 0 to u = 2048 gives uStep 128, one texel column per
                    // pixel, since one texel spans 128 units of u.
                    int uStep = -texU + u >> 4;
                    texU += shade & 0x600000;
                    // Bits 23 and up of shade give the right-shift that
                    // darkens each texel. Bits 21 and 22 (mask 0x600000) are folded into texU to
                    // pick the texture's horizontal offset.
                    int shift = shade >> 23;
                    shade += shadeStep;
                    unrolled:
                    {
                        // Fewer than 16 pixels left: draw them one at a time.
                        if(remaining < 16)
                        {
                            int n = 0;
                            int counting;
                            if(flag != 0)
                                counting = 0;
                            else
                                counting = 1;
                            while(true)
                            {
                                if(counting != 0)
                                {
                                    if(remaining <= n)
                                    {
                                        if(flag != 0)
                                            break;
                                        break unrolled;
                                    }
                                    counting = 0;
                                } else
                                {
                                    // sample serves as scratch space: it holds the texel just read
                                    // and, when that is nonzero, the value written.
                                    if((sample = texture[(texU >> 7) + (texV & 0x3f80)] >>> shift) != 0)
                                        pixels[dstIndex] = sample;
                                    texU += uStep;
                                    texV += vStep;
                                    dstIndex++;
                                    // Every fourth pixel the shade advances, matching the
                                    // four-pixel groups of the unrolled path.
                                    if((3 & n) == 3)
                                    {
                                        shift = shade >> 23;
                                        // texU keeps its 14-bit in-texture part (0x3fff) and takes
                                        // the current offset bits from shade.
                                        texU = (shade & 0x600000) + (0x3fff & texU);
                                        shade += shadeStep;
                                    }
                                    n++;
                                    counting = 1;
                                }
                            }
                        }
                        // This is the unrolled path for a full run of 16 pixels, in four groups of
                        // four. Each group recomputes its shift and texU offset from shade and
                        // then advances shade.
                        if((sample = texture[(texV & 0x3f80) + (texU >> 7)] >>> shift) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        dstIndex++;
                        texU += uStep;
                        if((sample = texture[(texU >> 7) + (0x3f80 & texV)] >>> shift) != 0)
                            pixels[dstIndex] = sample;
                        dstIndex++;
                        texU += uStep;
                        texV += vStep;
                        if((sample = texture[(texU >> 7) + (0x3f80 & texV)] >>> shift) != 0)
                            pixels[dstIndex] = sample;
                        dstIndex++;
                        texU += uStep;
                        texV += vStep;
                        if((sample = texture[(texV & 0x3f80) + (texU >> 7)] >>> shift) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        dstIndex++;
                        int shift2 = shade >> 23;
                        // Java's & binds more loosely than +, so this masks texU + uStep down to
                        // its 14 in-texture bits before adding the new offset bits.
                        texU = (0x3fff & texU + uStep) + (0x600000 & shade);
                        if((sample = texture[(texU >> 7) + (texV & 0x3f80)] >>> shift2) != 0)
                            pixels[dstIndex] = sample;
                        shade += shadeStep;
                        texU += uStep;
                        dstIndex++;
                        texV += vStep;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift2) != 0)
                            pixels[dstIndex] = sample;
                        texU += uStep;
                        dstIndex++;
                        texV += vStep;
                        if((sample = texture[(texV & 0x3f80) + (texU >> 7)] >>> shift2) != 0)
                            pixels[dstIndex] = sample;
                        texU += uStep;
                        texV += vStep;
                        dstIndex++;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift2) != 0)
                            pixels[dstIndex] = sample;
                        dstIndex++;
                        texV += vStep;
                        texU = (0x3fff & texU + uStep) + (0x600000 & shade);
                        int shift3 = shade >> 23;
                        shade += shadeStep;
                        if((sample = texture[(texV & 0x3f80) + (texU >> 7)] >>> shift3) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        dstIndex++;
                        texU += uStep;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift3) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        dstIndex++;
                        texU += uStep;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift3) != 0)
                            pixels[dstIndex] = sample;
                        texU += uStep;
                        texV += vStep;
                        dstIndex++;
                        if((sample = texture[(texU >> 7) + (0x3f80 & texV)] >>> shift3) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        dstIndex++;
                        texU = (0x3fff & texU + uStep) + (shade & 0x600000);
                        int shift4 = shade >> 23;
                        if((sample = texture[(texV & 0x3f80) + (texU >> 7)] >>> shift4) != 0)
                            pixels[dstIndex] = sample;
                        shade += shadeStep;
                        texU += uStep;
                        dstIndex++;
                        texV += vStep;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift4) != 0)
                            pixels[dstIndex] = sample;
                        texU += uStep;
                        dstIndex++;
                        texV += vStep;
                        if((sample = texture[(texU >> 7) + (texV & 0x3f80)] >>> shift4) != 0)
                            pixels[dstIndex] = sample;
                        texV += vStep;
                        texU += uStep;
                        dstIndex++;
                        if((sample = texture[(0x3f80 & texV) + (texU >> 7)] >>> shift4) != 0)
                            pixels[dstIndex] = sample;
                        dstIndex++;
                    }
                    // A short final run also subtracts 16, which takes remaining to zero or below
                    // and ends the loop.
                    remaining -= 16;
                    checking = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.S(")).append(denominator).append(',').append(check).append(',').append(vNumerator).append(',').append(pixels != null ? "{...}" : "null").append(',').append(shade).append(',').append(denominatorStep).append(',').append(uNumeratorStep).
            append(',').append(texture != null ? "{...}" : "null").append(',').append(texV).append(',').append(texU).append(',').append(dstIndex).append(',').append(vNumeratorStep).append(',').append(sample).append(',').append(shadeStep).append(',').append(uNumerator).append
            (',').append(pixelCount).append(')').toString());
        }
    }

    final void clearCount(int index, byte check)
    {
        try
        {
            clearCountCalls++;
            // Empties the list by count only. The stored strings stay in names, values and
            // tooltips, but drawing and addEntry work from counts, so those strings are
            // overwritten as new entries arrive.
            counts[index] = 0;
            int unused = -19 / ((19 - check) / 51);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.EA(")).append(index).append(',').append(check).append(')').toString());
        }
    }

    private final void drawBevelFrame(int x, int height, int y, int width, int check)
    {
        try
        {
            // Draws a type 11 box: a solid fill, then three translucent layers, each inset one
            // more pixel per side, in the outer, middle and inner colours, then four corner
            // sprites. The right and bottom corner sprites are placed 7 pixels in from those
            // edges.
            drawBevelFrameCalls++;
            painter.fillRect(y, height, false, width, x, 0);
            painter.blendRect(height, x, boxOuterColour, true, y, width);
            painter.blendRect(height - 2, x + 1, boxMiddleColour, true, y + 1, width - 2);
            painter.blendRect(-4 + height, 2 + x, boxInnerColour, true, 2 + y, width - 4);
            painter.drawSprite(2 + Sprites.baseId, x, 2, y);
            if(check >= -72)
                setVisible(-94, -3);
            painter.drawSprite(Sprites.baseId + 3, -7 + width + x, 2, y);
            painter.drawSprite(Sprites.baseId + 4, x, 2, -7 + height + y);
            painter.drawSprite(5 + Sprites.baseId, x + width - 7, 2, y + (height - 7));
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.BA(")).append(x).append(',').append(height).append(',').append(y).append(',').append(width).append(',').append(check).append(')').toString());
        }
    }

    final int getRowIndex(int index, int check)
    {
        try
        {
            // For a type 9 slot this is the row under the pointer during the last drawOptionList
            // call, or -1; setOrder can also store a value here.
            getRowIndexCalls++;
            if(check > -91)
                clearCount(-108, (byte)-43);
            return rowIndices[index];
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.IA(")).append(index).append(',').append(check).append(')').toString());
        }
    }

    private final void drawCenteredText(int index, String text, int x, int font, int y, byte check)
    {
        try
        {
            int unused = 38 / ((16 - check) / 47);
            // Draws the text starting at x; callers that centre text shift x first. The colour
            // depends only on selectable, so no hover or chosen state shows.
            drawCenteredTextCalls++;
            int colour;
            if(selectable[index])
            {
                colour = 0xffffff;
                if(client.controlFlag != 0)
                    colour = 0;
            } else
            {
                colour = 0;
            }
            painter.drawText(y, font, x, (byte)45, colour, text);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.KA(")).append(index).append(',').append(text != null ? "{...}" : "null").append(',').append(x).append(',').append(font).append(',').append(y).append(',').append(check).append(')').toString());
        }
    }

    final int addButtonType(int height, int centerY, byte check, int centerX, int width)
    {
        try
        {
            // Registers a type 2 slot, drawn by drawFrame, with its box centred on (centerX,
            // centerY): width 11 at centerX 50 spans 45 to 55.
            addButtonTypeCalls++;
            types[slotCount] = 2;
            if(check != -82)
                setVisible(-112, 44);
            visible[slotCount] = true;
            activated[slotCount] = false;
            xPositions[slotCount] = centerX - width / 2;
            yPositions[slotCount] = centerY - height / 2;
            widths[slotCount] = width;
            heights[slotCount] = height;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.R(")).append(height).append(',').append(centerY).append(',').append(check).append(',').append(centerX).append(',').append(width).append(')').toString());
        }
    }

    /**
     * This hides the slot. A check below 47 also changes boxInnerColour.
     */
    final void setInactive(int index, int check)
    {
        try
        {
            setInactiveCalls++;
            // Hidden slots are skipped by drawAll, by the press tests in updateMouse, by
            // wasActivated and by handleKeyInput.
            visible[index] = false;
            if(check >= 47)
                return;
            boxInnerColour = 52;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.M(")).append(index).append(',').append(check).append(')').toString());
        }
    }

    private final void drawRule(int x, boolean flag, int y, int width)
    {
        try
        {
            // Type 3: a single horizontal line of the given width at y, in colour 0; the slot's
            // height is not used.
            painter.drawHorizontalLine(width, 0, false, y, x);
            if(!flag)
                knobColour = -60;
            drawRuleCalls++;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.E(")).append(x).append(',').append(flag).append(',').append(y).append(',').append(width).append(')').toString());
        }
    }

    private final void drawCenteredLines(int check, String[] lines, int font, int y, int index, int x)
    {
        int flag = client.controlFlag;
        try
        {
            // Draws a type 8 stack of lines, each centred on x, with the block centred vertically
            // on y. A pressed line is recorded in clickedIndex and activated, as in drawColumn.
            drawCenteredLinesCalls++;
            int length = lines.length;
            int unused = -125 % ((check - 35) / 55);
            // The start moves up by half the block's height: 3 lines in a 12-pixel font start at y
            // - 12, so the middle line falls on y.
            int lineY = y - painter.fontHeight(font, 120) * (length - 1) / 2;
            int line = 0;
            int checking;
            if(flag != 0)
                checking = 0;
            else
                checking = 1;
            while(true)
            {
                if(checking != 0)
                {
                    if(line >= length)
                        return;
                    checking = 0;
                } else
                {
                    int colour;
                    if(!selectable[index])
                    {
                        colour = 0;
                        if(flag != 0)
                            colour = 0xffffff;
                    } else
                    {
                        colour = 0xffffff;
                    }
                    int textWidth = painter.textWidth((byte)34, lines[line], font);
                    // The hit box spans the text horizontally and, vertically, one line height
                    // ending 2 pixels below lineY.
                    if(x - textWidth / 2 <= mouseX && mouseX <= textWidth / 2 + x && lineY >= (-2 + mouseY) && mouseY - 2 > lineY - painter.fontHeight(font, 116))
                    {
                        if(!selectable[index])
                        {
                            colour = 0xffffff;
                            if(flag != 0)
                                colour = 0x808080;
                        } else
                        {
                            colour = 0x808080;
                        }
                        if(mouseState == 1)
                        {
                            clickedIndex[index] = line;
                            activated[index] = true;
                        }
                    }
                    if(line == clickedIndex[index])
                    {
                        if(!selectable[index])
                        {
                            colour = 0xc00000;
                            if(flag != 0)
                                colour = 0xff0000;
                        } else
                        {
                            colour = 0xff0000;
                        }
                    }
                    painter.drawText(lineY, font, x - (textWidth / 2), (byte)76, colour, lines[line]);
                    lineY += painter.fontHeight(font, 99);
                    line++;
                    checking = 1;
                }
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.GA(")).append(check).append(',').append(lines != null ? "{...}" : "null").append(',').append(font).append(',').append(y).append(',').append(index).append(',').append(x).append(')').toString());
        }
    }

    final int addOptionEntry(boolean flag, int x, int y, int width, boolean maskInput,
            int capacity, int height, int check, int font)
    {
        try
        {
            addOptionEntryCalls++;
            // Registers a type 6 field, otherwise set up like addTextField. drawInteractiveText
            // centres its text on x and focuses it on a press inside a width by height box centred
            // on (x, y).
            types[slotCount] = 6;
            visible[slotCount] = true;
            masked[slotCount] = maskInput;
            activated[slotCount] = false;
            fontIds[slotCount] = font;
            selectable[slotCount] = flag;
            xPositions[slotCount] = x;
            yPositions[slotCount] = y;
            widths[slotCount] = width;
            if(check != 4192)
                return -28;
            heights[slotCount] = height;
            capacities[slotCount] = capacity;
            labels[slotCount] = "";
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.N(")).append(flag).append(',').append(x).append(',').append(y).append(',').append(width).append(',').append(maskInput).append(',').append(capacity).append(',').append(height).append(',')
                .append(check).append(',').append(font).append(')').toString());
        }
    }

    final void setFocus(byte check, int index)
    {
        try
        {
            int unused = 68 % ((73 - check) / 33);
            // Any index is accepted, and -1 removes focus; handleKeyInput checks the slot's label
            // and visibility before editing it.
            focusedIndex = index;
            setFocusCalls++;
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.I(")).append(check).append(',').append(index).append(')').toString());
        }
    }

    final String getStringAt(int column, boolean flag, int row)
    {
        try
        {
            if(flag)
                boxOuterColour = -89;
            getStringAtCalls++;
            // Returns the tooltip string stored by addEntry or setEntry for slot row at position
            // column.
            return tooltips[row][column];
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.U(")).append(column).append(',').append(flag).append(',').append(row).append(')').toString());
        }
    }

    private final void drawInteractiveText(String s, int width, int index, int x, int font, int y, int height, int check)
    {
        int flag = client.controlFlag;
        try
        {
            // Draws the label of a type 5 or 6 field and takes focus when a fresh press lands in
            // the field's box. The focused field is marked by appending "*" to the drawn text.
            drawInteractiveTextCalls++;
            // Masked fields show one X per character.
            if((masked[index] ? 0 : 1) != 1)
            {
                int length = s.length();
                s = "";
                int n = 0;
                int checking;
                if(flag != 0)
                    checking = 0;
                else
                    checking = 1;
                while(true)
                {
                    if(checking != 0)
                    {
                        if(n >= length)
                            break;
                        checking = 0;
                    } else
                    {
                        s = (new StringBuffer(String.valueOf(s))).append("X").toString();
                        n++;
                        checking = 1;
                    }
                }
            }
            focus:
            {
                if(types[index] != 5)
                {
                    if(types[index] != 6)
                        break focus;
                    // The type 6 box is centred on (x, y): half the width either side of x and
                    // half the height either side of y.
                    if(mouseState == 1 && mouseX >= (-(width / 2) + x) && (y - (height / 2)) <= mouseY && mouseX <= width / 2 + x
                            && mouseY <= (y + (height / 2)))
                        focusedIndex = index;
                    // Centring uses the text before "*" is added, so the marker extends past the
                    // right end without moving the text.
                    x -= painter.textWidth((byte)34, s, font) / 2;
                    if(flag == 0)
                        break focus;
                }
                // The type 5 box runs from x to x + width horizontally and half the height either
                // side of y.
                if(mouseState == 1 && mouseX >= x && -(height / 2) + y <= mouseY && mouseX <= (width + x) && (height / 2 + y) >= mouseY)
                    focusedIndex = index;
            }
            if(index == focusedIndex)
                s = (new StringBuffer(String.valueOf(s))).append("*").toString();
            // y is lowered by a third of the font height, as in drawLabel.
            int textY = painter.fontHeight(font, check + 119) / 3 + y;
            if(check != -1)
                showSelection = false;
            drawCenteredText(index, s, x, font, textY, (byte)-102);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.T(")).append(s != null ? "{...}" : "null").append(',').append(width).append(',').append(index).append(',').append(x).append(',').append(font).append(',').append(y).append(',').append(height).append(',')
                .append(check).append(')').toString());
        }
    }

    final int addStringEntry(int x, boolean flag, int check, String text, int font, int y)
    {
        try
        {
            addStringEntryCalls++;
            // Registers a type 1 label whose text drawAll centres on x. No size is stored, so the
            // label has no hit box.
            types[slotCount] = 1;
            visible[slotCount] = true;
            int unused = 2 / ((-13 - check) / 49);
            activated[slotCount] = false;
            fontIds[slotCount] = font;
            selectable[slotCount] = flag;
            xPositions[slotCount] = x;
            yPositions[slotCount] = y;
            labels[slotCount] = text;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.D(")).append(x).append(',').append(flag).append(',').append(check).append(',').append(text != null ? "{...}" : "null").append(',')
                .append(font).append(',').append(y).append(')').toString());
        }
    }

    /**
     * The consumer receives the bytes as one frame of the width stored in ErrorLogger.frameWidth.
     * Nothing is sent while the consumer is null.
     */
    static final void pushPixels(byte[] pixels, int check)
    {
        try
        {
            pushPixelsCalls++;
            if(HuffmanCoder.consumer == null)
                return;
            // With offset 0 and a scan width of frameWidth, rows are packed end to end, so pixels
            // must hold frameWidth * frameHeight entries.
            HuffmanCoder.consumer.setPixels(0, 0, ErrorLogger.frameWidth, SceneRasterizer.frameHeight, NodeLinker.colorModel, pixels, 0, ErrorLogger.frameWidth);
            if(check != -2)
                pushPixels(null, -19);
            HuffmanCoder.consumer.imageComplete(3);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.B(")).append(pixels != null ? "{...}" : "null").append(',').append(check).append(')').toString());
        }
    }

    final int addTextArea(boolean flag, int check, int x, int y, int font, int capacity, int height, int width)
    {
        try
        {
            // Registers a type 9 list, drawn by drawOptionList, with empty entry arrays of
            // capacity entries. clickedIndex and rowIndices start at -1, so no row shows as chosen
            // or hovered until the pointer acts.
            types[slotCount] = 9;
            addTextAreaCalls++;
            visible[slotCount] = true;
            activated[slotCount] = false;
            fontIds[slotCount] = font;
            selectable[slotCount] = flag;
            xPositions[slotCount] = x;
            yPositions[slotCount] = y;
            widths[slotCount] = width;
            heights[slotCount] = height;
            capacities[slotCount] = capacity;
            names[slotCount] = new String[capacity];
            values[slotCount] = new String[capacity];
            tooltips[slotCount] = new String[capacity];
            counts[slotCount] = 0;
            scrollOffsets[slotCount] = 0;
            if(check != -23816)
                return -120;
            clickedIndex[slotCount] = -1;
            rowIndices[slotCount] = -1;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.L(")).append(flag).append(',').append(check).append(',').append(x).append(',').append(y).append(',').append(font).append(',').append(capacity).append(',').append(height).append(',')
                .append(width).append(')').toString());
        }
    }

    final int addOutline(int centerY, int check, int height, int width, int centerX)
    {
        try
        {
            addOutlineCalls++;
            // Registers a type 10 area. drawAll draws nothing for it, and updateMouse activates it
            // when a fresh press lands inside its centred box, edges included.
            types[slotCount] = 10;
            visible[slotCount] = true;
            if(check < 12)
                return -96;
            activated[slotCount] = false;
            xPositions[slotCount] = -(width / 2) + centerX;
            yPositions[slotCount] = centerY - (height / 2);
            widths[slotCount] = width;
            heights[slotCount] = height;
            return slotCount++;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.F(")).append(centerY).append(',').append(check).append(',').append(height).append(',').append(width).append(',').append(centerX).append(')').toString());
        }
    }

    // Scroll bar along the right edge of a list.
    private final void drawFrameBorder(int x, int y, int width, int check, int thumb, int knobHeight, int height)
    {
        try
        {
            // From top to bottom, the 12-pixel-wide bar holds an arrow sprite, a divider at y +
            // 13, the track from y + 14 spanning height - 27, a divider at height - 13 and the
            // lower arrow in the last 12 pixels; this is the 27 used in the list methods' knob
            // sizing. The knob is a fill 7 pixels wide at barX + 3, with edge lines at barX + 2
            // and barX + 10, placed thumb pixels below the top of the track.
            drawFrameBorderCalls++;
            int barX = -12 + (x + width);
            painter.blendRect(height, barX, 0, true, y, 12);
            painter.drawSprite(Sprites.baseId, barX + 1, 2, y + 1);
            painter.drawSprite(1 + Sprites.baseId, barX + 1, 2, height + (y - 12));
            int unused = -97 % ((-58 - check) / 61);
            painter.drawHorizontalLine(12, 0, false, 13 + y, barX);
            painter.drawHorizontalLine(12, 0, false, -13 + height + y, barX);
            painter.drawGradient(1 + barX, 11, (byte)72, 14 + y, height - 27, trackTopColour, trackBottomColour);
            painter.fillRect(14 + (y + thumb), knobHeight, false, 7, 3 + barX, knobColour);
            painter.drawVerticalLine(knobLeftColour, 2 + barX, (byte)-99, knobHeight, 14 + thumb + y);
            painter.drawVerticalLine(knobRightColour, 2 + barX + 8, (byte)-99, knobHeight, y + (thumb + 14));
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            throw ErrorWrapper.wrapError(runtimeexception, (new StringBuffer("fa.H(")).append(x).append(',').append(y).append(',').append(width).append(',').append(check).append(',').append(thumb).append(',').append(knobHeight).append(',').append(height).append(')').toString());
        }
    }

    private int innerShadowColour;
    /**
     * One-shot flag per slot, set by presses, by keys 10 and 13, and by addSprite, and cleared by
     * wasActivated.
     */
    private boolean[] activated;
    private int boxOuterColour;
    private int[] widths;
    /**
     * Maximum number of entries for list slots, and maximum label length for text fields.
     */
    private int[] capacities;
    private boolean[] selectable;
    /**
     * Last nonzero buttonState passed to updateMouse, read by the draw methods and reset to 0 by
     * drawAll.
     */
    private int mouseState = 0;
    private String[][] values;
    /**
     * The choice recorded for each slot; its meaning varies by type, as getClickedIndex describes.
     */
    private int[] clickedIndex;
    private int holdTicks;
    /**
     * Text of label and field slots; null for slots that never had any, which handleKeyInput then
     * ignores.
     */
    private String[] labels;
    private boolean[] visible;
    private int mouseY;
    /**
     * Type code for each slot, set by the add method that created it; drawAll dispatches on it.
     */
    private int[] types;
    private int[] yPositions;
    /**
     * Row under the pointer for type 9 lists, or -1 when there is none.
     */
    private int[] rowIndices;
    private int trackBottomColour;
    private int highlightColour;
    private int[] xPositions;
    private boolean[] masked;
    private int[] fontIds;
    static byte[] sharedBuffer = BitStream.buildCodecTable((byte)119);
    private int knobLeftColour;
    private int trackTopColour;
    private boolean showSelection;
    private int innerHighlightColour;
    /**
     * First visible entry for each list slot; drawScrollList and drawOptionList write back the
     * value they drew with.
     */
    int[] scrollOffsets;
    private int[] heights;
    /**
     * Slot that receives key input, or -1 for none. Changed by setFocus, by a press in a text
     * field and by key 9.
     */
    private int focusedIndex = -1;
    private int mouseX;
    private int shadowColour;
    private String[][] tooltips;
    private int boxMiddleColour;
    private int knobRightColour;
    /**
     * Number of slots added so far, which is also the index the next add method fills.
     */
    private int slotCount;
    private int boxInnerColour;
    private int knobColour;
    /**
     * Number of stored entries in each list slot.
     */
    int[] counts;
    static Resource sharedInstance = null;
    /**
     * Per-slot flag marking a knob drag in progress.
     */
    private boolean[] scrolled;
    /**
     * buttonDown from the last updateMouse call; the scroll bars act only while it is 1.
     */
    private int scrollMode;
    /**
     * Entry text for each slot, drawn as the lines of list slots and the items of types 7 and 8.
     */
    private String[][] names;
    /**
     * Surface that every draw call in this class goes through.
     */
    private Surface painter;

    /**
     * Each static counter below is incremented once on every call to the method it names.
     */
    static int addTextInputCalls;
    static int drawFrameBorderCalls;
    static int setLabelCalls;
    static int drawScrollListCalls;
    static int addTextFieldCalls;
    static int getClickedIndexCalls;
    static int addTextAreaCalls;
    static int addTextButtonCalls;
    static int getRowIndexCalls;
    static int setEntryCalls;
    static int addOptionEntryCalls;
    static int drawInteractiveTextCalls;
    static int drawColumnCalls;
    static int addSpriteCalls;
    static int pushPixelsCalls;
    static int setOrderCalls;
    static int drawCenteredTextCalls;
    static int blitTextureCalls;
    static int drawFrameCalls;
    static int scaleColourCalls;
    static int clearCountCalls;
    static int drawLabelCalls;
    static int drawRuleCalls;
    static int drawIconCalls;
    static int drawBorderFrameCalls;
    static int getStringAtCalls;
    static int wasActivatedCalls;
    static int updateMouseCalls;
    static int setVisibleCalls;
    static int setInactiveCalls;
    static int getValueCalls;
    static int addEntryCalls;
    static int drawAllCalls;
    static int getLabelCalls;
    static int addOutlineCalls;
    static int drawOptionListCalls;
    static int setFocusCalls;
    static int drawBevelFrameCalls;
    static int addStringEntryCalls;
    static int addButtonTypeCalls;
    static int handleKeyCalls;
    static int drawCenteredLinesCalls;
}
