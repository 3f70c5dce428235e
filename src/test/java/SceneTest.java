import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each scene as Main_t creates it, run through all its frames with the shipped
 * data; the frame buffer is looked at as it stood when chosen frames were shown.
 */
public class SceneTest {

    private static Main_t main;

    @BeforeClass
    public static void hostMain() throws Exception {
        main = Host.main(new Main_t(), Host.REPO, "no");
    }

    /** Counts the pixels of the 252x252 window that Main_t shows (the scenes draw at -2,-2). */
    private static int count(int[] rgb, java.util.function.IntPredicate green) {
        int n = 0;
        for (int y = 2; y < 254; y++)
            for (int x = 2; x < 254; x++)
                if (green.test(Host.green(rgb, x, y)))
                    n++;
        return n;
    }

    /** The last frame of every scene is its 32nd fade step: nothing bright is left. */
    private static void fadedOut(int[] rgb) {
        assertEquals("faded out", 0, count(rgb, green -> green > 8));
    }

    @Test
    public void ybLensOpensFromTheMiddleAndFadesEvenly() {
        Host.Shots shots = new Host.Shots(64, 384, 400, 416);
        Host.play(main, new yb(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        assertEquals(416, shots.frames);
        int[] opening = shots.rgb(64);
        assertTrue("lit middle", Host.green(opening, 128, 128) > 0xf0);
        assertEquals("closed top", 0, Host.green(opening, 128, 20));
        assertTrue("open top", Host.green(shots.rgb(384), 128, 20) > 0xf0);
        int halfway = Host.green(shots.rgb(400), 128, 128);
        assertTrue("the fade darkens evenly: " + halfway, halfway > 0x10 && halfway < 0x40);
        fadedOut(shots.rgb(416));
    }

    @Test
    public void xbDrawsTheCrossAndBallsOnBlack() {
        Host.Shots shots = new Host.Shots(100, 200, 482);
        Host.play(main, new xb(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        for (int frame : new int[] {100, 200}) {
            int[] rgb = shots.rgb(frame);
            assertTrue("cross in the middle", Host.green(rgb, 128, 128) > 0x60);
            assertTrue("grey shapes", count(rgb, Host::grey) > 3000);
            assertTrue("black around them", count(rgb, green -> green == 0) > 10000);
        }
        fadedOut(shots.rgb(482));
    }

    @Test
    public void dShowsTheGhostHeadInTheRoomBehindTheEdgeFade() {
        Host.Shots shots = new Host.Shots(64, 200, 400, 582);
        Host.play(main, new d(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        int[] opening = shots.rgb(64);
        assertEquals("shut row", 0, Host.green(opening, 128, 10));
        assertTrue("open row", Host.grey(Host.green(opening, 128, 11)));
        for (int frame : new int[] {200, 400}) {
            int[] rgb = shots.rgb(frame);
            assertTrue("env-mapped head in the middle", Host.green(rgb, 128, 128) > 0xf0);
            assertTrue("room around it", Host.grey(Host.green(rgb, 10, 10)));
        }
        fadedOut(shots.rgb(582));
    }

    @Test
    public void obFliesThroughTheTunnelPastTheFuzz() {
        Host.Shots shots = new Host.Shots(200, 600, 1312);
        Host.play(main, new ob(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        for (int frame : new int[] {200, 600}) {
            int[] rgb = shots.rgb(frame);
            assertEquals("the tunnel is all round", 0, count(rgb, green -> green < 0x60));
            assertTrue("tunnel walls", count(rgb, Host::grey) > 20000);
            assertTrue("additive fuzz", count(rgb, green -> green > 0xf0) > 500);
        }
        fadedOut(shots.rgb(1312));
    }
}
