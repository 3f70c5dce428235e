/*
 * Derives a per-pixel shade offset from an image's brightness gradient. Each offset combines the
 * horizontal brightness difference with the vertical difference scaled by the row width.
 */
package next7;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class ShadeMap {
	
	public int[] shade;
	
	private int width;
	private int height;

	public ShadeMap(Image image) {
		
		width = image.getWidth(null);
		height = image.getHeight(null);
		
		shade = new int[width * height];
		
		int[] pixels = new int[width * height];
		
		PixelGrabber pixelGrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {      
            pixelGrabber.grabPixels();
        } catch (InterruptedException e) { }
        
        // Each value is -(left - right + (up - down) * width); e.g. left 10 and right 30 with
        // equal up and down gives 20.
        for (int y = 0; y < height; y++) 
        	for (int x = 0; x < width; x++)  shade[x + y * width] = - (brightnessAt(x - 1, y, pixels) - brightnessAt(x + 1, y, pixels) + (brightnessAt(x,y - 1, pixels) - brightnessAt(x, y + 1, pixels)) * width);
		
	}

	/**
	 * @return Returns the width.
	 */
	public final int getWidth() {
		return width;
	}
	
	/**
	 * @return Returns the stride.
	 */
	public final int getStride() {
		return width;
	}
	
    // coordinates wrap around, so width and height are expected to be powers of two
    private int brightnessAt(int x, int y, int[] pixels) {
        // With a width of 256, x = -1 masks to 255, which is the last column.
        int c = pixels[(x & (width - 1)) + (y & (height - 1)) * width];
        // Brightness is the integer mean of red, green and blue, so it ranges from 0 to 255.
        return (((c >> 16) & 255) + ((c >> 8) & 255) + ((c >> 0) & 255)) / 3;
    }
    
}
