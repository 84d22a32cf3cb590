import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * The 2D drawing surface: an int RGB raster of width by height pixels (shared with image), the
 * sprites a caller stores in spritePixels, spriteWidths and spriteHeights (pixel 0 is
 * transparent), and text in the fonts of ImageBuffer.glyphData. It is a Component so that
 * FontLoader can take font metrics from it; it needs no display.
 */
class Surface extends Component {
    /**
     * The scale of the blue channel of the panel's colours, against the base value 114.
     */
    static int blueScale = 114;

    int width;
    int height;
    BufferedImage image;
    int[] pixels;
    int[][] spritePixels;
    int[] spriteWidths;
    int[] spriteHeights;
    private int clipLeft;
    private int clipTop;
    private int clipRight;
    private int clipBottom;

    Surface(int width, int height, int spriteCount) {
        try {
            this.width = width;
            this.height = height;
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // pixels is the image's own backing array, so a write to it shows in image with no
            // copy.
            pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
            spritePixels = new int[spriteCount][];
            spriteWidths = new int[spriteCount];
            spriteHeights = new int[spriteCount];
            // The clip starts as the whole raster.
            resetClip((byte) 0);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.<init>(" + width + ',' + height + ',' + spriteCount + ')');
        }
    }

    /**
     * Limits drawing to left <= x < right and top <= y < bottom, within the raster.
     */
    final void setClip(byte tag, int bottom, int left, int right, int top) {
        // Clamping to the raster keeps fill inside pixels. A clip whose right is at or left of its
        // left, or whose bottom is at or above its top, makes every fill draw nothing.
        clipLeft = Math.max(left, 0);
        clipTop = Math.max(top, 0);
        clipRight = Math.min(right, width);
        clipBottom = Math.min(bottom, height);
    }

    final void resetClip(byte tag) {
        setClip(tag, height, 0, width, 0);
    }

    /**
     * Paints the clipped part of a box; alpha 256 replaces the pixels, a lower alpha mixes colour
     * into them in the proportion alpha / 256.
     */
    private final void fill(int x, int y, int boxWidth, int boxHeight, int colour, int alpha) {
        // The loops do not run when the box lies outside the clip or has a zero or negative size.
        for (int row = Math.max(y, clipTop); row < Math.min(y + boxHeight, clipBottom); row++) {
            for (int column = Math.max(x, clipLeft); column < Math.min(x + boxWidth, clipRight); column++) {
                int index = row * width + column;
                int old = pixels[index];
                // Red and blue are mixed in one multiply and green in another; the masks drop any
                // carry between channels. Example: 0xff0000 at alpha 128 over 0x0000ff gives
                // 0x7f007f. alpha is meant to lie in 0 to 256.
                pixels[index] = alpha >= 256 ? colour
                        : ((colour & 0xff00ff) * alpha + (old & 0xff00ff) * (256 - alpha) >> 8 & 0xff00ff)
                                + ((colour & 0xff00) * alpha + (old & 0xff00) * (256 - alpha) >> 8 & 0xff00);
            }
        }
    }

    final void fillRect(int y, int boxHeight, boolean flag, int boxWidth, int x, int colour) {
        fill(x, y, boxWidth, boxHeight, colour, 256);
    }

    /**
     * A box mixed half and half with what lies under it.
     */
    final void blendRect(int boxHeight, int x, int colour, boolean flag, int y, int boxWidth) {
        fill(x, y, boxWidth, boxHeight, colour, 128);
    }

    /**
     * A translucent box: colour is mixed in with weight alpha / 256.
     */
    final void drawBox(int y, int boxWidth, int colour, int boxHeight, int alpha, byte tag, int x) {
        fill(x, y, boxWidth, boxHeight, colour, alpha);
    }

    final void drawHorizontalLine(int length, int colour, boolean flag, int y, int x) {
        fill(x, y, length, 1, colour, 256);
    }

    final void drawVerticalLine(int colour, int x, byte tag, int length, int y) {
        fill(x, y, 1, length, colour, 256);
    }

    /**
     * Rows shade from topColour on the first row towards bottomColour on the last.
     */
    final void drawGradient(int x, int boxWidth, byte tag, int y, int boxHeight, int topColour, int bottomColour) {
        // A boxHeight of 0 draws nothing and never divides.
        for (int row = 0; row < boxHeight; row++) {
            int colour = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                int top = topColour >> shift & 0xff;
                int bottom = bottomColour >> shift & 0xff;
                // Each channel is interpolated with integers, so the last row stops short of
                // bottomColour. Example: black to 0x0000ff over 4 rows gives blue 0, 63, 127, 191.
                colour += (top + (bottom - top) * row / boxHeight) << shift;
            }
            fill(x, y + row, boxWidth, 1, colour, 256);
        }
    }

    final void drawSprite(int sprite, int x, int tag, int y) {
        drawTranslucentSprite(sprite, tag, x, y, 256);
    }

    /**
     * Draws the sprite's non-zero pixels mixed in with weight alpha / 256.
     */
    final void drawTranslucentSprite(int sprite, int tag, int x, int y, int alpha) {
        try {
            int[] spritePixel = spritePixels[sprite];
            // Pixel value 0 is skipped, so a sprite cannot hold pure black; it needs a near-black
            // colour instead.
            for (int index = 0; index < spritePixel.length; index++) {
                if (spritePixel[index] != 0)
                    fill(x + index % spriteWidths[sprite], y + index / spriteWidths[sprite], 1, 1, spritePixel[index], alpha);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.drawTranslucentSprite(" + sprite + ',' + tag + ',' + x + ',' + y + ',' + alpha + ')');
        }
    }

    /**
     * The line height of a loaded font (byte 8 of its entries, as FontGlyphs.loadGlyph writes).
     */
    final int fontHeight(int font, int tag) {
        try {
            // Every entry of a font holds the same line height, so entry 0 serves for all of them.
            return ImageBuffer.glyphData[font][8] & 0xff;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.fontHeight(" + font + ',' + tag + ')');
        }
    }

    /**
     * The sum of the characters' advances in a loaded font.
     */
    final int textWidth(byte tag, String text, int font) {
        try {
            int total = 0;
            for (int index = 0; index < text.length(); index++)
                total += ImageBuffer.glyphData[font][BufferedSocketStream.charIndexTable[text.charAt(index) < 256 ? text.charAt(index) : 0] + 7] & 0xff;
            return total;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.textWidth(" + tag + ',' + (text != null ? "{...}" : "null") + ',' + font + ')');
        }
    }

    /**
     * Draws text in a loaded font with its baseline at y, starting at x. A glyph pixel of 1 takes
     * colour and one of 2 (the drop shadow) is black. Characters outside the font take the entry
     * BufferedSocketStream.charIndexTable gives them; those above U+00FF take that of character 0,
     * which is absent.
     */
    final void drawText(int y, int font, int x, byte tag, int colour, String text) {
        try {
            byte[] glyphs = ImageBuffer.glyphData[font];
            for (int index = 0; index < text.length(); index++) {
                int entry = BufferedSocketStream.charIndexTable[text.charAt(index) < 256 ? text.charAt(index) : 0];
                // This is the 24-bit pixel offset, high byte first, as loadGlyph stores it.
                int offset = ((glyphs[entry] & 0xff) << 16) + ((glyphs[entry + 1] & 0xff) << 8) + (glyphs[entry + 2] & 0xff);
                int glyphWidth = glyphs[entry + 3] & 0xff;
                for (int pixel = 0; pixel < glyphWidth * (glyphs[entry + 4] & 0xff); pixel++) {
                    int value = glyphs[offset + pixel];
                    if (value != 0)
                        fill(x + glyphs[entry + 5] + pixel % glyphWidth, y - glyphs[entry + 6] + pixel / glyphWidth, 1, 1, value == 1 ? colour : 0, 256);
                }
                // The pen moves by the advance, not the glyph width, so a shadow or an overhang
                // can overlap the next character.
                x += glyphs[entry + 7] & 0xff;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.drawText(" + y + ',' + font + ',' + x + ',' + tag + ',' + colour + ','
                    + (text != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Draws a status line (such as loading progress): text centred in white on a black band
     * across the surface, with its baseline at y.
     */
    final void drawStatus(int y, String text, byte tag) {
        try {
            Graphics graphics = image.getGraphics();
            // This uses an AWT font, so it needs no loaded glyph font. Drawing through Graphics
            // ignores the clip set by setClip.
            graphics.setFont(new Font("Helvetica", Font.BOLD, 13));
            FontMetrics metrics = graphics.getFontMetrics();
            graphics.setColor(Color.black);
            // The band starts one ascent above the baseline and is as tall as the font.
            graphics.fillRect(0, y - metrics.getAscent(), width, metrics.getHeight());
            graphics.setColor(Color.white);
            // Text wider than the surface starts at a negative x and is cut off on both sides.
            graphics.drawString(text, (width - metrics.stringWidth(text)) / 2, y);
            graphics.dispose();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "Surface.drawStatus(" + y + ',' + (text != null ? "{...}" : "null") + ',' + tag + ')');
        }
    }

    /**
     * Runs runnable on a thread of its own (a daemon, so that it does not keep the program alive).
     */
    final void register(byte tag, Runnable runnable) {
        // Each call starts a new thread, and no reference to it is kept.
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }
}
