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
        Main_t main = Host.main(new Main_t() {
            public Component add(Component scene) {
                if (first[0] == null) {
                    first[0] = scene;
                    backdrop[0] = shown(this);
                    added.countDown();
                }
                return super.add(scene);
            }
        }, Host.REPO, "no");
        main.start();
        try {
            assertTrue("first scene added", added.await(60, TimeUnit.SECONDS));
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
        Field failed = Main_t.class.getDeclaredField("failed");
        failed.setAccessible(true);
        try {
            main.start();
            for (int wait = 0; wait < 600 && !failed.getBoolean(main); wait++)
                Thread.sleep(100);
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
