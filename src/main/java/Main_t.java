import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.io.IOException;

public class Main_t extends Applet
implements Runnable, ImageObserver
{
    private Thread thread;
    private Image backdrop;
    private Image backdrop2;
    private Image buffer;
    private Font titleFont;
    private Font smallFont;

    private boolean loaded;

    // set to true if unable to start
    private boolean failed = false;
    private float progress;
    private AudioClip music;

    private ob scene4;
    private RoomScene scene6;
    private DemoApplet scene3;
    private xb scene2;
    private yb scene1;
    private gb scene7;
    private r scene8;
    private wb scene5;

    private boolean musicEnabled;

    // Backdrop animation
    private boolean scrolling;
    private int scrollOffset;

    private boolean revealing;
    private int revealHeight;

    private final static int SCENE_X = 309;
    private final static int SCENE_Y = 34;

    public void init()
    {
        loaded = false;
        revealing = true;
        titleFont = new Font("Helvetica", Font.PLAIN, 40);
        smallFont = new Font("Helvetica", Font.PLAIN, 10);

        progress = 0;
    }

    public synchronized boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height)
    {
        return true;
    }

    private void addProgress(int amount)
    {
        progress+= amount;
        progress = (float) Math.min(100, progress);
        repaintNow();
    }

    public void loadAssets()
    {
        try
        {
            musicEnabled = false;

            // Music

            {
                        String flag = getParameter("music");
                        if ((flag != null) && flag.equalsIgnoreCase("yes"))
                                musicEnabled = true;
            }


            if (musicEnabled)
                System.out.println("Enabling music...");
            else
                System.out.println("Disabling music...");


            // Backdrops

            buffer = createImage(600,320);

            backdrop = ƕ("data/main_backdrop.jpg");
            progress += 5;
            progress = (float) Math.min(100, progress);
            repaintNow();
            backdrop2 = ƕ("data/main_backdrop2.jpg");
            progress += 5;
            progress = (float) Math.min(100, progress);
            repaintNow();

            if (musicEnabled)
                music = getAudioClip(getCodeBase(), "data/dilldall.au");

            for (int i=0; i < 10; i++)
            {
                progress += 10;
                progress = (float) Math.min(100, progress);
                repaintNow();
                pause(500);
            }

            loaded = true;
        }
        catch (Exception error)
        {
            error.printStackTrace();
            failed = true;
        }
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }


    public void stop()
    {
        if (thread != null)
        {
            thread.stop();
            thread = null;
        }
    }

    private void pause(int msecs)
    {
        try {
            Thread.sleep(msecs);
        } catch (InterruptedException e){}
    }


    public void run()
    {
        if (!loaded)
            loadAssets();

        if (failed)
            return;

        repaintNow();

        revealBackdrop();

        pause(1000);

        if (musicEnabled)
            music.loop();

        while (thread != null)
        {
            // Scene 1
            pause(3000);
            try
            {
                    scene1 = new yb(this, thread);
                    add(scene1);
                    scene1.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene1.run();
                    remove(scene1);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene1 = null;
            System.gc();

            // Scene 2
            try
            {
                    scene2 = new xb(this, thread);
                    add(scene2);
                    scene2.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene2.run();
                    remove(scene2);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene2 = null;
            System.gc();

            // Scene 3

            try
            {
                    scene3 = new DemoApplet(this, thread);
                    add(scene3);
                    scene3.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene3.run();
                    remove(scene3);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene3 = null;
            System.gc();

            // Scene 4

            try
            {
                    scene4 = new ob(this, thread);
                    add(scene4);
                    scene4.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene4.run();
                    remove(scene4);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene4 = null;
            System.gc();

            scrollBackdrops();

            // Scene 5

            try
            {
                    scene5 = new wb(this, thread);
                    add(scene5);
                    scene5.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene5.run();
                    remove(scene5);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene5 = null;
            System.gc();

            // Scene 6

            try
            {
                    scene6 = new RoomScene(this, thread);
                    add(scene6);
                    scene6.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene6.run();
                    remove(scene6);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene6 = null;
            System.gc();


            // Scene 7

            try
            {
                    scene7 = new gb(this, thread);
                    add(scene7);
                    scene7.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene7.run();
                    remove(scene7);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene7 = null;
            System.gc();

            // Scene 8

            try
            {
                    scene8 = new r(this, thread);
                    add(scene8);
                    scene8.reshape (SCENE_X, SCENE_Y, 252, 252);
                    scene8.run();
                    remove(scene8);
                    repaintNow();
            }

            catch (Exception e)
            {
                    if (music!=null) music.stop();
                    failed = true;
                    removeAll();
                    repaintNow();
                    return;
            }

            scene8 = null;
            System.gc();
    }

    if (music!=null) music.stop();

    while (thread!=null)
    try {
            Thread.sleep(50);
    } catch (InterruptedException e){}
    }

    private void scrollBackdrops()
    {
        int i;

        scrollOffset = 0;
        scrolling = true;

        for (i=0; i < 320; i++)
        {
            scrollOffset++;
            repaintNow();
        }

        pause(10000);

        for (i=0; i < 320; i++)
        {
            scrollOffset--;
            repaintNow();
        }

        scrolling = false;
    }


    private void revealBackdrop()
    {
        int i;
        revealHeight = 0;

        for (i=0; i < 320; i++)
        {
            revealHeight++;
            repaintNow();
        }

        revealing = false;
    }

    private void stopMusic()
    {
        if (music!=null)
            music.stop();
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
        if (revealing && loaded)
        {
            if (g==null || backdrop==null)
                return;

            Graphics bg = buffer.getGraphics();
            bg.setColor(Color.black);
            bg.fillRect(0, revealHeight, 600, 320);
            Graphics vg = bg.create(0,0,600,revealHeight);
            vg.drawImage(backdrop,0,0,this);
            vg.dispose();
            bg.dispose();
            g.drawImage(buffer,0,0,this);
        }
        else
        {

            if (scrolling)
            {
                if (g==null || backdrop==null || backdrop2==null)
                    return;

                Graphics bg = buffer.getGraphics();
                bg.drawImage(backdrop,0,0,this);
                Graphics vg = bg.create(0,0,600,scrollOffset);
                vg.drawImage(backdrop2,0,0,this);
                vg.dispose();
                bg.dispose();
                g.drawImage(buffer,0,0,this);
            }
            else
            {
                if (failed)
                {
                    g.setColor(Color.black);
                    g.fillRect(0,0,size().width, size().height);
                    g.setColor(Color.white);
                    g.setFont(titleFont);
                    g.drawString("E R R O R !",180,150);
                }
                else
                {
                    if (!loaded)
                    {
                        g.setColor(Color.black);
                        g.fillRect(0,0,size().width, size().height);
                        g.setColor(Color.white);
                        g.setFont(titleFont);
                        g.drawString("LOADING 'NEXT'",150,150);
                        g.setColor(Color.gray);
                        g.setFont(smallFont);

                        g.drawString("(C)1998 Demo Group",250,175);

                        g.drawString("coder : coder@demo.example     artist : artist@demo.example     modeller : modeller@demo.example",70,300);

                        g.setColor(Color.white);
                        g.drawRect(200,200,200,25);
                        float pw = 1.98f*Math.max(0.0f, Math.min(100.0f, progress));
                        g.setColor(Color.gray);
                        g.fillRect(201, 201, (int)pw, 23);
                    }
                    else
                    {
                        if (g==null || backdrop==null)
                                return;

                        g.drawImage(backdrop,0,0,this);
                    }
                }

            }
        }
    }

    public Image ƕ(String path) {
        Image i= super.getImage(getCodeBase(), path);
        if (i == null)
            i= super.getImage(getDocumentBase(), path);
        MediaTracker tracker= new MediaTracker(this);
        tracker.addImage(i, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
        }
        if (i.getWidth(this) == -1) {
            System.out.println("Image: "+path+" didn't exist at :");
            new Exception().printStackTrace();
            System.out.println("Press any key to continue!");
            try {
                System.in.read();
            } catch (IOException e){};
        }
        return i;
    }
}
