/*
 * Holds an 8-bit indexed image as row-major palette indices, either blank or converted from an AWT
 * Image. Conversion grabs the image's packed pixels and looks each one up in a Palette. The
 * accessors read by (x, y) or by flat offset.
 */
package next1;

import java.awt.Image;
import java.awt.image.PixelGrabber;

public class Texture8 {
	public byte[] pixels;
	private int width;
	private int height;
	
	public Texture8(int w, int h) {
		width=w;
		height=h;
		System.out.println("Texture8 size: "+width+"*"+height);
		pixels=new byte[width*height];
	}

	public Texture8(Image img, Palette p) throws Exception{
		width=img.getWidth(null);
		height=img.getHeight(null);
		System.out.println("Texture8 size: "+width+"*"+height);
		pixels=new byte[width*height];
		
		int imgPixels[]=new int[width*height];
		
		// Scansize width lays imgPixels out row-major like pixels, so both use offset y*width+x.
		PixelGrabber pg = new PixelGrabber(img,0,0,width,height,
														imgPixels,0,width);
		try {
			pg.grabPixels();
		}
		catch(InterruptedException e) {
			throw e; 
		}
		
		try {
			for(int a=0;a<height*width;a++) {			
				// Only RGB has to match exactly, and any color missing from the palette aborts the
				// whole conversion.
				pixels[a]=p.getPaletteIndex(imgPixels[a]);
			}
		}
		catch(Exception e) {
			System.out.println("Palette.getPaletteIndex() failed.");
			throw e;
		}
	}

	public final byte[] getPixels() {
		return pixels;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final byte getPixel(int x, int y) {
		return pixels[y*width+x];		
	}
	
	public final byte getPixel(short x, short y) {
		return pixels[(int)y*width+x];
	}
	
	public final byte getPixelAt(int a) {
		return pixels[a];
	}
	
	public final int getUnsignedPixelAt(int a) {
		// Masking makes index bytes read as 0..255, e.g. -1 becomes 255.
		return ((int)pixels[a]&0xff);
	}
	
	public final byte getPixelAt(short a) {
		return pixels[(int)a];
	}
}
