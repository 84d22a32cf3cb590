/*
 * Drives WidgetList and OptionList on a 400 by 300 Surface with a loaded font and six grey 7×7
 * sprites. press simulates a button down, a draw pass, then a release. The panel test checks which
 * widgets report activation, typing and editing in text fields, Tab moving focus, and clicked rows
 * in two lists. The menu test checks layout size, hit testing with and without drawing, removal,
 * and sorting by key.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PanelTest {
    private static final int FONT = 8;
    private Surface surface;
    private int lineHeight;

    @BeforeEach
    void surfaceWithFontAndSprites() {
        surface = new Surface(400, 300, 6);
        for (int sprite = 0; sprite < 6; sprite++) {
            surface.spriteWidths[sprite] = 7;
            surface.spriteHeights[sprite] = 7;
            surface.spritePixels[sprite] = new int[49];
            java.util.Arrays.fill(surface.spritePixels[sprite], 0x808080);
        }
        // Loading must succeed, because lineHeight and every row position below come from the
        // font's height.
        assertTrue(FontLoader.loadFont(surface, FONT, 247, "h12p"));
        lineHeight = surface.fontHeight(FONT, 0);
    }

    private static void press(WidgetList panel, int x, int y) {
        panel.updateMouse(1, 2, 1, x, y);
        // The draw pass between down and up is where the panel sees the held button.
        panel.drawAll(-9);
        panel.updateMouse(0, 2, 0, x, y);
    }

    @Test
    void panelAnswersMouseAndKeys() {
        WidgetList panel = new WidgetList(surface, 12);
        panel.addStringEntry(200, true, 36, "Heading", FONT, 20);
        panel.addButtonType(30, 60, (byte) -82, 160, 240);
        int field = panel.addTextField(false, 5, FONT, 20, 60, true, 47, 60, 200);
        int masked = panel.addOptionEntry(true, 200, 100, 200, true, 10, 20, 4192, FONT);
        panel.addTextButton(30, 200, 150, 0, 120);
        int area = panel.addOutline(150, 12, 30, 120, 200);
        int options = panel.addTextArea(true, -23816, 240, 190, FONT, 10, 60, 120);
        for (String name : new String[] {"first", "second", "third"})
            panel.addEntry(options, "", false, name, -84, "");
        int list = panel.addTextInput(3705, 10, 20, 200, 60, 235, true, FONT);
        for (String name : new String[] {"one", "two", "three"})
            panel.addEntry(list, "", false, name, -84, "");
        panel.addSprite(380, 0, false, 20);
        panel.drawAll(-9);
        // Nothing is activated before any press, and a press away from the area leaves it
        // unactivated.
        assertFalse(panel.wasActivated((byte) -107, area));

        press(panel, 10, 150);
        assertFalse(panel.wasActivated((byte) -107, area));
        press(panel, 250, 160);
        assertTrue(panel.wasActivated((byte) -107, area));
        // Activation is reported once, then cleared.
        assertFalse(panel.wasActivated((byte) -107, area));

        press(panel, 100, 62);
        // The click focuses the field; of "abcdefg" only five characters are kept.
        for (char key : "abcdefg".toCharArray())
            panel.handleKeyInput(key, 15541);
        assertEquals("abcde", panel.getLabel(field, (byte) 100));
        // Key 8 deletes the last character, 13 activates the field, and 9 moves focus to the entry
        // from addOptionEntry, so 'x' goes there.
        panel.handleKeyInput(8, 15541);
        assertEquals("abcd", panel.getLabel(field, (byte) 100));
        assertFalse(panel.wasActivated((byte) -107, field));
        panel.handleKeyInput(13, 15541);
        assertTrue(panel.wasActivated((byte) -107, field));
        panel.handleKeyInput(9, 15541);
        panel.handleKeyInput('x', 15541);
        assertEquals("x", panel.getLabel(masked, (byte) 100));
        assertEquals("abcd", panel.getLabel(field, (byte) 100));

        int rowsVisible = 60 / lineHeight;
        // Rows are the whole lines that fit in 60 pixels, centred, with the baseline five sixths
        // of a line down. For example, a 12-pixel line gives 5 rows and a first baseline of 0 + 10
        // + 190 = 200.
        int firstBaseline = (60 - lineHeight * rowsVisible) / 2 + lineHeight * 5 / 6 + 190;
        press(panel, 250, firstBaseline + lineHeight);
        // A click one line below the first baseline selects row 1 and activates the list.
        assertEquals(1, panel.getClickedIndex(24, options));
        assertTrue(panel.wasActivated((byte) -107, options));
        press(panel, 30, firstBaseline + 45 + 2 * lineHeight);
        // The second list reports row 2 in the low 16 bits, with 1 above them.
        assertEquals(1 << 16 | 2, panel.getClickedIndex(24, list));
    }

    @Test
    void menuLaysOutDrawsAndHitTests() {
        OptionList menu = new OptionList(surface, FONT, "Choose option");
        menu.addOptionSimple((byte) 96, "Walk", "here", 30);
        menu.addOptionSimple((byte) 96, "Talk-to", "Guide", 10);
        menu.addOptionSimple((byte) 96, "Examine", "Guide", 20);
        int row = lineHeight + 1;
        // One row per option plus one for the title, each the font height plus 1: 4 rows for 3
        // options.
        assertEquals(4 * row, menu.getOffset(-591));
        // Width is the widest option text, "Examine Guide", plus 5.
        assertEquals(surface.textWidth((byte) 34, "Examine Guide", FONT) + 5, menu.getWidth(17961));

        int[] before = surface.pixels.clone();
        // The result is the row under the point minus the title row, with pixels untouched. Over
        // the title it is -2, and off the menu to the left or below it is -1.
        assertEquals(1, menu.findOptionNoDraw((byte) 0, 20, 20 + 2 * row + row / 2, 100, 110));
        assertArrayEquals(before, surface.pixels);
        assertEquals(-2, menu.findOptionNoDraw((byte) 0, 20, 20 + row / 2, 100, 110));
        assertEquals(-1, menu.findOptionNoDraw((byte) 0, 20, 20 + row / 2, 100, 95));
        assertEquals(-1, menu.findOptionNoDraw((byte) 0, 20, 20 + 5 * row, 100, 110));
        // The same hit test with drawing, which changes pixels inside the menu.
        assertEquals(2, menu.findOption(-118, 20 + 3 * row + row / 2, 110, 20, 100));
        assertNotEquals(before[30 * 400 + 105], surface.pixels[30 * 400 + 105]);

        menu.removeEntry(-1, 0);
        // One option is gone, leaving three rows.
        assertEquals(3 * row, menu.getOffset(-591));
        menu.addOptionSimple((byte) 96, "Walk", "there", 5);
        // Sorting by the key given with each option orders them 5, 10, 20.
        menu.sortByKey(-3990);
        String[] expected = {"Walk there", "Talk-to Guide", "Examine Guide"};
        for (int i = 0; i < 3; i++)
            assertEquals(expected[i], menu.getEntryHint(-123, i) + " " + menu.getEntryText(i, 31));
    }
}
