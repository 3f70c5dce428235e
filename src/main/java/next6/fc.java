package next6;

import next2.cc;

import next4.Matrix4;
import next4.mb;
import next4.q;

/**
 * An fc recomputes the texture coordinates of its vertices every
 * frame from their normals transformed by the current matrix.
 */

public class fc extends RenderableNode implements cc {

    private Matrix4 matrix;

    /**
     * Constructs a new fc with the specified parent.
     */

    public fc(b parent) {
        super(parent);
        init();
    }

    /**
     * Constructs a new fc with the specified
     * attributes.
     */

    public fc(q pos, mb mat, b parent) {
        super(pos, mat, parent);
        init();
    }

    /**
     * Initializes the fc.
     */

    private void init() {
        if (scene.E().getWidth() != scene.E().getHeight()) {
            System.out.println("Warning - your UV mapping will look funny if the width and height of the texture is not equal!");
        }

        for (int i = 0; i < scene.v; ++i) {
            scene.y[i].normal.scale(scene.E().getWidth() / 2);
        }

        matrix = new Matrix4();
    }

    /**
     * Draws the fc.
     */

    public void ċ(q translate, mb material) {
        worldPosition.Ý(position);
        worldPosition.rotate(material);
        worldPosition.add(translate);

        worldOrientation.œ(orientation);
        worldOrientation.ś(material);

        // give children the matrices

        SceneNode child = getFirstChild();

        while (child != null) {
            child.ċ(worldPosition, worldOrientation);
            child = child.getNextSibling();
        }

        // now draw!

        dc drawer = e.ì;
        drawer.Ƣ(e.ë.a(), e.ë.e());
        drawer.rotate(worldOrientation);

        drawer.translate(worldPosition);

        drawer.Ƨ();

        polygonPool.clear();
        vertexPool.clear();
        texCoordPool.clear();

        // clip test; a result of 2 skips drawing

        int result = boundingBox.classify(drawer);

        if (result == 2) {
            return;
        }

        projectVertices();

        // draw the faces through the inherited drawPolygons

        drawPolygons(e.ë.b(), drawer, result);
    }

    /**
     * Computes the texture coordinates of each vertex from its
     * normal transformed by the current matrix.
     */

    private void projectVertices() {
        matrix.setIdentity();
        matrix.rotate(worldOrientation);

        int u_vector = ((scene.E().getWidth() / 2) - 1);

        for (int i = 0; i < scene.v; ++i) {
            scene.y[i].ģ = (int)((scene.y[i].normal.x * matrix.m[0][0]) + (scene.y[i].normal.y * matrix.m[1][0]) + (scene.y[i].normal.z * matrix.m[2][0]) + matrix.m[3][0] + u_vector);
            scene.y[i].Ĥ = (int)((scene.y[i].normal.x * matrix.m[0][1]) + (scene.y[i].normal.y * matrix.m[1][1]) + (scene.y[i].normal.z * matrix.m[2][1]) + matrix.m[3][1] + u_vector);
        }
    }
}
