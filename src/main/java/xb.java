/*
 * Plays a timed animation of a w node built with the ball texture and hung under the kryds.tmd
 * model, rendered into a 256x256 Surface through a TriangleFiller. setup loads the two textures,
 * builds camera, projector and scene, and makes the model the scene's current node. run is started
 * on a new thread by start. For 450 frames it turns the w node, moves the camera and aims it at
 * the model, renders, zeroes interlaced border rows and paints at once, and then 32 frames call
 * fadeEighth.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import next2.cc;

import next4.mb;
import next4.q;

import next6.b;
import next6.k;
import next6.kc;
import next6.RenderableNode;

import next7.ec;
import next7.Surface;
import next7.TriangleFiller;

public class xb extends Applet implements cc, Runnable, ImageObserver
{
   private static final int WIDTH=256;
   private static final int HEIGHT=256;

   private kc scene;
   private Thread thread;
   private Surface renderer;
   private TriangleFiller projector;
   private mb rotation;
   private mb spinY;
   private mb spinZ;
   private q origin;
   private q axisX;
   private q axisY;
   private q axisZ;
   private float angleX;
   private float angleY;
   private float angleZ;
   private RenderableNode cross;
   private k camera;
   private q cameraOffset;
   private mb cameraRotation;
   private ec tunnelTexture;
   private ec ballTexture;
   private w ball;
   private int fadeStep; //number of steps of opening effect already taken
   private Main_t main;

   public xb(Main_t main,Thread thread)
   {
      this.main=main;
      this.thread=thread;
      setup();
   }

   /**
    * Returning true on every call tells AWT that further image updates are still wanted.
    */
   public synchronized boolean imageUpdate(Image i,int f,int x,int y,int w,int h)
   {
      return true;
   }

   public void setup()
   {
      cc.instance.setApplet(main);
      fadeStep=0;
      axisX=new q(1,0,0);
      axisY=new q(0,1,0);
      axisZ=new q(0,0,1);
      origin=new q();
      rotation=new mb();
      spinY=new mb();
      spinZ=new mb();
      renderer=new Surface(WIDTH,HEIGHT,this);
      tunnelTexture=new ec(main.ƕ("data/textures/tunnela.jpg"));
      ballTexture=new ec(main.ƕ("data/textures/fussball4col.jpg"));
      //create camera
      cameraOffset=new q(0,0,0);
      cameraRotation=new mb();
      camera=new k(1,1024,(float)Math.PI/3);
      camera.ü(cameraOffset);
      camera.þ(cameraRotation);
      //create projector
      projector=new TriangleFiller(renderer,1000,1000);
      //create scene
      scene=new kc(
         0,0,
         WIDTH,HEIGHT,
         camera,projector);
      //create environment
      b tmdModel=new b("data/objects/kryds.tmd",4,tunnelTexture,null,null,4);
      cross=new RenderableNode(tmdModel);
      cross.ā(0,0,0);
      scene.setCurrent(cross);
      //create ball
      ball=new w(24,ballTexture);
      cross.Ą(ball);
   }

   public void start()
   {
      // Each start runs run on a new thread, replacing the one stored by the constructor.
      thread=new Thread(this);
      thread.start();
   }

   public void stop()
   {
      thread.stop();
      thread=null;
   }

   public void run()
   {
      // At the starting angle of 3π/4, the first and third camera arguments come out as 0 and
      // about -14.1.
      float angle=3*(float)Math.PI/4;
      fadeStep=0;
      for(int i=0;i<450;i++){
         // angleX, angleY and angleZ start at 0 and grow by 0.05, 0.03 and 0.04 per frame. The
         // three matrices built from them are joined and passed to ball.þ before rotation and
         // spinY are rebuilt below for the camera.
         rotation.Ŕ(axisX,angleX);
         spinY.Ŕ(axisY,angleY);
         spinZ.Ŕ(axisZ,angleZ);
         rotation.ś(spinY);
         rotation.ś(spinZ);
         ball.þ(rotation);
         // 0.024543693 equals π/128 to float precision, the same step angle takes, so 450 frames
         // advance angle by about 3.5π.
         rotation.Ŕ(axisY,0.024543693f);
         rotation.ś(cameraRotation);
         spinY.Ŕ(axisZ,0.024543693f);
         spinY.ś(rotation);
         cameraRotation.œ(spinY);
         camera.þ(cameraRotation);
         // lookAt gets the model's position after þ, each frame.
         camera.lookAt(cross.getPosition());
         float X=(float)Math.sin(angle);
         float Y=(float)Math.cos(angle);
         // The first and third arguments are 10(X+Y) and 10(Y-X), a circle of radius 10√2, while
         // the second stays 0.
         camera.ā(10*X+10*Y,0,-10*X+10*Y);
         angle+=0.024543693f;
         angleX+=0.05f;
         angleY+=0.03f;
         angleZ+=0.04f;
         renderer.clear();
         scene.engine.f(scene.current);
         // Border rows are blanked after the scene is drawn, so they overwrite rendered pixels.
         updateBorders();
         repaintNow();
      }
      for(int i=0;i<32;i++) {
         renderer.fadeEighth();
         repaintNow();
      }
   }

   /**
    * The top loop zeroes even rows 2 to 2·limit and the bottom loop odd rows 255-2·limit to 253.
    * At fadeStep 1 that is 2 to 254 and 1 to 253. Both ranges shrink toward the edges as limit
    * falls, and nothing is written from fadeStep 128 on.
    */
   private void updateBorders()
   {
      if(fadeStep>=128)return;
      fadeStep++;
      //top fade
      int r;
      int limit=128-fadeStep;
      int index;
      int[] backBuffer=renderer.pixels;
      for(r=0,index=0;r<limit;r++){
         index+=2*WIDTH;
         for(int c=0;c<WIDTH;c++)
            backBuffer[index+c]=0;
      }
      //bottom fade
      limit=128-fadeStep;
      for(r=0,index=255*WIDTH;r<limit;r++){
         index-=2*WIDTH;
         for(int c=0;c<WIDTH;c++)
            backBuffer[index+c]=0;
      }
   }

   public void update(Graphics graphics)
   {
      paint(graphics);
   }

   /**
    * Paints synchronously so each frame is shown before run draws the next; a null getGraphics is
    * tolerated by paint and skipped by dispose.
    */
   private void repaintNow()
   {
      Graphics graphics=getGraphics();
      paint(graphics);
      if(graphics!=null)graphics.dispose();
   }

   public void paint(Graphics graphics)
   {
      if(graphics==null)return;
      renderer.flush();
      graphics.drawImage(renderer.getImage(),-2,-2,this);
   }

   private Image loadImage(String name)
   {
      return main.ƕ(name);
   }
}
