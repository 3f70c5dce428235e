package next6;

import next4.q;

/**
 * A polygonal vertex (position packet).
 */
public class vb {
	public q ʍ;
	public q rotatedPos;
	public int ʏ;
	public int ʐ;
	public int ʑ;
	public float ʒ;
	public int clipFlags;
	public int transformStamp;
	public int projectionStamp;

	/**
	 * Creates a new vertex with all members set to zero.
	 */
	public vb() {
		ʍ = new q();
		rotatedPos = new q();
	}

	/**
	 * Creates a new vertex with only the object position set to a copy of the
	 * parameter.
	 *
	 * @param position The object position of the vertex.
	 */
	public vb(q position) {
		ʍ = new q();
		ʍ.Ý(position);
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
	public vb(float x, float y, float z) {
		ʍ = new q(x, y, z);
		rotatedPos = new q();
	}

	/**
	 * Dumps all data associated with the vertex at standard output.
	 */
	public void dump() {
		System.out.println("*VERTEX DATA*");
		System.out.println("Object vertex:");
		ʍ.print();
		System.out.println("Rotated vertex:");
		rotatedPos.print();
	}
}
