package next6;

import next4.q;

/**
 * Per-vertex data of a face: a normal, texture UV coordinates
 * and a shade.
 */

public class i {

    /**
     * The U coordinate on the texture.
     */

    public int ģ;

    /**
     * The V coordinate on the texture.
     */

    public int Ĥ;

    public int mappedU;

    public int mappedV;

    /**
     * The vertex normal.
     */

    public q normal = new q();

    public lb shade;

    public i() {
        ģ = 0;
        Ĥ = 0;
        shade = new lb(0.0f, 0.0f, 0.0f);
    }

    public i(q pos, int i, int j) {
        normal.Ý(pos);
        ģ = i;
        Ĥ = j;
        shade = new lb(0.0f, 0.0f, 0.0f);
    }

    public void dump() {
        System.out.println("*VERTEXDATA DATA*");

        System.out.println("Normal:");
        normal.print();

        System.out.println("U, V:");
        System.out.println(ģ + ", " + Ĥ);
    }
}
