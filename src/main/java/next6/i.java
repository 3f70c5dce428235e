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

    public int ĥ;

    public int Ħ;

    /**
     * The vertex normal.
     */

    public q Ģ = new q();

    public lb ħ;

    public i() {
        ģ = 0;
        Ĥ = 0;
        ħ = new lb(0.0f, 0.0f, 0.0f);
    }

    public i(q pos, int i, int j) {
        Ģ.Ý(pos);
        ģ = i;
        Ĥ = j;
        ħ = new lb(0.0f, 0.0f, 0.0f);
    }

    public void dump() {
        System.out.println("*VERTEXDATA DATA*");

        System.out.println("Normal:");
        Ģ.ß();

        System.out.println("U, V:");
        System.out.println(ģ + ", " + Ĥ);
    }
}
