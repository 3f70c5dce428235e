/*
 * Renders a frame. f sets the view transform from the camera, clears the face buffer and
 * rasterizer, publishes itself and its projection in ë and ì, and hands the view to the scene
 * node's ċ. drawFaces then radix-sorts the buffered faces on maxDepth, dispatches them in
 * ascending key order and flushes kc.handler.
 */
package next6;

import next4.mb;
import next4.q;

public class e {

    e(int originX, int originY, int screenWidth, int screenHeight, k camera) {
        this.originX = originX;
        this.originY = originY;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.camera = camera;
        scale = 1.0F;
        faceBuffer = new nb(MAX_FACES);
        projection = new dc(this.camera.r(), this.camera.s(), this.camera.u(), scale);
        // ê is static, so each new e replaces the clipper that dc.Ɵ uses.
        ê = new PolygonClipper();
        heads = new gc[256];
        spare = new gc[256];
        tails = new gc[256];
        viewPos = new q();
        viewMatrix = new mb();
    }

    public int a() {
        return screenWidth;
    }

    public int e() {
        return screenHeight;
    }

    public final nb b() {
        return faceBuffer;
    }

    public void f(SceneNode v) {
        faceBuffer.clear();
        // The negated camera position, rotated by the inverted orientation, gives the
        // world-to-view offset.
        camera.calcWorldPosition(viewPos);
        viewPos.negate();
        camera.calcWorldOrientation(viewMatrix);
        viewMatrix.invert();
        viewPos.rotate(viewMatrix);
        kc.handler.rasterizer.clear();
        ë = this;
        ì = projection;
        v.ċ(viewPos, viewMatrix);
        drawFaces();
    }

    void drawFaces() {
        if (faceBuffer.size() == 0) {
            return;
        } else {
            faceBuffer.linkFaces();
            // Only the low 16 bits of maxDepth decide the order. The sort starts from the chain
            // that linkFaces builds.
            gc face = sort(faceBuffer.getFaces()[0], 16);
            for (int i = 0; i < faceBuffer.size(); i++) {
                face.dispatch();
                face = face.next;
            }

            kc.handler.flush();
            return;
        }
    }

    // Radix sort of the linked face list by its maxDepth() key, 8 bits per pass.
    private gc sort(gc list, int bits) {
        // Appending at bucket tails keeps equal keys in input order, which the second pass needs.
        // Keys 0x0201, 0x0101 and 0x0102 leave the low-byte pass as 0x0201, 0x0101, then 0x0102.
        // They leave the high-byte pass as 0x0101, 0x0102, 0x0201.
        for (int j = 0; j < 256; j++) {
            heads[j] = null;
            tails[j] = null;
        }

        gc source[] = heads;
        gc target[] = spare;
        gc node = list;
        while (node != null) {
            int key = node.maxDepth() & 0xff;
            if (tails[key] != null) {
                tails[key].next = node;
            } else {
                heads[key] = node;
            }
            tails[key] = node;
            // next must be read before it is cut, or the walk would stop at the first node.
            node = node.next;
            tails[key].next = null;
        }

        // With bits 16 this loop runs once, at shift 8, moving faces from heads into spare. The
        // swap leaves the result in source.
        for (int shift = 8; shift < bits; shift += 8) {
            for (int bucket = 0; bucket < 256; bucket++) {
                spare[bucket] = null;
                tails[bucket] = null;
            }

            for (int bucket = 0; bucket < 256; bucket++) {
                gc current = source[bucket];
                while (current != null) {
                    int key = current.maxDepth() >> shift & 0xff;
                    if (tails[key] != null) {
                        tails[key].next = current;
                    } else {
                        target[key] = current;
                    }
                    tails[key] = current;
                    current = current.next;
                    tails[key].next = null;
                }

            }

            gc swap[] = source;
            source = target;
            target = swap;
        }

        gc last = null;
        for (int bucket = 0; bucket < 256; bucket++) {
            for (gc current = source[bucket]; current != null; current = current.next) {
                if (last != null) {
                    last.next = current;
                } else {
                    list = current;
                }
                last = current;
            }

        }

        // last is non-null here because drawFaces returns early on an empty buffer.
        last.next = null;
        return list;
    }

    public static final int MAX_FACES = 5000;
    private int originX;
    private int originY;
    private int screenWidth;
    private int screenHeight;
    private float scale;
    private k camera;
    private nb faceBuffer;
    private dc projection;
    private gc heads[];
    private gc spare[];
    private gc tails[];
    public static PolygonClipper ê;
    public static e ë;
    public static dc ì;
    private q viewPos;
    private mb viewMatrix;
}
