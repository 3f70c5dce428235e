package next6;

/**
 * A fixed-size list of faces which can be chained together
 * through their next fields.
 */

public class nb {

    private int pending;

    private int tail; // next free index in faces

    private int count;

    private gc[] faces;

    private int capacity;

    public nb(int size) {
        count = 0;
        capacity = size;
        faces = new gc[size];
        pending = 0;
        tail = 0;
    }

    /**
     * Shows whether or not this list is empty.
     *
     * @return true if the list holds no faces.
     */

    public boolean isEmpty() {
        return (count == 0) ? true : false;
    }

    public int size() {
        return count;
    }

    public gc[] getFaces() {
        return faces;
    }

    /**
     * Removes all Faces from this list.
     */

    public void clear() {
        count = 0;
        tail = 0;
        pending = 0;
    }

    /**
     * Decrements the face count.
     */

    public void pop() {
        --count;
        --pending;
        --tail;
    }

    /**
     * Adds the specified Face to the end of this list.
     *
     * @param element The Face to append.
     */

    public void add(gc element) {
        ++count;
        faces[tail++] = element;
    }

    /**
     * Links all of the faces contained within this list; the last
     * one gets no successor.
     */

    public void linkFaces() {
        int i = 0;

        for (i = 0; i < count - 1; ++i) {
            faces[i].next = faces[i + 1];
        }

        if (count > 0) {
            faces[count - 1].next = null;
        }
    }
}
