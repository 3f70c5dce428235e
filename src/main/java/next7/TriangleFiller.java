/*
 * Fills a textured triangle by sending one span per row to the rasterizer. drawTextureMode sorts
 * the vertices, computes per-row edge slopes and texture deltas, and derives a constant per-pixel
 * texture step. It then walks rows from the first vertex to the middle one and from the middle one
 * to the last, tracking a left and a right edge. Working values are kept in inherited fields
 * shared across calls.
 */
package next7;

import next6.gc;
import next6.i;
import next6.vb;

public class TriangleFiller extends TriangleRenderer {

	public TriangleFiller(Surface surface, int screenWidth, int screenHeight) {		
		super(surface, screenWidth, screenHeight);
	}

	public void drawTextureMode(gc triangle, ec bitmap, int renderMode) {
		vb v0 = triangle.vertices[0];
		vb v1 = triangle.vertices[1];
		vb v2 = triangle.vertices[2];
		vb flipTemp;
		i s0 = triangle.vertexData[0];
		i s1 = triangle.vertexData[1];
		i s2 = triangle.vertexData[2];
		i itemp;
		// sort the vertices by row, and by column within the same row
		if (v1.ʐ <= v0.ʐ && (v1.ʐ < v0.ʐ || v1.ʏ < v0.ʏ)) {
			flipTemp = v0;
			v0 = v1;
			v1 = flipTemp;
			itemp = s0;
			s0 = s1;
			s1 = itemp;
		}

		if (v2.ʐ <= v0.ʐ && (v2.ʐ < v0.ʐ || v2.ʏ < v0.ʏ)) {
			flipTemp = v0;
			v0 = v2;
			v2 = flipTemp;
			itemp = s0;
			s0 = s2;
			s2 = itemp;
		}


		if (v2.ʐ <= v1.ʐ && (v2.ʐ < v1.ʐ || v2.ʏ < v1.ʏ)) {
			flipTemp = v1;
			v1 = v2;
			v2 = flipTemp;
			itemp = s1;
			s1 = s2;
			s2 = itemp;
		}

		dx12 = v1.ʐ - v0.ʐ;
		

		dx13 = v2.ʐ - v0.ʐ;

		
		dx23 = v2.ʐ - v1.ʐ;
		
		// A zero-height edge is skipped, which leaves its slope and deltas at whatever the
		// inherited fields last held.
		if (dx12 != 0.0f) {
			float floatTemp = 1.0f / dx12;
		
			slope12 = (v1.ʏ - v0.ʏ) * floatTemp;
		

			dA12 = (s1.ģ - s0.ģ) * floatTemp;
		

			dB12 = (s1.Ĥ - s0.Ĥ) * floatTemp;

		
		}

		if (dx13 != 0.0f) {
			float floatTemp = 1.0f / dx13;
		
			this.slope13 = (v2.ʏ - v0.ʏ) * floatTemp;
		

			this.dA13 = (s2.ģ - s0.ģ) * floatTemp;
		

			this.dB13 = (s2.Ĥ - s0.Ĥ) * floatTemp;

		
		}

		if (dx23 != 0.0f) {
			float floatTemp = 1.0f / dx23;
		
			slope23 = (v2.ʏ - v1.ʏ) * floatTemp;

			dA23 = (s2.ģ - s1.ģ) * floatTemp;
	
			dB23 = (s2.Ĥ - s1.Ĥ) * floatTemp;
		}
		
		{
			float SPANS_OVER_DIST = dx12;
			// This is the point on the long edge 0 to 2 at v1's row; its column and texture values
			// set the horizontal gradient.
			yMid = SPANS_OVER_DIST * this.slope13 + v0.ʏ;
			aMid = SPANS_OVER_DIST * this.dA13 + s0.ģ;
			bMid = SPANS_OVER_DIST * this.dB13 + s0.Ĥ;
		}
		
		yDelta = yMid - v1.ʏ;
		if (yDelta == 0) { return; }
		
		// The gap is pushed one step further from zero before dividing; e.g. a gap of 9 columns is
		// divided by 10.
		if (yDelta < 0) { yDelta -= 1; }
		else { yDelta += 1; }
		
		float floatTemp = 1 / yDelta;
	
		dAdx = (aMid - s1.ģ) * floatTemp;

		dBdx = (bMid - s1.Ĥ) * floatTemp;
	
		float uInit = dAdx * 256;
		float vInit = dBdx * bitmap.getWidth();

		// The u step, in 8.8 fixed point, fills the high 16 bits, and the v step, scaled by the
		// texture width, fills the low 16. For example, dAdx 0.5 gives 128 << 16.
		stepPacked = ((int)uInit << 16) + (((int)vInit) & 0xFFFF);

		

		currentTexture = bitmap;
		
		// These are row start offsets in the surface buffer. The loops below advance each by
		// stride until it reaches the next vertex's row.
		int x0 = v0.ʐ * stride;
		int x1 = v1.ʐ * stride;
		int x2 = v2.ʐ * stride;
		float xInit0 = (float) v0.ʏ;
		float uInit0 = (float) s0.ģ;
		float vInit0 = (float) s0.Ĥ;
		float xInit1 = (float) v0.ʏ;
		float xDelta0;
		float uDelta0;
		float vDelta0;
		float xDelta1;
		// If the long edge meets v1's row to the left of v1, it is the left edge and carries the
		// texture values; otherwise edge 0 to 1 does.
		if (yMid < v1.ʏ) {
			xDelta0 = this.slope13;
			uDelta0 = this.dA13;
			vDelta0 = this.dB13;
			xDelta1 = slope12;
		} else {
			xDelta0 = slope12;
			uDelta0 = dA12;
			vDelta0 = dB12;
			xDelta1 = this.slope13;
		}

		// Only textures 256 or 128 wide produce spans; any other width draws nothing.
		if (currentTexture.getWidth() == 256) {
			while(x0 < x1) {
				
				// The span width is the right column minus the left, each truncated separately, so
				// thin rows can have zero width.
				int xStart = x0 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				// u in the high 16 bits, v in the low 16 bits, both 8.8 fixed point
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				rasterizer.drawSpan(currentTexture, xStart, widthT, uStepBase, stepPacked, renderMode);
				
				x0 += stride;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			
		}
		else if (currentTexture.getWidth() == 128) {
			while(x0 < x1) {
				
				int xStart = x0 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				
				rasterizer.drawSpan(currentTexture, xStart, widthT, uStepBase, stepPacked, renderMode);
				
				x0 += stride;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			
		}

		
		// At v1 the short edge switches to edge 1 to 2. Either the right edge restarts at v1's
		// column, or the left edge restarts there using v1's texture values.
		if (yMid < v1.ʏ) {
			xInit1 = v1.ʏ;
			xDelta1 = slope23;
		} else {
			xInit0 = v1.ʏ;
			uInit0 = s1.ģ;
			vInit0 = s1.Ĥ;
			xDelta0 = slope23;
			uDelta0 = dA23;
			vDelta0 = dB23;
		}

		if (currentTexture.getWidth() == 256) {
			while(x1 < x2) {
				
				int xStart = x1 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				rasterizer.drawSpan(currentTexture, xStart, widthT, uStepBase, stepPacked, renderMode);
				
				x1 += stride;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			return;
		}
		if (currentTexture.getWidth() == 128) {
			while(x1 < x2) {
				
				int xStart = x1 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				rasterizer.drawSpan(currentTexture, xStart, widthT, uStepBase, stepPacked, renderMode);
				
				x1 += stride;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			return;
		}
		return;
		
	}
		
}
