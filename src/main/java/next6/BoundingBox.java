package next6;

import next4.q;

/**
 * An axis-aligned box drawn around a vertex list (always spanning at least
 * -1 to 0 on each axis).  It is used to classify an object against the
 * camera's view, so that objects out of view are not drawn and objects
 * fully in view need no clipping.
 */
public class BoundingBox {
	public final static int INSIDE = 0;
	public final static int INTERSECTING = 1;
	public final static int OUTSIDE = 2;
	private q[] corners;
	private q tempCorner;

	/**
	 * Sets up the bounding box using information from a vertex list.
	 *
	 * @param numVertices The number of vertices in the vertex list.
	 * @param vertices    The vertex list.
	 */
	public BoundingBox(int numVertices, vb[] vertices) {
		// The bounds start at -1 and 0 instead of at the first vertex, so the box always covers at
		// least -1..0 on every axis. With no vertices it is the cube from (-1,-1,-1) to (0,0,0).
		float x_near = -1;
		float y_near = -1;
		float z_near = -1;
		float x_far = 0;
		float y_far = 0;
		float z_far = 0;

		// Loop through every vertex in the model.  Adjust the bound
		// parameters every time the vertex is outside the previously set
		// boundaries.
		for (int i = 0; i < numVertices; i++) {
			if (vertices[i].ʍ.x < x_near)
				x_near = vertices[i].ʍ.x;
			if (vertices[i].ʍ.x > x_far)
				x_far = vertices[i].ʍ.x;
			if (vertices[i].ʍ.y < y_near)
				y_near = vertices[i].ʍ.y;
			if (vertices[i].ʍ.y > y_far)
				y_far = vertices[i].ʍ.y;
			if (vertices[i].ʍ.z < z_near)
				z_near = vertices[i].ʍ.z;
			if (vertices[i].ʍ.z > z_far)
				z_far = vertices[i].ʍ.z;
		}

		// Each bit of a corner index selects the far bound: bit 0 for x, bit 1 for y, bit 2 for z.
		// For example, corners[5] is (x_far, y_near, z_far).
		corners = new q[8];

		// Store corner information in vectors.
		corners[0] = new q(x_near, y_near, z_near);
		corners[1] = new q(x_far, y_near, z_near);
		corners[2] = new q(x_near, y_far, z_near);
		corners[3] = new q(x_far, y_far, z_near);
		corners[4] = new q(x_near, y_near, z_far);
		corners[5] = new q(x_far, y_near, z_far);
		corners[6] = new q(x_near, y_far, z_far);
		corners[7] = new q(x_far, y_far, z_far);

		tempCorner = new q();
	}

	/**
	 * Classifies the bounding box relative to the specified camera matrix.
	 * Used to determine whether drawing is required.
	 *
	 * @param camera The camera matrix to which the box is to be compared.
	 * @return The classification of the box, that is, INSIDE if the box
	 *         lies inside the viewscape, INTERSECTING if the box
	 *         intersects the camera's FOV, and OUTSIDE if it lies outside the
	 *         viewscape.
	 */
	public int classify(dc camera) {
		// All six flag bits start set, so the AND keeps only the planes that all eight corners lie
		// beyond. The OR records every plane crossed by at least one corner.
		int andBits = 0x3f;
		int orBits = 0;
		int clipFlags;

		// Loop through each corner of the box.
		for (int i = 0; i < 8; i++) {
			// One scratch vector is reused for every corner, so classify allocates nothing per
			// call.
			tempCorner.Ý(corners[i]);
			tempCorner.multiply(camera);

			// These bit values belong to classify alone and differ from PolygonClipper's
			// constants. Inside means -z <= x <= z and -z <= y <= z. Bits 16 and 32 test z against
			// the same ơ() and Ơ() bounds that PolygonClipper uses for NEAR and FAR.
			clipFlags = 0;

			// Check how the point is classified, and flip-on the appropriate
			// clip flags.
			if (tempCorner.x > tempCorner.z) clipFlags += 1;
			if (tempCorner.x < -tempCorner.z) clipFlags += 2;
			if (tempCorner.y > tempCorner.z) clipFlags += 4;
			if (tempCorner.y < -tempCorner.z) clipFlags += 8;
			if (tempCorner.z > camera.ơ()) clipFlags += 16;
			if (tempCorner.z < camera.Ơ()) clipFlags += 32;

			// Build up an AND and an OR bit.
			andBits &= clipFlags;
			orBits |= clipFlags;
		}

		// If the AND bit is on, the object is off-screen - return OUTSIDE.
		if (andBits != 0)
			return OUTSIDE;

			// If the AND bit is off, but the OR bit is on, the object is
			// intersecting the view plane - return INTERSECTING.
		else if (orBits != 0)
			return INTERSECTING;

			// Otherwise, return INSIDE - the object is in view completely.
		else
			return INSIDE;
	}

	/**
	 * Prints coordinates of the vertices making up the bounding box.
	 * Useful for debugging.
	 */
	public void printCorners() {
		for (int i = 0; i < 8; i++)
			corners[i].print();
	}
}
