/*
 * Draws a square image, optionally cycling through animation frames, as two screen-space triangles
 * built once from four shared vertex and four shared uvs objects with one material. Each call to ċ
 * advances the frame and passes this node's world position and orientation down to the child
 * nodes. It then projects the billboard's first corner and the opposite corner to a 256x256
 * screen. It clips both corners against the screen edges, trims the texture coordinates to match
 * and queues both triangles.
 */
import next4.mb;
import next4.q;

import next6.dc;
import next6.e;
import next6.gc;
import next6.i;
import next6.TextureState;
import next6.SceneNode;
import next6.vb;

import next7.ec;

public class Billboard extends SceneNode
{
	private float halfSize;
	private q position;
	private gc[] quads;
	private vb[] vertices;
	private i[] uvs;
	private TextureState material;
	private ec[] textures;
	private int frameIndex;

	public Billboard( ec texture, float x, float y, float z )
	{
		halfSize = texture.getWidth() / 2;
		position = new q( x, y, z );
		quads = new gc[2];
		vertices = new vb[4];
		uvs = new i[4];

		for( int i = 0; i < 4; i++ )
		{
			vertices[i] = new vb();
			uvs[i] = new i();
		}
		
		material = new TextureState( 4, texture, null, null );
		// The two triangles split the quad along the 0-2 diagonal, so ċ only rewrites the four
		// vertex and uvs entries.
		quads[0] = new gc( vertices[0], vertices[1], vertices[2], uvs[0], uvs[1], uvs[2] );
		quads[1] = new gc( vertices[0], vertices[2], vertices[3], uvs[0], uvs[2], uvs[3] );
		quads[0].Ʈ( material );
		quads[1].Ʈ( material );
		quads[0].Ʊ( 4 );
		quads[1].Ʊ( 4 );
		// A null textures array makes ċ skip frame switching.
		textures = null;
	}

	public Billboard( ec[] textures, float x, float y, float z )
	{
		this( textures, x, y, z, 0 );
	}

	public Billboard( ec[] textures, float x, float y, float z, int frameIndex )
	{
		halfSize = textures[0].getWidth() / 2;
		position = new q( x, y, z );
		quads = new gc[2];
		vertices = new vb[4];
		uvs = new i[4];

		for( int i = 0; i < 4; i++ )
		{
			vertices[i] = new vb();
			uvs[i] = new i();
		}
		
		material = new TextureState( 4, textures[0], null, null );
		quads[0] = new gc( vertices[0], vertices[1], vertices[2], uvs[0], uvs[1], uvs[2] );
		quads[1] = new gc( vertices[0], vertices[2], vertices[3], uvs[0], uvs[2], uvs[3] );
		quads[0].Ʈ( material );
		quads[1].Ʈ( material );
		quads[0].Ʊ( 4 );
		quads[1].Ʊ( 4 );
		this.textures = textures;
		// Wraps the starting frame into range: 5 with 3 textures starts at frame 2. An empty array
		// already fails at textures[0].
		this.frameIndex = frameIndex % textures.length;
	}

	public void ċ( q cameraPos, mb transform )
	{
		// Shows the current frame, then advances and wraps, so 3 textures display 0, 1, 2, 0, ...
		// one per call.
		if( textures != null )
		{
			material.setPrimary( textures[frameIndex] );
			frameIndex++;
			if( frameIndex >= textures.length )
				frameIndex = 0;
		}
		// super.position is the inherited node field. The private position read below is the
		// billboard's own offset.
		worldPosition.Ý( super.position );
		worldPosition.rotate( transform );
		worldPosition.add( cameraPos );
		worldOrientation.œ( orientation );
		worldOrientation.ś( transform );
		// Children are visited before the early returns below, so they update even when the
		// billboard itself is not drawn.
		SceneNode tmpChild = getFirstChild();
		
		while( tmpChild != null )
		{
			tmpChild.ċ( worldPosition, worldOrientation );
			tmpChild = tmpChild.getNextSibling();
		}
		dc tmpCTI = e.ì;
		tmpCTI.Ƥ();
		tmpCTI.rotate( worldOrientation );
		tmpCTI.translate( worldPosition );
		tmpCTI.Ƨ();
		float x0 = 0, y0 = 0, z0 = 0;
		float x1 = 0, y1 = 0, z1 = 0;
		float ox = position.x;
		float oy = position.y;
		float oz = position.z;
		x0 = ox * tmpCTI.m[0][0] + oy * tmpCTI.m[1][0] + oz * tmpCTI.m[2][0] + tmpCTI.m[3][0];
		y0 = ox * tmpCTI.m[0][1] + oy * tmpCTI.m[1][1] + oz * tmpCTI.m[2][1] + tmpCTI.m[3][1];
		z0 = ox * tmpCTI.m[0][2] + oy * tmpCTI.m[1][2] + oz * tmpCTI.m[2][2] + tmpCTI.m[3][2];
		// Nothing is queued unless z0 lies strictly between Ơ() and ơ().
		if( z0 >= tmpCTI.ơ() )
			return;
		if( z0 <= tmpCTI.Ơ() )
			return;
		// The opposite corner keeps depth z1 = z0, so both corners get the same 128 / z scale and
		// the quad stays parallel to the screen.
		x1 = x0 + halfSize * tmpCTI.Ʀ();
		y1 = y0 + halfSize * tmpCTI.ƥ();
		z1 = z0;
		// Project both corners onto the 256x256 screen, then clip the quad and its texture coordinates
		float tmp = 1.0f / z0;
		tmp *= 128;
		// With x0 = 10 and z0 = 20, the column is 10 * 6.4 + 128 = 192.
		int sx0 = (int)( x0 * tmp + 128 );
		int sy0 = (int)( y0 * tmp + 128 );
		// Quads wholly off screen are dropped: the first corner past the right or bottom edge, or
		// the second corner left of or above it.
		if( sx0 >= 256 )
			return;
		if( sy0 >= 256 )
			return;
		tmp = 1.0f / z1;
		tmp *= 128;
		int sx1 = (int)( x1 * tmp + 128 );
		int sy1 = (int)( y1 * tmp + 128 );
		if( sx1 < 0 )
			return;
		if( sy1 < 0 )
			return;
		float tmpf;
		// left and top keep the unclipped first corner, because the far-edge fractions must be
		// measured from it after sx0 or sy0 is clamped.
		int left = sx0, top = sy0;
		// The clipped share of the width sets the starting texture coordinate. With sx0 = -64, sx1
		// = 64 and halfSize 32, that is 0.5 * 64 = 32.
		if( sx0 < 0 )
		{
			tmpf = (float)( -sx0 );
			tmpf = tmpf / ( sx1 - sx0 );
			uvs[0].ģ = (int)( tmpf * halfSize * 2 );
			uvs[3].ģ = (int)( tmpf * halfSize * 2 );
			sx0 = 0;
		} else
		{
			uvs[0].ģ = 0;
			uvs[3].ģ = 0;
		}
		// With left = 200, sx1 = 328 and halfSize 32, the right edge gets 56 / 128 * 64 = 28.
		if( sx1 > 255 )
		{
			tmpf = 256 - left;
			tmpf = tmpf / ( sx1 - left );
			uvs[1].ģ = (int)( tmpf * halfSize * 2 );
			uvs[2].ģ = (int)( tmpf * halfSize * 2 );
			sx1 = 255;
		} else
		{
			uvs[1].ģ = (int)halfSize * 2;
			uvs[2].ģ = (int)halfSize * 2;
		}
		if( sy0 < 0 )
		{
			tmpf = (float)( -sy0 );
			tmpf = tmpf / ( sy1 - sy0 );
			uvs[0].Ĥ = (int)( tmpf * halfSize * 2 );
			uvs[1].Ĥ = (int)( tmpf * halfSize * 2 );
			sy0 = 0;
		} else
		{
			uvs[0].Ĥ = 0;
			uvs[1].Ĥ = 0;
		}
		if( sy1 > 255 )
		{
			tmpf = 256 - top;
			tmpf = tmpf / ( sy1 - top );
			uvs[2].Ĥ = (int)( tmpf * halfSize * 2 );
			uvs[3].Ĥ = (int)( tmpf * halfSize * 2 );
			sy1 = 255;
		} else
		{
			uvs[2].Ĥ = (int)halfSize * 2;
			uvs[3].Ĥ = (int)halfSize * 2;
		}
		// Vertex 0 is the first corner, 2 the opposite one, and 1 and 3 the mixed corners,
		// matching the uvs edges set above.
		vertices[0].ʏ = sx0;
		vertices[0].ʐ = sy0;
		vertices[1].ʏ = sx1;
		vertices[1].ʐ = sy0;
		vertices[2].ʏ = sx1;
		vertices[2].ʐ = sy1;
		vertices[3].ʏ = sx0;
		vertices[3].ʐ = sy1;
		e.ë.b().add( quads[0] );
		e.ë.b().add( quads[1] );
	}
}
