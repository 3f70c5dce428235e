/*
 * Perspective projection built on Matrix4. m moves a vb's ʍ into rotatedPos, and the constructor's
 * factors turn that into screen coordinates ʏ and ʐ, a reciprocal depth ʒ and a depth ʑ scaled by
 * 65536. The static stamp marks vertices already processed, so Ƣ or Ƥ invalidates all of them at
 * once.
 */
package next6;

import next4.Matrix4;

public class dc extends Matrix4 {

    /**
     * With near 1 and far 100, aspect and invHeight are 0.01 and depthScale is about 1.0101.
     */
    dc(float fov, float near, float far, float yScale) {
        aspect = near / far;
        unit = 1.0F;
        focalX = aspect / (near * (float) Math.tan((double) fov / 2D));
        focalY = focalX * yScale;
        invHeight = aspect / near;
        depthScale = 1.0F / (unit - aspect);
    }

    public final float Ơ() {
        return aspect;
    }

    public final float ơ() {
        return unit;
    }

    public final float Ʀ() {
        return focalX;
    }

    public final float ƥ() {
        return focalY;
    }

    public final float ƣ() {
        return invHeight;
    }

    public final float ƞ() {
        return depthScale;
    }

    /**
     * Odd sizes round down: a width of 321 gives halfWidth 160.
     */
    public void Ƣ(int width, int height) {
        halfWidth = width / 2;
        halfHeight = height / 2;
        setIdentity();
        stamp++;
    }

    public void Ƥ() {
        halfWidth = 1.0F;
        halfHeight = 1.0F;
        setIdentity();
        stamp++;
    }

    public Matrix4 Ƨ() {
        return scale(focalX, focalY, invHeight);
    }

    /**
     * Returns false when the vertex already has the current stamp. ʍ is treated as a row vector,
     * with row 3 of m as translation. With halfWidth 160, x/z values of -1, 0 and 1 give ʏ of 1,
     * 160 and 319. ʑ is 0 where z equals aspect and 65536 where z is 1.
     */
    public boolean ƨ(vb vb) {
        if (stamp == vb.transformStamp) {
            return false;
        } else {
            vb.transformStamp = stamp;
            vb.rotatedPos.x = vb.ʍ.x * m[0][0] + vb.ʍ.y * m[1][0] + vb.ʍ.z * m[2][0] + m[3][0];
            vb.rotatedPos.y = vb.ʍ.x * m[0][1] + vb.ʍ.y * m[1][1] + vb.ʍ.z * m[2][1] + m[3][1];
            vb.rotatedPos.z = vb.ʍ.x * m[0][2] + vb.ʍ.y * m[1][2] + vb.ʍ.z * m[2][2] + m[3][2];
            float f = 1.0F / vb.rotatedPos.z;
            vb.ʒ = f;
            vb.ʏ = (int) (vb.rotatedPos.x * f * (halfWidth - 1.0F) + halfWidth);
            vb.ʐ = (int) (vb.rotatedPos.y * f * (halfHeight - 1.0F) + halfHeight);
            vb.ʑ = (int) ((1.0F - aspect * f) * depthScale * 65536F);
            return true;
        }
    }

    public void Ɲ(vb vb) {
        if (stamp == vb.transformStamp) {
            return;
        }
        vb.transformStamp = stamp;
        vb.rotatedPos.x = vb.ʍ.x * m[0][0] + vb.ʍ.y * m[1][0] + vb.ʍ.z * m[2][0] + m[3][0];
        vb.rotatedPos.y = vb.ʍ.x * m[0][1] + vb.ʍ.y * m[1][1] + vb.ʍ.z * m[2][1] + m[3][1];
        vb.rotatedPos.z = vb.ʍ.x * m[0][2] + vb.ʍ.y * m[1][2] + vb.ʍ.z * m[2][2] + m[3][2];
    }

    public void Ɵ(vb vb) {
        if (stamp == vb.transformStamp) {
            return;
        }
        vb.transformStamp = stamp;
        vb.rotatedPos.x = vb.ʍ.x * m[0][0] + vb.ʍ.y * m[1][0] + vb.ʍ.z * m[2][0] + m[3][0];
        vb.rotatedPos.y = vb.ʍ.x * m[0][1] + vb.ʍ.y * m[1][1] + vb.ʍ.z * m[2][1] + m[3][1];
        vb.rotatedPos.z = vb.ʍ.x * m[0][2] + vb.ʍ.y * m[1][2] + vb.ʍ.z * m[2][2] + m[3][2];
        // Also sets clip flags through the static clipper held in e.
        e.ê.computeClipFlags(vb);
    }

    /**
     * Uses its own projectionStamp and reads rotatedPos, so Ɲ or Ɵ must run first for the current
     * stamp.
     */
    public void Ɯ(vb vb) {
        if (stamp == vb.projectionStamp) {
            return;
        }
        vb.projectionStamp = stamp;
        float f = 1.0F / vb.rotatedPos.z;
        vb.ʒ = f;
        vb.ʏ = (int) (vb.rotatedPos.x * f * (halfWidth - 1.0F) + halfWidth);
        vb.ʐ = (int) (vb.rotatedPos.y * f * (halfHeight - 1.0F) + halfHeight);
        vb.ʑ = (int) ((1.0F - aspect * f) * depthScale * 65536F);
    }

    private float aspect;
    private float unit;
    private float focalX;
    private float focalY;
    private float invHeight;
    private float depthScale;
    private float halfWidth;
    private float halfHeight;
    public static int stamp;
}
