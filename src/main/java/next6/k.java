package next6;

public class k extends SceneNode {

    private float x;

    private float y;

    private float z;

    public k(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final float s() {
        return x;
    }

    public final float u() {
        return y;
    }

    public final float r() {
        return z;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setZ(float z) {
        this.z = z;
    }
}
