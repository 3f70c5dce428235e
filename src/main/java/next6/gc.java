package next6;

import next4.q;

/**
 * A triangular face: three vertices, their per-vertex data and a
 * face normal, plus flags which select how the face is handed to
 * the instruction handler.
 */

public class gc {

    /**
     * The vertices which form the face.
     */

    public vb[] vertices;

    /**
     * The UV vertices which form the face.
     */

    public i[] vertexData;

    /**
     * The normal for this face.
     */

    public q normal;

    /*
     * The numbers below are used as flags for texture modes.
     */

    public static final int NONE = 0;

    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_4 = 4;

    public static final int FLAG_8 = 8;

    /**
     * The next face in our linked list.
     */

    public gc next;

    private TextureState reader;

    private int flags;

    public gc() {
        vertices = new vb[3];
        vertexData = new i[3];
        normal = new q();
    }

    /**
     * Creates an instance of Face and populates the fields
     * with those parameters given.
     */

    public gc(vb v1, vb v2, vb v3,
               i vd1, i vd2, i vd3) {
        normal = new q();
        vertices = new vb[3];
        vertices[0] = v1;
        vertices[1] = v2;
        vertices[2] = v3;
        vertexData = new i[3];
        vertexData[0] = vd1;
        vertexData[1] = vd2;
        vertexData[2] = vd3;
        computeNormal();
    }

    public final void Ʈ(TextureState reader) {
        this.reader = reader;
    }

    public final void Ʊ(int i) {
        flags = i;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * Obtains the maximum vertex Z coordinate for
     * this face.
     */

    public final int maxDepth() {
        int small = 0;

        if (vertices[0].ʑ > small) {
            small = vertices[0].ʑ;
        }

        if (vertices[1].ʑ > small) {
            small = vertices[1].ʑ;
        }

        if (vertices[2].ʑ > small) {
            small = vertices[2].ʑ;
        }

        return small;
    }

    /**
     * Settor method for the face's normal - copies the vector to
     * our own local field.
     */

    public final void setNormal(q newNormal) {
        normal.Ý(newNormal);
    }

    public final void setNormal(float x, float y, float z) {
        normal.á(x, y, z);
        normal.normalize();
    }

    /**
     * This works by checking the angle between the face normal
     * and the vector between the viewer and some point on the face.
     *
     * @param viewer The (transformed) viewer position.
     * @return Whether or not this is face is facing the viewer.
     */

    public final boolean isFacing(q viewer) {
        float vx = vertices[0].ʍ.x;
        float vy = vertices[0].ʍ.y;
        float vz = vertices[0].ʍ.z;

        vx -= viewer.x;
        vy -= viewer.y;
        vz -= viewer.z;

        float dot = vx * normal.x + vy * normal.y + vz * normal.z;

        return (dot >= 0) ? false : true;
    }

    /**
     * Computes the normal vector for this face.  Does not
     * initialize the vertexData array!
     */

    public void computeNormal() {
        q u_vec = new q();
        q v_vec = new q();

        u_vec.Ý(vertices[1].ʍ);
        u_vec.sub(vertices[2].ʍ);

        v_vec.Ý(vertices[1].ʍ);
        v_vec.sub(vertices[0].ʍ);

        u_vec.cross(v_vec);
        normal.Ý(u_vec);
        normal.normalize();
    }

    /**
     * Passes this face to the handler call chosen by the reader's
     * current op code and the face's flags.
     */

    public void dispatch() {
        switch (reader.getId() & 255) {

            case 1:

                if ((flags & FLAG_4) == FLAG_4) {
                    kc.handler.drawFlatMode(this, 2);
                    return;
                }
                if ((flags & FLAG_8) == FLAG_8) {
                    kc.handler.drawFlatMode(this, 3);
                    return;
                }
                if ((flags & FLAG_2) == FLAG_2) {
                    kc.handler.drawFlatMode(this, 1);
                    return;
                }

                break;

            case 2:

                kc.handler.drawLit(this, reader.getExtra());

                return;

            case 3:

                kc.handler.prepare(this);

                return;

            case 4:

                if ((flags & FLAG_1) == FLAG_1) {
                    kc.handler.drawTexturedW(this, reader.getPrimary());

                    return;
                }

                if ((flags & FLAG_2) == FLAG_2) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 1);

                    return;
                }

                if ((flags & FLAG_4) == FLAG_4) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 2);

                    return;
                }

                if ((flags & FLAG_8) == FLAG_8) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 3);

                    return;
                }

                if ((flags & NONE) == NONE) {
                    kc.handler.drawGouraud(this, reader.getPrimary());

                    return;
                }

                break;

            case 5:

                kc.handler.prepareTexture(this, reader.getPrimary());

                return;

            case 6:

                kc.handler.prepareTextureAlt(this, reader.getPrimary());

                return;

            case 7:

                kc.handler.prepareTextureDual(this, reader.getPrimary(), reader.getSecondary());

                return;

            case 8:

                if ((flags & FLAG_1) == FLAG_1) {
                    kc.handler.drawTexturedW(this, reader.getPrimary());

                    return;
                }

                if ((flags & FLAG_2) == FLAG_2) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 1);

                    return;
                }

                if ((flags & FLAG_4) == FLAG_4) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 2);

                    return;
                }

                if ((flags & FLAG_8) == FLAG_8) {
                    kc.handler.drawTextureMode(this, reader.getPrimary(), 3);

                    return;
                }

                if ((flags & NONE) == NONE) {
                    kc.handler.drawGouraud(this, reader.getPrimary());

                    return;
                }

                break;

            case 9:

                kc.handler.prepareShade(this, reader.getPrimary(), reader.getParams());

                return;

            case 11:

                kc.handler.prepareShadeTexture(this, reader.getPrimary(), reader.getParams(), reader.getSecondary());

                return;
        }
    }

    /**
     * For debugging, this dumps the face data.
     */

    public void dump() {
        System.out.println("**FACE DATA**");
        System.out.println("Vertices:");

        vertices[0].dump();
        vertices[1].dump();
        vertices[2].dump();

        System.out.println("Vertex data:");

        vertexData[0].dump();
        vertexData[1].dump();
        vertexData[2].dump();

        System.out.println("Face normal:");
        normal.print();
    }
}
