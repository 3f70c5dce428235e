package next6;

import next4.mb;
import next4.q;

/**
 * An item in the scene hierarchy.
 */
public class SceneNode {
	protected q position;
	protected mb orientation;
	protected q worldPosition;
	protected mb worldOrientation;
	private SceneNode parent;
	private SceneNode firstChild;
	private SceneNode nextSibling;
	private SceneNode prevSibling;

	public SceneNode() {
		position = new q();
		orientation = new mb();
		worldPosition = new q();
		worldOrientation = new mb();
		parent = null;
		firstChild = null;
		nextSibling = null;
		prevSibling = null;
	}

	/**
	 * The node keeps its own q and mb instances rather than holding the caller's objects.
	 */
	public SceneNode(q position, mb orientation) {
		this.position = new q();
		this.position.Ý(position);
		this.orientation = new mb();
		this.orientation.œ(orientation);
		worldPosition = new q();
		worldOrientation = new mb();
		parent = null;
		firstChild = null;
		nextSibling = null;
		prevSibling = null;
	}

	/**
	 * Initialises the Node.  Can be overloaded to build parts of the
	 * Node for which no constructor exists.
	 */
	public void initNode() {
	}

	/**
	 * @return The position of the Node relative to its parent.
	 */
	public final q getPosition() {
		// Returns the live field, so changes made through it move the node.
		return position;
	}

	/**
	 * @return The orientation of the Node relative to its parent.
	 */
	public final mb getOrientation() {
		return orientation;
	}

	/**
	 * Returns the position of the Node relative to the scene's origin.
	 * This value will be updated only when the Node is rendered.
	 *
	 * @return The position of the Node relative to the scene's origin.
	 */
	protected final q getWorldPosition() {
		// Refreshed only by ċ, so it is not computed until the first render.
		return worldPosition;
	}

	/**
	 * Returns the orientation of the Node relative to the scene's origin.
	 * This value will be updated only when the Node is rendered.
	 *
	 * @return The orientation of the Node relative to the scene's origin.
	 */
	protected final mb getWorldOrientation() {
		return worldOrientation;
	}

	/**
	 * Sets the position of the Node relative to its parent.
	 *
	 * @param position The new position of the Node relative to its parent.
	 */
	public final void ü(q position) {
		this.position.Ý(position);
	}

	/**
	 * Sets the position of the Node relative to its parent.
	 *
	 * @param x The new X offset of the Node relative to its parent.
	 * @param y The new Y offset of the Node relative to its parent.
	 * @param z The new Z offset of the Node relative to its parent.
	 */
	public final void ā(float x, float y, float z) {
		position.á(x, y, z);
	}

	/**
	 * Sets the orientation of the Node relative to its parent.
	 *
	 * @param orientation The new orientation of the Node relative to its
	 *                    parent.
	 */
	public final void þ(mb orientation) {
		this.orientation.œ(orientation);
	}

	/**
	 * Retrieves the parent Node of the Node.
	 *
	 * @return The parent Node of the Node.
	 */
	public final SceneNode getParent() {
		return parent;
	}

	/**
	 * Retrieves the first child of the Node.
	 *
	 * @return The first child of the Node.
	 */
	public final SceneNode getFirstChild() {
		return firstChild;
	}

	/**
	 * Retrieves the next sibling of the Node in the child chain of the
	 * Node's parent.
	 *
	 * @return The next sibling in the child chain of the Node's parent.
	 */
	public final SceneNode getNextSibling() {
		return nextSibling;
	}

	/**
	 * Retrieves the previous sibling of the Node in the child chain of
	 * the Node's parent.
	 *
	 * @return The previous sibling in the child chain of the Node's
	 *         parent.
	 */
	public final SceneNode getPrevSibling() {
		return prevSibling;
	}

	/**
	 * Adds a child to the Node.
	 *
	 * @param child The Node to be added to the child chain.
	 */
	public void Ą(SceneNode child) {
		// Detaching first keeps the child out of any other chain. Re-adding an existing child
		// moves it to the front.
		child.detach();

		if (firstChild != null)
			firstChild.prevSibling = child;

		// Children are prepended, so iteration from firstChild runs newest first.
		child.prevSibling = null;
		child.nextSibling = firstChild;
		child.parent = this;
		firstChild = child;
	}

	/**
	 * Detaches the Node from its parent, and re-links the sibling Nodes
	 * accordingly.
	 */
	public void detach() {
		// Without a previous sibling the Node is its parent's first child.
		if (prevSibling == null) {
			// A root node has no parent to update; its fields are simply cleared below.
			if (parent != null) {
				parent.firstChild = nextSibling;

				if (nextSibling != null)
					nextSibling.prevSibling = null;
			}
		} else {
			if (nextSibling != null)
				nextSibling.prevSibling = prevSibling;

			prevSibling.nextSibling = nextSibling;
		}

		// The node's own children stay attached to it.
		parent = null;
		prevSibling = null;
		nextSibling = null;
	}

	/**
	 * Calculates the Node's position and orientation in the universe,
	 * rotates its data accordingly, and renders any child Nodes too.
	 *
	 * @param parentPosition    The position of the parent of the Node
	 *                          relative to the universe.
	 * @param parentOrientation The orientation of the parent of the Node
	 *                          relative to the universe.
	 */
	public void ċ(q parentPosition, mb parentOrientation) {
		// Perform placement of the object in the universe.
		worldPosition.Ý(position);
		// The local offset is rotated into the parent's frame before the parent's position is
		// added. Swapping the two steps would place the node wrongly.
		worldPosition.rotate(parentOrientation);
		worldPosition.add(parentPosition);
		worldOrientation.œ(orientation);
		worldOrientation.ś(parentOrientation);

		// Render any children.
		for (SceneNode node = firstChild; node != null; node = node.nextSibling)
			node.ċ(worldPosition, worldOrientation);

		// A plain SceneNode draws nothing through this call; pass 0 asks for drawing without
		// clipping.
		drawPolygons(e.ë.b(), e.ì, 0);
	}

	/**
	 * Does nothing here; subclasses that have polygons override it.
	 *
	 * @param output The output buffer to which the polygons belonging to
	 *               the node should be added.
	 * @param camera The camera matrix to be used for rendering the node.
	 * @param pass   The classification of the node relative to the view.
	 */
	public void drawPolygons(nb output, dc camera, int pass) {
	}

	/**
	 * Sets the orientation of the Node so that it points directly at the
	 * specified position.
	 *
	 * @param target The position to which the Node should be pointed.  Specify a
	 *               position in world coordinates, not the Node's local
	 *               coordinate system.
	 */
	public void lookAt(q target) {
		target = new q(target.x, target.y, target.z); // the caller's vector stays as it is
		mb matrix = new mb();

		// Find the direction of the Node.
		matrix.œ(orientation);
		q forward = new q(0.0F, 0.0F, 1.0F);
		forward.rotate(matrix);
		forward.normalize();
		q right = new q(0.0F, 1.0F, 0.0F);
		right.rotate(matrix);

		// Find the world position of the Node.
		q worldPos = new q();
		// Computed by walking the parents, so this works before any render has set worldPosition.
		calcWorldPosition(worldPos);

		// Figure out which direction you need to look, and set the
		// orientation accordingly.
		target.sub(worldPos);
		target.normalize();
		worldPos.Ý(target);

		// Give the Node an orientation that points it directly towards the
		// target.
		matrix.setFromVectors(forward, worldPos);
		// The rotation from the current forward direction to the target direction is combined into
		// the node's existing orientation.
		orientation.ś(matrix);
	}

	/**
	 * Returns the position of the Node in world coordinates (a "world" in
	 * this case spans from the root Node to its leaves).
	 *
	 * @param out The output argument for storing the Node's world
	 *            position.
	 */
	public void calcWorldPosition(q out) {
		out.Ý(position);

		// Each ancestor rotates the point into its own parent's frame, then adds its offset, the
		// same steps ċ performs from the root down. Cost grows with depth.
		for (SceneNode ancestor = parent; ancestor != null; ancestor = ancestor.parent) {
			out.rotate(ancestor.orientation);
			out.add(ancestor.position);
		}
	}

	/**
	 * Returns the orientation of the Node in world coordinates (a "world"
	 * in this case spans from the root Node to its leaves).
	 *
	 * @param out The output argument for storing the Node's world
	 *            orientation.
	 */
	public void calcWorldOrientation(mb out) {
		out.œ(orientation);

		// Orientations are combined from the node outward, matching the order ċ uses.
		for (SceneNode ancestor = parent; ancestor != null; ancestor = ancestor.parent)
			out.ś(ancestor.orientation);
	}
}
