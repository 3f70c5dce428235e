package next6;

import next4.q;

import next5.hc;

public class eb extends hc {

    public eb(int _̴, int growth) {
        super(_̴, growth);
    }

    public final Object Ƽ() {
        return new vb();
    }

    public final vb Ń(q q) {
        if (_̳ >= _̴) {
            ƻ();
        }
        vb vb = (vb) items[_̳];
        vb.rotatedPos.Ý(q);
        _̳++;
        return vb;
    }
}
