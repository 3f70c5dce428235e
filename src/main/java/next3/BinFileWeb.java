/*
 * Resolves a path against the applet's code base, falling back to its document base only when
 * building that URL throws MalformedURLException. It then connects and wraps the response in a
 * DataInputStream that callers read through getStream. Unlike BinFile, the constructor does not
 * buffer anything, so reads go straight to the connection. open repeats the same steps on an
 * instance made with the no-argument constructor. Each failed step sets failed before the
 * IOException propagates.
 */
package next3;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BinFileWeb {
	private DataInputStream stream;
	/**
	 * Set on each failure path and reset to false only at the start of the constructor or open.
	 */
	private boolean failed;
	private int length;
	private byte data[];
	
	/**
	 * stream stays null until open is called.
	 */
	public BinFileWeb() {
	}	

	public BinFileWeb(Applet a, String path) throws IOException {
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
				// The console message is printed first, then an IOException naming the path is
				// thrown to the caller.
				failed=true;
				System.out.println("BinFileWeb: File \""+ path+ 
				" could not be found in neither"+
															"DocumentBase nor CodeBase!");
				throw(new IOException("BinFileWeb: Couldn't open file " + path));
			}
		}
		
		try {
			con = url.openConnection();
		}
		catch (IOException e) {
			failed=true;
			throw e;
		}

		// The request is made here, so an unreachable or missing resource usually surfaces at this
		// step; on HTTP a missing file gives FileNotFoundException.
		try {
			is = con.getInputStream();
		} 
		catch (IOException e) {
			failed=true;
			throw e;
		}
		
		stream = new DataInputStream(is);
	}	
	
	public DataInputStream getStream() {
		return stream;
	}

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
				System.out.println("BinFileWeb: File \""+ path+ 
				" could not be found in neither"+
															"DocumentBase nor CodeBase!");
				throw(new IOException("BinFileWeb: Couldn't open file " + path));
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
			length=stream.available();
		}
		catch(IOException e) {
			throw e;
		}
		
		data=new byte[length];		
		int count=0;
		try {
			count=stream.read(data);
		}
		catch(IOException e) {
			throw e;
		}
		if(count!=length) {
			System.out.println("BinFileWeb.readData(): Didn't get all data from file.");
			System.out.println(" Got "+count+" bytes.");
			throw new IOException();
		}
	}
}
