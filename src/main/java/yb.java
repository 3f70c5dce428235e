/*
 * Animates a bump-mapped lens effect directly in the int pixels of a 256x256 Surface, with no 3D
 * scene. setup builds a gradient table from bumpmap.jpg and a 512-entry sine table. run then
 * renders 384 frames. Each frame moves the lens window by sine-driven offsets, blends lens and
 * bump-map pixels over a band that opens outward from the middle rows, and paints at once. 32
 * further frames only call fadeEighth.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import next7.ec;
import next7.Surface;

public class yb extends Applet implements Runnable,ImageObserver
{
   private Thread thread;
   private Surface renderer;
   private ec lens;
   private ec bumpMap;
   /**
    * Per-pixel shift of the lens index for the 256x256 bump map, filled by buildBumpData.
    */
   private int[] bumpData;

   private int[] sineTable;
   private int offsetX;
   private int offsetY;
   private int phaseA;
   private int phaseB;
   private int phaseC;
   private int phaseD;
   private Main_t main;
   private int fadeStep; //number of steps of opening effect already taken

   public yb(Main_t main,Thread thread)
   {
      this.main=main;
      this.thread=thread;
      setup();
   }

   public void setup()
   {
      renderer=new Surface(256,256,this);
      fadeStep=0;
      lens=new ec(main.ƕ("data/bumplens.jpg"));
      bumpMap=new ec(main.ƕ("data/bumpmap.jpg"));
      bumpData=new int[65536];
      buildBumpData(bumpMap,bumpData);
      buildSineTable();
      phaseA=0;
      phaseB=0;
      phaseC=0;
      phaseD=0;
      System.gc();
   }

   private Image loadImage(String name)
   {
      return main.ƕ(name);
   }

   public void run()
   {
      for(int i=0;i<384;i++) {
         updateOffsets();
         renderLens(0,255,bumpData);
         repaintNow();
      }
      for(int i=0;i<32;i++) {
         renderer.fadeEighth();
         repaintNow();
      }
   }

   /**
    * The four phases step by 6, 5, 8 and 5 and wrap with &511 inside the 512-entry table. Each
    * offset is the mean of two table values, so offsetX and offsetY stay within 0 to 256.
    */
   private void updateOffsets()
   {
      phaseA+=6;
      phaseA&=511;
      phaseB+=5;
      phaseB&=511;
      phaseC+=8;
      phaseC&=511;
      phaseD+=5;
      phaseD&=511;
      offsetX=(sineTable[phaseA]+sineTable[phaseB])/2;
      offsetY=(sineTable[phaseC]+sineTable[phaseD])/2;
   }

   public void update(Graphics graphics)
   {
      paint(graphics);
   }

   public void start()
   {
      // Acts only while no thread is stored, so repeated start calls don't run a second thread.
      if(thread==null) {
         thread=new Thread(this);
         thread.start();
      }
   }

   public void stop()
   {
      if(thread!=null) {
         thread.stop();
         thread=null;
      }
   }

   public synchronized boolean imageUpdate(Image i,int f,int x,int y,int w,int h)
   {
      return true;
   }

   public void paint(Graphics graphics)
   {
      if(graphics==null)return;
      graphics.drawImage(renderer.getImage(),-2,-2,this);
      renderer.flush();
   }

   public void repaintNow()
   {
      Graphics graphics=getGraphics();
      paint(graphics);
      if(graphics!=null)graphics.dispose();
   }

   void renderLens(int from,int to,int[] bumpData)
   {
      if(to==0)return;
      fadeStep++;
      // The band starts at row 128-fadeStep and is 2·fadeStep rows tall, clamped to the image. At
      // fadeStep 10 rows 118 to 137 are drawn, and from fadeStep 128 on all 256 rows; rows outside
      // the band are left unwritten.
      int y=128-fadeStep;
      if(y<0)y=0;
      int h=fadeStep*2;
      if(h>256)h=256;
      // lensDelta shifts the lens window by offsetX columns and offsetY rows of a 512-wide lens
      // image.
      int lensDelta=offsetX+offsetY*256*2;
      int from2=y;
      int to2=from2+h;
      for(int r=from2;r<to2;r++) {
         int rowIndex=r*256;
         int rowIndex2=r*2*256;
         for(int c=0;c<256;c++) {
            // The lens is read as 512 pixels per row, so r*2*256 is the row start, and bumpData
            // adds its own column and row shift. &262143 wraps the index within 512·512 entries.
            int lensOffset=c+rowIndex2+bumpData[c+rowIndex]+lensDelta;
            // Masking with 0xFEFEFE clears each channel's lowest bit, so a channel is at most 254
            // and a channel sum carries at most one bit into the next byte.
            int lensPixel=lens.pixels[lensOffset&262143]&0xFEFEFE;
            int shaftPixel=(bumpMap.pixels[rowIndex+c]&0xFEFEFE);
            int tempPixel=lensPixel+shaftPixel;
            // tempPixel keeps only the carry bits, and subtracting tempPixel>>8 turns each carry
            // into 0xFF in the channel below. OR-ing that onto the sum saturates the channel: for
            // blue 200+100=300, which carries, so blue shows 255.
            tempPixel&=0x01010100;
            renderer.pixels[c+rowIndex]=tempPixel-(tempPixel>>8)|lensPixel+shaftPixel;
         }
      }
   }

   private void buildSineTable()
   {
      sineTable=new int[512];
      for(int i=0;i<sineTable.length;i++)
         sineTable[i]=(int)(Math.sin(i*0.012271846303476563)*128)+128;
   }

   /**
    * Coordinates are clamped to 0..255, so neighbours past an edge repeat the edge pixel of the
    * 256-wide texture.
    */
   private int brightness(int x,int y,ec texture)
   {
      if(x<0)x=0;
      else if(x>255)x=255;
      if(y<0)y=0;
      else if(y>255)y=255;
      int pixel=texture.pixels[y*256+x];
      return(((pixel&0x00FF0000)>>16)+((pixel&0x0000FF00)>>8)+(pixel&0x000000FF))/3;
   }

   //texturen laves sort/hvid ved at omregne rgb til (r+g+b)/3
   //ud fra den dannes bumpmap ved at trække naboområder
   //fra hinanden og skaleres med faktor 2
   private void buildBumpData(ec texture,int[] bumpData)
   {
      // The row difference is multiplied by 512, the lens row width in renderLens, so each value
      // moves the lens lookup by twice the column and row brightness differences, each within
      // -255..255.
      for(int y=0;y<256;y++)
         for(int x=0;x<256;x++)
            bumpData[x+y*256]=2*((brightness(x-1,y,texture)-brightness(x+1,y,texture))+
                               512*(brightness(x,y-1,texture)-brightness(x,y+1,texture)));
   }
}
