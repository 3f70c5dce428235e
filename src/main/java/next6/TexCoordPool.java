package next6;

import next5.hc;

/**
 * A pool of objects for texture coordinates.
 */
public class TexCoordPool extends hc {
	/**
	 * Sets the pool's dimensions.
	 *
	 * @param size      The size of the pool.
	 * @param increment The increment size (i.e, the amount the pool
	 *                  should expand in if full.).
	 */
	public TexCoordPool(int size, int increment) {
		super(size, increment);
	}

	/**
	 * A new item to be in the pool.
	 *
	 * @return The new item.
	 */
	public final Object createElement() {
		i newTexCoord = new i();
		return newTexCoord;
	}

	/**
	 * Returns a reference to a new texture coordinate that is a copy of the
	 * source texture coordinate.
	 *
	 * @param source The source texture coordinate.
	 * @return The new texture coordinate.
	 */
	public final i copy(i source) {
		// The pool grows first, so items[count] always exists.
		if (count >= capacity)
			grow();

		// The object is reused and each copied field is overwritten. These copies keep clipped
		// polygons from pointing at the clipper's scratch data.
		i texCoord = (i) items[count];

		texCoord.ģ = source.ģ;
		texCoord.Ĥ = source.Ĥ;
		texCoord.mappedU = source.mappedU;
		texCoord.mappedV = source.mappedV;

		texCoord.shade.x = source.shade.x;
		texCoord.shade.y = source.shade.y;
		texCoord.shade.z = source.shade.z;

		count++;

		return texCoord;
	}
}
