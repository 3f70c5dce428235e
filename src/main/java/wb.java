/*
 * Plays a timed 3D fly-through of the textured models listed in objectSpecs, drawn into a 256x256
 * Surface. The constructor runs setup, which builds the Surface, camera, TriangleRenderer and kc
 * scene, and then chains every listed model under the scene's current node. start launches run on
 * a new thread. Each of its 1024 frames moves the camera, clears the Surface, blanks interlaced
 * border rows through fadeBorders, renders the scene and paints at once, and 32 closing frames
 * only call fadeEighth. renderer is the state all these steps share: run writes it, and paint
 * flushes and draws it.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

import next2.cc;

import next4.mb;
import next4.q;

import next6.b;
import next6.k;
import next6.kc;
import next6.RenderableNode;
import next6.SceneNode;

import next7.ec;
import next7.Surface;
import next7.TriangleRenderer;

public class wb extends Applet implements cc, Runnable
{
   private static final int WIDTH=256;
   private static final int HEIGHT=256;

   private static final float TWO=2.0f;
   /**
    * Over run's 1024 frames this step advances angle by 8π, which is four full turns.
    */
   private static final float ANGLE_STEP=(float)(Math.PI/128);

   private kc scene;
   private Thread thread;
   private Surface renderer;
   private TriangleRenderer projector;
   private float phaseA,phaseB,phaseC;
   private mb rotation;
   private mb spin;
   private mb spare;
   private q origin;
   private q axisX;
   private q axisY;
   private q axisZ;
   private k camera;
   private q cameraOffset;
   private mb cameraRotation;
   private TextureCache loader;
   private Main_t main;
   private int fadeStep; //number of steps of opening effect already taken

   // model, texture, solid flag (0 or 1)
   private String[] objectSpecs=new String[]{
      "s-right02, s2-back, 0",
      "s-front02, s2-right, 0",
      "s-left02, s2-front, 0",
      "s-back01, s2-left, 0",
      "s-front03, s1-front, 0",
      "s-right03, s3-right, 0",
      "s-back03, s2-front, 0",
      "s-front01, s1-front, 0",
      "s-left04, s1-left, 0",
      "s-front04, s4-right, 0",
      "s-right04, s2-front, 0",
      "s-back04, s2-back, 0",
      "sb1left01, sb1-right, 1",
      "sb1right01, sb1-left, 1",
      "sb1, s2-back, 1",
      "sb2, s2-bacl, 1",
      "sb2right01, sb2-right, 1",
      "sb2left01, sb2-left, 1",
      "sb3, s2-back, 1",
      "sb3left01, sb3-left, 1",
      "sb3right01, sb3-right, 1",
      "sb4, s2-back, 1",
      "sb4, s2-back, 1",
      "sb4left01, sb4left, 1",
      "sb4left02, sb4-right, 1",
      "sb5, s2-back, 1",
      "sb5left01, sb5-left, 1",
      "sb5right01, sb5-right, 1",
      "sb6left01, sb6-left, 1",
      "sb6right01, sb6-right, 1",
      "sb6, s2-back, 1",
      "sb7left01, sb7-right, 1",
      "sb7right01, sb7-left, 1",
      "sb7, s2-back, 1",
      "sb8left01, sb8-right, 1",
      "sb8, s2-back, 1",
      "g1, gulv1, 0",
      "g2, gulv2, 0",
      "g3, gulv3, 0",
      "g4, gulv4, 0",
      "s1back, s1-back, 1",
      "s1front, s1-front, 1",
      "s1left, s1-left, 1",
      "s1right, s1-right, 1",
      "wall1, wall1, 1",
      "wall2, wall2-3-4-5, 1",
      "wall3, wall2-3-4-5, 1",
      "wall4, wall2-3-4-5, 1",
      "wall5, wall2-3-4-5, 1",
      "wall6, wall6, 1"
   };

   /**
    * All fields are built through setup before the applet starts; the thread given here is
    * replaced by a new one in start.
    */
   public wb(Main_t main,Thread thread)
   {
      this.main=main;
      this.thread=thread;
      setup();
   }

   public void setup()
   {
      cc.instance.setApplet(main);
      loader=new TextureCache(this);
      fadeStep=0;
      axisX=new q(1,0,0);
      axisY=new q(0,1,0);
      axisZ=new q(0,0,1);
      origin=new q();
      rotation=new mb();
      spin=new mb();
      spare=new mb();
      renderer=new Surface(WIDTH,HEIGHT,this);
      cameraOffset=new q(0,0,60);
      cameraRotation=new mb();
      camera=new k(5,1024,(float)Math.PI/3);
      camera.ü(cameraOffset);
      camera.þ(cameraRotation);
      projector=new TriangleRenderer(renderer,1000,1000);
      // The scene is created only after camera and projector exist, and loadObjects must come last
      // because it calls scene.setCurrent and uses loader.
      scene=new kc(
         0,0,
         WIDTH,HEIGHT,
         camera,projector);
      loadObjects(objectSpecs);
   }

   /**
    * Each spec is split on commas into model name, texture name and flag, each trimmed. A spec
    * with fewer than three tokens makes nextToken throw NoSuchElementException, and extra tokens
    * are ignored.
    */
   private void loadObjects(String[] specs)
   {
      SceneNode previous=null;
      for(int i=0;i<specs.length;i++){
         StringTokenizer tokenizer=new StringTokenizer(specs[i],",");
         String name=tokenizer.nextToken().trim();
         String textureName=tokenizer.nextToken().trim();
         SceneNode current;
         // Only the exact text "0" gives a non-solid object; "1" or any other value gives a solid
         // one.
         if(tokenizer.nextToken().trim().equals("0"))
            current=createObject(name,textureName,false);
         else
            current=createObject(name,textureName,true);
         // previous is assigned only once, for the first spec, so that node becomes the scene's
         // current node and every later node is passed to its Ą.
         if(previous==null){
            scene.setCurrent(current);
            previous=current;
         } else previous.Ą(current);
      }
   }

   private RenderableNode createObject(String name,String textureName,boolean solid)
   {
      // The texture is loaded into the cache before find looks it up by the same name.
      loader.load(textureName);
      ec texture=loader.find(textureName);
      int flag;
      if(solid) flag=1;
      else flag=0;
      // The model path is built from the name, so "g1" gives "data/objects/g1.tmd"; solid becomes
      // the last argument as 1 or 0.
      b model=new b("data/objects/"+name+".tmd",4,texture,null,null,flag);
      RenderableNode object=new RenderableNode(model);
      object.ā(0,0,0);
      return object;
   }

   public void run()
   {
      // At the starting angle of -π/4, the first two camera arguments below come out as 0 and
      // about 169.7.
      float angle=-(float)Math.PI/4;
      rotation.Ŕ(axisX,(float)Math.PI/2);
      spin.Ŕ(axisY,(float)Math.PI);
      rotation.ś(spin);
      cameraRotation.œ(rotation);
      camera.þ(cameraRotation);
      for(int i=0;i<1024;i++){
         // Each frame rebuilds rotation from axisY with 0.02 and from axisZ and axisX with 0.04.
         // It joins in the current cameraRotation through ś before œ is called on cameraRotation
         // with the result.
         rotation.Ŕ(axisY,0.02f);
         rotation.ś(cameraRotation);
         spin.Ŕ(axisZ,0.04f);
         rotation.ś(spin);
         spin.Ŕ(axisX,0.04f);
         rotation.ś(spin);
         cameraRotation.œ(rotation);
         camera.þ(cameraRotation);
         float X=(float)Math.sin(angle);
         float Y=(float)Math.cos(angle);
         // With X=sin(angle) and Y=cos(angle), the first two arguments are 120(X+Y) and 120(Y-X).
         // They trace a circle of radius 120√2 while the third stays 90; at angle 0 they are 120
         // and 120.
         camera.ā(120*X+120*Y,-120*X+120*Y,90);
         angle+=ANGLE_STEP;
         phaseA+=0.005f;
         phaseB+=0.03f;
         phaseC+=0.04f;
         renderer.clear();
         // fadeBorders runs between clear and the scene render.
         fadeBorders();
         scene.engine.f(scene.current);
         repaintNow();
      }
      // After the animation, 32 frames only call fadeEighth and repaint, without drawing the
      // scene.
      for(int i=0;i<32;i++){
         renderer.fadeEighth();
         repaintNow();
      }
   }

   /**
    * Writes 127 into alternate rows of renderer.flags from both ends and covers fewer rows each
    * frame. It does nothing once fadeStep reaches 128.
    */
   private void fadeBorders()
   {
      if(fadeStep>=128)return;
      fadeStep++;
      //top fade
      int r;
      int index;
      // limit falls by one per frame, and the top loop covers even rows 2 to 2·limit. At fadeStep
      // 1 that is rows 2 to 254; at fadeStep 64 it is rows 2 to 128.
      int limit=128-fadeStep;
      byte[] backBuffer=renderer.flags;
      for(index=0,r=0;r<limit;r++){
         index+=2*WIDTH;
         for(int c=0;c<WIDTH;c++)backBuffer[index+c]=(byte)127;
      }
      //bottom fade
      limit=128-fadeStep;
      // Starting from row 255 and stepping back two rows first, this covers odd rows from 253 down
      // to 255-2·limit, so 253 to 1 at fadeStep 1. Rows 0 and 255 are never written.
      for(index=255*WIDTH,r=0;r<limit;r++){
         index-=2*WIDTH;
         for(int c=0;c<WIDTH;c++)backBuffer[index+c]=(byte)127;
      }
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

   public void update(Graphics graphics)
   {
      // Calls paint directly, skipping the background clear done by Component.update.
      paint(graphics);
   }

   /**
    * Paints synchronously on the calling thread instead of queuing repaint, so each frame of run
    * is shown before the next is drawn. getGraphics can return null, which paint tolerates and
    * dispose skips.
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
      // Drawing at -2,-2 puts the image's first two rows and columns outside the applet.
      graphics.drawImage(renderer.getImage(),-2,-2,this);
   }

   public Image loadImage(String name)
   {
      return main.ƕ(name);
   }
}
