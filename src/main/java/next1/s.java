/*
 * Wraps a width*height byte buffer as an AWT Image through TrackedImageSource, using an
 * IndexColorModel built from a Palette. Callers write palette indices into pixels, and
 * startProduction hands the source its own consumer.
 */
package next1;

import java.applet.Applet;
import java.awt.Image;
import java.awt.image.IndexColorModel;

public class s {
	private TrackedImageSource source;
	private Image image;
	private int width;
	private int height;
	public byte[] pixels;
	
	public s(int w, int h, Palette p, Applet a) {
		width=w;
		height=h;
		pixels=new byte[width*height];
		// The color model takes red, green, blue triples from p.getData, without alpha, starting
		// at entry 0.
		source = new TrackedImageSource(width, height, 
			 new IndexColorModel(8, p.getSize(), p.getData(), 0, false), 
			 																pixels, 0, width);
		image = a.createImage(source);
	}

	public final int getWidth() {
		return width;
	}
 
 	public final int getHeight() {
 		return height;
 	}

	public void clear() {
		// Zero is palette index 0, so clearing fills the buffer with the first palette color.
		for(int a=0;a<pixels.length;a++) pixels[a]=0;
	}	
	
	public final Image getImage() {
		return image;
	}
	
	public final void startProduction() {
		source.startProduction(source.getConsumer());
	}
}
