/*
 * Holds one Applet reference, which is null until setApplet stores one.
 */
package next5;

import java.applet.Applet;

public class kb {

    private Applet applet;

    public kb() {
    }

    public Applet getApplet() {
        return this.applet;
    }

    public void setApplet(Applet applet) {
        this.applet = applet;
    }
}
