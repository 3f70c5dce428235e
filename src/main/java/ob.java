/*
 * Plays a fixed 3D camera sequence for a Main_t host. setUp loads three textures through the host
 * and builds a 256x256 Surface, a camera and a kc scene whose current node is tunnelA. run steers
 * the camera through four phases of 512, 256, 256 and 256 frames, then fades over 32 repaints.
 * Each frame is painted directly on the run thread rather than through repaint().
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.URL;

import next2.cc;

import next4.mb;
import next4.q;

import next6.b;
import next6.k;
import next6.kc;
import next6.RenderableNode;

import next7.ec;
import next7.Surface;
import next7.TriangleRenderer;

public class ob extends Applet
  implements cc, Runnable, ImageObserver {

  private static final int WIDTH = 256;
  private static final int HEIGHT = 256;

  private kc scene;
  private Surface screen;
  private k camera;
  private TriangleRenderer viewport;
  private ec fuzzTexture, tunnelTextureA, tunnelTextureB;
  private RenderableNode tunnelA, tunnelB;
  private q offset;
  private mb matrixA, matrixB, matrixC, cameraMatrix;
  private q axisX, axisY, axisZ, cameraPosition;
  private Thread thread;

  /* borders effect */
  private int frame;

  private Main_t host;

  public ob(Main_t newHost, Thread t) {
    host = newHost;
    thread = t;
    setUp();
  }

  public URL getCodeBase() {
   return host.getCodeBase();
  }

  /**
   * Always returns true, which under the ImageObserver contract asks for further updates of the
   * image.
   */
  public synchronized boolean imageUpdate(Image a, int b, int c, int d, int e,
                                          int f) {
    return true;
  }

  public void setUp() {

    int i;
    cc.instance.setApplet(host);
    frame = 0;
    axisX = new q(1, 0, 0);
    axisY = new q(0, 1, 0);
    axisZ = new q(0, 0, 1);
    offset = new q();
    matrixA = new mb();
    matrixB = new mb();
    matrixC = new mb();
    screen = new Surface(WIDTH, HEIGHT, this);
    tunnelTextureA = new ec(host.ƕ("data/textures/tunnela.jpg"));
    tunnelTextureB = new ec(host.ƕ("data/textures/tunnelb.jpg"));
    fuzzTexture = new ec(host.ƕ("data/textures/red_fuzz.jpg"));
    cameraPosition = new q(400, 0, 0);
    cameraMatrix = new mb();
    camera = new k(5, 1024, 60 * (float)(Math.PI/180.0));
    camera.ü(cameraPosition);
    camera.þ(cameraMatrix);
    viewport = new TriangleRenderer(screen, 1000, 1000);
    scene = new kc(0, 0, WIDTH, HEIGHT, camera, viewport);
    b object = new b("data/objects/tunnela.tmd", 4, tunnelTextureA, null, null, 0);
    tunnelA = new RenderableNode(object);
    tunnelA.ā(0, 0, 0);
    object = new b("data/objects/tunnelb.tmd", 4, tunnelTextureB, null, null, 0);
    tunnelB = new RenderableNode(object);
    tunnelB.ā(0, 0, 0);
    scene.setCurrent(tunnelA);
    tunnelA.Ą(tunnelB);
    float angle = 0.f;
    Billboard a;
    for(i = 0; i < 7; i++) {
      float sin = (float)Math.sin(angle);
      float cos = (float)Math.cos(angle);
      // Rotating the point (110, 110) by angle puts the seven billboards on a circle of radius
      // about 155.6.
      a = new Billboard(fuzzTexture, cos*110 + sin*110, -sin*110 + cos*110, 64);
      tunnelA.Ą(a);
      angle += 0.8975979f; // 2*pi/7
    }
    System.gc();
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

    int i;
    // Starting at 0.75*pi puts the first camera position at about (0, -127.3): 90*cos + 90*sin is
    // 0 and -90*sin + 90*cos is -127.3.
    float curAngleA = 0.75f * (float)Math.PI;

    matrixA.Ŕ(axisX, 90f*(float)Math.PI/180.f);
    matrixA.ś(cameraMatrix);
    cameraMatrix.œ(matrixA);
    camera.þ(cameraMatrix);

    camera.ā(90, 90, 0);

    // 0.024543693 is 2*pi/256, so 256 frames make one full turn of curAngleA; this phase runs two
    // turns.
    for(i = 0; i < 512; i++) {
      matrixA.Ŕ(axisZ, 0.024543693f);
      matrixA.ś(cameraMatrix);
      cameraMatrix.œ(matrixA);
      camera.þ(cameraMatrix);
      float sin = (float)Math.sin(curAngleA);
      float cos = (float)Math.cos(curAngleA);
      camera.ā(cos*90 + sin*90, -sin*90 + cos*90, 0);
      curAngleA += 0.024543693f;
      renderFrame();
    }

    for(i = 0; i < 256; i++) {
      matrixA.Ŕ(axisZ, 0.024543693f);
      matrixA.ś(cameraMatrix);
      matrixB.Ŕ(axisX, 0.024543693f);
      matrixB.ś(matrixA);
      cameraMatrix.œ(matrixB);
      camera.þ(cameraMatrix);
      float sin = (float)Math.sin(curAngleA);
      float cos = (float)Math.cos(curAngleA);
      camera.ā(cos*90 + sin*90, -sin*90 + cos*90, 0);
      curAngleA += 0.024543693f;
      renderFrame();
    }

    // 0.016362462 is 2*pi/384, so this axisY step covers two thirds of a turn over 256 frames.
    for(i = 0; i < 256; i++) {
      matrixA.Ŕ(axisZ, 0.024543693f);
      matrixA.ś(cameraMatrix);
      matrixB.Ŕ(axisX, 0.024543693f);
      matrixB.ś(matrixA);
      matrixC.Ŕ(axisY, 0.016362462f);
      matrixC.ś(matrixB);
      cameraMatrix.œ(matrixC);
      camera.þ(cameraMatrix);
      float sin = (float)Math.sin(curAngleA);
      float cos = (float)Math.cos(curAngleA);
      camera.ā(cos*90 + sin*90, -sin*90 + cos*90, 0);
      curAngleA += 0.024543693f;
      renderFrame();
    }

    for(i = 0; i < 256; i++) {
      matrixA.Ŕ(axisZ, 0.024543693f);
      matrixA.ś(cameraMatrix);
      cameraMatrix.œ(matrixA);
      camera.þ(cameraMatrix);
      float sin = (float)Math.sin(curAngleA);
      float cos = (float)Math.cos(curAngleA);
      camera.ā(cos*90 + sin*90, -sin*90 + cos*90, 0);
      curAngleA += 0.024543693f;
      renderFrame();
    }

    for(i = 0; i < 32; i++) {
      screen.fadeEighth();
      repaintNow();
    }
  }

  private void renderFrame() {
    // Flags are cleared before clearBorders writes into them, so swapping these two calls would
    // erase the border pattern every frame.
    screen.clearFlags();
    clearBorders();
    scene.engine.f(scene.current);
    repaintNow();
  }

  private void clearBorders() {
    // frame stops at HEIGHT/2 = 128, so only the first 127 calls write any rows.
    if (frame >= HEIGHT/2) return;
    frame++;
    int z = HEIGHT/2 - frame;
    byte[] buf = screen.flags;
    int i, j = 0;
    for (i = 0; i < z; i++) {
      // j moves before each write, so rows 2, 4, ..., 2*z are filled; at frame 1, z = 127 gives
      // rows 2 to 254.
      j += WIDTH*2;
      for (int x = 0; x < WIDTH; x++)
        buf[j+x] = 127;
    }
    z = HEIGHT/2 - frame;
    // Starting from row 255, rows 253, 251, ... down to 255 - 2*z are filled, interleaving with
    // the top block's even rows.
    j = WIDTH*(HEIGHT - 1);
    for (i = 0; i < z; i++) {
      j -= WIDTH*2;
      for (int x = 0; x < WIDTH; x++)
        buf[j+x] = 127;
    }
  }

  /**
   * Replaces Applet's default update, which clears the background first, so each frame is drawn
   * straight over the last.
   */
  public void update(Graphics g) {
    paint(g);
  }

  private void repaintNow() {
    // getGraphics can return null; paint ignores a null context and dispose is skipped for it.
    Graphics g = getGraphics();
    paint(g);
    if (g != null) g.dispose();
  }

  public void paint(Graphics g) {
    if (g == null) return;
    screen.flush();
    // flush runs before every draw, and drawing at (-2, -2) leaves the image's top two rows and
    // left two columns outside the component.
    g.drawImage(screen.getImage(), -2, -2, this);
  }

  private Image loadImage(String name) {
    return host.ƕ(name);
  }

}
