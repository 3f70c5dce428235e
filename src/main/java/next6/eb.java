/*
 * Pool of vb vertices. obtain grows the pool when it is full, then returns the next unused vb with
 * rotatedPos set from q.
 */
package next6;

import next4.q;

import next5.hc;

public class eb extends hc {

    public eb(int capacity, int growth) {
        super(capacity, growth);
    }

    public final Object createElement() {
        return new vb();
    }

    public final vb obtain(q q) {
        if (count >= capacity) {
            grow();
        }
        vb vb = (vb) items[count];
        vb.rotatedPos.Ý(q);
        count++;
        return vb;
    }
}
