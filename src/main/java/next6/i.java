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

    public int u;

    /**
     * The V coordinate on the texture.
     */

    public int v;

    public int spare1;

    public int spare2;

    /**
     * The vertex normal.
     */

    public q position = new q();

    public lb shade;

    public i() {
        u = 0;
        v = 0;
        shade = new lb(0.0f, 0.0f, 0.0f);
    }

    public i(q pos, int i, int j) {
        position.Ý(pos);
        u = i;
        v = j;
        shade = new lb(0.0f, 0.0f, 0.0f);
    }

    public void dump() {
        System.out.println("*VERTEXDATA DATA*");

        System.out.println("Normal:");
        position.ß();

        System.out.println("U, V:");
        System.out.println(u + ", " + v);
    }
}
