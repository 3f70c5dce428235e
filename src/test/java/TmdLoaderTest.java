import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;

import next2.cc;
import next3.BinFile;
import next6.b;
import next7.ec;

public class TmdLoaderTest {

    private static Main_t main;
    private static ec texture;

    @BeforeClass
    public static void hostMain() throws Exception {
        main = Host.main(new Main_t(), Host.REPO, "no");
        cc.instance.setApplet(main);
        texture = new ec(main.ƕ("data/textures/dark.jpg"));
    }

    @Test
    public void shippedObjectLoadsWithTheCountsItHolds() throws Exception {
        int vertices, uvs, faces;
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(Host.REPO, "data/objects/myroom.tmd")))) {
            in.skipBytes(8);
            vertices = in.readInt();
            uvs = in.readInt();
            faces = in.readInt();
        }
        b mesh = new b("data/objects/myroom.tmd", 4, texture, null, null, 0);
        assertEquals(vertices, mesh.u);
        assertEquals(faces, mesh.w);
        assertEquals(Math.max(vertices, uvs), mesh.v);
        assertEquals(faces, mesh.z.length);
        assertEquals(1, mesh.x[7].ʍ.x / 150, 0);
    }

    @Test
    public void missingOrTruncatedObjectFailsTheLoad() throws Exception {
        byte[] whole = Files.readAllBytes(new File(Host.REPO, "data/objects/myroom.tmd").toPath());
        Files.write(new File(Host.REPO, "target/truncated.tmd").toPath(), Arrays.copyOf(whole, 40));
        for (String name : new String[] {"data/objects/no-such-object.tmd", "target/truncated.tmd"})
            try {
                new b(name, 4, texture, null, null, 0);
                fail(name + " loaded");
            } catch (UncheckedIOException e) {
                // the loader's own error, not a crash on the half-read mesh
            }
    }

    @Test
    public void binFileReadsAFileThatArrivesInPieces() throws Exception {
        byte[] whole = Files.readAllBytes(new File(Host.REPO, "data/objects/myroom.tmd").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, whole.length);
            OutputStream body = exchange.getResponseBody();
            body.write(whole, 0, 100);
            body.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            body.write(whole, 100, whole.length - 100);
            body.close();
        });
        server.start();
        try {
            URL base = new URL("http://localhost:" + server.getAddress().getPort() + "/");
            Applet applet = new Applet() {
                public URL getCodeBase() { return base; }
            };
            assertArrayEquals(whole, new BinFile(applet, "myroom.tmd").getStream().readAllBytes());
        } finally {
            server.stop(0);
        }
    }
}
