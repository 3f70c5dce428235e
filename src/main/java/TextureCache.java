/*
 * Loads each named texture once, from data/textures/<name>.jpg through loader, and keeps it in
 * entries. load returns early when find already has the name, and find scans the entries in order,
 * returning null when the name is absent.
 */
import java.util.Vector;

import next7.ec;

public class TextureCache
{
	private Vector entries;
	private wb loader;

	public TextureCache( wb _loader )
	{
		loader = _loader;
		entries = new Vector();
	}

	public void load( String name )
	{
		if( find( name ) != null )
			return;
		ec texture = new ec( loader.loadImage( "data/textures/" + name + ".jpg" ) );
		ic entry = new ic( name , texture );
		entries.addElement( entry );
	}

	public ec find( String name )
	{
		int size = entries.size();
		boolean found = false;
		int i = 0;
		ic entry = null;
		
		while( ( i < size ) && !found )
		{
			entry = ( ic )entries.elementAt( i );
			if( entry.hasName( name ) )
				found = true;			
			else
				i++;
		}
		if( !found )
			return null;
		return entry.texture;
	}
}
