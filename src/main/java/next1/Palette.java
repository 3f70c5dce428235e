/*
 * Loads a JASC-PAL text palette through StringFile into one flat byte array holding three bytes
 * (red, green, blue) per entry. It also maps between packed 0xRRGGBB colors and palette indices.
 * The constructor parses the file with load and calls close on getStream's stream in a finally
 * block, so a parse error still reaches that close. getColor builds a color from an entry, and
 * both getPaletteIndex methods do a linear search for an exact match.
 */
package next1;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import next3.StringFile;

public class Palette {
	private int size;
	private byte data[];
	
	public Palette(Applet a, String path) throws IOException {
		try {
			StringFile sf = new StringFile(a, path);
			try {
				load(sf.getStream());
			}
			finally {
				sf.getStream().close();
			}
		}
		catch(IOException e) {
			throw e;
		}
	}	

	public final int getSize() {
		return size;
	}
	
	public final byte[] getData() {
		return data;
	}
	
	/**
	 * Valid for i from 0 to size-1; masking with 0xff undoes sign extension, so bytes (0xFF, 0x80,
	 * 0x00) give 0xFF8000.
	 */
	public final int getColor(int i) {
		int rval;
		rval = (((int)data[i*3]&0xff)<<16)+(((int)data[i*3+1]&0xff)<<8)+((int)data[i*3+2]&0xff);
		return rval;
	}
	
	private void load(DataInputStream file) throws IOException {
		try {
			String line;
			line=file.readLine();
			// Any other first line returns without error, leaving size 0 and data null.
			if(line.equals("JASC-PAL")) {
				try {
					// version line, only checked for a valid hex number
					Integer.parseInt(file.readLine(),16);
					size=Integer.parseInt(file.readLine());
					// Three bytes per entry, so 256 entries take 768 bytes.
					data=new byte[size*3];
					StringTokenizer st;
					for(int a=0;a<size;a++) {
						String tempLine=null;
						try {
							tempLine=file.readLine();
						}
						catch(IOException e) {
							throw e;
						}
						st=new StringTokenizer(tempLine," ");
						if(st.countTokens()!=3) {
							System.out.println("readCASCPalette: Error in file");
							throw new IOException();
						}
						// A value such as 200 is stored as the byte -56; getColor's mask turns it
						// back into 200.
						data[a*3+0]=(byte)Integer.parseInt(st.nextToken().trim());
						data[a*3+1]=(byte)Integer.parseInt(st.nextToken().trim());
						data[a*3+2]=(byte)Integer.parseInt(st.nextToken().trim());
					}
				}
				catch(NumberFormatException e) {
					System.out.println("readCASCPalette: Error in file");
					throw new IOException();
				}
			}
		}
		catch(IOException e) {
			throw e;
		}
	}
	
	/**
	 * Arguments are compared with sign-extended bytes, so a component above 127 matches only when
	 * passed negative, e.g. 200 as -56. The lowest matching index wins.
	 */
	public byte getPaletteIndex(int i, int clr, int clb) throws Exception {			
		for(int a=0;a<size;a++) {
			if(i==(int)data[3*a] && clr==(int)data[3*a+1] &&
												clb==(int)data[3*a+2]) {
				return (byte)a;
			}
		}
		throw new Exception();
	}
	
	public byte getPaletteIndex(int clr) throws Exception {			
		byte i,clg,clb;
		// Narrowing to byte puts each component in the same signed form as data, e.g. 0xC80000
		// gives i = -56; the alpha byte is masked off.
		i=(byte)((clr&0xff0000)>>16);
		clg=(byte)((clr&0x00ff00)>>8);
		clb=(byte)((clr&0x0000ff));
		for(int a=0;a<size;a++) {
			if(i==data[3*a] && clg==data[3*a+1] &&
												clb==data[3*a+2]) {
				return (byte)a;
			}
		}
		System.out.println(i);
		System.out.println(clg);
		System.out.println(clb);
		throw new Exception();
	}
}
