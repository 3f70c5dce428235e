/*
 * Loads an image's pixels into an int array together with its width and height, in the texture
 * form that SpanCommand samples.
 */
package next7;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class ec {
	
	public int[] pixels;
	
	private int width;
	private int height;

	public ec(Image image) {
	
		width = image.getWidth(null);
		height = image.getHeight(null);
		
		pixels = new int[width * height];
		
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {      
            pixelGrabber.grabPixels();
        } catch (InterruptedException e) {
        }
		
	}
	
	private void remap() {
		
		int[] remapped = new int[pixels.length];
		
		
		for(int y = 0; y < 0x10000; y += 256) {
			for(int x = 0; x < 0x10000; x += 256) {
				
				// The texel at row r, column c moves to (r >> 3) * 2048 + (c & 7) * 256 + (r & 7)
				// * 32 + (c >> 3); for example, r 9 and c 10 goes to 2593. This requires at least
				// 65536 pixels.
				remapped[(y & 0xF800) + ((x &  0x700)) + ((y >> 3) & 0xE0) + ((x >> 11)  &  0x1F)] = pixels[(y & 0xFF00) + ((x >> 8) & 255)];
				
			}
		}
			
		pixels = remapped;
	}
	
	/**
	 * @return Returns the width.
	 */
	public final int getWidth() {
		return width;
	}
	
	/**
	 * @return Returns the height.
	 */
	public final int getHeight() {
		return height;
	}
}
