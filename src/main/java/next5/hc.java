/*
 * Pool of objects made by createElement, all created up front so callers can reuse them. count
 * marks how many are in use, and clear resets it without dropping any element.
 */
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
            items[i] = createElement();
        }
    }

    public final int size() {
        return count;
    }

    public final Object get(int i) {
        return items[i];
    }

    public void clear() {
        count = 0;
    }

    /**
     * Adds growth slots and fills them starting at index count. That index matches the old
     * capacity when grow is called as eb calls it, once count reaches capacity.
     */
    protected void grow() {
        capacity += growth;
        Object[] arrays = items;
        items = new Object[capacity];
        System.arraycopy(arrays, 0, items, 0, arrays.length);
        for (int i = 0; i < growth; i++) {
            items[count + i] = createElement();
        }
    }

    public Object createElement() {
        return new Object();
    }
}
