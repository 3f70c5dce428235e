import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.URL;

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

/**
 * Plays a fixed 600-frame scene of a dolphin and particles inside a textured sphere under an
 * orbiting camera, then 32 fade steps, and returns.
 */
public class gb extends Applet
  implements cc, Runnable, ImageObserver {

  private static final int WIDTH = 256;
  private static final int HEIGHT = 256;
  private static final float SCALE = 2.0F;
  private static final float ANGLE_STEP = 0.024543693F; // 2*pi/256

  private Surface screen;
  private TriangleRenderer viewport;
  private kc scene;
  private RenderableNode sphere, dolphin;
  private w particles;
  private k camera;
  private ec envTexture, domeTexture, ballTexture;

  private mb matrixA, matrixB, matrixC, cameraMatrix;
  private q offset;
  private q axisX, axisY, axisZ;
  private q cameraRotation;

  private float angleA, angleB, angleC;
  private Thread thread;

  /* borders effect */
  private int frame;

  private Main_t host;

  public gb(Main_t _host, Thread t) {
    host = _host;
    thread = t;
    setUp();
  }

  public URL getCodeBase() {
   return host.getCodeBase();
  }

  /**
   * Returning true tells AWT to keep sending updates for the image.
   */
  public synchronized boolean imageUpdate(Image a, int b, int c, int d, int e,
                                          int f) {
    return true;
  }

  public void setUp() {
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
    domeTexture = new ec(host.ƕ("data/textures/dome.jpg"));
    envTexture = new ec(host.ƕ("data/textures/envmap.jpg"));
    ballTexture = new ec(host.ƕ("data/textures/fussball4col.jpg"));
    cameraRotation = new q(0, 0, -90);
    cameraMatrix = new mb();
    camera = new k(5f, 1024f, 60 * (float)(Math.PI/180.0));
    camera.ü(cameraRotation);
    camera.þ(cameraMatrix);
    viewport = new TriangleRenderer(screen, 1000, 1000);
    scene = new kc(0, 0, WIDTH, HEIGHT, camera, viewport);
    b object = new b("data/objects/geosphere.tmd", 4, domeTexture, null, null, 0);
    sphere = new RenderableNode(object);
    sphere.ā(0.f, 0.f, 0.f);
    object = new b("data/objects/dolphin.tmd", 8, envTexture, null, null, 0);
    dolphin = new fc(object);
    dolphin.ā(0.f, 0.f, 0.f);
    scene.setCurrent(sphere);
    sphere.Ą(dolphin);
    particles = new w(20, ballTexture);
    sphere.Ą(particles);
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

    int i, j;
    // At 0.75*pi the orbit below puts the camera at (0, 0, -169.7). Steps of 2*pi/256 make one
    // full turn of radius 120*sqrt(2) every 256 frames.
    float curAngle = 0.75f * (float)Math.PI;

    for(j = 0; j < 600; j++) {

      // Uses the same three angles as the dolphin but paired with different axes, so the particles
      // and the dolphin tumble differently. matrixA, matrixB and matrixC are scratch matrices,
      // rebuilt before each use.
      matrixA.Ŕ(axisX, angleB);
      matrixB.Ŕ(axisY, angleC);
      matrixC.Ŕ(axisZ, angleA);

      matrixA.ś(matrixB);
      matrixA.ś(matrixC);


      particles.þ(matrixA);

      matrixA.Ŕ(axisX, angleA);
      matrixB.Ŕ(axisY, angleB);
      matrixC.Ŕ(axisZ, angleC);

      matrixA.ś(matrixB);
      matrixA.ś(matrixC);

      dolphin.þ(matrixA);

      // The camera matrix accumulates: each frame adds one step about Y, then one about Z.
      matrixA.Ŕ(axisY, 0.024543693f);
      matrixA.ś(cameraMatrix);
      matrixB.Ŕ(axisZ, 0.024543693f);
      matrixB.ś(matrixA);
      cameraMatrix.œ(matrixB);

      camera.þ(cameraMatrix);
      camera.lookAt(sphere.getPosition());

      float sin = (float)Math.sin(curAngle);
      float cos = (float)Math.cos(curAngle);
      camera.ā(cos*120 + sin*120, 0,
               -sin*120 + cos*120);
      curAngle += 0.024543693f;

      angleA += 0.045f;
      angleB += 0.035f;
      angleC += 0.043f;

      // clearFlags must run before clearBorders, or the border marks would be wiped before
      // drawing.
      screen.clearFlags();
      clearBorders();
      scene.engine.f(scene.current);
      repaintNow();

    }

    for(i = 0; i < 32; i++) {
      screen.fadeEighth();
      repaintNow();
    }
  }

  /**
   * Over the first 128 calls this marks alternate rows with 127, one row pair fewer each call.
   * Call 1 marks even rows 2..254 and odd rows 253 down to 1. From the 128th call on, nothing is
   * marked.
   */
  private void clearBorders() {
    if (frame >= HEIGHT/2) return;
    frame++;
    int z = HEIGHT/2 - frame;
    byte[] buf = screen.flags;
    int i, j = 0;
    for (i = 0; i < z; i++) {
      j += WIDTH*2;
      for (int x = 0; x < WIDTH; x++)
        buf[j+x] = 127;
    }
    z = HEIGHT/2 - frame;
    j = WIDTH*(HEIGHT - 1);
    for (i = 0; i < z; i++) {
      j -= WIDTH*2;
      for (int x = 0; x < WIDTH; x++)
        buf[j+x] = 127;
    }
  }

  /**
   * Paints directly, skipping the default background clear between frames.
   */
  public void update(Graphics g) {
    paint(g);
  }

  private void repaintNow() {
    Graphics g = getGraphics();
    paint(g);
    if (g != null) g.dispose();
  }

  public void paint(Graphics g) {
    // getGraphics returns null while the applet isn't displayable, so painting is skipped then.
    if (g == null) return;
    screen.flush();
    g.drawImage(screen.getImage(), -2, -2, this);
  }

  private Image loadImage(String name) {
    return host.ƕ(name);
  }

}
