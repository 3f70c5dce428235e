package next6;

import next7.ec;

/**
 * A test cube of eight vertices and twelve triangular faces,
 * textured with the given texture.
 */

public class f extends b {
    /**
     * Constructs the cube using the specified texture.
     */

    public f(ec texture) {
        vb[] mc_v = new vb[8];
        i[] mc_vd = new i[8];
        gc[] mc_f = new gc[12];

        for (int i = 0; i < 8; ++i) {
            mc_v[i] = new vb();
            mc_vd[i] = new i();
        }

        for (int i = 0; i < 12; ++i) {
            mc_f[i] = new gc();
        }

        mc_v[0].ʍ.á(-20.0f, 20.0f, -20.0f);
        mc_v[1].ʍ.á(-20.0f, -20.0f, -20.0f);
        mc_v[2].ʍ.á(20.0f, -20.0f, -20.0f);
        mc_v[3].ʍ.á(20.0f, 20.0f, -20.0f);
        mc_v[4].ʍ.á(-20.0f, 20.0f, 20.0f);
        mc_v[5].ʍ.á(-20.0f, -20.0f, 20.0f);
        mc_v[6].ʍ.á(20.0f, -20.0f, 20.0f);
        mc_v[7].ʍ.á(20.0f, 20.0f, 20.0f);

        mc_vd[0].ģ = 0;
        mc_vd[0].Ĥ = 0;

        mc_vd[1].ģ = texture.getWidth();
        mc_vd[1].Ĥ = 0;

        mc_vd[2].ģ = texture.getWidth();
        mc_vd[2].Ĥ = texture.getHeight();

        mc_vd[3].ģ = 0;
        mc_vd[3].Ĥ = texture.getHeight();

        mc_vd[4].ģ = 0;
        mc_vd[4].Ĥ = 0;

        mc_vd[5].ģ = texture.getWidth();
        mc_vd[5].Ĥ = 0;

        mc_vd[6].ģ = texture.getWidth();
        mc_vd[6].Ĥ = texture.getHeight();

        mc_vd[7].ģ = 0;
        mc_vd[7].Ĥ = texture.getHeight();

        // front
        mc_f[0].vertices[0] = mc_v[0];
        mc_f[0].vertices[1] = mc_v[1];
        mc_f[0].vertices[2] = mc_v[2];

        mc_f[0].vertexData[0] = mc_vd[0];
        mc_f[0].vertexData[1] = mc_vd[1];
        mc_f[0].vertexData[2] = mc_vd[2];

        mc_f[0].normal.á(0.0f, 0.0f, -1.0f);

        mc_f[1].vertices[0] = mc_v[0];
        mc_f[1].vertices[1] = mc_v[2];
        mc_f[1].vertices[2] = mc_v[3];

        mc_f[1].vertexData[0] = mc_vd[0];
        mc_f[1].vertexData[1] = mc_vd[2];
        mc_f[1].vertexData[2] = mc_vd[3];

        mc_f[1].normal.á(0.0f, 0.0f, -1.0f);

        // top
        mc_f[2].vertices[0] = mc_v[0];
        mc_f[2].vertices[1] = mc_v[3];
        mc_f[2].vertices[2] = mc_v[7];

        mc_f[2].vertexData[0] = mc_vd[0];
        mc_f[2].vertexData[1] = mc_vd[3];
        mc_f[2].vertexData[2] = mc_vd[7];

        mc_f[2].normal.á(0.0f, 1.0f, 0.0f);

        mc_f[3].vertices[0] = mc_v[0];
        mc_f[3].vertices[1] = mc_v[7];
        mc_f[3].vertices[2] = mc_v[4];

        mc_f[3].vertexData[0] = mc_vd[0];
        mc_f[3].vertexData[1] = mc_vd[7];
        mc_f[3].vertexData[2] = mc_vd[4];

        mc_f[3].normal.á(0.0f, 1.0f, 0.0f);

        // right
        mc_f[4].vertices[0] = mc_v[2];
        mc_f[4].vertices[1] = mc_v[6];
        mc_f[4].vertices[2] = mc_v[7];

        mc_f[4].vertexData[0] = mc_vd[2];
        mc_f[4].vertexData[1] = mc_vd[6];
        mc_f[4].vertexData[2] = mc_vd[7];

        mc_f[4].normal.á(1.0f, 0.0f, 0.0f);

        mc_f[5].vertices[0] = mc_v[2];
        mc_f[5].vertices[1] = mc_v[7];
        mc_f[5].vertices[2] = mc_v[3];

        mc_f[5].vertexData[0] = mc_vd[2];
        mc_f[5].vertexData[1] = mc_vd[7];
        mc_f[5].vertexData[2] = mc_vd[3];

        mc_f[5].normal.á(1.0f, 0.0f, 0.0f);

        // bottom
        mc_f[6].vertices[0] = mc_v[1];
        mc_f[6].vertices[1] = mc_v[5];
        mc_f[6].vertices[2] = mc_v[6];

        mc_f[6].vertexData[0] = mc_vd[1];
        mc_f[6].vertexData[1] = mc_vd[5];
        mc_f[6].vertexData[2] = mc_vd[6];

        mc_f[6].normal.á(0.0f, -1.0f, 0.0f);

        mc_f[7].vertices[0] = mc_v[1];
        mc_f[7].vertices[1] = mc_v[6];
        mc_f[7].vertices[2] = mc_v[2];

        mc_f[7].vertexData[0] = mc_vd[1];
        mc_f[7].vertexData[1] = mc_vd[6];
        mc_f[7].vertexData[2] = mc_vd[2];

        mc_f[7].normal.á(0.0f, -1.0f, 0.0f);

        // left
        mc_f[8].vertices[0] = mc_v[0];
        mc_f[8].vertices[1] = mc_v[4];
        mc_f[8].vertices[2] = mc_v[5];

        mc_f[8].vertexData[0] = mc_vd[0];
        mc_f[8].vertexData[1] = mc_vd[4];
        mc_f[8].vertexData[2] = mc_vd[5];

        mc_f[8].normal.á(-1.0f, 0.0f, 0.0f);

        mc_f[9].vertices[0] = mc_v[0];
        mc_f[9].vertices[1] = mc_v[5];
        mc_f[9].vertices[2] = mc_v[1];

        mc_f[9].vertexData[0] = mc_vd[0];
        mc_f[9].vertexData[1] = mc_vd[5];
        mc_f[9].vertexData[2] = mc_vd[1];

        mc_f[9].normal.á(-1.0f, 0.0f, 0.0f);

        // back
        mc_f[10].vertices[0] = mc_v[4];
        mc_f[10].vertices[1] = mc_v[7];
        mc_f[10].vertices[2] = mc_v[6];

        mc_f[10].vertexData[0] = mc_vd[4];
        mc_f[10].vertexData[1] = mc_vd[7];
        mc_f[10].vertexData[2] = mc_vd[6];

        mc_f[10].normal.á(0.0f, 0.0f, 1.0f);

        mc_f[11].vertices[0] = mc_v[4];
        mc_f[11].vertices[1] = mc_v[6];
        mc_f[11].vertices[2] = mc_v[5];

        mc_f[11].vertexData[0] = mc_vd[4];
        mc_f[11].vertexData[1] = mc_vd[6];
        mc_f[11].vertexData[2] = mc_vd[5];

        mc_f[11].normal.á(0.0f, 0.0f, 1.0f);

        u = mc_v.length;
        v = mc_vd.length;
        w = mc_f.length;

        x = mc_v;
        y = mc_vd;
        z = mc_f;
    }
}
