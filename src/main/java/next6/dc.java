package next6;

import next4.l;

public class dc extends l {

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

    public void Ƣ(int width, int height) {
        halfWidth = width / 2;
        halfHeight = height / 2;
        Ì();
        _̣++;
    }

    public void Ƥ() {
        halfWidth = 1.0F;
        halfHeight = 1.0F;
        Ì();
        _̣++;
    }

    public l Ƨ() {
        return Ë(focalX, focalY, invHeight);
    }

    public boolean ƨ(vb vb) {
        if (_̣ == vb.ʔ) {
            return false;
        } else {
            vb.ʔ = _̣;
            vb.ʎ.ļ = vb.ʍ.ļ * İ[0][0] + vb.ʍ.Ľ * İ[1][0] + vb.ʍ.ľ * İ[2][0] + İ[3][0];
            vb.ʎ.Ľ = vb.ʍ.ļ * İ[0][1] + vb.ʍ.Ľ * İ[1][1] + vb.ʍ.ľ * İ[2][1] + İ[3][1];
            vb.ʎ.ľ = vb.ʍ.ļ * İ[0][2] + vb.ʍ.Ľ * İ[1][2] + vb.ʍ.ľ * İ[2][2] + İ[3][2];
            float f = 1.0F / vb.ʎ.ľ;
            vb.ʒ = f;
            vb.ʏ = (int) (vb.ʎ.ļ * f * (halfWidth - 1.0F) + halfWidth);
            vb.ʐ = (int) (vb.ʎ.Ľ * f * (halfHeight - 1.0F) + halfHeight);
            vb.ʑ = (int) ((1.0F - aspect * f) * depthScale * 65536F);
            return true;
        }
    }

    public void Ɲ(vb vb) {
        if (_̣ == vb.ʔ) {
            return;
        }
        vb.ʔ = _̣;
        vb.ʎ.ļ = vb.ʍ.ļ * İ[0][0] + vb.ʍ.Ľ * İ[1][0] + vb.ʍ.ľ * İ[2][0] + İ[3][0];
        vb.ʎ.Ľ = vb.ʍ.ļ * İ[0][1] + vb.ʍ.Ľ * İ[1][1] + vb.ʍ.ľ * İ[2][1] + İ[3][1];
        vb.ʎ.ľ = vb.ʍ.ļ * İ[0][2] + vb.ʍ.Ľ * İ[1][2] + vb.ʍ.ľ * İ[2][2] + İ[3][2];
    }

    public void Ɵ(vb vb) {
        if (_̣ == vb.ʔ) {
            return;
        }
        vb.ʔ = _̣;
        vb.ʎ.ļ = vb.ʍ.ļ * İ[0][0] + vb.ʍ.Ľ * İ[1][0] + vb.ʍ.ľ * İ[2][0] + İ[3][0];
        vb.ʎ.Ľ = vb.ʍ.ļ * İ[0][1] + vb.ʍ.Ľ * İ[1][1] + vb.ʍ.ľ * İ[2][1] + İ[3][1];
        vb.ʎ.ľ = vb.ʍ.ļ * İ[0][2] + vb.ʍ.Ľ * İ[1][2] + vb.ʍ.ľ * İ[2][2] + İ[3][2];
        e.ê.Ź(vb);
    }

    public void Ɯ(vb vb) {
        if (_̣ == vb.ʕ) {
            return;
        }
        vb.ʕ = _̣;
        float f = 1.0F / vb.ʎ.ľ;
        vb.ʒ = f;
        vb.ʏ = (int) (vb.ʎ.ļ * f * (halfWidth - 1.0F) + halfWidth);
        vb.ʐ = (int) (vb.ʎ.Ľ * f * (halfHeight - 1.0F) + halfHeight);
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
    public static int _̣;
}
