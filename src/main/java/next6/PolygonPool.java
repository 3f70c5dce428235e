package next6;

import next4.q;

import next5.hc;

/**
 * A pool of Polygon objects.
 */
public class PolygonPool extends hc {
	/**
	 * Sets the pool's dimensions.
	 *
	 * @param size      The size of the pool.
	 * @param increment The increment size (that is, the amount the pool
	 *                  should expand in if full.).
	 */
	public PolygonPool(int size, int increment) {
		super(size, increment);
	}

	/**
	 * A new item to be stored in the pool.
	 *
	 * @return The new item.
	 */
	public final Object createElement() {
		gc newPolygon = new gc();
		return newPolygon;
	}

	/**
	 * Obtains a Polygon object from the pool and initialises its
	 * properties with the given texture, vertices, vertex data, normal
	 * and flags.
	 *
	 * @param texInfo Information about the polygon's texture.
	 * @param vA      The first vertex.
	 * @param vB      The second vertex.
	 * @param vC      The third vertex.
	 * @param gA      The first set of vertex Gouraud data.
	 * @param gB      The second set of vertex Gouraud data.
	 * @param gC      The third set of vertex Gouraud data.
	 * @param normal  The surface normal of the polygon.
	 * @param flags   The flags of the polygon.
	 * @return A reference to the obtained polygon.
	 */
	public final gc obtain(TextureState texInfo, vb vA, vb vB,
								vb vC, i gA, i gB, i gC,
								q normal, int flags) {
		// The pool is grown before items[count] is read, so obtain never reads past the end.
		if (count >= capacity)
			grow();

		// The polygon at count is a reused object, so every field it exposes must be set again
		// below.
		gc newPolygon = (gc) items[count];

		newPolygon.Ʈ(texInfo);
		// Vertices and vertex data are stored as the given references, not copied. The caller must
		// keep them unchanged while the polygon is in use.
		newPolygon.vertices[0] = vA;
		newPolygon.vertices[1] = vB;
		newPolygon.vertices[2] = vC;
		newPolygon.vertexData[0] = gA;
		newPolygon.vertexData[1] = gB;
		newPolygon.vertexData[2] = gC;
		newPolygon.normal.Ý(normal);
		newPolygon.Ʊ(flags);

		count++;

		return newPolygon;
	}
}
