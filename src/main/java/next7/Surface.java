/*
 * Owns a 32-bit RGB pixel buffer plus one flag byte per pixel, and exposes the pixels as an AWT
 * Image through a ConsumerImageSource. Drawing code writes into pixels directly. flush restarts
 * production for the registered consumer so the image picks up the current contents.
 */
package next7;

import java.applet.Applet;
import java.awt.Image;
import java.awt.image.DirectColorModel;

public class Surface {

	private ConsumerImageSource source;
	private Image image;

	private int width; 
	private int height;

	// ***** 24bit RGB graphics buffer
	public int[] pixels;
	
	// ***** 8 bit pixel flags assosiated with each pixel
	public byte[] flags; 

	public Surface(int width, int height, Applet applet) {

		this.width = width;
		this.height = height;

		pixels = new int[width * height];
		flags = new byte[width * height];

		// The colour model has no alpha mask, so the top byte of each pixel is ignored when the
		// image is shown.
		source = new ConsumerImageSource(width, height, new DirectColorModel(32, 0xff << 16, 0xff << 8, 0xff), pixels, 0, width);
		image = applet.createImage(source);
        
	}

	public void clear() {

		int length = pixels.length;

		
		for (int i = 0; i < length; i++) {
			pixels[i] = 0;
			flags[i] = 0;
		}
		
	}

	public void clearFlags() {
		int length = flags.length;
		
		for (int i = 0; i < length; i++) flags[i] = 0;
		
	}

	public void fadeQuarter() {
		
		int length = pixels.length;


		for (int i = 0; i < length; i++) {
			// Subtracts a quarter of each channel without borrowing between channels; e.g. a
			// channel of 200 drops by 50 to 150.
			pixels[i] -= ((pixels[i] >> 2) & 63) + ((((pixels[i] >> 2) & (63 << 8)) >> 8) << 8) + ((((pixels[i] >> 2) & (63 << 16)) >> 16) << 16);
			flags[i] = 0;
		}
		
	}

	public void fadeEighth() {

		int length = pixels.length;
		
		for (int i = 0; i < length; i++) {
			// Same approach with an eighth: a channel of 200 drops by 25 to 175.
			pixels[i] -= ((pixels[i] >> 3) & 31) + ((pixels[i] >> 3) & (31 << 8)) + ((pixels[i] >> 3) & (31 << 16));
			flags[i] = 0;
		}
	}

	public void setPixels(int[] data) {
	
		// data must hold at least pixels.length entries, otherwise arraycopy throws.
		System.arraycopy(data, 0, pixels, 0, pixels.length);
		
		clearFlags();
	
	}
	
	public final Image getImage() {
		return image;
	}
	
	public final void flush() {
		if (source.getConsumer() != null) source.startProduction(source.getConsumer());
	}

	
	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return height;
	}
}
