package next6;

import next7.TriangleRenderer;

/**
 * Holds the instruction handler y which faces dispatch to,
 * and the engine created for the given settings.
 */

public class kc {

    public static final int OP_1 = 1;
    
    public static final int OP_2 = 2;
    
    public static final int OP_3 = 3;
    
    public static final int OP_4 = 4;
    
    public static final int OP_5 = 5;
    
    public static final int OP_6 = 6;
    
    public static final int OP_7 = 7;
    
    public static final int OP_8 = 8;
    
    public static final int OP_9 = 9;
    
    public static final int OP_10 = 10;
    
    public static final int OP_11 = 11;
    
    public static final int OP_256 = 256;
    
    public static final int OP_257 = 257;
    
    public static TriangleRenderer handler;
    
    public k position;
    
    public e engine;
    
    /**
     * The current sub-object of the instruction stream.
     */
    
    public SceneNode current;

    public kc(int width, int height, int bpp, int mem, k position, TriangleRenderer handler) {
        kc.handler = handler;
        engine = new e(width, height, bpp, mem, position);
    }
    
    /**
     * Updates the current sub-object of the instruction stream.
     */
    
    public void setCurrent(SceneNode obj) {
        current = obj;
    }
}
