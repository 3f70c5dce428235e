package next6;

import next4.q;

/**
 * A polygonal vertex (position packet).
 */
public class Vertex {
	public q objectPos;
	public q rotatedPos;
	public int spareA;
	public int spareB;
	public int spareC;
	public float spareF;
	public int clipFlags;
	public int spareD;
	public int spareE;

	/**
	 * Creates a new vertex with all members set to zero.
	 */
	public Vertex() {
		objectPos = new q();
		rotatedPos = new q();
	}

	/**
	 * Creates a new vertex with only the object position set to a copy of the
	 * parameter.
	 *
	 * @param position The object position of the vertex.
	 */
	public Vertex(q position) {
		objectPos = new q();
		objectPos.Ý(position);
		rotatedPos = new q();
	}

	/**
	 * Creates a new vertex with only the object position set to a given
	 * value.
	 *
	 * @param x The x coordinate of the object position of the vertex.
	 * @param y The y coordinate of the object position of the vertex.
	 * @param z The z coordinate of the object position of the vertex.
	 */
	public Vertex(float x, float y, float z) {
		objectPos = new q(x, y, z);
		rotatedPos = new q();
	}

	/**
	 * Dumps all data associated with the vertex at standard output.
	 */
	public void dump() {
		System.out.println("*VERTEX DATA*");
		System.out.println("Object vertex:");
		objectPos.ß();
		System.out.println("Rotated vertex:");
		rotatedPos.ß();
	}
}
