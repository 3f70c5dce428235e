package next5;

public class hc {

    protected int capacity;
    protected int growth;
    protected Object[] items;
    protected int count;

    public hc(int capacity, int growth) {
        if (growth <= 0) {
            growth = 10;
        }
        count = 0;
        this.capacity = capacity;
        this.growth = growth;
        items = new Object[capacity];
        for (int i = 0; i < capacity; i++) {
            items[i] = Ƽ();
        }
    }

    public final int ƹ() {
        return count;
    }

    public final Object Ƹ(int i) {
        return items[i];
    }

    public void ƺ() {
        count = 0;
    }

    protected void ƻ() {
        capacity += growth;
        Object[] arrays = items;
        items = new Object[capacity];
        System.arraycopy(arrays, 0, items, 0, arrays.length);
        for (int i = 0; i < growth; i++) {
            items[count + i] = Ƽ();
        }
    }

    public Object Ƽ() {
        return new Object();
    }
}
