/*
 * Renders a perspective text scroller. step writes the next rows of the current line of text into
 * a 256-wide buffer texture, each row twice and 256 rows apart, and advances scrollPos, which
 * wraps at 256. render tilts and spins a 200x300 rectangle in front of eye, projects its corners
 * and draws it as two triangles textured from a window of buffer that starts just after scrollPos.
 * The duplicated rows keep that window contiguous without wrap-around, and eye moves back from
 * -140 to -300 one unit per step.
 */
import next1.Texture8;
import next1.s;

import next4.Matrix4;
import next4.mb;
import next4.q;

public class Scroller
{
	private static final int CELL_WIDTH = 16;
	private static final int CELL_HEIGHT = 16;
	private static final int BUFFER_WIDTH = 256;
	private static final int BUFFER_HEIGHT = 256;

	private s surface;
	private TriangleRasterizer rasterizer;
	private float nearPlane;
	private float farPlane;
	private float scaleX;
	private float scaleY;
	private float nearZ;
	private float depthScale;
	private q eye;
	private mb viewMatrix;
	private Matrix4 transform;
	private float angleX = 1.1780972f;
	private float angleY = 3.1415927f;
	private float angleZ = -0.1308997f;
	private mb rotationX;
	private mb rotationY;
	private mb rotationZ;
	private q axisX;
	private q axisY;
	private q axisZ;
	private q topLeft;
	private q topRight;
	private q bottomRight;
	private q bottomLeft;
	private q viewTopLeft;
	private q viewTopRight;
	private q viewBottomRight;
	private q viewBottomLeft;
	private int scrollSpeed = 1;
	private int charRow;
	private int scrollPos;
	private int leftRow;
	private int rightRow;
	private Texture8 buffer;
	private Texture8 font;
	/**
	 * A character's position here is its glyph index: glyph n starts at font column n * 16, with
	 * its width in glyphWidths.
	 */
	private String alphabet = "abcdefghijklmnopqrstuvwxyz.,?!0123456789\": ";
	private byte[] glyphWidths = {
			16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16,
			16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 8
	};
	private int textIndex;
	private String[] lines = {
			"for the past", "minutes you have", "been watching", " ", "next", " ", " ", "lets give", "ourselves what", "we deserve!",
			" ", " ", "the credits:", " ", " ", "programming by:", "nightowl", "bytewolf", " ", " ", "graphics by:", "polyfox", " ",
			" ", "music by:", "tunesmith", " ", " ", "there really", "ought to be a", "starfield behind", "this scroll...", " ",
			" ", "and yes, this", "scroll is", "perspective", "correct at every", "damn pixel!", " ", " ", "copyright 1998",
			"pixel crew", " ", "released at", "the gathering", " ", " ", " ", " ", "always remember:", "amiga freaks do",
			"it better!", " ", " ", " ", " ", " ", "the end", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ",
			" ", " ", " ", " "
	};

	public Scroller( s gfx, Texture8 scrollerFont )
	{
		surface = gfx;
		font = scrollerFont;
		// The 544 rows leave room for writes at rightRow, which reaches 511 before wrapping, plus
		// the rows of one step.
		buffer = new Texture8( 256, 544 );
		scrollPos = 0;
		leftRow = 0;
		// rightRow stays exactly 256 rows below leftRow, because step moves and wraps both
		// together.
		rightRow = 256;
		rasterizer = new TriangleRasterizer( surface );
		topLeft = new q( -100.0f, 150.0f, 0.0f );
		topRight = new q( 100.0f, 150.0f, 0.0f );
		bottomRight = new q( 100.0f, -150.0f, 0.0f );
		bottomLeft = new q( -100.0f, -150.0f, 0.0f );
		viewTopLeft = new q();
		viewTopRight = new q();
		viewBottomRight = new q();
		viewBottomLeft = new q();
		eye = new q( 0.0f, 0.0f, -140.0f );
		viewMatrix = new mb();
		transform = new Matrix4();
		axisX = new q( 1.0f, 0.0f, 0.0f );
		axisY = new q( 0.0f, 1.0f, 0.0f );
		axisZ = new q( 0.0f, 0.0f, 1.0f );
		rotationX = new mb();
		rotationY = new mb();
		rotationZ = new mb();
		nearPlane = 1.0F / 256;
		farPlane = 1;
		scaleX = nearPlane / (float)Math.tan( (float)Math.PI / 6f );
		scaleY = scaleX;
		nearZ = nearPlane;
		depthScale = 1 / ( farPlane - nearPlane );
	}

	/**
	 * Writes count buffer rows from row1, each row taken from the font row that starts at row2 and
	 * advances by one per row, with the text centred. Each row is cleared first, so a line wider
	 * than 256 leaves a blank row and stops.
	 */
	private void drawLine( int row1, int row2, int count, String text )
	{
		int dest = row1 * 256;
		int src = row2 * font.getWidth();
		for( int y = 0; y < count * 256; y += 256 )
		{
			for( int x = 0; x < 256; x++ )
				buffer.pixels[dest + y + x] = (byte)0;			
			int textWidth = 0;
			// "for the past" has 10 letters at 16 and 2 spaces at 8, 176 pixels, so it starts at
			// column (256 - 176) / 2 = 40.
			for( int a = 0; a < text.length(); a++ )
			{
				char c = text.charAt( a );
				int alpha = 0;
				
				// Every character must appear in alphabet; otherwise the scan ends at
				// alphabet.length() and indexes glyphWidths with that value.
				while( ( alpha < alphabet.length() ) && ( c != alphabet.charAt( alpha ) ) )
					alpha++;				
				textWidth += glyphWidths[alpha];
			}
			if( textWidth > 256 )
				return;
			int offset = ( 256 - textWidth ) / 2;

			for( int a = 0; a < text.length(); a++ )
			{
				char c = text.charAt( a );
				int alpha = 0;
				
				while( ( alpha < alphabet.length() ) && ( c != alphabet.charAt( alpha ) ) )
					alpha++;				
				byte w = glyphWidths[alpha];
				// Glyph alpha starts at column alpha * 16, so "c" (alpha 2) copies from columns 32
				// to 47.
				for( int x = 0; x < w; x++ )
					buffer.pixels[dest + y + x + offset] = font.pixels[src + alpha * 16 + x];
				offset += w;
			}
			src += font.getWidth();
		}
	}

	public void step()
	{
		// eye backs off one unit per step and stops at -300, 160 steps after its -140 start.
		if( eye.z != -300 )
			eye.z--;
		// charRow counts how many of the current line's 16 rows are written. If this step would
		// pass the cell, it finishes the line, moves to the next line and writes the overflow from
		// it. With scrollSpeed 3 and charRow 14, it writes 2 rows, then 1 row of the next line at
		// leftRow + 2, leaving charRow 1. With scrollSpeed 1 the else branch always runs.
		if( charRow + scrollSpeed > CELL_HEIGHT )
		{
			drawLine( leftRow, charRow, CELL_HEIGHT - charRow, lines[textIndex] );
			drawLine( rightRow, charRow, CELL_HEIGHT - charRow, lines[textIndex] );
			int offset = ( charRow + scrollSpeed - CELL_HEIGHT );
			if( textIndex >= lines.length - 1 )
				textIndex = 0;			
			else
				textIndex++;
			
			charRow = 0;
			drawLine( leftRow + ( scrollSpeed - offset ), charRow, offset, lines[textIndex] );
			drawLine( rightRow + ( scrollSpeed - offset ), charRow, offset, lines[textIndex] );
			charRow += offset;
		} else
		{
			drawLine( leftRow, charRow, scrollSpeed, lines[textIndex] );
			drawLine( rightRow, charRow, scrollSpeed, lines[textIndex] );
			charRow += scrollSpeed;
		}
		scrollPos += scrollSpeed;
		leftRow += scrollSpeed;
		rightRow += scrollSpeed;
		
		// Wrapping all three by 256 keeps leftRow equal to scrollPos and the sampled window inside
		// buffer's 544 rows.
		if( scrollPos >= BUFFER_WIDTH )
		{
			scrollPos -= BUFFER_WIDTH;
			leftRow -= BUFFER_WIDTH;
			rightRow -= BUFFER_WIDTH;
		}
		// A line filled exactly by this step moves on here, wrapping to the first line after the
		// last.
		if( charRow == CELL_HEIGHT )
		{
			charRow = 0;
			if( textIndex >= lines.length - 1 )
				textIndex = 0;
			else
				textIndex++;
		}
	}

	public void render()
	{
		if( angleX > 2 * Math.PI )
			angleX -= ( 2 * Math.PI );
		if( angleY > 2 * Math.PI )
			angleY -= ( 2 * Math.PI );
		
		// angleZ only decreases, and the Z angle is cos(angleZ) * π/4, so the tilt swings between
		// -π/4 and π/4.
		angleZ -= 0.04d;
		if( angleZ > 2 * Math.PI )
			angleZ -= ( 2 * Math.PI );
		
		rotationX.Ŕ( axisX, angleX );
		rotationY.Ŕ( axisY, angleY );
		float tmp = (float)( Math.cos( angleZ ) * Math.PI / 4 );
		rotationZ.Ŕ( axisZ, tmp );
		// rotationX absorbs rotationY and then rotationZ. transform applies that, translates by
		// eye and then scales.
		rotationX.ś( rotationY );
		rotationX.ś( rotationZ );
		transform.setIdentity();
		transform.rotate( rotationX );
		transform.translate( eye );
		transform.scale( scaleX, scaleY, nearZ );
		viewTopLeft.Ý( topLeft );
		viewTopRight.Ý( topRight );
		viewBottomRight.Ý( bottomRight );
		viewBottomLeft.Ý( bottomLeft );
		viewTopLeft.multiply( transform );
		viewTopRight.multiply( transform );
		viewBottomRight.multiply( transform );
		viewBottomLeft.multiply( transform );
		float u0, w0, u1, w1, u2, w2, u3, w3;
		
		// Each corner maps to x * 128 / z + 128, centring on the 256-pixel view, and its 1/z goes
		// to the rasterizer. With x = 0.5 and z = 2, the column is 160.
		u0 = 1.0f / viewTopLeft.z * ( BUFFER_WIDTH / 2 );
		w0 = 1.0f / viewTopLeft.z;
		int sx0 = (int)( viewTopLeft.x * u0 + ( BUFFER_WIDTH / 2 ) );
		int sy0 = (int)( viewTopLeft.y * u0 + ( BUFFER_WIDTH / 2 ) );
		u1 = 1.0f / viewTopRight.z * ( BUFFER_WIDTH / 2 );
		w1 = 1.0f / viewTopRight.z;
		int sx1 = (int)( viewTopRight.x * u1 + ( BUFFER_WIDTH / 2 ) );
		int sy1 = (int)( viewTopRight.y * u1 + ( BUFFER_WIDTH / 2 ) );
		u2 = 1.0f / viewBottomRight.z * ( BUFFER_WIDTH / 2 );
		w2 = 1.0f / viewBottomRight.z;
		int sx2 = (int)( viewBottomRight.x * u2 + ( BUFFER_WIDTH / 2 ) );
		int sy2 = (int)( viewBottomRight.y * u2 + ( BUFFER_WIDTH / 2 ) );
		u3 = 1.0f / viewBottomLeft.z * ( BUFFER_WIDTH / 2 );
		w3 = 1.0f / viewBottomLeft.z;
		int sx3 = (int)( viewBottomLeft.x * u3 + ( BUFFER_WIDTH / 2 ) );
		int sy3 = (int)( viewBottomLeft.y * u3 + ( BUFFER_WIDTH / 2 ) );
		// The corners take buffer columns 0 or 255 and rows from scrollSpeed + scrollPos to 255 +
		// scrollPos. At scrollPos 100 and scrollSpeed 1 that is rows 101 to 355, and the row step
		// last wrote through rightRow is 355.
		rasterizer.drawTriangle( sx0, sy0, w0, sx1, sy1, w1, sx2, sy2, w2, 0.0f, scrollSpeed + scrollPos, BUFFER_WIDTH - 1, scrollSpeed + scrollPos, BUFFER_WIDTH - 1, BUFFER_WIDTH - 1 + scrollPos, buffer );
		rasterizer.drawTriangle( sx0, sy0, w0, sx2, sy2, w2, sx3, sy3, w3, 0.0f, scrollSpeed + scrollPos, BUFFER_WIDTH - 1, BUFFER_WIDTH - 1 + scrollPos, 0.0f, BUFFER_WIDTH - 1 + scrollPos, buffer );
	}
}
