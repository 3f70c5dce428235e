package next5;

public class hc {

    protected int _̴;
    protected int growth;
    protected Object[] items;
    protected int _̳;

    public hc(int capacity, int growth) {
        if (growth <= 0) {
            growth = 10;
        }
        _̳ = 0;
        this._̴ = capacity;
        this.growth = growth;
        items = new Object[capacity];
        for (int i = 0; i < capacity; i++) {
            items[i] = Ƽ();
        }
    }

    public final int ƹ() {
        return _̳;
    }

    public final Object Ƹ(int i) {
        return items[i];
    }

    public void ƺ() {
        _̳ = 0;
    }

    protected void ƻ() {
        _̴ += growth;
        Object[] arrays = items;
        items = new Object[_̴];
        System.arraycopy(arrays, 0, items, 0, arrays.length);
        for (int i = 0; i < growth; i++) {
            items[_̳ + i] = Ƽ();
        }
    }

    public Object Ƽ() {
        return new Object();
    }
}
