import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class SurfaceTest {

    @Test
    void fontLoadsAndTextWidthMatchesTheDrawnPixels() {
        Surface surface = new Surface(300, 40, 0);
        assertTrue(FontLoader.loadFont(surface, 4, 247, "h12b"));
        assertEquals(Config.glyphBytes, ImageBuffer.glyphData[4].length);
        int width = surface.textWidth((byte) 34, "Width test", 4);
        assertTrue(width > 50 && width < 120, "width " + width);
        assertEquals(surface.textWidth((byte) 34, "\u0001\u0001\u0001", 4), surface.textWidth((byte) 34, "\u0152\u0153\u0178", 4));
        assertEquals(surface.fontHeight(4, 0), ImageBuffer.glyphData[4][8]);

        surface.drawText(30, 4, 10, (byte) 0, 0xffffff, "Width test");
        int left = 300;
        int right = -1;
        for (int i = 0; i < surface.pixels.length; i++) {
            if (surface.pixels[i] == 0xffffff) {
                left = Math.min(left, i % 300);
                right = Math.max(right, i % 300);
            }
        }
        assertTrue(left >= 10 && left <= 12, "left " + left);
        assertTrue(right < 10 + width && right >= 10 + width - 3, "right " + right + " width " + width);
    }

    @Test
    void pendingBoldFontEndsWithThePlainDropVariant() {
        Surface surface = new Surface(10, 10, 0);
        assertTrue(FontLoader.loadFont(surface, 6, 247, "d12p"));
        FontLoader.pending[5] = true;
        assertTrue(FontLoader.loadFont(surface, 5, 247, "h12b"));
        assertFalse(FontLoader.pending[5]);
        assertArrayEquals(ImageBuffer.glyphData[6], ImageBuffer.glyphData[5]);
    }

    @Test
    void nameWithoutSizeFails() throws IOException {
        ChainedException error = assertThrows(ChainedException.class, () -> FontLoader.loadFont(new Surface(1, 1, 0), 7, 247, "helveticab"));
        assertTrue(ChainedException.formatStackTrace(error, 102).contains("NumberFormatException"));
    }

    @Test
    void boxesLinesGradientsClipAndSprites() {
        Surface surface = new Surface(20, 20, 1);
        surface.fillRect(0, 20, false, 20, 0, 0x204060);
        surface.fillRect(1, 2, false, 3, 1, 0xff0000);
        assertEquals(0xff0000, surface.pixels[1 * 20 + 1]);
        assertEquals(0xff0000, surface.pixels[2 * 20 + 3]);
        assertEquals(0x204060, surface.pixels[3 * 20 + 1]);
        assertEquals(0x204060, surface.pixels[1 * 20 + 4]);

        surface.blendRect(1, 5, 0x002040, true, 5, 1);
        assertEquals(0x103050, surface.pixels[5 * 20 + 5]);
        surface.drawBox(6, 1, 0xffffff, 1, 64, (byte) 95, 5);
        assertEquals(0x576f87, surface.pixels[6 * 20 + 5]);

        surface.drawHorizontalLine(4, 0x111111, false, 10, 2);
        surface.drawVerticalLine(0x222222, 8, (byte) -99, 3, 12);
        assertEquals(0x111111, surface.pixels[10 * 20 + 5]);
        assertEquals(0x204060, surface.pixels[10 * 20 + 6]);
        assertEquals(0x222222, surface.pixels[14 * 20 + 8]);
        assertEquals(0x204060, surface.pixels[15 * 20 + 8]);

        surface.drawGradient(12, 2, (byte) 72, 0, 4, 0x000000, 0x404040);
        assertEquals(0x000000, surface.pixels[12]);
        assertEquals(0x202020, surface.pixels[2 * 20 + 13]);
        assertEquals(0x303030, surface.pixels[3 * 20 + 12]);

        surface.setClip((byte) -99, 19, 15, 17, 16);
        surface.fillRect(0, 20, false, 20, 0, 0x010101);
        surface.resetClip((byte) 11);
        assertEquals(0x010101, surface.pixels[16 * 20 + 15]);
        assertEquals(0x010101, surface.pixels[18 * 20 + 16]);
        assertEquals(0x204060, surface.pixels[16 * 20 + 17]);
        assertEquals(0x204060, surface.pixels[19 * 20 + 15]);
        assertEquals(0x204060, surface.pixels[15 * 20 + 15]);

        surface.spriteWidths[0] = 2;
        surface.spriteHeights[0] = 2;
        surface.spritePixels[0] = new int[] {0xabcdef, 0, 0, 0x123456};
        surface.drawSprite(0, 0, 2, 18);
        assertEquals(0xabcdef, surface.pixels[18 * 20]);
        assertEquals(0x204060, surface.pixels[18 * 20 + 1]);
        assertEquals(0x123456, surface.pixels[19 * 20 + 1]);
        surface.drawTranslucentSprite(0, -21, 18, 0, 128);
        assertEquals(0x6586a7, surface.pixels[18]);
        assertEquals(0x204060, surface.pixels[19]);
    }
}
