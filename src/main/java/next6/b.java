/*
 * Holds a triangle mesh as vertex (vb), vertex-data (i) and face (gc) arrays, with their counts in
 * u, v and w. The file constructor lets bb fill this object from a TMD file, then builds one
 * TextureState and applies it and a face option to each face. The array constructor takes
 * ready-made arrays instead. The accessors expose the arrays and the texture settings, and G
 * prints everything.
 */
package next6;

import java.io.IOException;
import java.io.UncheckedIOException;

import next7.ec;
import next7.ShadeMap;

public class b {

    public b() {
    }

    /**
     * The width and height of ec1 become bb's texture scale. A read failure is printed and
     * rethrown unchecked.
     */
    public b(String s, int mode, ec ec1, ec ec2, ShadeMap jb, int faceOption) {
        try {
            new bb(this, s, ec1.getWidth(), ec1.getHeight());
        } catch (IOException ioexception) {
            System.out.println("TriMeshData: not able to get 3d-data from .TMD file");
            throw new UncheckedIOException(ioexception);
        }
        // Must follow loading, since the loop walks the w faces that bb created.
        settings = new TextureState(mode, ec1, ec2, jb);
        for (int n = 0; n < w; n++) {
            z[n].Ʈ(settings);
            z[n].Ʊ(faceOption);
        }

    }

    /**
     * Counts come from the array lengths, and settings stays null.
     */
    public b(vb vertices[], i vertexData[], gc faces[]) {
        u = vertices.length;
        v = vertexData.length;
        w = faces.length;
        x = vertices;
        y = vertexData;
        z = faces;
    }

    public final int C() {
        return settings.getId();
    }

    public final ec E() {
        return settings.getPrimary();
    }

    public final ec D() {
        return settings.getSecondary();
    }

    public final ShadeMap I() {
        return settings.getParams();
    }

    public final vb[] L() {
        return x;
    }

    public final i[] M() {
        return y;
    }

    public final gc[] N() {
        return z;
    }

    public final TextureState H() {
        return settings;
    }

    /**
     * These replace an array but leave u, v and w as they were.
     */
    public final void F(vb vertices[]) {
        x = vertices;
    }

    public final void K(i vertexData[]) {
        y = vertexData;
    }

    public final void J(gc faces[]) {
        z = faces;
    }

    public void G() {
        System.out.println("TriMeshData object:");
        System.out.println((new StringBuffer(" ")).append(u).append(" vertices").toString());
        System.out.println((new StringBuffer(" ")).append(v).append(" vertex data").toString());
        System.out.println((new StringBuffer(" ")).append(w).append(" faces").toString());
        for (int i = 0; i < u; i++) {
            x[i].dump();
        }

        for (int j = 0; j < v; j++) {
            y[j].dump();
        }

        for (int k = 0; k < w; k++) {
            z[k].dump();
        }
    }

    public int u;
    public int v;
    public int w;
    public vb x[];
    public i y[];
    public gc z[];
    private TextureState settings;
}
