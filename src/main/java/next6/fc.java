package next6;

import next2.cc;

import next4.l;
import next4.mb;
import next4.q;

/**
 * An fc recomputes the texture coordinates of its vertices every
 * frame from their normals transformed by the current matrix.
 */

public class fc extends ub implements cc {

    private l matrix;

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
        if (ʊ.E().ƪ() != ʊ.E().ƫ()) {
            System.out.println("Warning - your UV mapping will look funny if the width and height of the texture is not equal!");
        }

        for (int i = 0; i < ʊ.v; ++i) {
            ʊ.y[i].position.ç(ʊ.E().ƪ() / 2);
        }

        matrix = new l();
    }

    /**
     * Draws the fc.
     */

    public void ċ(q translate, mb material) {
        ŕ.Ý(œ);
        ŕ.ã(material);
        ŕ.Ù(translate);

        Ŗ.œ(Ŕ);
        Ŗ.ś(material);

        // give children the matrices

        v child = Ċ();

        while (child != null) {
            child.ċ(ŕ, Ŗ);
            child = child.ý();
        }

        // now draw!

        dc drawer = e.ì;
        drawer.Ƣ(e.ë.a(), e.ë.e());
        drawer.x(Ŗ);

        drawer.Ä(ŕ);

        drawer.Ƨ();

        ʈ.ƺ();
        ʆ.ƺ();
        ʇ.ƺ();

        // clip test; a result of 2 skips drawing

        int result = ʉ.Č(drawer);

        if (result == 2) {
            return;
        }

        projectVertices();

        // draw the faces through the inherited ÿ

        ÿ(e.ë.b(), drawer, result);
    }

    /**
     * Computes the texture coordinates of each vertex from its
     * normal transformed by the current matrix.
     */

    private void projectVertices() {
        matrix.Ì();
        matrix.x(Ŗ);

        int u_vector = ((ʊ.E().ƪ() / 2) - 1);

        for (int i = 0; i < ʊ.v; ++i) {
            ʊ.y[i].u = (int)((ʊ.y[i].position.ļ * matrix.İ[0][0]) + (ʊ.y[i].position.Ľ * matrix.İ[1][0]) + (ʊ.y[i].position.ľ * matrix.İ[2][0]) + matrix.İ[3][0] + u_vector);
            ʊ.y[i].v = (int)((ʊ.y[i].position.ļ * matrix.İ[0][1]) + (ʊ.y[i].position.Ľ * matrix.İ[1][1]) + (ʊ.y[i].position.ľ * matrix.İ[2][1]) + matrix.İ[3][1] + u_vector);
        }
    }
}
