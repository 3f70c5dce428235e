import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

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

public class RoomScene extends Applet implements cc, Runnable, ImageObserver
{
    private static final int WIDTH = 256;
    private static final int HEIGHT = 256;

    private static final float SCALE = 2.0f;
    private static final float ANGLE_STEP = (float)Math.PI/128;

    private kc root;
    private Thread thread;

    private Surface cb;
    private TriangleRenderer width;
    private mb Rx;
    private mb Ry;
    private mb Rz;

    private q dx;
    private q dy;
    private q dz;

    private q zero;

    private float dangle_x;
    private float dangle_y;
    private float dangle_z;

    private RenderableNode room1;
    private RenderableNode room2;
    private RenderableNode room3;
    private RenderableNode room4;
    private RenderableNode room5;
    private RenderableNode room6;
    private RenderableNode torus;
    private RenderableNode torus2;

    private k cam;
    private q ut;
    private mb U;
    private ec foo;

    private ec o;
    private ec e;

    private Main_t cette;

    private int first_frames;


    public RoomScene(Main_t cette, Thread thread)
    {
        this.cette = cette;
        this.thread = thread;
        setup();
    }

    public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        return true;
    }

    public void setup()
    {
        instance.setApplet(cette);

        first_frames = 0;

        dx = new q (1,0,0);
        dy = new q (0,1,0);
        dz = new q (0,0,1);
        zero = new q();
        Rx = new mb();
        Ry = new mb();
        Rz = new mb();
        cb = new Surface(WIDTH, HEIGHT,this);
        foo = new ec(cette.ƕ("data/textures/myroom.jpg"));
        o = new ec(cette.ƕ("data/textures/dark.jpg"));
        e = new ec(cette.ƕ("data/textures/envmap.jpg"));
   
        ut = new q(0,30,10);
        U = new mb();
        cam = new k(5,512,(float)(Math.PI/3));
        cam.ü(ut);
        cam.þ(U);
        width = new TriangleRenderer(cb, 1000, 1000);
        root = new kc(0,0,WIDTH,HEIGHT,cam,width);

        b foome1 = new b("data/objects/myroom1.tmd", 4, foo, null, null, 0);
        room1 = new RenderableNode(foome1);
        room1.ā(0,0,0);

        b foome2= new b("data/objects/myroom2.tmd", 4, foo, null, null, 0);
        room2 = new RenderableNode(foome2);
        room2.ā(0,0,0);

        b foome3 = new b("data/objects/myroom3.tmd", 4, foo, null, null, 0);
        room3 = new RenderableNode(foome3);
        room3.ā(0,0,0);

        b foome4= new b("data/objects/myroom4.tmd", 4, foo, null, null, 0);
        room4 = new RenderableNode(foome4);
        room4.ā(0,0,0);

        b foome5 = new b("data/objects/myroom5.tmd", 4, foo, null, null, 0);
        room5 = new RenderableNode(foome5);
        room5.ā(0,0,0);

        b foome6= new b("data/objects/myroom6.tmd", 4, foo, null, null, 0);
        room6 = new RenderableNode(foome6);
        room6.ā(0,0,0);

        b foome7 = new b("data/objects/room_torus.tmd", 4, o, null, null, 0);
        torus = new RenderableNode(foome7);
        torus.ā(0,0,0);

        b foome8= new b("data/objects/room_torus2.tmd", 8, e, null, null, 4);
        torus2 = new fc(foome8);
        torus2.ā(0,0,0);

        // Link all of the rooms

        root.setCurrent(room1);
        room1.Ą(room2);
        room1.Ą(room3);
        room1.Ą(room4);
        room1.Ą(room5);
        room1.Ą(room6);
        room1.Ą(torus);
        torus.Ą(torus2);

        System.gc();
    }

    public void start()
    {
        thread = new Thread(this);
        thread.start();
    }

    public void stop()
    {
        thread.stop();
        thread = null;
    }

    public void run()
    {
        float t = (float)(3 * Math.PI / 4);
        for ( int i=0; i<550; i++  )
        {
            Rx.Ŕ(dx,dangle_x);
            Ry.Ŕ(dy,dangle_y);
            Rz.Ŕ(dz,dangle_z);
            Rx.ś(Ry);
            Rx.ś(Rz);
            torus.þ(Rx);
            Rx.Ŕ(dy,ANGLE_STEP);
            Rx.ś(U);
            Ry.Ŕ(dz,ANGLE_STEP);
            Ry.ś(Rx);
            U.œ(Ry);
            cam.þ(U);
            cam.lookAt(torus.getPosition());
            float m = (float)Math.sin(t);
            float n = (float)Math.cos(t);
            cam.ā(n*50 + m*50 , 0,-m*50 + n*50);
            t+=ANGLE_STEP;
            dangle_x+=0.05f;
            dangle_y+=0.03f;
            dangle_z+=0.04f;
            cb.clearFlags();
            updateBorders();
            root.engine.f(root.current);
            repaintNow();
        }
        for (int i=0; i<32; i++)
        {
            cb.fadeEighth();
            repaintNow();
        }
    }

    private void updateBorders()
	{
        // On start kill the borders

		if (first_frames>=128) return;

		first_frames++;

		int y = 128 - first_frames;
        byte[] pixels = cb.flags;
		int pos=0;
		for (int i=0; i<y; i++)
		{
				pos=pos+512;
				for (int x=0; x<256; x++)
        		        pixels[pos+x] = 127;
		}

		y = 128 - first_frames;
		pos=65280;
		for (int i=0; i<y; i++)
		{
				pos=pos-512;
				for (int x=0; x<256; x++)
        		        pixels[pos+x] = 127;
		}

	}


	public void update(Graphics g)
    {
        paint(g);
    }

    private void repaintNow()
    {
        Graphics g = getGraphics();
        paint(g);
        if (g != null) g.dispose();
    }

    public void paint(Graphics g)
    {
        if (g==null)
            return;

        cb.flush();
        g.drawImage(cb.getImage(),-2,-2,this);
    }

    private Image loadImage(String path)
    {
        return cette.ƕ(path);
    }

}
