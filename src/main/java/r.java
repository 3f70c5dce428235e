import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

import next1.Texture8;
import next1.s;
import next1.Palette;

public class r extends Applet
  implements Runnable, ImageObserver {

  private static final int WIDTH = 256;
  private static final int HEIGHT = 256;

  private s screen;
  private Palette palette;
  private Thread thread;
  private Scroller textRenderer;

  private Main_t host;

  public r(Main_t newHost, Thread t) {
    host = newHost;
    thread = t;
    setUp();
  }

  public URL getCodeBase() {
   return host.getCodeBase();
  }

  public synchronized boolean imageUpdate(Image a, int b, int c, int d, int e,
                                          int f) {
    return true;
  }

  public void setUp() {
    try {
      palette = new Palette(this, "data/font.pal");
    } catch (IOException i) {
      System.out.println("ERROR: couldn't open palette file!");
    }
    Texture8 font = null;
    try {
      font = new Texture8(host.ƕ("data/font.gif"), palette);
    } catch (Exception e) {
      System.out.println("ERROR: couldn't open font file!");
    }
    screen = new s(WIDTH, HEIGHT, palette, this);
    textRenderer = new Scroller(screen, font);
  }

  public void start() {
    thread = new Thread(this);
    thread.start();
  }

  public void stop() {
    thread.stop();
    thread = null;
  }

  public void run() {
    for(int i = 0; i < 1210; i++) {
      screen.clear();
      textRenderer.step();
      textRenderer.render();
      present();
    }
  }

  public void update(Graphics g) {
    paint(g);
  }

  private void present() {
    Graphics g = getGraphics();
    if (g == null) return;
    g.drawImage(screen.getImage(), 0, 0, this);
    screen.startProduction();
    g.dispose();
  }

  private Image loadImage(String name) {
    return host.ƕ(name);
  }

}
