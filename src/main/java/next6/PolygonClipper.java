/*
 * Clips one triangle against the view volume, one plane at a time, and emits the pieces that
 * survive. Call setup once, then begin for each source polygon, then clipPolygon starting at FAR.
 * Each call tests the three vertices' clip flags against the current plane bit, builds
 * intersection points with intersect where an edge crosses it, and recurses on one or two
 * triangles with the next plane (the bit shifted right). When the bit reaches NO_CLIP, the
 * triangle is copied into the pools, projected and added to the output. The depth counter selects
 * the scratch slots used for intersection points at each recursion level.
 */
package next6;

import next4.q;

/**
 * An object for clipping 3-sided polygons.
 */
public class PolygonClipper {
	/**
	 * Number of scratch slots per stack, one per recursion level; a clip started at FAR reaches at
	 * most depth 6 (FAR down to NO_CLIP).
	 */
	protected final static int MAX_DEPTH = 64;

	/**
	 * The bit order is what lets clipPolygon step to the next plane with clipFlag >> 1: FAR 0x20,
	 * POS_X, NEG_X, POS_Y, NEG_Y, NEAR 0x01, then 0 means every plane is done.
	 */
	protected final static int NO_CLIP = 0x00;
	protected final static int NEAR = 0x01;
	protected final static int NEG_Y = 0x02;
	protected final static int POS_Y = 0x04;
	protected final static int NEG_X = 0x08;
	protected final static int POS_X = 0x10;
	protected final static int FAR = 0x20;

	private dc camera;
	private nb output;
	private eb vertexPool;
	private TexCoordPool texCoordPool;
	private PolygonPool polygonPool;
	private int depth;
	/**
	 * Intersection vertices and their data live in these per-depth slots, so a deeper call never
	 * overwrites the iA/iB its caller still needs for a second sub-triangle.
	 */
	private vb vertexStackA[] = new vb[MAX_DEPTH];
	private vb vertexStackB[] = new vb[MAX_DEPTH];
	private i dataStackA[] = new i[MAX_DEPTH];
	private i dataStackB[] = new i[MAX_DEPTH];
	private q normal;
	private TextureState info;
	private int flags;

	public PolygonClipper() {
		for (int i = 0; i < MAX_DEPTH; i++) {
			vertexStackA[i] = new vb();
			vertexStackB[i] = new vb();
			dataStackA[i] = new i();
			dataStackB[i] = new i();
		}
	}

	/**
	 * The pools and output set here are shared by every triangle clipped until the next setup
	 * call.
	 */
	public void setup(dc camera, nb output, eb vertexPool,
							 TexCoordPool texCoordPool, PolygonPool polygonPool,
							 TextureState info) {
		this.camera = camera;
		this.output = output;
		this.vertexPool = vertexPool;
		this.texCoordPool = texCoordPool;
		this.polygonPool = polygonPool;
		this.info = info;
	}

	/**
	 * With depth at -1, the first clipPolygon call takes scratch slot 0; normal and flags are
	 * handed to every polygon emitted for this source triangle.
	 */
	public final void begin(int flags, q normal) {
		this.depth = -1;
		this.normal = normal;
		this.flags = flags;
	}

	/**
	 * Computes the clipping vector of a vertex in the camera's frame of
	 * reference.
	 *
	 * @param vertex The vertex to test.
	 */
	public void computeClipFlags(vb vertex) {
		// Each side test compares against z, so a point lies within the x range when -z <= x <= z,
		// and likewise for y.
		vertex.clipFlags = 0;

		if (vertex.rotatedPos.x > vertex.rotatedPos.z) vertex.clipFlags += POS_X;
		if (vertex.rotatedPos.x < -vertex.rotatedPos.z) vertex.clipFlags += NEG_X;
		if (vertex.rotatedPos.y > vertex.rotatedPos.z) vertex.clipFlags += POS_Y;
		if (vertex.rotatedPos.y < -vertex.rotatedPos.z) vertex.clipFlags += NEG_Y;
		if (vertex.rotatedPos.z > camera.ơ()) vertex.clipFlags += NEAR;
		if (vertex.rotatedPos.z < camera.Ơ()) vertex.clipFlags = FAR;
	}

	/**
	 * Clips a 3-sided polygon.
	 *
	 * @param vA       The first vertex of the polygon.
	 * @param vB       The second vertex of the polygon.
	 * @param vC       The third vertex of the polygon.
	 * @param texGA    The first texture coordinate of the polygon.
	 * @param texGB    The second texture coordinate of the polygon.
	 * @param texGC    The third texture coordinate of the polygon.
	 * @param clipFlag The current clipping plane.
	 */
	public void clipPolygon(vb vA, vb vB, vb vC,
									i texGA, i texGB, i texGC, int clipFlag) {
		vb iA, iB;
		i iTexGA, iTexGB;
		vb vACpy;
		i texGACpy, texGBCpy, texGCCpy;

		depth++;
		iA = vertexStackA[depth];
		iB = vertexStackB[depth];
		iTexGA = dataStackA[depth];
		iTexGB = dataStackB[depth];

		// Every plane has been passed; vertices and data are copied into the pools because the
		// inputs may be shared source vertices or scratch slots that later calls reuse.
		if (clipFlag == NO_CLIP) {
			vACpy = vertexPool.obtain(vA.rotatedPos);
			vB = vertexPool.obtain(vB.rotatedPos);
			vC = vertexPool.obtain(vC.rotatedPos);
			camera.Ɯ(vACpy);
			camera.Ɯ(vB);
			camera.Ɯ(vC);
			texGACpy = texCoordPool.copy(texGA);
			texGBCpy = texCoordPool.copy(texGB);
			texGCCpy = texCoordPool.copy(texGC);
			output.add(polygonPool.obtain(info, vACpy, vB, vC,
					texGACpy, texGBCpy, texGCCpy,
					normal, flags));

			depth--;
			return;
		}

		// Three vertices against one plane: all outside drops the triangle, one inside leaves one
		// smaller triangle, two inside leave a quad split into two triangles, and none outside
		// passes the triangle on unchanged.
		if ((vA.clipFlags & clipFlag) != 0) {
			if ((vB.clipFlags & clipFlag) != 0) {
				if ((vC.clipFlags & clipFlag) != 0) {
					depth--;
					return;
				}

				intersect(clipFlag, vC, vA, iA, texGC, texGA, iTexGA);
				intersect(clipFlag, vC, vB, iB, texGC, texGB, iTexGB);
				clipPolygon(vC, iA, iB,
						texGC, iTexGA, iTexGB,
						clipFlag >> 1);
			} else {
				if ((vC.clipFlags & clipFlag) != 0) {
					intersect(clipFlag, vB, vA, iA, texGB, texGA, iTexGA);
					intersect(clipFlag, vB, vC, iB, texGB, texGC, iTexGB);
					clipPolygon(iA, vB, iB,
							iTexGA, texGB, iTexGB,
							clipFlag >> 1);
				} else {
					// A outside, B and C inside: iA lies on B-A and iB on C-A, and the quad iA, B,
					// C, iB becomes (iA, B, C) and (iA, C, iB).
					intersect(clipFlag, vB, vA, iA, texGB, texGA, iTexGA);
					intersect(clipFlag, vC, vA, iB, texGC, texGA, iTexGB);
					clipPolygon(iA, vB, vC,
							iTexGA, texGB, texGC,
							clipFlag >> 1);
					clipPolygon(iA, vC, iB,
							iTexGA, texGC, iTexGB,
							clipFlag >> 1);
				}
			}
		} else {
			if ((vB.clipFlags & clipFlag) != 0) {
				if ((vC.clipFlags & clipFlag) != 0) {
					intersect(clipFlag, vA, vB, iA, texGA, texGB, iTexGA);
					intersect(clipFlag, vA, vC, iB, texGA, texGC, iTexGB);
					clipPolygon(vA, iA, iB,
							texGA, iTexGA, iTexGB,
							clipFlag >> 1);
				} else {
					intersect(clipFlag, vA, vB, iA, texGA, texGB, iTexGA);
					intersect(clipFlag, vC, vB, iB, texGC, texGB, iTexGB);
					clipPolygon(vA, iA, vC,
							texGA, iTexGA, texGC,
							clipFlag >> 1);
					clipPolygon(iA, iB, vC,
							iTexGA, iTexGB, texGC,
							clipFlag >> 1);
				}
			} else {
				if ((vC.clipFlags & clipFlag) != 0) {
					intersect(clipFlag, vA, vC, iA, texGA, texGC, iTexGA);
					intersect(clipFlag, vB, vC, iB, texGB, texGC, iTexGB);
					clipPolygon(iA, vA, vB,
							iTexGA, texGA, texGB,
							clipFlag >> 1);
					clipPolygon(iA, vB, iB,
							iTexGA, texGB, iTexGB,
							clipFlag >> 1);
				} else {
					clipPolygon(vA, vB, vC,
							texGA, texGB, texGC,
							clipFlag >> 1);
				}
			}
		}
		// Releases this level's scratch slots for the caller's next sibling call.
		depth--;
	}

	// Computes the point where the edge vIn-vOut crosses the given clipping
	// plane, storing it in iOut and the interpolated data in iTexGOut.
	private void intersect(int clipFlag, vb vIn, vb vOut, vb iOut,
						   i texGIn, i texGOut, i iTexGOut) {
		float inPos = 0.0f;
		float outPos = 0.0f;
		float lambda;

		switch (clipFlag) {
		case NEAR:
			inPos = vIn.rotatedPos.z - camera.ơ();
			outPos = vOut.rotatedPos.z - camera.ơ();
			break;
		case FAR:
			inPos = vIn.rotatedPos.z - camera.Ơ();
			outPos = vOut.rotatedPos.z - camera.Ơ();
			break;
		case NEG_Y:
			inPos = vIn.rotatedPos.z + vIn.rotatedPos.y;
			outPos = vOut.rotatedPos.z + vOut.rotatedPos.y;
			break;
		case POS_Y:
			inPos = vIn.rotatedPos.z - vIn.rotatedPos.y;
			outPos = vOut.rotatedPos.z - vOut.rotatedPos.y;
			break;
		case NEG_X:
			inPos = vIn.rotatedPos.z + vIn.rotatedPos.x;
			outPos = vOut.rotatedPos.z + vOut.rotatedPos.x;
			break;
		case POS_X:
			inPos = vIn.rotatedPos.z - vIn.rotatedPos.x;
			outPos = vOut.rotatedPos.z - vOut.rotatedPos.x;
			break;
		}

		// Lambda is the fraction of the way from vIn to vOut where the signed distance hits zero;
		// for POS_X with vIn (x 0, z 2) and vOut (x 4, z 2), inPos 2 and outPos -2 give lambda 0.5
		// and a point at x 2, z 2, on the plane x = z.
		lambda = inPos / (inPos - outPos);

		iOut.rotatedPos.x = lambda * vOut.rotatedPos.x + (1.0f - lambda) * vIn.rotatedPos.x;
		iOut.rotatedPos.y = lambda * vOut.rotatedPos.y + (1.0f - lambda) * vIn.rotatedPos.y;
		iOut.rotatedPos.z = lambda * vOut.rotatedPos.z + (1.0f - lambda) * vIn.rotatedPos.z;
		// Starts clear; the switch below adds back only the flags for planes that are still to be
		// tested.
		iOut.clipFlags = NO_CLIP;

		// These four values are ints, so the interpolated result is truncated by the cast; the
		// shade components stay float.
		iTexGOut.ģ = (int) (lambda * texGOut.ģ + (1.0f - lambda) * texGIn.ģ);
		iTexGOut.Ĥ = (int) (lambda * texGOut.Ĥ + (1.0f - lambda) * texGIn.Ĥ);
		iTexGOut.mappedU = (int) (lambda * texGOut.mappedU + (1.0f - lambda) * texGIn.mappedU);
		iTexGOut.mappedV = (int) (lambda * texGOut.mappedV + (1.0f - lambda) * texGIn.mappedV);
		iTexGOut.shade.x = lambda * texGOut.shade.x + (1.0f - lambda) * texGIn.shade.x;
		iTexGOut.shade.y = lambda * texGOut.shade.y + (1.0f - lambda) * texGIn.shade.y;
		iTexGOut.shade.z = lambda * texGOut.shade.z + (1.0f - lambda) * texGIn.shade.z;

		// Recompute the new vertex's flags for the planes still to be tested.
		switch (clipFlag) {
		case NO_CLIP:
			break;
		// The cases have no breaks: entering at the plane just clipped falls through the tests of
		// every later plane, so FAR rechecks five planes, NEG_Y rechecks only NEAR, and NEAR
		// rechecks none.
		case FAR:
			if (iOut.rotatedPos.x > iOut.rotatedPos.z)
				iOut.clipFlags |= POS_X;
		case POS_X:
			if (iOut.rotatedPos.x < -iOut.rotatedPos.z)
				iOut.clipFlags |= NEG_X;
		case NEG_X:
			if (iOut.rotatedPos.y > iOut.rotatedPos.z)
				iOut.clipFlags |= POS_Y;
		case POS_Y:
			if (iOut.rotatedPos.y < -iOut.rotatedPos.z)
				iOut.clipFlags |= NEG_Y;
		case NEG_Y:
			if (iOut.rotatedPos.z > camera.ơ())
				iOut.clipFlags |= NEAR;
		case NEAR:
			break;
		}
	}
}
