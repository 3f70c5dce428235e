/*
 * Rasterises screen-space triangles into a Surface's pixel array, one horizontal row at a time.
 * The fill styles are affine and perspective texturing from 256- or 128-wide textures, an
 * intensity gradient read through a colour ramp, flat colour, and palette-indexed images. Each
 * draw method sorts its three vertices by ʐ, stores edge slopes and per-pixel steps in shared
 * fields, then walks an upper part (top row to mid row) and a lower part (mid row to bottom row),
 * calling a private span filler for each row. The span fillers share the canvas flags array to
 * skip pixels already covered by earlier spans.
 */
package next7;

import next6.gc;
import next6.i;
import next6.vb;

/**
 * Per-triangle working values live in fields rather than locals, so each draw method and its span
 * filler communicate through this instance and one triangle must be finished before the next
 * starts.
 */
public class TriangleRenderer {
    /**
     * Target surface; its pixels and flags arrays are indexed as row offset plus column, where the
     * row offset is a row number times stride.
     */
    protected Surface canvas;
    /**
     * Texture read by the textured span fillers; each textured draw sets it just before its row
     * loops, so the fillers need no texture parameter.
     */
    protected ec currentTexture;
    /**
     * Not read or written by any method shown here.
     */
    protected ShadeMap shadeSource;
    protected ec secondTexture;
    /**
     * Ramp used by drawLit; fillLitSpan reads colorTable.ramp at indices 0 to 255 only.
     */
    protected ColorRamp colorTable;
    /**
     * Indexed image for the indexed fillers; drawIndexed and drawIndexedW also copy its palette
     * into the palette field, while the drawScaled methods set only this one.
     */
    protected IndexedImage currentIndexed;
    /**
     * Palette read per pixel by fillIndexed and fillIndexedW; the stored index is masked to 0–255
     * before it addresses this array.
     */
    protected int[] palette;
    /**
     * Change in ʏ per row along the edges top–mid (12), top–bottom (13) and mid–bottom (23). An
     * edge with zero rows keeps the slope left by an earlier triangle, but such a slope is only
     * picked up by row loops that then run zero times.
     */
    protected float slope12;
    protected float slope13;
    protected float slope23;
    /**
     * Row counts of the same three edges, as ʐ differences after sorting, so none of them is
     * negative.
     */
    protected float dx12;
    protected float dx13;
    protected float dx23;
    /**
     * Per-row change along each edge of the first attribute: ģ in the affine draws, ģ·ʒ in the
     * perspective ones. dB holds the same for the second attribute and dC for ʒ.
     */
    protected float dA12;
    protected float dA13;
    protected float dA23;
    protected float dB12;
    protected float dB13;
    protected float dB23;
    protected float dC12;
    protected float dC13;
    protected float dC23;
    protected float spare1;
    protected float spare2;
    protected float spare3;
    protected float spare4;
    protected float spare5;
    protected float spare6;
    /**
     * Per-row change of the 0–255 intensity along each edge, set and used only by drawLit.
     */
    protected float dI12;
    protected float dI13;
    protected float dI23;
    /**
     * ʏ of the long top–bottom edge at mid's row. Comparing it with mid.ʏ tells which side the
     * long edge lies on for the whole triangle.
     */
    protected float yMid;
    /**
     * Attribute values on the long edge at mid's row; their difference from mid's own values,
     * divided by yDelta, gives the constant per-pixel steps.
     */
    protected float aMid;
    protected float bMid;
    protected float spare7;
    protected float spare8;
    protected float cMid;
    /**
     * Per-pixel change of each attribute along a row. It is constant over the triangle because
     * every row is an affine slice of the same plane.
     */
    protected float dAdx;
    protected float dBdx;
    protected float spare9;
    protected float spare10;
    /**
     * Signed horizontal gap at mid's row, yMid minus mid.ʏ. Each draw except drawFlatMode moves it
     * one further from zero before dividing.
     */
    protected float yDelta;
    /**
     * Fixed-point per-pixel steps for the indexed and scaled fillers. aStepFixed is u's step in
     * 16.16 form; bStepFixed is v's step times the image size, so masking v yields row times size
     * directly.
     */
    protected int aStepFixed;
    protected int bStepFixed;
    protected int spare11;
    protected int spare12;
    /**
     * dIdy in 16.16 fixed point, added once per pixel by fillLitSpan; a step of 0.5 becomes 32768.
     */
    protected int dIdyFixed;
    /**
     * Per-pixel intensity step across a row, computed by drawLit from iMid and mid's intensity.
     */
    protected float dIdy;
    protected int[] lightMul;
    protected float spare13;
    protected float spare14;
    protected float spare15;
    protected float spare16;
    protected float spare17;
    protected float spare18;
    protected float spare19;
    protected float spare20;
    protected float spare21;
    protected float spare22;
    protected float spare23;
    protected float spare24;
    protected float spare25;
    protected float spare26;
    protected float spare27;
    /**
     * Intensity of the long edge at mid's row in drawLit; the lower part also restarts from it
     * when the long edge is on the left.
     */
    protected float iMid;
    /**
     * Per-pixel change of ʒ along a row in drawTexturedW and drawIndexedW.
     */
    protected float dCdx;
    /**
     * Span buffer, sized by the constructor's width and height, that receives runs from
     * fillRunMode and fillFlatRun; flush and end forward to it.
     */
    public SpanBuffer rasterizer;
    /**
     * Pixels per canvas row, read once from canvas.getWidth(); every row offset below is a ʐ value
     * times this.
     */
    protected int stride;
    /**
     * Packed per-pixel u/v step: dAdx*256 sits in the high 16 bits and dBdx*size in the low 16, so
     * a single int addition advances both coordinates of a packed value.
     */
    protected int stepPacked;

    /**
     * The row stride comes from the canvas itself, while width and height are used only to size
     * the SpanBuffer.
     */
    public TriangleRenderer(Surface canvas, int width, int height) {
        this.canvas = canvas;
        this.stride = canvas.getWidth();
        // lightMul[light * 256 + value] = min(255, light / 256 * value * 1.4)
        this.lightMul = new int[65536];
        // Examples: light 128 with value 200 gives scale 0.5 and 0.5 * 200 * 1.4 = 140. Light 255
        // with value 255 gives about 355, which is clamped to 255. Every entry in the light-0 row
        // is 0.
        for (int light = 0; light < 256; ++light) {
            int rowBase = light << 8;
            // 0.00390625 is 1/256, so scale runs from 0 up to 255/256, never reaching a full 1.
            float scale = light * 0.00390625F;
            for (int value = 0; value < 256; ++value) {
                // The int cast truncates toward zero, so each product is floored before the clamp.
                int product = (int)(scale * value * 1.4F);
                if (product > 255) {
                    this.lightMul[rowBase + value] = 255;
                } else {
                    this.lightMul[rowBase + value] = product;
                }
            }
        }
        this.rasterizer = new SpanBuffer(width, height);
    }

    /**
     * The prepare methods have empty bodies in this class, so calling them changes no state.
     */
    public void prepare(gc face) {
    }

    public void prepareTexture(gc face, ec texture) {
    }

    public void prepareTextureAlt(gc face, ec texture) {
    }

    public void prepareTextureDual(gc face, ec texture, ec second) {
    }

    public void prepareShade(gc face, ec texture, ShadeMap shade) {
    }

    public void prepareShadeTexture(gc face, ec texture, ShadeMap shade, ec second) {
    }

    /**
     * Hands the canvas to rasterizer.renderAll. The direct span fillers have already written their
     * pixels at this point; only the runs given to the span buffer go through it.
     */
    public final void flush() {
        this.rasterizer.renderAll(this.canvas);
    }

    /**
     * Delegates to rasterizer.clear; nothing in this method touches the canvas flags.
     */
    public final void end() {
        this.rasterizer.clear();
    }

    /**
     * Rows here are 256 pixels apart whatever stride is: x 5 and y 2 write index 517. Coverage
     * flags are neither read nor set.
     */
    public final void setPixel(int x, int y, int color) {
        this.canvas.pixels[(y << 8) + x] = color;
    }

    /**
     * Draws the face with affine texture mapping. ģ and Ĥ are interpolated linearly in screen
     * space and packed into one int per row for fillSpan256 or fillSpan128. For any texture width
     * other than 256 or 128 the steps are computed but no rows are drawn.
     */
    public void drawGouraud(gc face, ec texture) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        // Three compare-and-swaps order the vertices by ascending ʐ, breaking ties by smaller ʏ,
        // and each vertex's attributes move with it. Example: ʐ values 30, 10, 20 become 10, 30,
        // 20 after the first swap; the second leaves them; the third gives 10, 20, 30.
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        // Each edge's per-row steps are computed only when the edge spans at least one row, which
        // keeps a flat edge from dividing by zero.
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        // Where the long edge is at mid's row. For example, top.ʏ 10, slope13 2 and dx12 5 give
        // yMid 20; aMid and bMid follow the same edge for the attributes.
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        // When mid lies exactly on the long edge, the triangle has no width at that row and
        // nothing is drawn; returning here also avoids dividing by zero below.
        if (this.yDelta == 0.0F) {
            return;
        }
        // Widening yDelta by one divides by the pixel count of an inclusive span rather than the
        // plain distance. For example, yMid 40 and mid.ʏ 10 give 31, so an attribute 16 higher on
        // the long edge steps by 16/31, about 0.516 per pixel.
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        // Only widths 256 and 128 select a row loop below.
        int size = texture.getWidth();
        // Both halves are formed separately; the low half is masked to 16 bits, so adding
        // stepPacked to a packed coordinate moves u in the high half and v in the low half at
        // once.
        this.stepPacked = ((int)(this.dAdx * 256.0F) << 16) + ((int)(this.dBdx * size) & 65535);
        this.currentTexture = texture;
        // Canvas offsets of the three vertex rows. Each part runs from its first row up to, but
        // not including, the next vertex's row, so mid's row belongs to the lower part and the
        // bottom vertex's row is not drawn.
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        // Both edges start at top.ʏ. u and v track the left edge only, since the filler moves them
        // rightwards with the per-pixel steps.
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        // If the long edge lies left of mid at mid's row, it is the left edge for the whole
        // triangle and the attributes follow it. Otherwise the top–mid edge is the left edge in
        // the upper part.
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        if (size == 256) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                // Packs u and v as 8.8 texel coordinates, with u*256 in bits 16–31 and v*256 in
                // bits 0–15. Example: u 10.5 and v 3.25 give (2688 << 16) + 832, which fillSpan256
                // turns into texel 3 * 256 + 10 = 778.
                this.fillSpan256(rowOffset + (int)left, rowOffset + (int)right, ((int)(u * 256.0F) << 16) + ((int)(v * 256.0F) & 65535));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                // For 128-wide textures, u keeps 8 fraction bits but v only 7, and both halves are
                // masked to 15 bits before packing.
                this.fillSpan128(rowOffset + (int)left, rowOffset + (int)right, (((int)(u * 256.0F) & 32767) << 16) + ((int)(v * 128.0F) & 32767));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
        // Lower part. If the long edge is on the left, left, u and v carry on down it and only the
        // right edge restarts at mid.ʏ on the mid–bottom slope. Otherwise the left edge restarts
        // at mid with mid's attributes and the mid–bottom steps, while the right edge keeps
        // following the long edge.
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        if (size == 256) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillSpan256(midOffset + (int)left, midOffset + (int)right, ((int)(u * 256.0F) << 16) + ((int)(v * 256.0F) & 65535));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillSpan128(midOffset + (int)left, midOffset + (int)right, (((int)(u * 256.0F) & 32767) << 16) + ((int)(v * 128.0F) & 32767));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
    }

    /**
     * Fills canvas indices start to end inclusive, stepping packedUv by stepPacked per pixel. Each
     * drawn pixel's flag becomes the number of pixels left in this span, itself included, cast to
     * a byte. A later span that lands on that pixel can therefore jump straight to just past this
     * span's end.
     */
    private final void fillSpan256(int start, int end, int packedUv) {
        // Inclusive pixel count. When end is left of start it is zero or negative and the loop
        // does not run.
        int remaining = end - start + 1;
        int step = this.stepPacked;
        while (end >= start) {
            // A non-zero coverage entry marks an already drawn run that is skipped.
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                // The row index is packedUv & 0xFF00, which is v's whole part times 256, and u's
                // whole part comes from bits 24–31. Both masks wrap into 0–255, so the texture
                // tiles.
                this.canvas.pixels[start++] = this.currentTexture.pixels[(packedUv & 65280) + (packedUv >> 24 & 255)];
                packedUv += step;
                --remaining;
            } else {
                // Nothing is left to draw if the earlier span reaches at least as far as this one.
                // Example: remaining 10 with a flag of 12 returns. A flag of 4 skips four pixels,
                // moves packedUv four steps so it stays matched to the screen position, and leaves
                // 6.
                if (skip >= remaining) {
                    return;
                }
                packedUv += step * skip;
                remaining -= skip;
                // & 255 reads the flag as an unsigned count for the jump.
                start += skip & 255;
            }
        }
    }

    /**
     * Same coverage walk as fillSpan256, for 128-wide textures: mask 16256 keeps v's whole part
     * times 128, and bits 24–30 give u's whole part in 0–127.
     */
    private final void fillSpan128(int start, int end, int packedUv) {
        int remaining = end - start + 1;
        int step = this.stepPacked;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                // Example: u 10.5 and v 3.25 pack as 2688 in the high half and 416 in the low
                // half. 416 & 16256 is 384, row 3 times 128, and adding u's 10 gives texel 394.
                this.canvas.pixels[start++] = this.currentTexture.pixels[(packedUv & 16256) + (packedUv >> 24 & 127)];
                packedUv += step;
                --remaining;
            } else {
                if (skip >= remaining) {
                    return;
                }
                packedUv += step * skip;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Perspective-correct version of the textured draw. ģ·ʒ, Ĥ·ʒ·size and ʒ are interpolated
     * linearly over the screen, and each pixel divides the first two by the third. The sort,
     * slopes, two-part row walk and yDelta handling match drawGouraud, with ʒ carried as a third
     * attribute w.
     */
    public void drawTexturedW(gc face, ec texture) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        // Attributes are pre-multiplied by each vertex's ʒ, so dividing by the interpolated ʒ
        // later recovers them. v is also scaled by the texture width, so v / w is Ĥ times the
        // width and its masked bits give the row offset.
        float uTop = topAttr.ģ * top.ʒ;
        float vTop = topAttr.Ĥ * top.ʒ;
        float uMid = midAttr.ģ * mid.ʒ;
        float vMid = midAttr.Ĥ * mid.ʒ;
        float uBottom = bottomAttr.ģ * bottom.ʒ;
        float vBottom = bottomAttr.Ĥ * bottom.ʒ;
        int size = texture.getWidth();
        float scale = size;
        vTop *= scale;
        vMid *= scale;
        vBottom *= scale;
        // Same edge set-up as drawGouraud, with dC steps for ʒ along each edge added.
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (uMid - uTop) * inverse;
            this.dB12 = (vMid - vTop) * inverse;
            this.dC12 = (mid.ʒ - top.ʒ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (uBottom - uTop) * inverse;
            this.dB13 = (vBottom - vTop) * inverse;
            this.dC13 = (bottom.ʒ - top.ʒ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (uBottom - uMid) * inverse;
            this.dB23 = (vBottom - vMid) * inverse;
            this.dC23 = (bottom.ʒ - mid.ʒ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = uTop + this.dx12 * this.dA13;
        this.bMid = vTop + this.dx12 * this.dB13;
        // cMid is ʒ on the long edge at mid's row; its difference from mid.ʒ gives dCdx.
        this.cMid = top.ʒ + this.dx12 * this.dC13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        // Per-pixel steps of the pre-multiplied u, v and w, using the same widened yDelta as
        // drawGouraud.
        this.dAdx = (this.aMid - uMid) / this.yDelta;
        this.dBdx = (this.bMid - vMid) / this.yDelta;
        this.dCdx = (this.cMid - mid.ʒ) / this.yDelta;
        this.currentTexture = texture;
        int row = top.ʐ;
        int midRow = mid.ʐ;
        int endRow = bottom.ʐ;
        float left = top.ʏ;
        float u = uTop;
        float v = vTop;
        float w = top.ʒ;
        float right = left;
        float leftStep;
        float uStep;
        float vStep;
        float wStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            wStep = this.dC13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            wStep = this.dC12;
            rightStep = this.slope13;
        }
        // Rows here pass u, v and w as floats to the filler, together with the row's start and end
        // canvas indices.
        if (size == 256) {
            for (; row < midRow; ++row) {
                this.fillTexturedW256(row * this.stride + (int)left, row * this.stride + (int)right, u, v, w);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        } else if (size == 128) {
            for (; row < midRow; ++row) {
                this.fillTexturedW128(row * this.stride + (int)left, row * this.stride + (int)right, u, v, w);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        }
        // Same lower-part switch as drawGouraud; when the left edge restarts at mid, w restarts at
        // mid.ʒ with the mid–bottom step.
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = uMid;
            v = vMid;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
            w = mid.ʒ;
            wStep = this.dC23;
        }
        if (size == 256) {
            for (; midRow < endRow; ++midRow) {
                this.fillTexturedW256(midRow * this.stride + (int)left, midRow * this.stride + (int)right, u, v, w);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        } else if (size == 128) {
            for (; midRow < endRow; ++midRow) {
                this.fillTexturedW128(midRow * this.stride + (int)left, midRow * this.stride + (int)right, u, v, w);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        }
    }

    /**
     * For each pixel, divides u and v by w, masks v to a row offset with 0xFF00 and u to 0–255,
     * and writes that texel; one reciprocal is taken per step. Example: Ĥ 3.5 and ģ 10.2 at w 2
     * arrive as v 1792 and u 20.4, giving (896 & 65280) + 10 = 778.
     */
    private void fillTexturedW256(int start, int end, float u, float v, float w) {
        int remaining = end - start + 1;
        float uStep = this.dAdx;
        float vStep = this.dBdx;
        float wStep = this.dCdx;
        // inverseW is recomputed after every change to w, in the skip branch too, so each drawn
        // pixel uses the current w.
        float inverseW = 1.0F / w;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                this.canvas.pixels[start] = this.currentTexture.pixels[((int)(v * inverseW) & 65280) + ((int)(u * inverseW) & 255)];
                w += wStep;
                inverseW = 1.0F / w;
                u += uStep;
                v += vStep;
                --remaining;
                start++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                // Skipped pixels still advance u, v and w by the skipped count, so the texture
                // stays aligned with screen position.
                u += skip * uStep;
                v += skip * vStep;
                w += skip * wStep;
                inverseW = 1.0F / w;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Same as fillTexturedW256 but with masks 16256 and 127, for 128-wide textures whose v was
     * scaled by 128.
     */
    private void fillTexturedW128(int start, int end, float u, float v, float w) {
        int remaining = end - start + 1;
        float uStep = this.dAdx;
        float vStep = this.dBdx;
        float wStep = this.dCdx;
        float inverseW = 1.0F / w;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                this.canvas.pixels[start] = this.currentTexture.pixels[((int)(v * inverseW) & 16256) + ((int)(u * inverseW) & 127)];
                w += wStep;
                inverseW = 1.0F / w;
                u += uStep;
                v += vStep;
                --remaining;
                start++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                u += skip * uStep;
                v += skip * vStep;
                w += skip * wStep;
                inverseW = 1.0F / w;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Fills the face with a smooth intensity gradient. Each vertex's shade.x times 255 is
     * interpolated down the edges and across each row, and each pixel takes table.ramp at that
     * intensity. Only shade.x of each vertex is read.
     */
    public void drawLit(gc face, ColorRamp table) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        // Intensities are truncated to ints, which lie in 0–255 when shade.x is in 0–1; 0.5 gives
        // 127.
        int intensityTop = (int)(topAttr.shade.x * 255.0F);
        int intensityMid = (int)(midAttr.shade.x * 255.0F);
        int intensityBottom = (int)(bottomAttr.shade.x * 255.0F);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dI12 = (intensityMid - intensityTop) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dI13 = (intensityBottom - intensityTop) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dI23 = (intensityBottom - intensityMid) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.iMid = intensityTop + this.dx12 * this.dI13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        // Per-pixel intensity step, also kept in 16.16 form for fillLitSpan. A difference of 62
        // over a yDelta of 31 gives 2.0, or 131072.
        this.dIdy = (this.iMid - intensityMid) / this.yDelta;
        this.dIdyFixed = (int)(this.dIdy * 65536.0F);
        this.colorTable = table;
        int row = top.ʐ;
        int midRow = mid.ʐ;
        int endRow = bottom.ʐ;
        float left = top.ʏ;
        float intensity = intensityTop;
        float right = left;
        float leftStep;
        float intensityStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            intensityStep = this.dI13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            intensityStep = this.dI12;
            rightStep = this.slope13;
        }
        while (row < midRow) {
            this.fillLitSpan((int)left, (int)right, intensity, row * this.stride);
            left += leftStep;
            right += rightStep;
            intensity += intensityStep;
            ++row;
        }
        // Unlike the textured draws, both edges of the lower part restart from exact values at
        // mid's row (yMid or mid.ʏ, and iMid or mid's intensity), so drift accumulated in the
        // upper part is dropped.
        if (this.yMid < mid.ʏ) {
            left = this.yMid;
            intensity = this.iMid;
            right = mid.ʏ;
            leftStep = this.slope13;
            intensityStep = this.dI13;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            intensity = intensityMid;
            right = this.yMid;
            leftStep = this.slope23;
            intensityStep = this.dI23;
            rightStep = this.slope13;
        }
        while (midRow < endRow) {
            this.fillLitSpan((int)left, (int)right, intensity, midRow * this.stride);
            left += leftStep;
            right += rightStep;
            intensity += intensityStep;
            ++midRow;
        }
    }

    /**
     * Takes column bounds and adds rowOffset itself. The intensity becomes a 16.16 value and each
     * pixel reads ramp[shade >> 16 & 255]. Example: intensity 100.5 gives 6586368, which selects
     * entry 100.
     */
    private void fillLitSpan(int left, int right, float intensity, int rowOffset) {
        int end = rowOffset + right;
        int position = rowOffset + left;
        int remaining = right - left + 1;
        int shade = (int)(intensity * 65536.0F);
        while (end >= position) {
            byte skip = this.canvas.flags[position];
            if (skip == 0) {
                // Same coverage stamp as the textured fillers: the count of pixels left in this
                // span, cast to a byte.
                this.canvas.flags[position] = (byte)remaining;
                this.canvas.pixels[position] = this.colorTable.ramp[shade >> 16 & 255];
                shade += this.dIdyFixed;
                --remaining;
                position++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                // Skipped pixels advance the shade by the same per-pixel step, so the gradient
                // stays aligned.
                shade += skip * this.dIdyFixed;
                remaining -= skip;
                position += skip & 255;
            }
        }
    }

    /**
     * The three drawTexture wrappers pass mode 1, 2 or 3 to drawTextureMode, which forwards it
     * unchanged to rasterizer.drawSpan.
     */
    public final void drawTexture1(gc face, ec texture) {
        this.drawTextureMode(face, texture, 1);
    }

    public final void drawTexture2(gc face, ec texture) {
        this.drawTextureMode(face, texture, 2);
    }

    public final void drawTexture3(gc face, ec texture) {
        this.drawTextureMode(face, texture, 3);
    }

    /**
     * Same vertex sort, edge slopes and affine u/v stepping as drawGouraud. Rows go to fillRunMode
     * instead, which groups unflagged pixels into runs for the span buffer rather than writing
     * texels itself.
     */
    public void drawTextureMode(gc face, ec texture, int mode) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        int size = texture.getWidth();
        // Same packed step as drawGouraud, which fillRunMode hands on to drawSpan.
        this.stepPacked = ((int)(this.dAdx * 256.0F) << 16) + ((int)(this.dBdx * size) & 65535);
        this.currentTexture = texture;
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        if (size == 256) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                // For width 256 the high half is masked to 16 bits before the shift, so u*256
                // occupies exactly bits 16–31.
                this.fillRunMode(rowOffset + (int)left, rowOffset + (int)right, (((int)(u * 256.0F) & 65535) << 16) + ((int)(v * 256.0F) & 65535), mode);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                // For width 128, v*128 is masked with 16256, so only v's whole part times 128 is
                // packed and its fraction bits are dropped.
                this.fillRunMode(rowOffset + (int)left, rowOffset + (int)right, (((int)(u * 256.0F) & 32767) << 16) + ((int)(v * 128.0F) & 16256), mode);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            // Lower-part switch, as in drawGouraud.
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        if (size == 256) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillRunMode(midOffset + (int)left, midOffset + (int)right, (((int)(u * 256.0F) & 65535) << 16) + ((int)(v * 256.0F) & 65535), mode);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillRunMode(midOffset + (int)left, midOffset + (int)right, (((int)(u * 256.0F) & 32767) << 16) + ((int)(v * 128.0F) & 16256), mode);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
    }

    /**
     * Walks the span like fillSpan256. On reaching an unflagged pixel, it scans forward to the
     * first flagged pixel or to end and hands that run to rasterizer.drawSpan with the packed
     * start coordinate, the step and the mode. This method reads coverage flags but does not write
     * them.
     */
    private final void fillRunMode(int start, int end, int packedUv, int mode) {
        int remaining = end - start + 1;
        int step = this.stepPacked;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                // runEnd stops at the first flagged pixel or at end, whichever comes first;
                // drawSpan receives runEnd - start. Example: start 100, end 109 and no flags give
                // runEnd 109 and a length of 9; start then becomes 110 and the loop ends.
                int runEnd = start;
                while (this.canvas.flags[runEnd] == 0 && end > runEnd) {
                    ++runEnd;
                }
                int runLength = runEnd - start;
                this.rasterizer.drawSpan(this.currentTexture, start, runLength, packedUv, step, mode);
                start += ++runLength;
                // packedUv advances by as many steps as start moved, so the next run begins with
                // the correct coordinate.
                packedUv += step * runLength;
                remaining -= runLength;
            } else {
                if (skip >= remaining) {
                    return;
                }
                packedUv += step * skip;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * The drawFlat wrappers pass mode 2, 1 or 3 through drawFlatMode to rasterizer.drawColorSpan.
     */
    public final void drawFlat2(gc face) {
        this.drawFlatMode(face, 2);
    }

    public final void drawFlat1(gc face) {
        this.drawFlatMode(face, 1);
    }

    public final void drawFlat3(gc face) {
        this.drawFlatMode(face, 3);
    }

    /**
     * Fills the face with one colour from the vertex that ends up on top. Only the edges are
     * walked, with no attribute steps, and the runs go to fillFlatRun.
     */
    public void drawFlatMode(gc face, int mode) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        // Only vertex records are swapped here; topAttr follows whichever vertexData entry becomes
        // the top. The last compare cannot change the top, so it swaps mid and bottom only.
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            topAttr = face.vertexData[1];
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            topAttr = face.vertexData[2];
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            this.slope12 = (mid.ʏ - top.ʏ) / this.dx12;
        }
        if (this.dx13 != 0.0F) {
            this.slope13 = (bottom.ʏ - top.ʏ) / this.dx13;
        }
        if (this.dx23 != 0.0F) {
            this.slope23 = (bottom.ʏ - mid.ʏ) / this.dx23;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.yDelta = this.yMid - mid.ʏ;
        // Returns on a zero gap at mid's row like the other draws. yDelta is not widened here
        // because no per-pixel step is derived from it.
        if (this.yDelta == 0.0F) {
            return;
        }
        int row = top.ʐ;
        int midRow = mid.ʐ;
        int endRow = bottom.ʐ;
        // Packs shade x, y and z, each times 255, as 0xRRGGBB. Example: (1.0, 0.5, 0.0) gives 255
        // << 16 plus 127 << 8, which is 0xFF7F00.
        int color = ((int)(topAttr.shade.x * 255.0F) << 16) + ((int)(topAttr.shade.y * 255.0F) << 8) + (int)(topAttr.shade.z * 255.0F);
        float left = top.ʏ;
        float right = left;
        float leftStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            rightStep = this.slope13;
        }
        while (row < midRow) {
            this.fillFlatRun(row * this.stride + (int)left, row * this.stride + (int)right, color, mode);
            left += leftStep;
            right += rightStep;
            ++row;
        }
        // The lower part restarts both edges at mid's row, as drawLit does.
        if (this.yMid < mid.ʏ) {
            left = this.yMid;
            right = mid.ʏ;
            leftStep = this.slope13;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            right = this.yMid;
            leftStep = this.slope23;
            rightStep = this.slope13;
        }
        while (midRow < endRow) {
            this.fillFlatRun(midRow * this.stride + (int)left, midRow * this.stride + (int)right, color, mode);
            left += leftStep;
            right += rightStep;
            ++midRow;
        }
    }

    /**
     * Same run grouping as fillRunMode, but with a single colour and no coordinate stepping; runs
     * go to rasterizer.drawColorSpan, and no flags are written here.
     */
    private void fillFlatRun(int start, int end, int color, int mode) {
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                int runEnd = start;
                while (this.canvas.flags[runEnd] == 0 && end > runEnd) {
                    ++runEnd;
                }
                int runLength = runEnd - start;
                this.rasterizer.drawColorSpan(start, runLength, color, mode);
                start += ++runLength;
                remaining -= runLength;
            } else {
                if (skip >= remaining) {
                    return;
                }
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Affine mapping from a palette-indexed image whose size, from indexed.Ų(), is 256 or 128. u
     * is carried as 16.16 fixed point and v as v times the size; each pixel reads an index from
     * indices and then its colour from the palette.
     */
    public void drawIndexed(gc face, IndexedImage indexed) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        int size = indexed.Ų();
        // u steps are always 16.16. v steps are scaled by the size, so masking v gives row times
        // size directly. For other sizes bStepFixed keeps its old value, but no rows are drawn
        // then.
        this.aStepFixed = (int)(this.dAdx * 65536.0F);
        if (size == 256) {
            this.bStepFixed = (int)(this.dBdx * 256.0F);
        } else if (size == 128) {
            this.bStepFixed = (int)(this.dBdx * 128.0F);
        }
        this.currentIndexed = indexed;
        // The indexed fillers read the palette through this field on every pixel.
        this.palette = indexed.palette;
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        if (size == 256) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                // Example for size 256: u 10.5 becomes 688128 and v 3.25 becomes 832.
                // fillIndexed256 then reads index (832 & 65280) + ((688128 & 16711680) >> 16) =
                // 768 + 10 = 778.
                this.fillIndexed256(rowOffset + (int)left, rowOffset + (int)right, (int)(u * 65536.0F), (int)(v * 256.0F));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; rowOffset < midOffset; rowOffset += this.stride) {
                this.fillIndexed128(rowOffset + (int)left, rowOffset + (int)right, (int)(u * 65536.0F), (int)(v * 128.0F));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
        // Lower-part switch, as in drawGouraud, with u and v restarting from mid's attributes when
        // the left edge restarts.
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        if (size == 256) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillIndexed256(midOffset + (int)left, midOffset + (int)right, (int)(u * 65536.0F), (int)(v * 256.0F));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        } else if (size == 128) {
            for (; midOffset < endOffset; midOffset += this.stride) {
                this.fillIndexed128(midOffset + (int)left, midOffset + (int)right, (int)(u * 65536.0F), (int)(v * 128.0F));
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
            }
        }
    }

    /**
     * Same coverage walk as fillSpan256, with u and v as separate ints stepped by aStepFixed and
     * bStepFixed. The index read from indices is masked to 0–255 before it selects a palette
     * colour.
     */
    private final void fillIndexed256(int start, int end, int u, int v) {
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                this.canvas.pixels[start] = this.palette[this.currentIndexed.indices[(v & 65280) + ((u & 16711680) >> 16)] & 255];
                u += this.aStepFixed;
                v += this.bStepFixed;
                --remaining;
                start++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                // Skipped pixels advance both coordinates by the skip count, so sampling stays
                // aligned with the screen.
                u += skip * this.aStepFixed;
                v += skip * this.bStepFixed;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Version for 128-sized images: mask 16256 keeps v's row times 128, and 8323072 (0x7F0000)
     * keeps u's whole part in 0–127.
     */
    private final void fillIndexed128(int start, int end, int u, int v) {
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                this.canvas.flags[start] = (byte)remaining;
                this.canvas.pixels[start] = this.palette[this.currentIndexed.indices[(v & 16256) + ((u & 8323072) >> 16)] & 255];
                u += this.aStepFixed;
                v += this.bStepFixed;
                --remaining;
                start++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.aStepFixed;
                v += skip * this.bStepFixed;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Perspective-correct counterpart of drawIndexed, built the same way as drawTexturedW. u·ʒ,
     * v·ʒ·size and ʒ are interpolated, and each pixel divides by w before the index and palette
     * lookups.
     */
    public void drawIndexedW(gc face, IndexedImage indexed) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        // Pre-multiplied as in drawTexturedW; v is also scaled by the image size from Ų(), so v /
        // w lands on row times size.
        float uTop = topAttr.ģ * top.ʒ;
        float vTop = topAttr.Ĥ * top.ʒ;
        float uMid = midAttr.ģ * mid.ʒ;
        float vMid = midAttr.Ĥ * mid.ʒ;
        float uBottom = bottomAttr.ģ * bottom.ʒ;
        float vBottom = bottomAttr.Ĥ * bottom.ʒ;
        int size = indexed.Ų();
        float scale = size;
        vTop *= scale;
        vMid *= scale;
        vBottom *= scale;
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (uMid - uTop) * inverse;
            this.dB12 = (vMid - vTop) * inverse;
            this.dC12 = (mid.ʒ - top.ʒ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (uBottom - uTop) * inverse;
            this.dB13 = (vBottom - vTop) * inverse;
            this.dC13 = (bottom.ʒ - top.ʒ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (uBottom - uMid) * inverse;
            this.dB23 = (vBottom - vMid) * inverse;
            this.dC23 = (bottom.ʒ - mid.ʒ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = uTop + this.dx12 * this.dA13;
        this.bMid = vTop + this.dx12 * this.dB13;
        this.cMid = top.ʒ + this.dx12 * this.dC13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        // Per-pixel steps of the pre-multiplied values, with the same widened yDelta as the other
        // draws.
        this.dAdx = (this.aMid - uMid) / this.yDelta;
        this.dBdx = (this.bMid - vMid) / this.yDelta;
        this.dCdx = (this.cMid - mid.ʒ) / this.yDelta;
        this.currentIndexed = indexed;
        this.palette = indexed.palette;
        int row = top.ʐ;
        int midRow = mid.ʐ;
        int endRow = bottom.ʐ;
        float left = top.ʏ;
        float u = uTop;
        float v = vTop;
        float w = top.ʒ;
        float right = left;
        float leftStep;
        float uStep;
        float vStep;
        float wStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            wStep = this.dC13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            wStep = this.dC12;
            rightStep = this.slope13;
        }
        if (size == 256) {
            for (; row < midRow; ++row) {
                // These fillers take column bounds and the row offset separately, as fillLitSpan
                // does.
                this.fillIndexedW256((int)left, (int)right, u, v, w, row * this.stride);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        } else if (size == 128) {
            for (; row < midRow; ++row) {
                this.fillIndexedW128((int)left, (int)right, u, v, w, row * this.stride);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        }
        // Lower-part switch, as in drawTexturedW.
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = uMid;
            v = vMid;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
            w = mid.ʒ;
            wStep = this.dC23;
        }
        if (size == 256) {
            for (; midRow < endRow; ++midRow) {
                this.fillIndexedW256((int)left, (int)right, u, v, w, midRow * this.stride);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        } else if (size == 128) {
            for (; midRow < endRow; ++midRow) {
                this.fillIndexedW128((int)left, (int)right, u, v, w, midRow * this.stride);
                left += leftStep;
                right += rightStep;
                u += uStep;
                v += vStep;
                w += wStep;
            }
        }
    }

    /**
     * Takes a reciprocal of w only for pixels it draws; skipped pixels just advance u, v and w by
     * the skip count.
     */
    private void fillIndexedW256(int left, int right, float u, float v, float w, int rowOffset) {
        int end = rowOffset + right;
        int position = rowOffset + left;
        int remaining = right - left + 1;
        while (end >= position) {
            byte skip = this.canvas.flags[position];
            if (skip == 0) {
                this.canvas.flags[position] = (byte)remaining;
                float inverseW = 1.0F / w;
                // Example: v 1792, u 20.4 and w 2 give (896 & 65280) + 10 = 778 as the position in
                // indices, and that entry's low byte selects the palette colour.
                this.canvas.pixels[position] = this.palette[this.currentIndexed.indices[((int)(v * inverseW) & 65280) + ((int)(u * inverseW) & 255)] & 255];
                u += this.dAdx;
                v += this.dBdx;
                w += this.dCdx;
                --remaining;
                position++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.dAdx;
                v += skip * this.dBdx;
                w += skip * this.dCdx;
                remaining -= skip;
                position += skip & 255;
            }
        }
    }

    /**
     * Same as fillIndexedW256 with masks 16256 and 127, for 128-sized images.
     */
    private void fillIndexedW128(int left, int right, float u, float v, float w, int rowOffset) {
        int end = rowOffset + right;
        int position = rowOffset + left;
        int remaining = right - left + 1;
        while (end >= position) {
            byte skip = this.canvas.flags[position];
            if (skip == 0) {
                this.canvas.flags[position] = (byte)remaining;
                float inverseW = 1.0F / w;
                this.canvas.pixels[position] = this.palette[this.currentIndexed.indices[((int)(v * inverseW) & 16256) + ((int)(u * inverseW) & 127)] & 255];
                u += this.dAdx;
                v += this.dBdx;
                w += this.dCdx;
                --remaining;
                position++;
            } else {
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.dAdx;
                v += skip * this.dBdx;
                w += skip * this.dCdx;
                remaining -= skip;
                position += skip & 255;
            }
        }
    }

    /**
     * Sets up steps like drawIndexed but for any size. The size is used as a float, bStepFixed is
     * dBdx times size, and every row goes to fillScaled whatever the size. The palette field is
     * not refreshed here.
     */
    public void drawScaled(gc face, IndexedImage indexed) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        // There is no 256 or 128 check, so the row loops below run for any size.
        float size = indexed.Ų();
        this.aStepFixed = (int)(this.dAdx * 65536.0F);
        this.bStepFixed = (int)(this.dBdx * size);
        this.currentIndexed = indexed;
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        for (; rowOffset < midOffset; rowOffset += this.stride) {
            // u is passed as 16.16 and v as v times size, matching aStepFixed and bStepFixed.
            this.fillScaled(rowOffset + (int)left, rowOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        for (; midOffset < endOffset; midOffset += this.stride) {
            this.fillScaled(midOffset + (int)left, midOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
    }

    // Only walks the span and advances the coordinates; nothing is written.
    private final void fillScaled(int start, int end, int u, int v) {
        // The run scan matches fillRunMode: an unflagged run up to the first flagged pixel or to
        // end is measured, and u and v advance by its full length, runEnd included.
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                int runEnd = start;
                while (this.canvas.flags[runEnd] == 0 && end > runEnd) {
                    ++runEnd;
                }
                int runLength = runEnd - start;
                ++runLength;
                u += this.aStepFixed * runLength;
                v += this.bStepFixed * runLength;
                start += runLength;
                remaining -= runLength;
            } else {
                // Stops once an earlier span's flag covers the rest of this span, as the drawing
                // fillers do.
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.aStepFixed;
                v += skip * this.bStepFixed;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Same set-up as drawScaled, with rows sent to fillScaledB.
     */
    public void drawScaledB(gc face, IndexedImage indexed) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        float size = indexed.Ų();
        this.aStepFixed = (int)(this.dAdx * 65536.0F);
        // v's step is scaled by the float size with no power-of-two check, as in drawScaled.
        this.bStepFixed = (int)(this.dBdx * size);
        this.currentIndexed = indexed;
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        for (; rowOffset < midOffset; rowOffset += this.stride) {
            // Same packing of u and v as drawScaled.
            this.fillScaledB(rowOffset + (int)left, rowOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        for (; midOffset < endOffset; midOffset += this.stride) {
            this.fillScaledB(midOffset + (int)left, midOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
    }

    /**
     * Same walk as fillScaled: it reads the coverage flags and advances its local u and v, but
     * writes neither pixels nor flags.
     */
    private final void fillScaledB(int start, int end, int u, int v) {
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                int runEnd = start;
                while (this.canvas.flags[runEnd] == 0 && end > runEnd) {
                    ++runEnd;
                }
                int runLength = runEnd - start;
                ++runLength;
                u += this.aStepFixed * runLength;
                v += this.bStepFixed * runLength;
                start += runLength;
                remaining -= runLength;
            } else {
                // Returns when the flag at start covers everything that remains.
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.aStepFixed;
                v += skip * this.bStepFixed;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }

    /**
     * Same set-up as drawScaled and drawScaledB, with rows sent to fillScaledC.
     */
    public void drawScaledC(gc face, IndexedImage indexed) {
        vb top = face.vertices[0];
        vb mid = face.vertices[1];
        vb bottom = face.vertices[2];
        i topAttr = face.vertexData[0];
        i midAttr = face.vertexData[1];
        i bottomAttr = face.vertexData[2];
        if (mid.ʐ <= top.ʐ && (mid.ʐ < top.ʐ || mid.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = mid;
            mid = swapVertex;
            i swapAttr = topAttr;
            topAttr = midAttr;
            midAttr = swapAttr;
        }
        if (bottom.ʐ <= top.ʐ && (bottom.ʐ < top.ʐ || bottom.ʏ < top.ʏ)) {
            vb swapVertex = top;
            top = bottom;
            bottom = swapVertex;
            i swapAttr = topAttr;
            topAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        if (bottom.ʐ <= mid.ʐ && (bottom.ʐ < mid.ʐ || bottom.ʏ < mid.ʏ)) {
            vb swapVertex = mid;
            mid = bottom;
            bottom = swapVertex;
            i swapAttr = midAttr;
            midAttr = bottomAttr;
            bottomAttr = swapAttr;
        }
        this.dx12 = (float)(mid.ʐ - top.ʐ);
        this.dx13 = (float)(bottom.ʐ - top.ʐ);
        this.dx23 = (float)(bottom.ʐ - mid.ʐ);
        if (this.dx12 != 0.0F) {
            float inverse = 1.0F / this.dx12;
            this.slope12 = (mid.ʏ - top.ʏ) * inverse;
            this.dA12 = (midAttr.ģ - topAttr.ģ) * inverse;
            this.dB12 = (midAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx13 != 0.0F) {
            float inverse = 1.0F / this.dx13;
            this.slope13 = (bottom.ʏ - top.ʏ) * inverse;
            this.dA13 = (bottomAttr.ģ - topAttr.ģ) * inverse;
            this.dB13 = (bottomAttr.Ĥ - topAttr.Ĥ) * inverse;
        }
        if (this.dx23 != 0.0F) {
            float inverse = 1.0F / this.dx23;
            this.slope23 = (bottom.ʏ - mid.ʏ) * inverse;
            this.dA23 = (bottomAttr.ģ - midAttr.ģ) * inverse;
            this.dB23 = (bottomAttr.Ĥ - midAttr.Ĥ) * inverse;
        }
        this.yMid = top.ʏ + this.dx12 * this.slope13;
        this.aMid = topAttr.ģ + this.dx12 * this.dA13;
        this.bMid = topAttr.Ĥ + this.dx12 * this.dB13;
        this.yDelta = this.yMid - mid.ʏ;
        if (this.yDelta == 0.0F) {
            return;
        }
        if (this.yDelta < 0.0F) {
            --this.yDelta;
        } else {
            ++this.yDelta;
        }
        float inverseDelta = 1.0F / this.yDelta;
        this.dAdx = (this.aMid - midAttr.ģ) * inverseDelta;
        this.dBdx = (this.bMid - midAttr.Ĥ) * inverseDelta;
        float size = indexed.Ų();
        this.aStepFixed = (int)(this.dAdx * 65536.0F);
        this.bStepFixed = (int)(this.dBdx * size);
        this.currentIndexed = indexed;
        int rowOffset = top.ʐ * this.stride;
        int midOffset = mid.ʐ * this.stride;
        int endOffset = bottom.ʐ * this.stride;
        float left = top.ʏ;
        float u = topAttr.ģ;
        float v = topAttr.Ĥ;
        float right = top.ʏ;
        float leftStep;
        float uStep;
        float vStep;
        float rightStep;
        if (this.yMid < mid.ʏ) {
            leftStep = this.slope13;
            uStep = this.dA13;
            vStep = this.dB13;
            rightStep = this.slope12;
        } else {
            leftStep = this.slope12;
            uStep = this.dA12;
            vStep = this.dB12;
            rightStep = this.slope13;
        }
        for (; rowOffset < midOffset; rowOffset += this.stride) {
            // Same packing of u and v as drawScaled.
            this.fillScaledC(rowOffset + (int)left, rowOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
        if (this.yMid < mid.ʏ) {
            right = mid.ʏ;
            rightStep = this.slope23;
        } else {
            left = mid.ʏ;
            u = midAttr.ģ;
            v = midAttr.Ĥ;
            leftStep = this.slope23;
            uStep = this.dA23;
            vStep = this.dB23;
        }
        for (; midOffset < endOffset; midOffset += this.stride) {
            this.fillScaledC(midOffset + (int)left, midOffset + (int)right, (int)(u * 65536.0F), (int)(v * size));
            left += leftStep;
            right += rightStep;
            u += uStep;
            v += vStep;
        }
    }

    /**
     * Same flag walk as fillScaled and fillScaledB: measured runs and skips only move start, u and
     * v.
     */
    private final void fillScaledC(int start, int end, int u, int v) {
        int remaining = end - start + 1;
        while (end >= start) {
            byte skip = this.canvas.flags[start];
            if (skip == 0) {
                int runEnd = start;
                while (this.canvas.flags[runEnd] == 0 && end > runEnd) {
                    ++runEnd;
                }
                int runLength = runEnd - start;
                ++runLength;
                u += this.aStepFixed * runLength;
                v += this.bStepFixed * runLength;
                start += runLength;
                remaining -= runLength;
            } else {
                // Returns when the flag at start covers everything that remains.
                if (skip >= remaining) {
                    return;
                }
                u += skip * this.aStepFixed;
                v += skip * this.bStepFixed;
                remaining -= skip;
                start += skip & 255;
            }
        }
    }
}
