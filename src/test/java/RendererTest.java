import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.image.BufferedImage;

import org.junit.Test;

import next4.q;
import next6.gc;
import next6.i;
import next6.k;
import next6.kc;
import next6.TextureState;
import next6.vb;
import next7.ec;
import next7.Surface;
import next7.IndexedImage;
import next7.TriangleRenderer;

public class RendererTest {

    private static final int[][] CORNERS = {{40, 30}, {200, 60}, {80, 220}};
    private static final int[][] UVS = {{0, 0}, {255, 0}, {0, 255}};

    private static vb vertex(int[] corner) {
        vb vertex = new vb();
        vertex.ʏ = corner[0];
        vertex.ʐ = corner[1];
        return vertex;
    }

    /** Barycentric weights of (x, y) in the triangle; all >= 0 inside. */
    private static double[] weights(double x, double y) {
        double[] a = {CORNERS[0][0], CORNERS[0][1]}, b = {CORNERS[1][0], CORNERS[1][1]}, c = {CORNERS[2][0], CORNERS[2][1]};
        double area = (b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1]);
        double wb = ((x - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (y - a[1])) / area;
        double wc = ((b[0] - a[0]) * (y - a[1]) - (x - a[0]) * (b[1] - a[1])) / area;
        return new double[] {1 - wb - wc, wb, wc};
    }

    @Test
    public void texturedFaceFillsTheTriangleWithTheTextureAndLeavesTheRestClear() {
        // Texel (u, v) holds red u, green v, blue 0x40, so each drawn pixel names the texel it came from.
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        for (int v = 0; v < 256; v++)
            for (int u = 0; u < 256; u++)
                image.setRGB(u, v, u << 16 | v << 8 | 0x40);
        ec texture = new ec(image);

        Surface surface = new Surface(256, 256, new Applet());
        TriangleRenderer renderer = new TriangleRenderer(surface, 1000, 1000);
        new kc(0, 0, 256, 256, new k(5, 1024, 1), renderer);

        gc face = new gc();
        for (int n = 0; n < 3; n++) {
            face.vertices[n] = vertex(CORNERS[n]);
            face.vertexData[n] = new i(new q(), UVS[n][0], UVS[n][1]);
        }
        face.Ʈ(new TextureState(4, texture, null, null));
        face.Ʊ(0);
        face.dispatch();
        renderer.flush();

        int inside = 0;
        for (int py = 0; py < 256; py++)
            for (int px = 0; px < 256; px++) {
                double[] w = weights(px + 0.5, py + 0.5);
                double nearest = Math.min(w[0], Math.min(w[1], w[2]));
                int pixel = surface.pixels[py * 256 + px];
                if (nearest < -0.02) {
                    assertEquals("outside at " + px + "," + py, 0, pixel);
                } else if (nearest > 0.02) {
                    inside++;
                    assertEquals("texture colour at " + px + "," + py, 0x40, pixel & 255);
                    double u = w[1] * 255, v = w[2] * 255;
                    assertEquals("u at " + px + "," + py, u, pixel >> 16 & 255, 6);
                    assertEquals("v at " + px + "," + py, v, pixel >> 8 & 255, 6);
                }
            }
        assertTrue("triangle drawn", inside > 10000);
    }

    /** A size x size texture whose texel (u, v) is red u * 256 / size, green v * 256 / size. */
    private static ec gradient(int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int v = 0; v < size; v++)
            for (int u = 0; u < size; u++)
                image.setRGB(u, v, (u * 256 / size) << 16 | (v * 256 / size) << 8);
        return new ec(image);
    }

    @Test
    public void perspectiveSpansGoOnRightAfterACoveredRun() {
        for (int size : new int[] {256, 128}) {
            int[][] drawn = new int[2][];
            for (int covered = 0; covered < 2; covered++) {
                Surface surface = new Surface(256, 256, new Applet());
                // columns 100..139 already drawn: each covered pixel holds the run left up to column 140
                for (int row = 0; covered == 1 && row < 256; row++)
                    for (int x = 100; x < 140; x++)
                        surface.flags[row * 256 + x] = (byte) (140 - x);
                TriangleRenderer renderer = new TriangleRenderer(surface, 1000, 1000);
                gc face = new gc();
                float[] w = {1f, 0.05f, 1f};
                for (int n = 0; n < 3; n++) {
                    face.vertices[n] = vertex(CORNERS[n]);
                    face.vertices[n].ʒ = w[n];
                    face.vertexData[n] = new i(new q(), UVS[n][0] * size / 256, UVS[n][1] * size / 256);
                }
                renderer.drawTexturedW(face, gradient(size));
                drawn[covered] = surface.pixels;
            }
            for (int row = 60; row < 100; row++)
                assertEquals(size + " texture, first pixel after the run, row " + row,
                        drawn[0][row * 256 + 140], drawn[1][row * 256 + 140]);
        }
    }

    @Test
    public void flatFaceTakesItsColourFromTheVertexData() {
        Surface surface = new Surface(256, 256, new Applet());
        TriangleRenderer renderer = new TriangleRenderer(surface, 1000, 1000);
        gc face = new gc();
        for (int n = 0; n < 3; n++) {
            face.vertices[n] = vertex(CORNERS[n]);
            face.vertexData[n] = new i();
            face.vertexData[n].shade.x = 0.2f;
            face.vertexData[n].shade.y = 0.4f;
            face.vertexData[n].shade.z = 0.6f;
        }
        renderer.drawFlat2(face);
        renderer.flush();
        int pixel = surface.pixels[100 * 256 + 100];
        assertEquals("red", 51, pixel >> 16 & 255, 1);
        assertEquals("green", 102, pixel >> 8 & 255, 1);
        assertEquals("blue", 153, pixel & 255, 1);
    }

    @Test
    public void billboardTextureKeepsItsScaleWhenClippedOnBothSides() {
        Surface surface = new Surface(256, 256, new Applet());
        TriangleRenderer renderer = new TriangleRenderer(surface, 1000, 1000);
        kc scene = new kc(0, 0, 256, 256, new k(5, 1024, 60 * (float) (Math.PI / 180.0)), renderer);
        // The quad spans x -32..32, y -5..59 at depth 20: past both side edges, and past the bottom only.
        scene.engine.f(new Billboard(gradient(128), -32, -5, 20));
        int across = (surface.pixels[128 * 256 + 250] >> 16 & 255) - (surface.pixels[128 * 256 + 80] >> 16 & 255);
        int down = (surface.pixels[250 * 256 + 128] >> 8 & 255) - (surface.pixels[80 * 256 + 128] >> 8 & 255);
        assertTrue("texture shown: " + down, down > 50);
        assertEquals("a square billboard's texture is as wide as it is high", down, across, 4);
    }

    @Test
    public void indexedImageOfMoreThan256ColoursTakesTheNearestForTheRest() {
        // 300 colours: blue 0..255 at green 0, then blue 0..43 at green 1
        BufferedImage image = new BufferedImage(20, 15, BufferedImage.TYPE_INT_RGB);
        for (int n = 0; n < 300; n++)
            image.setRGB(n % 20, n / 20, n);
        IndexedImage indexed = new IndexedImage(image);
        for (int n = 0; n < 300; n++)
            assertEquals("pixel " + n, n & 255, indexed.indices[n] & 255);
    }
}
