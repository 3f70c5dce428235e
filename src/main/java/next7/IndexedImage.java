/*
 * Converts an image into a palette of up to 256 colours plus one byte index per pixel. The
 * constructor grabs the image's pixels, then buildPalette assigns palette slots in first-seen
 * order. Once all 256 slots are taken, each new colour uses the index of the nearest stored colour
 * instead.
 */
package next7;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class IndexedImage {
	
	public byte[] indices;
	public int[] palette;
	
	private int height;
	private int width;

	public IndexedImage(Image image) {
		width = image.getWidth(null);
		height = image.getHeight(null);
		
		indices = new byte[width * height];
		
		palette = new int[256];
		
		int[] pixels = new int[width * height];
		
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {      
            // If the grab is interrupted, the exception is swallowed and any undelivered pixels
            // stay 0.
            pixelGrabber.grabPixels();
        } catch (InterruptedException e) {
        }
        buildPalette(pixels);		
	}
	
	
	/**
	 * @return Returns the width.
	 */
	public final int Ų() {
		return width;
	}
	
	/**
	 * @return Returns the height.
	 */
	public final int getHeight() {
		return height;
	}


	private void buildPalette(int[] pixels) {
		int pixelCount = width * height;
		int lastIndex = 0;
		
		for(int x = 0; x < pixelCount; x++) {
			int pixel = pixels[x];
			boolean add = false;
			if(lastIndex == 0) {
				add = true;
			}
			else {
				add = true;
				for(int i = 0; i < lastIndex; i++) {
					// Exact matching compares the whole int, so two colours that differ only in
					// alpha get separate slots.
					if (palette[i] != pixel) { continue; }
					add = false;
					break;
				}
			}
			
			if(add && lastIndex == palette.length) {
				// the palette is full: take its nearest colour
				int nearest = Integer.MAX_VALUE;
				for(int i = 0; i < lastIndex; i++) {
					// Distance is the sum of the absolute red, green and blue differences and
					// ignores alpha; e.g. 0x102030 against 0x112233 scores 1 + 2 + 3 = 6.
					int distance = Math.abs((palette[i] >> 16 & 255) - (pixel >> 16 & 255))
						+ Math.abs((palette[i] >> 8 & 255) - (pixel >> 8 & 255))
						+ Math.abs((palette[i] & 255) - (pixel & 255));
					if(distance < nearest) {
						nearest = distance;
						// Indices 128 to 255 are stored as negative bytes, so readers must mask
						// them with & 255.
						indices[x] = (byte)i;
					}
				}
			}
			else if(!add) {
				for(int i = 0; i < lastIndex; i++) {
					if (palette[i] != pixel) { continue; }
					indices[x] = (byte)i;
					break;
				}
			} 
			else {
				indices[x] = (byte)lastIndex;
				palette[lastIndex] = pixel;
				lastIndex++;
			}
		}
		
		return;
		
	}
	
}
