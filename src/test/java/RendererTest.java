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
import next6.t;
import next6.vb;
import next7.ec;
import next7.jc;
import next7.y;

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

        jc surface = new jc(256, 256, new Applet());
        y renderer = new y(surface, 1000, 1000);
        new kc(0, 0, 256, 256, new k(5, 1024, 1), renderer);

        gc face = new gc();
        for (int n = 0; n < 3; n++) {
            face.vertices[n] = vertex(CORNERS[n]);
            face._̮[n] = new i(new q(), UVS[n][0], UVS[n][1]);
        }
        face.Ʈ(new t(4, texture, null, null));
        face.Ʊ(0);
        face.Ư();
        renderer.Ğ();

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
}
