package next6;

import next2.cc;

import next4.mb;
import next4.q;

/**
 * A type of Node containing a list of polygons to be added to the scene, and
 * which may have child Nodes.  RenderableNodes provide most of the movement
 * and display capabilities of the 3D engine.
 * <p>
 * Object subclassing this one just add their own actions after calling the
 * render() method, like so:
 * <pre>
 *     public void render(q parentPosition, mb parentOrientation) {
 *         super.render(parentPosition, parentOrientation);
 *         // my code here..
 *     }
 * </pre>
 */
public class RenderableNode extends SceneNode implements cc {
	protected eb vertexPool;
	protected TexCoordPool texCoordPool;
	protected PolygonPool polygonPool;
	protected BoundingBox boundingBox;
	protected b scene;
	/**
	 * These are static scratch values shared by all RenderableNodes and overwritten by every
	 * drawPolygons call. They carry nothing from one call to the next.
	 */
	protected static q ʋ = new q();
	protected static mb ʌ = new mb();

	/**
	 * Creates a new RenderableNode with zero position and orientation.
	 *
	 * @param scene The Scene to which the Node belongs.
	 */
	public RenderableNode(b scene) {
		super(new q(), new mb());
		initialize(scene);
	}

	/**
	 * Creates a new RenderableNode with a specified position and
	 * orientation.
	 *
	 * @param position    The position of the Node relative to its parent in
	 *                    the node hierarchy.
	 * @param orientation The orientation of the Node relative to its parent
	 *                    in the node hierarchy.
	 * @param scene       The Scene to which the Node belongs.
	 */
	public RenderableNode(q position, mb orientation, b scene) {
		super(position, orientation);
		initialize(scene);
	}

	// Builds the bounding box and the pools.
	private void initialize(b scene) {
		this.scene = scene;
		// The box is built once from the scene's whole vertex array, so later vertex changes do
		// not move it.
		boundingBox = new BoundingBox(this.scene.x.length, this.scene.x);
		// Sizes use integer division. A scene.w of 400 gives 100 polygons growing by 50, and 300
		// vertices and texture coordinates growing by 150.
		int size = scene.w / 4;
		polygonPool = new PolygonPool(size, size / 2);
		vertexPool = new eb(size * 3, size / 2 * 3);
		texCoordPool = new TexCoordPool(size * 3, size / 2 * 3);
	}

	/**
	 * Calculates the RenderableNode's position in the universe, renders any
	 * child Nodes, and creates an up-to-date view matrix for the draw()
	 * procedure.  Drawing then takes place with the polygonal data and
	 * context available provided by the Scene.
	 * <p>
	 * At the end of this method, you can add your own features if you like
	 * by writing a subclass of RenderableNode, and overriding the render()
	 * method, and calling super.render(parentPosition, parentOrientation);
	 * at the beginning.  For example:
	 * <pre>
	 *     public void render(q parentPosition, mb parentOrientation) {
	 *         super.render(parentPosition, parentOrientation);
	 *
	 *         // my code here..
	 *     }
	 * </pre>
	 *
	 */
	public void ċ(q parentPosition, mb parentOrientation) {
		// Perform placement of the object in the universe.
		worldPosition.Ý(position);
		// The world pose is finished before the children render, since they are placed relative to
		// it.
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

		// Reset buffers.
		polygonPool.clear();
		// The pools are reset on every render, even when the node then proves to be outside the
		// view. Objects handed to the output on the previous render get reused.
		vertexPool.clear();
		texCoordPool.clear();

		// Check if the object is critically placed relative to the camera.
		int clipResult = boundingBox.classify(cam);

		// No polygons are added if the object is outside the viewscape.
		if (clipResult == BoundingBox.OUTSIDE)
			return;

		// Draw the polygons belonging to the node.
		drawPolygons(e.ë.b(), cam, clipResult);
	}

	/**
	 * Adds all polygons belonging to the node to the output.
	 *
	 * @param output The output buffer to which the polygons belonging to
	 *               the node should be added.
	 * @param camera The camera matrix to be used for rendering the node.
	 * @param pass   The classification of the node's bounding box: 0 if it
	 *               lies fully inside the view, 1 if it intersects the view
	 *               and the polygons need clipping.
	 */
	public void drawPolygons(nb output, dc camera, int pass) {
		// One shared clipper serves every node, so each call rebinds it to this node's camera,
		// output and pools.
		e.ê.setup(camera, output,
				vertexPool, texCoordPool,
				polygonPool, scene.H());

		// ʋ becomes the world origin seen in the node's local frame, so facing tests run against
		// untransformed polygon data.
		ʋ.Ý(worldPosition);
		worldOrientation.inverseInto(ʌ);
		ʋ.rotate(ʌ);
		ʋ.negate();

		gc[] polygons = scene.z;

		// Only the first scene.w polygons are considered, not the whole array.
		for (int i = 0; i < scene.w; i++) {
			gc polygon = polygons[i];

			// Skip the polygon if it is backfaced, unless the scene shows
			// backfaces.
			if (!(((scene.C() & 0x100) == 0x100) ||
					polygon.isFacing(ʋ)))
				continue;
			else { // Process the polygon.
				// Only INTERSECTING (1) checks flags and clips. INSIDE (0), or any other value,
				// projects with ƨ and skips the clip test.
				if (pass == 1) {
					// Mark the polygon's vertices.
					camera.Ɵ(polygon.vertices[0]);
					camera.Ɵ(polygon.vertices[1]);
					camera.Ɵ(polygon.vertices[2]);

					// Do not process polygon if it is off-screen.
					if ((polygon.vertices[0].clipFlags & polygon.vertices[1].clipFlags &
							polygon.vertices[2].clipFlags) != 0)
						continue;

					// Clip the polygon if any vertex is off-screen; otherwise
					// process it without clipping.
					if ((polygon.vertices[0].clipFlags | polygon.vertices[1].clipFlags |
							polygon.vertices[2].clipFlags) != 0) {
						// Process the polygon by clipping it.
						e.ê.begin(polygon.getFlags(),
								polygon.normal);
						// FAR is the highest plane bit, so from here the clipper walks through all
						// six planes. The begin call above resets its depth first.
						e.ê.clipPolygon(polygon.vertices[0],
								polygon.vertices[1],
								polygon.vertices[2],
								polygon.vertexData[0],
								polygon.vertexData[1],
								polygon.vertexData[2],
								PolygonClipper.FAR);
					} else {
						// An unclipped polygon goes to the output as the scene's own object, not
						// as a pool copy.
						camera.Ɯ(polygon.vertices[0]);
						camera.Ɯ(polygon.vertices[1]);
						camera.Ɯ(polygon.vertices[2]);
						output.add(polygon);
					}
				} else {
					// Perform perspective projection on the vertices.
					camera.ƨ(polygon.vertices[0]);
					camera.ƨ(polygon.vertices[1]);
					camera.ƨ(polygon.vertices[2]);
					output.add(polygon);
				}
			}
		}
	}

	private void skipPolygon(gc polygon, dc camera) {
	}
}
