/**
 * Draws one horizontal run of perspective-textured pixels into an int array. The caller passes u,
 * v and w, which the method divides as u / w and v / w, along with the amounts du, dv and dw by
 * which they change over 16 pixels. Division happens only at each 16-pixel boundary, and texture
 * positions are stepped linearly in between. A packed shade value chooses a texture bank and a
 * right shift, is re-read after every fourth pixel and advances by shadeStep. Full blocks of 16
 * are written out one pixel at a time without a loop, a final shorter block goes through a
 * per-pixel loop, and zero texels leave dst unchanged.
 */
final class TexturedSpanRenderer {

    /**
     * Raised once per drawTexturedSpan call, including calls that return early for an empty span.
     */
    static int drawCalls;
    static int renderCount;
    static String[] names;
    static String[] labels;
    static String[] prompts = {"Enter number of items to offer and press enter"};

    // Draws one textured scanline. The perspective-correct texture position is recomputed every 16 pixels
    // and the shade level every 4 pixels; zero texels are skipped so they stay transparent.
    static final void drawTexturedSpan(int dw, int u, int texU, int shadeStep,
                                       int[] dst, int pixel, int count,
                                       int shade, int v, int check, int dstIndex,
                                       int texV, int du, int w, int dv, int[] texture) {
        int flowFlag = client.controlFlag;
        try {
            drawCalls++;
            // A zero or negative count draws nothing and leaves dst untouched.
            if (count <= 0) {
                return;
            }
            // Start positions are texel coordinates times 64, so the low 6 bits hold a fraction; a
            // w of 0 leaves them at 0 instead of dividing by zero.
            int uPos = 0;
            int vPos = 0;
            if (w != 0) {
                uPos = (u / w) << 6;
                vPos = (v / w) << 6;
            }
            // The shade step is multiplied by 4 because the shade fields advance once per group of 4
            // pixels, not once per pixel.
            shadeStep <<= 2;
            // uPos is kept in 0..4032 (63 × 64) so the column never leaves its 64-texel row; vPos
            // is not clamped because rows wrap through the & 4032 mask when read.
            if (uPos < 0) {
                uPos = 0;
            } else if (uPos > 4032) {
                uPos = 4032;
            }

            int remaining = count;

            // with the flow flag set, the first pass runs before the bound is checked
            for (boolean skipCheck = flowFlag != 0; skipCheck || remaining > 0; skipCheck = false) {
                u += du;
                v += dv;
                // The incoming texU and texV are overwritten here before they are read, and pixel
                // is likewise set before use, so their passed values only show up in the error
                // text.
                texU = uPos;
                // u, v and w move to the end of this 16-pixel block, and the old end positions
                // become this block's start.
                w += dw;
                texV = vPos;

                // If w reaches 0 the end positions keep their last values, so the block is drawn
                // without moving across the texture.
                if (w != 0) {
                    vPos = (v / w) << 6;
                    uPos = (u / w) << 6;
                }

                if (uPos < 0) {
                    uPos = 0;
                } else if (uPos > 4032) {
                    uPos = 4032;
                }

                // Each pixel's step is a sixteenth of the distance across the block: texU 0 and
                // uPos 1024 give uStep 64, one texel column per pixel; the arithmetic shift keeps
                // negative steps negative.
                int vStep = (vPos - texV) >> 4;
                int uStep = (uPos - texU) >> 4;
                // The top bits of shade give the right shift applied to each texel, which darkens
                // the colour for this group of 4 pixels.
                int shift = shade >> 20;
                // Bits 18..19 of shade (mask 786432) are merged into texU's index, which selects
                // one of four texture sub-banks.
                texU += shade & 786432;
                // shade moves on now, so the reload after four pixels picks up the next level; a
                // shade of 2 << 20 gives a shift of 2, moving each texel right by two bits.
                shade += shadeStep;

                unrolled:
                {
                    // A final block of fewer than 16 pixels uses this loop, still with steps
                    // worked out for 16, so it covers only the first part of the interpolated
                    // range.
                    if (remaining < 16) {
                        int i = 0;
                        for (boolean skipPixelCheck = flowFlag != 0; skipPixelCheck || i < remaining; skipPixelCheck = false) {
                            // The row index is texV & 4032 and the column is texU >> 6; a texel
                            // that is still zero after shifting is not written.
                            if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                                dst[dstIndex] = pixel;
                            }
                            // The & 4032 mask wraps rows, so texV 4100 reads row 0, while texU's
                            // bank bits add up to 12288 to the index, so all four banks need 16384
                            // texture entries.
                            texV += vStep;
                            dstIndex++;
                            texU += uStep;
                            // After every fourth pixel the bank and shift are reloaded from shade,
                            // keeping texU's low 12 bits (column and fraction), and shade moves
                            // on, the same rhythm as the full-block path.
                            if ((i & 3) == 3) {
                                texU = (shade & 786432) + (texU & 4095);
                                shift = shade >> 20;
                                shade += shadeStep;
                            }
                            i++;
                        }
                        if (flowFlag == 0) {
                            break unrolled;
                        }
                    }

                    // Full block of 16: the bank and shift are refreshed after pixels 4, 8 and 12,
                    // matching the loop above.
                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texV += vStep;
                    texU += uStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texU += uStep;
                    texV += vStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texV += vStep;
                    texU += uStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texV += vStep;
                    texU += uStep;
                    dstIndex++;
                    shift = shade >> 20;
                    // Masking with 4095 drops the old bank bits before the new ones are added:
                    // texU 786496 (bank 786432, column 1) with new bank bits 262144 becomes
                    // 262208.
                    texU = (shade & 786432) + (texU & 4095);

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    shade += shadeStep;
                    texU += uStep;
                    dstIndex++;
                    texV += vStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texU += uStep;
                    texV += vStep;
                    dstIndex++;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texU += uStep;
                    texV += vStep;
                    dstIndex++;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texV += vStep;
                    texU += uStep;
                    shift = shade >> 20;
                    texU = (shade & 786432) + (texU & 4095);
                    shade += shadeStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texV += vStep;
                    texU += uStep;
                    dstIndex++;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texV += vStep;
                    texU += uStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texU += uStep;
                    dstIndex++;
                    texV += vStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texV += vStep;
                    dstIndex++;
                    texU += uStep;
                    texU = (shade & 786432) + (texU & 4095);
                    shift = shade >> 20;
                    shade += shadeStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texU += uStep;
                    dstIndex++;
                    texV += vStep;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texU += uStep;
                    texV += vStep;
                    dstIndex++;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texV += vStep;
                    texU += uStep;
                    dstIndex++;

                    if ((pixel = texture[(texU >> 6) + (texV & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    // The sixteenth pixel does not step texU or texV, because the next block
                    // reloads them from uPos and vPos.
                    dstIndex++;
                }
                // Each pass uses up 16 pixels, or the rest when fewer remain, so exactly count
                // pixels are written and dst needs count entries from dstIndex.
                remaining -= 16;
            }
            if (check != 4032) {
                drawTexturedSpan(-94, 18, -63, 73, null, 5, -98, 54, 81, 113, 87, 14, -95, -67, -110, null);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("mb.A(").
                            append(dw).append(',').
                            append(u).append(',').
                            append(texU).append(',').
                            append(shadeStep).append(',').
                            append(dst != null ? "{...}" : "null").append(',').
                            append(pixel).append(',').
                            append(count).append(',').
                            append(shade).append(',').
                            append(v).append(',').
                            append(check).append(',').
                            append(dstIndex).append(',').
                            append(texV).append(',').
                            append(du).append(',').
                            append(w).append(',').
                            append(dv).append(',').
                            append(texture != null ? "{...}" : "null").
                            append(')').toString());
        }
    }
}
