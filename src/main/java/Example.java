import java.io.File;

import javax.imageio.ImageIO;

/**
 * The one short example: loads a font, builds a small panel (a heading, a frame round a text
 * field holding typed text, a bevel box with a click area, a scroll list) and a menu on one
 * Surface, draws them and writes the Surface's pixels to a PNG file, the first argument
 * (example.png by default).
 */
final class Example {
    public static void main(String[] args) throws Exception {
        Surface surface = new Surface(420, 300, 6);
        // The panel's sprites: two scroll arrows, then four bevel corners.
        for (int sprite = 0; sprite < 6; sprite++) {
            // Sprites 0 and 1 are 10 by 10 arrows; sprites 2 to 5 are solid 7 by 7 squares.
            int size = sprite < 2 ? 10 : 7;
            surface.spriteWidths[sprite] = size;
            surface.spriteHeights[sprite] = size;
            surface.spritePixels[sprite] = new int[size * size];
            // Sprite 0's rows widen going down, an up arrow; sprite 1's narrow going down, a down
            // arrow. Pixels left at 0 stay transparent.
            for (int pixel = 0; pixel < size * size; pixel++)
                if (sprite >= 2 || Math.abs(pixel % size - size / 2) <= (sprite == 0 ? pixel / size : size - 1 - pixel / size) / 2)
                    surface.spritePixels[sprite][pixel] = sprite < 2 ? 0xffffff : 0x9090c0;
        }
        // The heading, field, list and menu below all draw with font 1, so a failed load stops the
        // example here.
        if (!FontLoader.loadFont(surface, 1, 247, "h12b"))
            throw new IllegalStateException("font h12b did not load");
        // The argument order is y, height, flag, width, x, colour, so this paints the whole 420 by
        // 300 surface.
        surface.fillRect(0, 300, false, 420, 0, 0x203040);

        WidgetList panel = new WidgetList(surface, 10);
        panel.addStringEntry(140, true, 36, "Example panel", 1, 20);
        panel.addButtonType(34, 55, (byte) -82, 140, 260);
        int field = panel.addTextField(false, 20, 1, 24, 55, true, 47, 20, 220);
        panel.setFocus((byte) 0, field);
        for (char key : "typed text".toCharArray())
            panel.handleKeyInput(key, 15541);
        panel.addTextButton(34, 140, 100, 0, 200);
        panel.addStringEntry(140, true, 36, "Click me", 1, 100);
        panel.addOutline(100, 12, 34, 200, 140);
        int list = panel.addTextInput(3705, 20, 20, 240, 90, 135, true, 1);
        for (int entry = 1; entry <= 12; entry++)
            panel.addEntry(list, "", false, "Scroll list entry " + entry, -84, "");
        panel.drawAll(-9);

        OptionList menu = new OptionList(surface, 1, "Choose option");
        menu.addOptionSimple((byte) 96, "Walk", "here", 1);
        menu.addOptionSimple((byte) 96, "Talk-to", "Guide", 2);
        menu.addOptionSimple((byte) 96, "Examine", "Guide", 3);
        menu.findOption(-118, 0, 0, 20, 280);

        File file = new File(args.length > 0 ? args[0] : "example.png");
        // image shares its raster with surface.pixels, so the PNG holds everything drawn so far.
        ImageIO.write(surface.image, "png", file);
        System.out.println("wrote " + file);
    }
}
