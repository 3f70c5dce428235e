package next6;

import next7.ec;
import next7.ColorRamp;
import next7.ShadeMap;

/**
 * State information about a texture: an ID, a primary and a secondary
 * image, and a parameter list.
 */
public class TextureState {
	private int id;
	private ec primary;
	private ec secondary;
	private ShadeMap params;
	private ColorRamp extra;

	/**
	 * References are stored as given; no argument is checked for null.
	 */
	public TextureState(int id, ec primary, ec secondary, ShadeMap params) {
		this.id = id;
		this.primary = primary;
		this.secondary = secondary;
		this.params = params;
	}

	/**
	 * Obtains the ID of the TextureState.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Obtains the primary texture image of this TextureState.
	 */
	public final ec getPrimary() {
		return primary;
	}

	/**
	 * Obtains the secondary image of this TextureState, if applicable.
	 */
	public final ec getSecondary() {
		return secondary;
	}

	/**
	 * Returns the parameter list of this TextureState.
	 */
	public final ShadeMap getParams() {
		return params;
	}

	/**
	 * Extra data for the TextureState.
	 *
	 * @return The extra data stored in the TextureState.
	 */
	public final ColorRamp getExtra() {
		return extra;
	}

	/**
	 * Sets the primary image of the TextureState.
	 *
	 * @param primary The new primary image.
	 */
	public final void setPrimary(ec primary) {
		// This is the only setter, so id, secondary and params stay fixed after construction.
		this.primary = primary;
	}
}
