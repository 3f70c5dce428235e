import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import next7.Surface;

/**
 * Hosts Main_t the way next.jnlp does: a 600x320 applet in a window, its code
 * base a folder URL (the repo root), the parameter music, and images and
 * sounds read from URLs by the applet context.
 */
class Host {

    static final File REPO = new File(System.getProperty("user.dir"));

    static Main_t main(Main_t main, File codeBase, String music) throws Exception {
        URL base = codeBase.toURI().toURL();
        AppletContext context = (AppletContext) Proxy.newProxyInstance(Host.class.getClassLoader(),
                new Class<?>[] {AppletContext.class}, (proxy, method, args) ->
                method.getName().equals("getImage") ? Toolkit.getDefaultToolkit().createImage((URL) args[0])
                : method.getName().equals("getAudioClip") ? Applet.newAudioClip((URL) args[0]) : null);
        main.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return name.equals("music") ? music : null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame("NEXT");
        frame.setLayout(null);
        frame.add(main);
        main.setBounds(0, 0, 600, 320);
        frame.setSize(640, 380);
        frame.setVisible(true);
        main.init();
        return main;
    }

    /** Runs a scene as Main_t does: added, reshaped into the backdrop's window, run to its end. */
    static void play(Main_t main, Applet scene) {
        main.add(scene);
        scene.reshape(309, 34, 252, 252);
        ((Runnable) scene).run();
        main.remove(scene);
    }

    /** The scene's 24-bit frame buffer (its Surface), or the palette indices of its 8-bit screen. */
    static Object screen(Object scene) throws Exception {
        for (Class<?> type = scene.getClass(); type != null; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if (field.getType() == Surface.class || field.getType() == next1.s.class) {
                    field.setAccessible(true);
                    Object screen = field.get(scene);
                    return screen instanceof Surface ? ((Surface) screen).pixels : ((next1.s) screen).pixels;
                }
        throw new AssertionError("no screen in " + scene);
    }

    /** Copies of the frame buffer as it stood when the given frames were shown. */
    static class Shots {
        final Map<Integer, Object> taken = new HashMap<>();
        private final int[] wanted;
        private final Thread runner = Thread.currentThread();
        int frames;

        Shots(int... wanted) { this.wanted = wanted; }

        /** Called from the scene's getGraphics(), which every scene calls once a frame to show it. */
        Graphics take(Object scene, Graphics g) {
            if (Thread.currentThread() != runner)
                return g;
            frames++;
            for (int frame : wanted)
                if (frame == frames)
                    try {
                        Object screen = screen(scene);
                        taken.put(frame, screen instanceof int[] ? ((int[]) screen).clone() : ((byte[]) screen).clone());
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
            return g;
        }

        int[] rgb(int frame) { return (int[]) taken.get(frame); }
    }

    static int green(int[] rgb, int x, int y) { return rgb[y * 256 + x] >> 8 & 255; }

    static boolean grey(int green) { return green > 0x60 && green < 0xa0; }
}
