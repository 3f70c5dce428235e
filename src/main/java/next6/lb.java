package next6;

public class lb {

    public float x;

    public float y;

    public float z;

    public lb(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean sameAs(lb color) {
        if (color.x == x
                && color.y == y
                && color.z == z)
            return true;

        return false;
    }
}
