package next6;

import next2.cc;

import next4.Matrix4;
import next4.mb;
import next4.q;

/**
 * A type of Node that performs a UV mapping upon itself: its vertices are
 * projected onto the texture of the Scene to which it belongs.
 *
 * Note that this node lacks its own UV texture - it makes use of the
 * texture of the Scene to which it belongs.
 */
public class UvMappedNode extends RenderableNode implements cc {
	private Matrix4 transform;

	/**
	 * Calls RenderableNode's constructor like so:
	 * <pre>
	 *     RenderableNode(scene)
	 * </pre>
	 *
	 * @param scene The Scene to which the node belongs.
	 */
	public UvMappedNode(b scene) {
		super(scene);
		setUp();
	}

	/**
	 * Calls RenderableNode's constructor like so:
	 * <pre>
	 *     RenderableNode(position, orientation, scene)
	 * </pre>
	 *
	 * @param position    The position of the node relative to its parent.
	 * @param orientation The orientation of the node relative to its
	 *                    parent.
	 * @param scene       The Scene to which the node belongs.
	 */
	public UvMappedNode(q position, mb orientation, b scene) {
		super(position, orientation, scene);
		setUp();
	}

	/**
	 * The scene's vertex normals are scaled in place, so every UvMappedNode built on the same
	 * scene scales them again. The factor uses integer division: a width of 256 scales by 128.
	 */
	private void setUp() {
		// A mismatch only prints a warning, and construction goes on.
		if (scene.I().getWidth() != scene.I().getStride())
			System.out.println("Warning - your UV mapping will look funny if the width and height of the texture is not equal!");

		// Correct for the texture width, using half of it.
		for (int i = 0; i < scene.v; i++)
			scene.y[i].normal.scale(scene.I().getWidth() / 2);

		transform = new Matrix4();
	}

	/**
	 * Places the node in the universe, renders its children, updates the
	 * UV coordinates of the scene's vertices and draws the node's polygons.
	 *
	 * @param parentPosition    The position of the parent of the node
	 *                          relative to the universe.
	 * @param parentOrientation The orientation of the parent of the node
	 *                          relative to the universe.
	 */
	public void ċ(q parentPosition, mb parentOrientation) {
		// Perform placement of the object in the universe.
		worldPosition.Ý(position);
		worldPosition.rotate(parentOrientation);
		worldPosition.add(parentPosition);
		worldOrientation.œ(orientation);
		worldOrientation.ś(parentOrientation);

		// Render any children.
		for (SceneNode node = getFirstChild(); node != null; node = node.getNextSibling())
			node.ċ(worldPosition, worldOrientation);

		// Create the camera matrix.
		dc cam = e.ì;
		cam.Ƣ(e.ë.a(), e.ë.e());
		cam.rotate(worldOrientation);
		cam.translate(worldPosition);
		cam.Ƨ();

		// Check if the object is critically placed relative to the camera.
		int clipResult = boundingBox.classify(cam);
		// Outside the view, the UV values are not updated.
		if (clipResult == BoundingBox.OUTSIDE)
			return;

		// Update the UV coordinates of the vertices.
		updateScreenCoords();

		// Draw the polygons belonging to the node.
		drawPolygons(e.ë.b(), cam, clipResult);
	}

	/**
	 * transform holds only the world orientation, so the node's position never affects the
	 * mapping.
	 */
	private void updateScreenCoords() {
		// Pre-multiply the camera matrix with the position/orientation of the object, creating a kind of "composite" matrix:
		transform.setIdentity();
		transform.rotate(worldOrientation);

		// 2D offset from centre coordinate.
		int offset = scene.E().getWidth() / 2 - 1;

		// Transform vertices by the above matrix as usual.
		for (int i = 0; i < scene.v; i++) {
			// Shift the result by the offset from the centre.
			scene.y[i].mappedU = (int) (scene.y[i].normal.x * transform.m[0][0] +
					scene.y[i].normal.y * transform.m[1][0] +
					scene.y[i].normal.z * transform.m[2][0] +
					transform.m[3][0] + offset);
			// Each result is truncated toward zero to an int. With a scene.E() width of 256 the
			// offset is 127, so a component of 0 maps to 127.
			scene.y[i].mappedV = (int) (scene.y[i].normal.x * transform.m[0][1] +
					scene.y[i].normal.y * transform.m[1][1] +
					scene.y[i].normal.z * transform.m[2][1] +
					transform.m[3][1] + offset);
		}
	}
}
