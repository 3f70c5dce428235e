package next6;

public class hb {

    public static hb instance;

    private lb color;

    private float intensity;
}
