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
    public void scenesRunThroughWhileNotShown() {
        // Not added to Main_t: getGraphics() is null for every frame.
        for (Runnable scene : new Runnable[] {new yb(main, Thread.currentThread()), new xb(main, Thread.currentThread()),
                new DemoApplet(main, Thread.currentThread()), new wb(main, Thread.currentThread()), new RoomScene(main, Thread.currentThread())})
            scene.run();
    }

    /** Frames from..to in steps of 50 (the balls of xb and gb lie at random, so these scenes are looked at over several frames). */
    private static int[] every50(int from, int to, int last) {
        int[] frames = new int[(to - from) / 50 + 2];
        for (int n = 0; n < frames.length - 1; n++)
            frames[n] = from + 50 * n;
        frames[frames.length - 1] = last;
        return frames;
    }

    @Test
    public void xbDrawsTheCrossAndBallsOnBlack() {
        Host.Shots shots = new Host.Shots(every50(100, 400, 482));
        Host.play(main, new xb(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        int grey = 0, black = 0;
        for (int frame = 100; frame <= 400; frame += 50) {
            int[] rgb = shots.rgb(frame);
            assertTrue("cross in the middle", Host.green(rgb, 128, 128) > 0x60);
            grey += count(rgb, Host::grey);
            black += count(rgb, green -> green < 0x60);
        }
        assertTrue("grey shapes", grey > 80000);
        assertTrue("black around them", black > 50000);
        fadedOut(shots.rgb(482));
    }

    @Test
    public void demoAppletShowsTheGhostHeadInTheRoomBehindTheEdgeFade() {
        Host.Shots shots = new Host.Shots(64, 200, 400, 582);
        Host.play(main, new DemoApplet(main, Thread.currentThread()) {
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

    @Test
    public void wbFliesInsideTheStructureItsWallsAllRound() {
        Host.Shots shots = new Host.Shots(every50(150, 1000, 1056));
        Host.play(main, new wb(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        for (int frame = 150; frame <= 1000; frame += 50)
            assertEquals("the walls are all round", 0, count(shots.rgb(frame), green -> green < 0x60));
        fadedOut(shots.rgb(1056));
    }

    @Test
    public void roomSceneCirclesTheToriInsideTheRooms() {
        Host.Shots shots = new Host.Shots(64, 300, 582);
        Host.play(main, new RoomScene(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        int[] opening = shots.rgb(64);
        assertEquals("shut row", 0, Host.green(opening, 128, 10));
        assertTrue("open row", Host.grey(Host.green(opening, 128, 11)));
        int[] rgb = shots.rgb(300);
        assertEquals("the rooms are all round", 0, count(rgb, green -> green < 0x60));
        assertTrue("torus and walls", Host.grey(Host.green(rgb, 128, 128)));
        fadedOut(shots.rgb(582));
    }

    @Test
    public void gbShowsTheDolphinUnderTheDomeWithItsBalls() {
        Host.Shots shots = new Host.Shots(every50(150, 550, 632));
        Host.play(main, new gb(main, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        int grey = 0, white = 0;
        for (int frame = 150; frame <= 550; frame += 50) {
            int[] rgb = shots.rgb(frame);
            assertEquals("the dome is all round", 0, count(rgb, green -> green < 0x60));
            grey += count(rgb, Host::grey);
            white += count(rgb, green -> green > 0xf0);
        }
        assertTrue("dome and dolphin", grey > 100000);
        assertTrue("additive balls", white > 50000);
        fadedOut(shots.rgb(632));
    }

    /** Overlap of the text in `later` with the text in `earlier` moved up by dy rows. */
    private static int overlap(byte[] earlier, byte[] later, int dy) {
        int n = 0;
        for (int y = Math.max(0, -dy); y < Math.min(256, 256 - dy); y++)
            for (int x = 0; x < 256; x++)
                if (later[y * 256 + x] != 0 && earlier[(y + dy) * 256 + x] != 0)
                    n++;
        return n;
    }

    @Test
    public void rScrollsTheCreditsUpInTheFontsColours() throws Exception {
        // A font whose glyphs are solid blocks in the palette's second colour.
        Path base = Files.createTempDirectory("next");
        Files.createDirectory(base.resolve("data"));
        Files.copy(new File(Host.REPO, "data/font.pal").toPath(), base.resolve("data/font.pal"));
        BufferedImage font = new BufferedImage(688, 16, BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(1, 2, new byte[] {0, -1}, new byte[] {0, -1}, new byte[] {0, -1}));
        for (int glyph = 0; glyph < 42; glyph++)
            for (int y = 2; y < 14; y++)
                for (int x = 2; x < 14; x++)
                    font.getRaster().setSample(glyph * 16 + x, y, 0, 1);
        ImageIO.write(font, "gif", base.resolve("data/font.gif").toFile());
        Main_t host = Host.main(new Main_t(), base.toFile(), "no");

        // Frames 228 and 236 lie either side of a turn of the scroll's sway, so only the text has moved.
        Host.Shots shots = new Host.Shots(228, 236);
        Host.play(host, new r(host, Thread.currentThread()) {
            public Graphics getGraphics() { return shots.take(this, super.getGraphics()); }
        });
        assertEquals(1210, shots.frames);
        byte[] earlier = (byte[]) shots.taken.get(228), later = (byte[]) shots.taken.get(236);
        int text = 0;
        for (byte index : later) {
            assertTrue("only the font's colours", index == 0 || index == 1);
            text += index;
        }
        assertTrue("text drawn", text > 1000);
        int best = 0;
        for (int dy = -16; dy <= 16; dy++)
            if (overlap(earlier, later, dy) > overlap(earlier, later, best))
                best = dy;
        assertTrue("moved up by " + best, best > 0);
    }
}
