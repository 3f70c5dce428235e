/*
 * Resolves a path against an applet's code base, or its document base when that URL is malformed,
 * and exposes the resource as a DataInputStream. The constructor reads the whole response with
 * readData and swaps in a stream over that byte array, so later reads come from memory. open only
 * connects and leaves the connection's own stream in place. Each failed step sets failed before an
 * IOException propagates.
 */
package next3;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BinFile {
	private DataInputStream stream;
	private boolean failed;	
	private int length;
	private byte data[];
	
	/**
	 * stream stays null until open is called.
	 */
	public BinFile() {
	}	

	public BinFile(Applet a, String path) throws IOException {
		URL url;
		URLConnection con;
		InputStream is;

		failed=false;		

		try {
			// The fallback covers only MalformedURLException; a URL that builds but cannot be
			// reached fails later at openConnection or getInputStream without trying the document
			// base.
			url = new URL(a.getCodeBase(), path);
		}
		catch(MalformedURLException e1) {
			try {
				url = new URL(a.getDocumentBase(), path);
			}
			catch(MalformedURLException e2) {
				failed=true;
				System.out.println("BinFile: File \""+ path+ 
				" could not be found in neither"+
															"DocumentBase nor CodeBase!");
				throw(new IOException("BinFile: Couldn't open file " + path));
			}
		}
		
		try {
			con = url.openConnection();
		}
		catch (IOException e) {
			failed=true;
			throw e;
		}

		try {
			is = con.getInputStream();
		} 
		catch (IOException e) {
			failed=true;
			throw e;
		}
		
		stream = new DataInputStream(is);
		readData();
	}	
	
	public DataInputStream getStream() {
		return stream;
	}

	/**
	 * Unlike the constructor, open skips readData, so data and length keep whatever values they
	 * had.
	 */
	public void open(Applet a, String path) throws IOException {
		URL url;
		URLConnection con;
		InputStream is;

		failed=false;		

		try {
			url = new URL(a.getCodeBase(), path);
		}
		catch(MalformedURLException e1) {
			try {
				url = new URL(a.getDocumentBase(), path);
			}
			catch(MalformedURLException e2) {
				failed=true;
				System.out.println("BinFile: File \""+ path+ 
				" could not be found in neither"+
															"DocumentBase nor CodeBase!");
				throw(new IOException("BinFile: Couldn't open file " + path));
			}
		}
		
		try {
			con = url.openConnection();
		}
		catch (IOException e) {
			failed=true;
			throw e;
		}
		
		try {
			is = con.getInputStream();
		} 
		catch (IOException e) {
			failed=true;
			throw e;
		}
		
		stream = new DataInputStream(is);
	}

	private void readData() throws IOException {		
		try {
			// Blocks until the connection reaches end of stream, holding the whole file in memory.
			data=stream.readAllBytes();
		}
		catch(IOException e) {
			throw e;
		}
		length=data.length;
		// The replacement stream starts at byte 0 of the buffered data, so getStream callers read
		// the full content.
		stream=new DataInputStream(new ByteArrayInputStream(data));
	}
}
