import java.util.Vector;

import next7.ec;

public class db
{
	private Vector entries;
	private wb loader;

	public db( wb _loader )
	{
		loader = _loader;
		entries = new Vector();
	}

	public void Ł( String name )
	{
		if( ł( name ) != null )
			return;
		ec texture = new ec( loader.ƀ( "data/textures/" + name + ".jpg" ) );
		ic entry = new ic( name , texture );
		entries.addElement( entry );
	}

	public ec ł( String name )
	{
		int size = entries.size();
		boolean found = false;
		int i = 0;
		ic entry = null;
		
		while( ( i < size ) && !found )
		{
			entry = ( ic )entries.elementAt( i );
			if( entry.ƽ( name ) )
				found = true;			
			else
				i++;
		}
		if( !found )
			return null;
		return entry.texture;
	}
}
