/*
 * Opens a local file by path and reads it line by line. A failed read marks the file as failed,
 * and later reads then return null.
 */
package next3;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TextFile {
	private DataInputStream reader; 
	private boolean failed = false;
	
	public TextFile(String path) throws IOException {
		FileInputStream fis;
		
		try {
			fis = new FileInputStream(path);
		}
		catch(FileNotFoundException e) {
			failed = true;
			throw e;
		}
		reader = new DataInputStream(fis);
	}
	
	public DataInputStream getStream() {
		return reader;
	}
	
	public String readLine() throws IOException {
		// After an earlier read error this returns null, the same value readLine gives at end of
		// file.
		if(failed) return null;
		
		try {
			return reader.readLine();
		}
		catch(IOException e) {
			failed = true;
			throw e;
		}
	}
}
