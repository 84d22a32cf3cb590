/**
 * Renders textured scanlines into an int pixel buffer; the static fields are shared counters and
 * string tables.
 */
final class TexturedSpanRenderer {

    static int drawCalls;
    static int renderCount;
    static String[] names;
    static String[] labels;
    static String[] prompts = {"Enter number of items to offer and press enter"};

    // Draws one textured scanline. The perspective-correct texture position is recomputed every 16 pixels
    // and the shade level every 4 pixels; zero texels are skipped so they stay transparent.
    static final void drawTexturedSpan(int dw, int u, int uFrac, int rowStride,
                                       int[] dst, int pixel, int count,
                                       int vFrac, int v, int tag, int dstIndex,
                                       int texPos, int du, int w, int dv, int[] tex) {
        int flowFlag = client.controlFlag;
        try {
            drawCalls++;
            if (count <= 0) {
                return;
            }
            int uPos = 0;
            int vPos = 0;
            if (w != 0) {
                // Positions are scaled by 64 so that bits 6..11 select a texel; the clamp below
                // keeps uPos within 0..4032, which is 63 << 6.
                uPos = (u / w) << 6;
                vPos = (v / w) << 6;
            }
            // The stride is multiplied by 4 because the shade fields advance once per group of 4
            // pixels, not once per pixel.
            rowStride <<= 2;
            if (uPos < 0) {
                uPos = 0;
            } else if (uPos > 4032) {
                uPos = 4032;
            }

            int remaining = count;

            // with the flow flag set, the first pass runs before the bound is checked
            for (boolean skipCheck = flowFlag != 0; skipCheck || remaining > 0; skipCheck = false) {
                u += du;
                int lastPos = uPos;
                v += dv;
                // The previous pass's end position becomes this pass's start, so the spans stay
                // continuous across 16-pixel blocks.
                uFrac = lastPos;
                w += dw;
                texPos = vPos;

                // A zero w keeps the previous positions rather than dividing by zero.
                if (w != 0) {
                    vPos = (v / w) << 6;
                    uPos = (u / w) << 6;
                }

                if (uPos < 0) {
                    uPos = 0;
                } else if (uPos > 4032) {
                    uPos = 4032;
                }

                // Each outer pass covers 16 pixels, so the difference between the two sampled
                // positions is divided by 16 (>> 4) to get a per-pixel step.
                int vStep = (vPos - texPos) >> 4;
                int uStep = (uPos - uFrac) >> 4;
                // The top bits of vFrac give the right shift applied to each texel, which darkens
                // the colour for this group of 4 pixels.
                int shift = vFrac >> 20;
                // Bits 18..19 of vFrac (mask 786432) are merged into uFrac's index, which selects
                // one of four texture sub-banks.
                uFrac += vFrac & 786432;
                vFrac += rowStride;

                unrolled:
                {
                    // Fewer than 16 pixels remain: draw them one at a time, refreshing the shade
                    // every 4th pixel, then leave the unrolled block.
                    if (remaining < 16) {
                        int i = 0;
                        for (boolean skipPixelCheck = flowFlag != 0; skipPixelCheck || i < remaining; skipPixelCheck = false) {
                            // The row index is texPos & 4032 and the column is uFrac >> 6; a texel
                            // that is still zero after shifting is not written.
                            if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                                dst[dstIndex] = pixel;
                            }
                            texPos += vStep;
                            dstIndex++;
                            uFrac += uStep;
                            if ((i & 3) == 3) {
                                // Keeps only the low 12 bits (4095) of the column position and
                                // swaps in the new bank bits, so the column wraps inside a
                                // 64-texel row.
                                uFrac = (vFrac & 786432) + (uFrac & 4095);
                                shift = vFrac >> 20;
                                vFrac += rowStride;
                            }
                            i++;
                        }
                        if (flowFlag == 0) {
                            break unrolled;
                        }
                    }

                    // Sixteen unrolled pixels; the shade is refreshed after pixels 4, 8 and 12,
                    // which matches the per-4 rule of the tail loop.
                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texPos += vStep;
                    uFrac += uStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    uFrac += uStep;
                    texPos += vStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texPos += vStep;
                    uFrac += uStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texPos += vStep;
                    uFrac += uStep;
                    dstIndex++;
                    shift = vFrac >> 20;
                    uFrac = (vFrac & 786432) + (uFrac & 4095);

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    vFrac += rowStride;
                    uFrac += uStep;
                    dstIndex++;
                    texPos += vStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    uFrac += uStep;
                    texPos += vStep;
                    dstIndex++;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    uFrac += uStep;
                    texPos += vStep;
                    dstIndex++;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texPos += vStep;
                    uFrac += uStep;
                    shift = vFrac >> 20;
                    uFrac = (vFrac & 786432) + (uFrac & 4095);
                    vFrac += rowStride;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texPos += vStep;
                    uFrac += uStep;
                    dstIndex++;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                    texPos += vStep;
                    uFrac += uStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    uFrac += uStep;
                    dstIndex++;
                    texPos += vStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texPos += vStep;
                    dstIndex++;
                    uFrac += uStep;
                    uFrac = (vFrac & 786432) + (uFrac & 4095);
                    shift = vFrac >> 20;
                    vFrac += rowStride;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    uFrac += uStep;
                    dstIndex++;
                    texPos += vStep;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    uFrac += uStep;
                    texPos += vStep;
                    dstIndex++;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    texPos += vStep;
                    uFrac += uStep;
                    dstIndex++;

                    if ((pixel = tex[(uFrac >> 6) + (texPos & 4032)] >>> shift) != 0) {
                        dst[dstIndex] = pixel;
                    }
                    dstIndex++;
                }
                // The count can go negative on the last pass, and that ends the loop.
                remaining -= 16;
            }
            if (tag != 4032) {
                drawTexturedSpan(-94, 18, -63, 73, null, 5, -98, 54, 81, 113, 87, 14, -95, -67, -110, null);
            }
        } catch (RuntimeException e) {
            // The wrapped exception records every argument, with the arrays shown only as present
            // or null.
            throw ErrorWrapper.wrapError(e,
                    new StringBuffer("mb.A(").
                            append(dw).append(',').
                            append(u).append(',').
                            append(uFrac).append(',').
                            append(rowStride).append(',').
                            append(dst != null ? "{...}" : "null").append(',').
                            append(pixel).append(',').
                            append(count).append(',').
                            append(vFrac).append(',').
                            append(v).append(',').
                            append(tag).append(',').
                            append(dstIndex).append(',').
                            append(texPos).append(',').
                            append(du).append(',').
                            append(w).append(',').
                            append(dv).append(',').
                            append(tex != null ? "{...}" : "null").
                            append(')').toString());
        }
    }
}
