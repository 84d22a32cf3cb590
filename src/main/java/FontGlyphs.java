import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

final class FontGlyphs {
    /**
     * Renders c in font and stores it for FontLoader: a 9-byte entry at charIndex * 9 of
     * Palette.pixels (pixel offset in 3 bytes, width, height, x offset, distance from the top of
     * the glyph to the baseline, advance, line height) and its width * height pixels at
     * Config.glyphBytes, which then moves past them. A pixel is 1 where the glyph is inked; with
     * drop, the glyph box grows by one pixel and the pixels one down and right of the ink that
     * are not inked themselves are 2, a drop shadow. False when the pixels do not fit.
     */
    static final boolean loadGlyph(boolean drop, FontMetrics metrics, int fontIndex, Surface surface, byte tag, char c,
            Font font, int charIndex) {
        try {
            int ascent = metrics.getAscent();
            // A pad of one ascent on every side keeps overhanging ink inside the image. It also
            // leaves room for the shadow column and row and for the x - 1, y - 1 lookups below.
            int pad = ascent;
            BufferedImage image = new BufferedImage(metrics.charWidth(c) + 2 * pad, ascent + metrics.getDescent() + 2 * pad,
                    BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setFont(font);
            graphics.setColor(Color.white);
            // The y of drawString is the baseline, so the baseline lies at pad + ascent.
            graphics.drawString(String.valueOf(c), pad, pad + ascent);
            graphics.dispose();
            int left = image.getWidth();
            int top = image.getHeight();
            int right = -1;
            int bottom = -1;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // The glyph is drawn in white, so testing the blue byte is enough.
                    // Anti-aliased pixels below half intensity count as uninked.
                    if ((image.getRGB(x, y) & 0xff) >= 128) {
                        left = Math.min(left, x);
                        right = Math.max(right, x);
                        top = Math.min(top, y);
                        bottom = Math.max(bottom, y);
                    }
                }
            }
            int shadow = drop ? 1 : 0;
            // right < 0 means no pixel was inked, as for a space. The glyph is then 0 by 0 and
            // stores no pixels but still gets its advance.
            int glyphWidth = right < 0 ? 0 : right - left + 1 + shadow;
            int glyphHeight = right < 0 ? 0 : bottom - top + 1 + shadow;
            // The check comes before anything is written, so a refused glyph leaves both the entry
            // and Config.glyphBytes unchanged.
            if (Config.glyphBytes + glyphWidth * glyphHeight > Palette.pixels.length)
                return false;
            // Example: glyphBytes 1000 gives offset bytes 0, 3, 232. The x offset left - pad is
            // negative when the ink starts left of the pen. Values above 255 wrap in the byte
            // casts.
            byte[] entry = {(byte) (Config.glyphBytes >> 16), (byte) (Config.glyphBytes >> 8), (byte) Config.glyphBytes,
                    (byte) glyphWidth, (byte) glyphHeight, (byte) (left - pad), (byte) (pad + ascent - top),
                    (byte) metrics.charWidth(c), (byte) (ascent + metrics.getDescent())};
            // Entries sit at charIndex * 9 while pixels go from Config.glyphBytes, so the two stay
            // apart only if glyphBytes starts past the last entry.
            System.arraycopy(entry, 0, Palette.pixels, charIndex * 9, 9);
            for (int y = top; y < top + glyphHeight; y++) {
                for (int x = left; x < left + glyphWidth; x++) {
                    if ((image.getRGB(x, y) & 0xff) >= 128)
                        Palette.pixels[Config.glyphBytes++] = 1;
                    else if (drop && (image.getRGB(x - 1, y - 1) & 0xff) >= 128)
                        Palette.pixels[Config.glyphBytes++] = 2;
                    else
                        Palette.pixels[Config.glyphBytes++] = 0;
                }
            }
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapError(runtimeexception, "FontGlyphs.loadGlyph(" + drop + ',' + (metrics != null ? "{...}" : "null") + ','
                    + fontIndex + ',' + (surface != null ? "{...}" : "null") + ',' + tag + ',' + c + ',' + (font != null ? "{...}" : "null")
                    + ',' + charIndex + ')');
        }
    }
}
