package next6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import next4.q;

/** The scene graph's links, the face list and the clipper that the renderable nodes rest on. */
public class SceneGraphTest {

    @Test
    public void detachedNodeLeavesItsOldParentAlone() {
        SceneNode first = new SceneNode(), second = new SceneNode(), node = new SceneNode(), other = new SceneNode();
        first.Ą(node);
        node.detach();
        assertNull(node.getParent());
        first.Ą(second);
        other.Ą(node);
        assertSame(second, first.getFirstChild());
        assertNull(second.getNextSibling());
        assertSame(node, other.getFirstChild());
        assertSame(other, node.getParent());
    }

    @Test
    public void poppedFaceMakesRoomForTheNext() {
        nb list = new nb(4);
        gc a = new gc(), b = new gc(), c = new gc();
        list.add(a);
        list.add(b);
        list.pop();
        list.add(c);
        list.linkFaces();
        assertEquals(2, list.size());
        assertSame(c, a.next);
        assertNull(c.next);
    }

    @Test
    public void triangleCrossingEveryPlaneIsClippedIntoTheView() {
        dc camera = new dc(1, 5, 1024, 1);
        nb output = new nb(5000);
        PolygonClipper clipper = new PolygonClipper();
        clipper.setup(camera, output, new eb(10, 10), new TexCoordPool(10, 10), new PolygonPool(10, 10), null);
        // in the camera's clip space: from behind the eye to past the far plane, and out at the top and bottom
        float[][] corners = {{0.319f, 1.551f, 1.741f}, {0.112f, -2.199f, -0.197f}, {-0.256f, 3.114f, 0.218f}};
        vb[] vertices = new vb[3];
        i[] data = new i[3];
        for (int n = 0; n < 3; n++) {
            vertices[n] = new vb();
            vertices[n].rotatedPos.á(corners[n][0], corners[n][1], corners[n][2]);
            clipper.computeClipFlags(vertices[n]);
            data[n] = new i();
        }
        clipper.begin(0, new q());
        clipper.clipPolygon(vertices[0], vertices[1], vertices[2], data[0], data[1], data[2], PolygonClipper.FAR);
        assertTrue("pieces in view: " + output.size(), output.size() > 0);
        for (int n = 0; n < output.size(); n++)
            for (vb vertex : output.getFaces()[n].vertices) {
                q p = vertex.rotatedPos;
                assertTrue("inside the view", Math.abs(p.x) <= p.z * 1.001f && Math.abs(p.y) <= p.z * 1.001f);
            }
    }
}
