import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MainTest {

    private static BufferedImage shown(Main_t main) {
        BufferedImage image = new BufferedImage(600, 320, BufferedImage.TYPE_INT_RGB);
        main.paint(image.getGraphics());
        return image;
    }

    @Test
    public void loadsRevealsTheBackdropAndAddsTheFirstScene() throws Exception {
        CountDownLatch added = new CountDownLatch(1);
        Component[] first = new Component[1];
        BufferedImage[] backdrop = new BufferedImage[1];
        Thread[] runner = new Thread[1];
        Main_t main = Host.main(new Main_t() {
            public Component add(Component scene) {
                first[0] = scene;
                backdrop[0] = shown(this);
                runner[0] = Thread.currentThread();
                added.countDown();
                // Main_t's run ends on its error path: a thread stop landing in AWT code can leave AWT locked
                throw new IllegalStateException("first scene seen");
            }
        }, Host.REPO, "no");
        main.start();
        try {
            assertTrue("first scene added", added.await(60, TimeUnit.SECONDS));
            runner[0].join(60000);
        } finally {
            main.stop();
        }
        assertTrue(first[0] instanceof yb);
        assertEquals(0x80, backdrop[0].getRGB(10, 10) >> 8 & 255, 16);
        assertEquals(0x80, backdrop[0].getRGB(590, 310) >> 8 & 255, 16);
    }

    @Test
    public void missingDataPrintsGoesOnAndEndsOnTheErrorScreen() throws Exception {
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(new byte[0]));
        Main_t main = Host.main(new Main_t(), Files.createTempDirectory("next").toFile(), "no");
        Field failed = Main_t.class.getDeclaredField("failed"), thread = Main_t.class.getDeclaredField("thread");
        failed.setAccessible(true);
        thread.setAccessible(true);
        try {
            main.start();
            // its run ends by itself on the error screen; a thread stop landing in AWT code can leave AWT locked
            ((Thread) thread.get(main)).join(60000);
        } finally {
            main.stop();
            System.setIn(stdin);
        }
        assertTrue("error screen", failed.getBoolean(main));
        assertEquals("no scene left over the error screen", 0, main.getComponentCount());
        BufferedImage screen = shown(main);
        int white = 0;
        for (int x = 180; x < 420; x++)
            for (int y = 110; y < 155; y++)
                if (screen.getRGB(x, y) == 0xffffffff)
                    white++;
        assertTrue("E R R O R ! written", white > 200);
        assertEquals("black behind it", 0xff000000, screen.getRGB(300, 212));
    }
}
