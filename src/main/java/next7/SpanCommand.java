/*
 * Holds one horizontal span and blends it into a Surface's pixel array when render is called.
 * setColorSpan clears both image references, so render draws a solid colour. setSpan stores a
 * texture, which render samples by stepping a packed coordinate along the span. Modes 1, 2 and 3
 * average, saturating-add, or mask-blend an inverted source with the existing pixel.
 */
package next7;

public class SpanCommand {
	protected ec texture;
	protected IndexedImage indexedImage;

	protected int x;
	protected int length;
	/**
	 * Packed texture coordinate: bits 16 to 31 hold u and bits 0 to 15 hold v, each in 8.8 fixed
	 * point as TriangleFiller packs it. uStep is added to it once per pixel.
	 */
	protected int u;
	protected int uStep;
	protected int renderMode;
	protected int color;

	public SpanCommand() {
		
	}
	
	public void setSpan(ec texture, int xPos, int length, int uInit, int uStep, int renderMode) {
		
		this.texture = texture;
		this.indexedImage = null;
		
		this.x = xPos;
		this.length = length;
		this.u = uInit;
		this.uStep = uStep;
		this.renderMode = renderMode;
		
	}

	public void setIndexedSpan(IndexedImage image, int xPos, int spanLength, int uInit, int uStep, int vInit, int vStep, int renderMode) {
		
	}
	
	public void setColorSpan(int xPos, int numPels, int rgbColor, int _renderMode) {
		
		texture = null;
		indexedImage = null;
		
		this.x = xPos;
		this.length = numPels;
		this.color = rgbColor;
		renderMode = _renderMode;
		
	}
	
	public void render(Surface surface) {
		
		int x0 = x;
		int x1 = x0 + length;
		int u0 = u;
		int u_step = uStep;
		ec pBitmap = texture;
		IndexedImage iBitmap = indexedImage;

		if(pBitmap == null) {
			if(iBitmap == null) {
				int rgbColor = color;
				switch(renderMode) {					
					case 1: {
						while(x0 < x1) {
							int lastDst = surface.pixels[x0];
							// Per-byte average with no carry between channels: halve each byte
							// after dropping its low bit, then add 1 where both low bits were set.
							// For example, red 255 and 1 give 127 + 0 + 1 = 128.
							surface.pixels[x0] = ((rgbColor & 0xFEFEFEFE) >> 1) + ((lastDst & 0xFEFEFEFE) >> 1) + (rgbColor & lastDst & 0x01010101);
							x0++;
						}						
						break;
					}
					case 2: {
						// Clearing each channel's low bit makes room, so an overflowing channel's
						// carry lands in the low bit of the next channel, where m picks it up.
						rgbColor &= 0x00FEFEFE;
						while(x0 < x1) {
							int b = (surface.pixels[x0] & 0x00FEFEFE) + rgbColor;
							int m = b & 0x01010100;
							// m - (m >> 8) turns each carry into 0xFF for the channel that
							// overflowed; e.g. blue 0xF0 + 0x20 saturates to 0xFF.
							surface.pixels[x0] = m - (m >> 8) | b;
							x0++;
						}
						
						break;
					}
					case 3: {
						int invertedColor = ~rgbColor;
						while(x0 < x1) {
							int dst = surface.pixels[x0];
							int temp = (invertedColor ^ dst) >> 1 ^ (invertedColor >> 1) + (dst >> 1);
							// Bit 7 of each colour byte of temp moves to that byte's low bit.
							// Multiplied by 255, it becomes a keep-or-clear mask for the sum
							// invertedColor + dst + 1.
							int andBit = (temp & 0x80808080) >> 7;
							surface.pixels[x0] = invertedColor + dst + 1 & (255 * andBit);
							x0++;
						}
						
						break;
					}
					default: {
						System.out.println("Unsupported render mode (" + renderMode + ") at : " + this);
						break;
					}
				}
			}
		}
		else {
			int bitmapWidth = pBitmap.getWidth();
			if(bitmapWidth == 256) {
				switch(renderMode) {					
					case 1: {
						while(x0 < x1) {
							int lastDst = surface.pixels[x0];
							// The row comes from bits 8 to 15 and the column from bits 24 to 31.
							// For example, u0 = 0x03800A40 (u 3.5, v 10.25) reads texel 10 * 256 +
							// 3.
							int s =  pBitmap.pixels[(u0 & 0x0000FF00) + ((u0 >> 24) & 0x000000FF)];
							surface.pixels[x0] = ((s & 0xFEFEFEFE) >> 1) + ((lastDst & 0xFEFEFEFE) >> 1) + (s & lastDst & 0x01010101);
							x0++;
							u0 += u_step;
						}						
						break;
					}
					case 2: {
						while(x0 < x1) {
							int b = (surface.pixels[x0] & 0x00FEFEFE) + (pBitmap.pixels[(u0 & 0x0000FF00) + ((u0 >> 24) & 0x000000FF)] & 0x00FEFEFE);
							int m = b & 0x01010100;
							surface.pixels[x0] = m - (m >> 8) | b;
							x0++;
							u0 += u_step;
						}						
						break;
					}
					case 3: {
						while(x0 < x1) {
							int dst = surface.pixels[x0];
							int s = ~pBitmap.pixels[(u0 & 0x0000FF00) + ((u0 >> 24) & 0x000000FF)];
							int temp = (s ^ dst) >> 1 ^ (s >> 1) + (dst >> 1);
							int andBit = (temp & 0x80808080) >> 7;
							surface.pixels[x0] = s + dst + 1 & (255 * andBit);
							x0++;
							u0 += u_step;
						}						
						break;
					}
					default: {
						System.out.println("Unsupported render mode (" + renderMode + ") at : " + this);
						break;
					}
				}
			}
			else if(bitmapWidth == 128) {
				switch(renderMode) {					
					case 1: {
						while(x0 < x1) {
							int lastDst = surface.pixels[x0];
							// Bits 7 to 13 give the row offset directly: a low half of 0x0A40
							// masks to 0x0A00, which is row 20 of a 128-wide texture. The column
							// is taken from bits 24 to 30.
							int s =  pBitmap.pixels[(u0 & 0x00003F80) + ((u0 >> 24) & 0x0000007F)];
							surface.pixels[x0] = ((s & 0xFEFEFEFE) >> 1) + ((lastDst & 0xFEFEFEFE) >> 1) + (s & lastDst & 0x01010101);
							x0++;
							u0 += u_step;
						}						
						break;
					}
					case 2: {
						while(x0 < x1) {
							int b = (surface.pixels[x0] & 0x00FEFEFE) + (pBitmap.pixels[(u0 & 0x00003F80) + ((u0 >> 24) & 0x0000007F)] & 0x00FEFEFE);
							int m = b & 0x01010100;
							surface.pixels[x0] = m - (m >> 8) | b;
							x0++;
							u0 += u_step;
						}						
						break;
					}
					case 3: {
						while(x0 < x1) {
							int dst = surface.pixels[x0];
							int s = ~pBitmap.pixels[(u0 & 0x00003F80) + ((u0 >> 24) & 0x0000007F)];
							int temp = (s ^ dst) >> 1 ^ (s >> 1) + (dst >> 1);
							int andBit = (temp & 0x80808080) >> 7;
							surface.pixels[x0] = s + dst + 1 & (255 * andBit);
							x0++;
							u0 += u_step;
						}						
						break;
					}
					default: {
						System.out.println("Unsupported render mode (" + renderMode + ") at : " + this);
						break;
					}
				}
			}
		}
		
		return;
		
	}
}
