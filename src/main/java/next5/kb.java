package next5;

import java.applet.Applet;

public class kb {

    private Applet applet;

    public kb() {
    }

    public Applet ŏ() {
        return this.applet;
    }

    public void Ŏ(Applet applet) {
        this.applet = applet;
    }
}
