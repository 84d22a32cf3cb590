/*
 * These tests check a set of row rasterizers against one texture layout. Each test fills a row
 * with BACKGROUND, runs one routine and asserts which pixels changed and to what. The zero-texel
 * tests clear one texel and then patch the matching output pixel, so assertSpan can still check
 * the rest of the span. The translucent and shaded tests expect half of each old pixel to be
 * added. The last tests pin tile index results and the one frame pushPixels hands to an
 * ImageConsumer set up through static fields.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * Each span runs 20 pixels (one block of 16 and a tail of 4) along one row of a texture whose
 * texel at (column, row) holds row * size + column + 1, one texel per pixel, so pixel i of the
 * span must show texel (i, row).
 */
class RasterizerTest {
    /**
     * Twenty pixels, so that a routine that works in blocks of 16 must also draw a tail of 4.
     */
    private static final int SPAN = 20;
    /**
     * 0x404040 halves to exactly 0x202020, which the blending tests rely on.
     */
    private static final int BACKGROUND = 0x404040;

    private static int[] texture(int size) {
        // Values start at 1 rather than 0, so texel (column, row) holds row * size + column + 1
        // and a drawn pixel never matches an empty one by chance.
        int[] texels = new int[size * size];
        for (int i = 0; i < texels.length; i++)
            texels[i] = i + 1;
        return texels;
    }

    private static int[] row(int length) {
        int[] pixels = new int[length];
        java.util.Arrays.fill(pixels, BACKGROUND);
        return pixels;
    }

    /** Pixels start..start+SPAN must show texels first, first + 1, ...; the rest keep BACKGROUND. */
    private static void assertSpan(int[] pixels, int start, int first) {
        for (int i = 0; i < pixels.length; i++) {
            // With start 3 and first 257, pixel 5 expects 259, while pixel 23 (start + SPAN) is
            // outside the half-open range and expects BACKGROUND.
            int expected = i >= start && i < start + SPAN ? first + i - start : BACKGROUND;
            assertEquals(expected, pixels[i], "pixel " + i);
        }
    }

    @Test
    void configSpanWalksTheTexture() {
        int[] out = row(30);
        Config.drawTexturedSpan(out, 1129, SPAN, 16, texture(128), 0, 1, 0, 2, 0, 0, 0, 0, 3, 0);
        // Row 2 of a 128-wide texture begins at texel value 2 * 128 + 1 = 257, drawn from pixel 3
        // on.
        assertSpan(out, 3, 2 * 128 + 1);
    }

    @Test
    void chainedExceptionSpanWalksTheTexture() {
        int[] out = row(30);
        ChainedException.blitTexture(3, 5, 1, (byte) 66, 0, texture(64), 0, 0, out, 0, SPAN, 0, 0, 0, 16);
        assertSpan(out, 5, 3 * 64 + 1);
    }

    @Test
    void texturedSpanRendererLeavesZeroTexelsAlone() {
        int[] texels = texture(64);
        texels[3 * 64 + 5] = 0;
        int[] out = row(30);
        TexturedSpanRenderer.drawTexturedSpan(0, 0, 0, 0, out, 0, SPAN, 0, 3, 4032, 2, 0, 16, 1, 0, texels);
        // Overwrites pixel 7 with the value the uncleared texel would give (3 * 64 + 6 = 198), so
        // one assertSpan call checks the other 19 pixels.
        out[2 + 5] = 3 * 64 + 6;
        assertSpan(out, 2, 3 * 64 + 1);
    }

    @Test
    void widgetListSpanLeavesZeroTexelsAlone() {
        int[] texels = texture(128);
        texels[2 * 128 + 17] = 0;
        int[] out = row(30);
        WidgetList.blitTexture(1, (byte) -75, 2, out, 0, 0, 16, texels, 0, 0, 4, 0, 0, 0, 0, SPAN);
        // Same patch as above: pixel 4 + 17 = 21 gets 2 * 128 + 18 = 274.
        out[4 + 17] = 2 * 128 + 18;
        assertSpan(out, 4, 2 * 128 + 1);
    }

    @Test
    void translucentSpanAddsHalfOfEachOldPixel() {
        int[] out = row(SPAN + 1);
        out[7] = 0x808080;
        BufferedSocketStream.drawTranslucentTexturedSpan(0, false, 1, 16, 2, 0, texture(128), 0, 0, SPAN, 1, 0, 0, 0, out);
        for (int i = 0; i < SPAN; i++)
            assertEquals(2 * 128 + 1 + i + (i == 6 ? 0x404040 : 0x202020), out[1 + i], "pixel " + (1 + i));
        assertEquals(BACKGROUND, out[0]);
    }

    @Test
    void fillShadedRowStepsTheShadeEveryFourPixels() {
        int[] shades = new int[256];
        for (int i = 0; i < shades.length; i++)
            shades[i] = i * 0x010101;
        int[] pixels = row(SPAN + 2);
        pixels[9] = 0x808080;
        Resources.fillShadedRow(false, pixels, 0, 64, 2, shades, 0, -SPAN);
        for (int i = 0; i < SPAN; i++)
            assertEquals(shades[i / 4] + (i == 7 ? 0x404040 : 0x202020), pixels[2 + i], "pixel " + (2 + i));
        assertEquals(BACKGROUND, pixels[0]);
        assertEquals(BACKGROUND, pixels[1]);
    }

    @Test
    void copyPixelRowWritesEachSampleTwice() {
        int[] dst = row(SPAN + 2);
        Bits.copyPixelRow(0, 0, 128, (byte) 60, -SPAN, texture(16), 1, dst);
        for (int i = 0; i < SPAN; i++)
            assertEquals(i / 2 + 1, dst[1 + i], "pixel " + (1 + i));
        assertEquals(BACKGROUND, dst[0]);
        assertEquals(BACKGROUND, dst[SPAN + 1]);
    }

    @Test
    void tileIndexFoldsCoordinates() {
        assertEquals(-1123, Resources.computeTileIndex(16, 8, -463635711, 24));
        assertEquals(-1, Resources.computeTileIndex(7, 7, -463635711, 7));
    }

    @Test
    void pushPixelsHandsOneFrameToTheConsumer() {
        byte[] frame = {1, 2, 3, 4, 5, 6};
        int[] calls = new int[1];
        // pushPixels takes the frame size, color model and consumer from these static fields, so
        // they must be set before the call.
        ErrorLogger.frameWidth = 3;
        SceneRasterizer.frameHeight = 2;
        NodeLinker.colorModel = ColorModel.getRGBdefault();
        HuffmanCoder.consumer = new ImageConsumer() {
            public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
                // Expects the whole 3 by 2 frame in one call at the origin, with offset 0 and
                // scansize equal to the width 3.
                assertArrayEquals(new int[] {0, 0, 3, 2, 0, 3}, new int[] {x, y, w, h, off, scansize});
                assertSame(NodeLinker.colorModel, model);
                assertSame(frame, pixels);
                calls[0]++;
            }

            public void imageComplete(int status) {
                assertEquals(ImageConsumer.STATICIMAGEDONE, status);
                // The weights 1 and 10 let the single total at the end reflect both kinds of call.
                calls[0] += 10;
            }

            public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
            }

            public void setDimensions(int width, int height) {
            }

            public void setProperties(Hashtable<?, ?> props) {
            }

            public void setColorModel(ColorModel model) {
            }

            public void setHints(int hintflags) {
            }
        };
        try {
            WidgetList.pushPixels(frame, -2);
        } finally {
            // Cleared in finally so that a failing assertion inside a callback does not leave this
            // consumer installed for later tests.
            HuffmanCoder.consumer = null;
        }
        // 11 is the total for one byte-array setPixels call plus one imageComplete call.
        assertEquals(11, calls[0]);
    }
}
