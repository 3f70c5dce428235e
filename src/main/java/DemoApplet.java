/*
 * Runs a fixed demo sequence in an applet. setup, called from the constructor, loads three
 * textures and builds a camera, a 256x256 surface and a room model with a ghost head attached
 * under it. start runs run on a new thread, which renders 550 frames that spin the ghost and orbit
 * the camera. It then renders 32 frames that only call fadeEighth on the surface. Each frame
 * reaches the window through refresh and paint.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

import next2.cc;

import next4.mb;
import next4.q;

import next6.b;
import next6.fc;
import next6.k;
import next6.kc;
import next6.RenderableNode;

import next7.ec;
import next7.Surface;
import next7.TriangleRenderer;

public class DemoApplet extends Applet implements cc , Runnable
{
	private kc viewport;
	private Thread thread;
	private Surface screen;
	private TriangleRenderer world;

	private mb rotation1;
	private mb rotation2;
	private mb tempMatrix;
	private q origin;
	private q axisX;
	private q axisY;
	private q axisZ;

	private RenderableNode room;
	private RenderableNode ghost;
	private k camera;
	private q cameraPos;
	private mb cameraRot;
	private ec darkTex;
	private ec roomTex;
	private ec envTex;

	private Main_t main;
	private int fade;
	
	private static final int SCREEN_WIDTH = 256;
	private static final int SCREEN_HEIGHT = 256;

	public DemoApplet( Main_t _main , Thread _thread )
	{
		main = _main;
		thread = _thread;
		setup();	      
	}

	public void setup()
	{
		cc.instance.setApplet( main );

		fade = 0;
		axisX = new q( 1.0f , 0.0f , 0.0f );
		axisY = new q( 0.0f , 1.0f , 0.0f );
		axisZ = new q( 0.0f , 0.0f , 1.0f );
		origin = new q();
		rotation1 = new mb();
		rotation2 = new mb();
		tempMatrix = new mb();
		screen = new Surface( SCREEN_WIDTH , SCREEN_HEIGHT , this ); 	 
		darkTex = new ec( main.ƕ( "data/textures/dark.jpg" ) );
		roomTex = new ec( main.ƕ( "data/textures/myroom.jpg" ) );
		envTex = new ec( main.ƕ( "data/textures/envmap.jpg" ) );
		cameraPos = new q( 0.0f , 30.0f , 10.0f );
		cameraRot = new mb();
		camera = new k( 5.0f , 512.0f , (float)( Math.PI / 3 ) );
		camera.ü( cameraPos );
		camera.þ( cameraRot );
		world = new TriangleRenderer( screen , 1000 , 1000 );
		viewport = new kc( 0 , 0 , SCREEN_WIDTH , SCREEN_HEIGHT , camera , world );
		b model = new b( "data/objects/myroom.tmd" , 4 , darkTex , null , null , 0 );
		room = new RenderableNode( model );
		room.ā( 0.0f , 0.0f , 0.0f );
		model = new b( "data/objects/ghosthead2.tmd" , 8 , envTex , null , null , 4 );
		ghost = new fc( model );
		ghost.ā( 0.0f , 0.0f , 0.0f );
		viewport.setCurrent( room );
		// The ghost is attached under room, the node just set as the viewport's current one.
		room.Ą( ghost );
		System.gc();
	}

	public void start()
	{
		// Each start creates a fresh thread, replacing the one passed to the constructor.
		thread = new Thread( this );
		thread.start(); 
	}

	public void stop()
	{
		thread.stop();
		thread = null; 
	}

	@Override
	public void run()
	{
		float angle = (float)( 3.0 * Math.PI / 4.0 );

		for( int i = 0; i < 550; i++ )
		{
			// The same two-step matrix build runs twice from the unchanged cameraRot. The first
			// result goes to the ghost, and the second is copied into cameraRot, so the next frame
			// builds on it.
			rotation1.Ŕ( axisY , ((float)Math.PI / 128.0f ) );
			rotation1.ś( cameraRot );
			rotation2.Ŕ( axisZ , ((float)Math.PI / 128.0f ) );
			rotation2.ś( rotation1 );
			ghost.þ( rotation2 );
			rotation1.Ŕ( axisY , ((float)Math.PI / 128.0f ) );
			rotation1.ś( cameraRot );
			rotation2.Ŕ( axisZ , ((float)Math.PI / 128.0f ) );
			rotation2.ś( rotation1 );
			cameraRot.œ( rotation2 );
			camera.þ( cameraRot );
			camera.lookAt( ghost.getPosition() );
			float sinA = (float)Math.sin( angle );
			float cosA = (float)Math.cos( angle );
			// Rotates (40, 0, 40) by angle, keeping the camera about 56.6 units from the origin.
			// At the start angle 3π/4 it sits at (0, 0, -56.6), and adding π/128 per frame makes
			// one orbit per 256 frames.
			camera.ā( cosA * 40.0f + sinA * 40.0f , 0.0f , -sinA * 40.0f + cosA * 40.0f );
			angle += ( ((float)Math.PI / 128.0f ) );
			screen.clearFlags();
			fadeEdges();
			viewport.engine.f( viewport.current );
			refresh();
		} 

		for( int i = 0; i < 32; i++ )
		{
			screen.fadeEighth();
			refresh();
		}
	}

	// Fills shrinking bands at the top and bottom of the screen until the view is fully open
	private void fadeEdges()
	{
		// Has an effect only during the first 128 frames; after that fade stays at 128.
		if( fade == 128 )
			return;
		fade++;
		int offset = 0;
		byte color = 127;
		byte[] buffer = screen.flags;
		int num = ( 128 - fade );
		// Each call writes 128 - fade rows at a 512-byte stride, counting up from 512 and down
		// from 65280 - 512. With fade = 1 that is 127 rows each, 512 to 65024 and 64768 down to
		// 256.
		for( int row = 0; row < num; row++ )
		{
			offset += 512;
			for( int column = 0; column < SCREEN_WIDTH; column++ )
				buffer[column + offset] = color;
		} 
		num = ( 128 - fade );
		offset = 65280;
		for( int row = 0; row < num ; row++ )
		{
			offset -= 512;
			for( int column = 0; column < SCREEN_WIDTH; column++ )
				buffer[column + offset] = color;
		} 
	}

	public void update( Graphics g )
	{
		// Paints directly instead of the default clear-then-paint, so the frame is not blanked
		// first.
		paint( g );
	} 

	private void refresh()
	{
		// getGraphics can return null while the applet is not displayable, which paint ignores.
		Graphics g = getGraphics();
		paint( g );
		if( g != null )
			g.dispose();
	}

	public void paint( Graphics g )
	{
		if( g == null )
			return;
		screen.flush();
		// The image is drawn at (-2, -2), two pixels up and left of the corner.
		g.drawImage( screen.getImage() , -2 ,  -2, this );
	} 

	private Image loadImage( String filename )
	{
		return main.ƕ( filename );
	}   
}
