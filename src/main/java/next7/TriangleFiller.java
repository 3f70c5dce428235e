package next7;

import next6.gc;
import next6.i;
import next6.vb;

public class TriangleFiller extends y {

	public TriangleFiller(Surface surface, int screenWidth, int screenHeight) {		
		super(surface, screenWidth, screenHeight);
	}

	public void drawTriangle(gc triangle, ImagePixels bitmap, int renderMode) {
		vb v0 = triangle._̭[0];
		vb v1 = triangle._̭[1];
		vb v2 = triangle._̭[2];
		vb flipTemp;
		i s0 = triangle._̮[0];
		i s1 = triangle._̮[1];
		i s2 = triangle._̮[2];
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

		ŵ = (float) (v1.ʐ - v0.ʐ);
		

		Ŷ = (float) (v2.ʐ - v0.ʐ);

		
		ŷ = (float) (v2.ʐ - v1.ʐ);
		
		if (ŵ != 0.0f) {
			float floatTemp = 1.0f / ŵ;
		
			Ų = (v1.ʏ - v0.ʏ) * floatTemp;
		

			Ż = (s1.ģ - s0.ģ) * floatTemp;
		

			ž = (s1.Ĥ - s0.Ĥ) * floatTemp;

		
		}

		if (Ŷ != 0.0f) {
			float floatTemp = 1.0f / Ŷ;
		
			this.ų = (v2.ʏ - v0.ʏ) * floatTemp;
		

			this.ż = (s2.ģ - s0.ģ) * floatTemp;
		

			this.ſ = (s2.Ĥ - s0.Ĥ) * floatTemp;

		
		}

		if (ŷ != 0.0f) {
			float floatTemp = 1.0f / ŷ;
		
			Ŵ = (v2.ʏ - v1.ʏ) * floatTemp;

			Ž = (s2.ģ - s1.ģ) * floatTemp;
	
			ƀ = (s2.Ĥ - s1.Ĥ) * floatTemp;
		}
		
		{
			float SPANS_OVER_DIST = ŵ;
			Ɗ = SPANS_OVER_DIST * this.ų + v0.ʏ;
			Ƌ = SPANS_OVER_DIST * this.ż + s0.ģ;
			ƌ = SPANS_OVER_DIST * this.ſ + s0.Ĥ;
		}
		
		Ɣ = Ɗ - v1.ʏ;
		if (Ɣ == (float) 0) { return; }
		
		if (Ɣ < (float) 0) { Ɣ -= (float) 1; }
		else { Ɣ += (float) 1; }
		
		float floatTemp = (float) (1 / Ɣ);
	
		Ɛ = ((Ƌ - s1.ģ)) * floatTemp;

		Ƒ = ((ƌ - s1.Ĥ)) * floatTemp;
	
		float uInit = (float) (Ɛ * (float) 256);
		float vInit = (float) (Ƒ * (float) bitmap.getWidth());

		Ư = ((int)uInit << 16) + (((int)vInit) & 0xFFFF);

		

		Ŭ = bitmap;
		
		int x0 = v0.ʐ * Ʈ;
		int x1 = v1.ʐ * Ʈ;
		int x2 = v2.ʐ * Ʈ;
		float xInit0 = (float) v0.ʏ;
		float uInit0 = (float) s0.ģ;
		float vInit0 = (float) s0.Ĥ;
		float xInit1 = (float) v0.ʏ;
		float xDelta0;
		float uDelta0;
		float vDelta0;
		float xDelta1;
		if (Ɗ < v1.ʏ) {
			xDelta0 = this.ų;
			uDelta0 = this.ż;
			vDelta0 = this.ſ;
			xDelta1 = Ų;
		} else {
			xDelta0 = Ų;
			uDelta0 = Ż;
			vDelta0 = ž;
			xDelta1 = this.ų;
		}

		if (Ŭ.getWidth() == 256) {
			while(x0 < x1) {
				
				int xStart = x0 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				// u in the high 16 bits, v in the low 16 bits, both 8.8 fixed point
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				ƭ.drawSpan(Ŭ, xStart, widthT, uStepBase, Ư, renderMode);
				
				x0 += Ʈ;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			
		}
		else if (Ŭ.getWidth() == 128) {
			while(x0 < x1) {
				
				int xStart = x0 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				
				ƭ.drawSpan(Ŭ, xStart, widthT, uStepBase, Ư, renderMode);
				
				x0 += Ʈ;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			
		}

		
		if (Ɗ < v1.ʏ) {
			xInit1 = v1.ʏ;
			xDelta1 = Ŵ;
		} else {
			xInit0 = v1.ʏ;
			uInit0 = s1.ģ;
			vInit0 = s1.Ĥ;
			xDelta0 = Ŵ;
			uDelta0 = Ž;
			vDelta0 = ƀ;
		}

		if (Ŭ.getWidth() == 256) {
			while(x1 < x2) {
				
				int xStart = x1 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				ƭ.drawSpan(Ŭ, xStart, widthT, uStepBase, Ư, renderMode);
				
				x1 += Ʈ;
				xInit0 += xDelta0;
				xInit1 += xDelta1;
				uInit0 += uDelta0;
				vInit0 += vDelta0;
			}
			return;
		}
		if (Ŭ.getWidth() == 128) {
			while(x1 < x2) {
				
				int xStart = x1 + (int) xInit0;
				
				int widthT = ((int) xInit1 - (int) xInit0);
				
				int uStepBase = (((int) (uInit0 * 256) & 65535) << 16) + ((int) (vInit0 * 256) & 65535);
				ƭ.drawSpan(Ŭ, xStart, widthT, uStepBase, Ư, renderMode);
				
				x1 += Ʈ;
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
