import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import next2.cc;
import next6.b;
import next7.ec;

public class TmdLoaderTest {

    private static Main_t main;
    private static ec texture;

    @BeforeClass
    public static void hostMain() throws Exception {
        main = Host.main(new Main_t(), Host.REPO, "no");
        cc._̚.Ŏ(main);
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
        assertEquals(1, mesh.x[7].ʍ.ļ / 150, 0);
    }

    @Test
    public void missingObjectLeavesAnEmptyMesh() {
        b mesh = new b("data/objects/no-such-object.tmd", 4, texture, null, null, 0);
        assertEquals(0, mesh.w);
        assertNull(mesh.z);
    }
}
