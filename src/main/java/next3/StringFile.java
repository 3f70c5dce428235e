/*
 * Opens a resource for an applet by resolving a path against the applet's code base, or against
 * its document base if that fails, and then reads it line by line. The constructor connects and
 * opens the input stream; readLine then reads from that stream.
 */
package next3;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class StringFile {
	private DataInputStream stream;
	/**
	 * Once set after a read error, readLine returns null instead of reading, so callers see the
	 * same result as end of stream.
	 */
	private boolean failed = false;

	public StringFile(Applet a, String path) throws IOException {
		URL url;
		URLConnection con;
		InputStream is;

		// The code base is tried first; the document base is only a fallback when this URL cannot
		// be formed.
		try {
			url = new URL(a.getCodeBase(), path);
		}
		catch(MalformedURLException e1) {
			try {
				url = new URL(a.getDocumentBase(), path);
			}
			catch(MalformedURLException e2) {
				failed = true;
				System.out.println("StringFile: File \""+ path+
				" could not be found in neither"+
															"DocumentBase nor CodeBase!");
				throw(new IOException("StringFile: Couldn't open file " + path));
			}
		}
		
		try {
			con = url.openConnection();
		}
		catch (IOException e) {
			failed = true;
			throw e;
		}
		
		try {
			is = con.getInputStream();
		} 
		catch (IOException e) {
			failed = true;
			throw e;
		}
		
		stream = new DataInputStream(is);
	}
	
	public DataInputStream getStream() {
		return stream;
	}
	
	public String readLine() throws IOException {
		if( failed ) return null;
		
		try {
			return stream.readLine();
		}
		catch( IOException e ) {
			// The error is still rethrown to this caller; only later calls get null.
			failed = true;
			throw e;
		}
	}	
}
