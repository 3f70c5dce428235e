package next6;

import next4.mb;
import next4.q;

/**
 * A j shades its vertices by interpolating between eight colors
 * which drift towards new random targets over time.
 */

public class j extends RenderableNode {

    private int elapsed;

    private int duration;

    private lb current[];

    private lb target[];

    private lb step[];

    /**
     * Constructs a new j with the specified parent.
     */

    public j(b parent) {
        super(parent);
        init();
    }

    /**
     * Constructs a new j with the specified
     * attributes.
     */

    public j(q pos, mb mat, b parent) {
        super(pos, mat, parent);
        init();
    }

    private void init() {
        current = new lb[8];
        target = new lb[8];
        step = new lb[8];

        for (int i = 0; i < 8; ++i) {
            current[i] = new lb(0.0f, 0.0f, 0.0f);
            target[i] = new lb(0.0f, 0.0f, 0.0f);
            step[i] = new lb(0.0f, 0.0f, 0.0f);
        }
    }

    /**
     * Draws the j.
     */

    public void drawPolygons(nb fl, dc ds, int outcode) {
        update();

        e.ê.setup(ds, fl, vertexPool, texCoordPool, polygonPool, scene.H());

        ʋ.Ý(worldPosition);

        worldOrientation.inverseInto(ʌ);

        ʋ.rotate(ʌ);
        ʋ.negate();

        gc f_arr[] = scene.z;

        for (int i = 0; i < scene.w; ++i) {
            gc f = f_arr[i];

            if (!f.isFacing(ʋ)) {
                continue;
            }

            if (outcode == 1) {
                ds.Ɵ(f.vertices[0]);
                ds.Ɵ(f.vertices[1]);
                ds.Ɵ(f.vertices[2]);

                if ((f.vertices[0].clipFlags & f.vertices[1].clipFlags & f.vertices[2].clipFlags) != 0) {
                    continue;
                }

                if ((f.vertices[0].clipFlags | f.vertices[1].clipFlags | f.vertices[2].clipFlags) != 0) {
                    e.ê.begin(f.getFlags(), f.normal);
                    e.ê.clipPolygon(f.vertices[0], f.vertices[1], f.vertices[2], f.vertexData[0], f.vertexData[1], f.vertexData[2], 32);
                } else {
                    ds.Ɯ(f.vertices[0]);
                    ds.Ɯ(f.vertices[1]);
                    ds.Ɯ(f.vertices[2]);

                    fl.add(f);
                }

                continue;
            } else {
                if (ds.ƨ(f.vertices[0])) {
                    shade(f.vertices[0].ʏ / 256.0f, f.vertices[0].ʐ / 256.0f, f.vertices[0].rotatedPos.z, f.vertexData[0]);
                }

                if (ds.ƨ(f.vertices[1])) {
                    shade(f.vertices[1].ʏ / 256.0f, f.vertices[1].ʐ / 256.0f, f.vertices[1].rotatedPos.z, f.vertexData[1]);
                }

                if (ds.ƨ(f.vertices[2])) {
                    shade(f.vertices[2].ʏ / 256.0f, f.vertices[2].ʐ / 256.0f, f.vertices[2].rotatedPos.z, f.vertexData[2]);
                }

                fl.add(f);
            }
        }
    }

    private void shade(float fx, float fy, float depth, i vd) {
        depth *= 6.5f;

        float fx_inv = (1.0f - fx);
        float fy_inv = (1.0f - fy);
        float depth_inv = (1.0f - depth);

        float a1R = fx * current[0].x + fx_inv * current[1].x;
        float a1G = fx * current[0].y + fx_inv * current[1].y;
        float a1B = fx * current[0].z + fx_inv * current[1].z;

        float a2R = fx * current[2].x + fx_inv * current[3].x;
        float a2G = fx * current[2].y + fx_inv * current[3].y;
        float a2B = fx * current[2].z + fx_inv * current[3].z;

        float a3R = fx * current[4].x + fx_inv * current[5].x;
        float a3G = fx * current[4].y + fx_inv * current[5].y;
        float a3B = fx * current[4].z + fx_inv * current[5].z;

        float a4R = fx * current[6].x + fx_inv * current[7].x;
        float a4G = fx * current[6].y + fx_inv * current[7].y;
        float a4B = fx * current[6].z + fx_inv * current[7].z;

        float row1R = fy * a1R + fy_inv * a2R;
        float row1G = fy * a1G + fy_inv * a2G;
        float row1B = fy * a1B + fy_inv * a2B;

        float row2R = fy * a3R + fy_inv * a4R;
        float row2G = fy * a3G + fy_inv * a4G;
        float row2B = fy * a3B + fy_inv * a4B;

        vd.shade.x = depth * row1R + depth_inv * row2R;
        vd.shade.y = depth * row1G + depth_inv * row2G;
        vd.shade.z = depth * row1B + depth_inv * row2B;
    }

    private void update() {
        if (elapsed == duration) {
            duration = (int)(Math.random() * 32.0f) + 5;
            elapsed = 0;

            for (int i = 0; i < 8; ++i) {
                target[i].x = (float)Math.random();
                target[i].y = (float)Math.random();
                target[i].z = (float)Math.random();

                step[i].x = (target[i].x - current[i].x) / duration;
                step[i].y = (target[i].y - current[i].y) / duration;
                step[i].z = (target[i].z - current[i].z) / duration;
            }

            return;
        }

        for (int i = 0; i < 8; ++i) {
            current[i].x += step[i].x;
            current[i].y += step[i].y;
            current[i].z += step[i].z;
        }

        ++elapsed;
    }
}
