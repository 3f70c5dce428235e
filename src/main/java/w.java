/*
 * Draws count flat textured sprites as one scene node. The constructor scatters them randomly,
 * gives each a kind from 0 to 3, and wires four vb/i pairs per sprite into two gc triangles
 * sharing one TextureState. Each ċ call passes world values to the children, then projects each
 * sprite that passes the depth and screen tests, clips it, rewrites its vertices and texture
 * coordinates in place and appends both triangles to e.ë.b().
 */
import next4.mb;
import next4.q;

import next6.dc;
import next6.e;
import next6.gc;
import next6.i;
import next6.TextureState;
import next6.SceneNode;
import next6.vb;

import next7.ec;

public class w extends SceneNode {

  private static final float SIZE = 64;
  /**
   * The projection below hard-codes 128, half of these sizes, as both scale and screen centre.
   */
  private static final int WIDTH = 256, HEIGHT = 256;

  private static final float SPREAD_X = 292;
  private static final float SPREAD_Y = 292;
  private static final float SPREAD_Z = 292;

  private int count;

  private q[] positions;
  private byte[] kinds;

  private vb[] vertices;
  private i[] texCoords;
  private TextureState material;

  private gc[] quads;

  public w(int count, ec texture) {

    int i;
    this.count = count;

    positions = new q[this.count];
    kinds = new byte[this.count];
    for (i = 0; i < this.count; i++) {
      // Each coordinate is (random - 0.5) * 292, so positions fall in [-146, 146) on every axis.
      positions[i] = new q((float)((Math.random() - 0.5) * SPREAD_X),
                           (float)((Math.random() - 0.5) * SPREAD_Y),
	                       (float)((Math.random() - 0.5) * SPREAD_Z));
      kinds[i] = (byte)(Math.random() * 4);
    }

    quads = new gc[this.count * 2];

    vertices = new vb[this.count * 4];
    texCoords = new i[this.count * 4];
    for (i = 0; i < this.count*4; i++) {
      vertices[i] = new vb();
      texCoords[i] = new i();
    }

    material = new TextureState(4, texture, null, null);

    for (i = 0; i < this.count; i++) {
      // Triangles (0, 1, 2) and (0, 2, 3) share the diagonal from vertex 0 to vertex 2, so the
      // four vertices form one rectangle.
      quads[i*2] = new gc(vertices[i*4],
                          vertices[i*4+1],
                          vertices[i*4+2],
                          texCoords[i*4],
                          texCoords[i*4+1],
                          texCoords[i*4+2]);
      quads[i*2+1] = new gc(vertices[i*4],
                            vertices[i*4+2],
                            vertices[i*4+3],
                            texCoords[i*4],
                            texCoords[i*4+2],
                            texCoords[i*4+3]);

      quads[i*2].Ʈ(material);
      quads[i*2+1].Ʈ(material);
      quads[i*2].Ʊ(4);
      quads[i*2+1].Ʊ(4);
    }
  }

  public void ċ(q position, mb rotation) {

    float sx, sy, sz, rx, ry, rz;
    float persp, sc, fd, z;
    int a, b, c, d, fdi;

    // World values are built before the child loop because children receive them as their parent
    // position and rotation.
    worldPosition.Ý(this.position);
    worldPosition.rotate(rotation);
    worldPosition.add(position);

    worldOrientation.œ(orientation);
    worldOrientation.ś(rotation);

    SceneNode child = getFirstChild();
    while (null != child) {
      child.ċ(worldPosition, worldOrientation);
      child = child.getNextSibling();
    }

    dc context = e.ì;
    context.Ƣ(e.ë.a(), e.ë.e());
    context.rotate(worldOrientation);
    context.translate(worldPosition);
    context.Ƨ();

    for (int i = 0; i < count; i++) {

      sx = positions[i].x;
      sy = positions[i].y;
      sz = positions[i].z;

      rx = sx*context.m[0][0] + sy*context.m[1][0] +
           sz*context.m[2][0] + context.m[3][0];
      ry = sx*context.m[0][1] + sy*context.m[1][1] +
           sz*context.m[2][1] + context.m[3][1];
      rz = sx*context.m[0][2] + sy*context.m[1][2] +
          sz*context.m[2][2] + context.m[3][2];

      // Sprites whose depth is not strictly between context.Ơ() and context.ơ() are skipped before
      // the divide below.
      if (rz >= context.ơ() || rz <= context.Ơ()) continue;

      sx = rx + SIZE*context.Ʀ();
      sy = ry + SIZE*context.ƥ();
      sz = rz;

      // Screen coordinates are x*128/z + 128; for rx = 32 and rz = 64, persp = 2 and a = 192.
      persp = 1 / sz;
      persp *= (128.f);
      a = (int)((rx*persp) + 128.f);
      b = (int)((ry*persp) + 128.f);
      c = (int)((sx*persp) + 128.f);
      d = (int)((sy*persp) + 128.f);

      fd = context.ƞ();
      sc = context.ơ();
      z = context.Ơ();

      // For example, sc = 1, z = 1, sz = 2 and fd = 1 give (1 - 0.5) * 65536 = 32768, shared by
      // all four vertices.
      fdi = (int)((sc - z / sz) * fd * 65536);

      if (a >= WIDTH || b >= HEIGHT) continue;
      if (c < 0 || d < 0) continue;

      // Keeps the unclipped corner for the right and bottom clip ratios.
      int left = a, top = b;
      if (a < 0) {
        // f*64*2 maps the cut fraction onto 0..128; with a = -32 and c = 96, f = 0.25 and the left
        // ģ becomes 32.
        float f = (float)-a / (float)(c - a);
        texCoords[i*4].ģ = (int)(f*64*2);
        texCoords[i*4+3].ģ = (int)(f*64*2);
        a = 0;
      } else {
        texCoords[i*4].ģ = 0;
        texCoords[i*4+3].ģ = 0;
      }

      if (c > WIDTH - 1) {
        // Measured from the unclipped left edge: left = 192 and c = 320 give f = 64/128 = 0.5, so
        // the right ģ is 64.
        float f = (float)(WIDTH - left) / (float)(c - left);
        texCoords[i*4+1].ģ = (int)(f*64*2);
        texCoords[i*4+2].ģ = (int)(f*64*2);
        c = WIDTH - 1;
      } else {
        texCoords[i*4+1].ģ = 128;
        texCoords[i*4+2].ģ = 128;
      }

      if (b < 0) {
        float f = (float)-b / (float)(d - b);
        texCoords[i*4].Ĥ = (int)(f*64*2);
        texCoords[i*4+1].Ĥ = (int)(f*64*2);
        b = 0;
      } else {
        texCoords[i*4].Ĥ = 0;
        texCoords[i*4+1].Ĥ = 0;
      }

      if (d > HEIGHT - 1) {
        float f = (float)(HEIGHT - top) / (float)(d - top);
        texCoords[i*4+2].Ĥ = (int)(f*64*2);
        texCoords[i*4+3].Ĥ = (int)(f*64*2);
        d = HEIGHT - 1;
      } else {
        texCoords[i*4+2].Ĥ = 128;
        texCoords[i*4+3].Ĥ = 128;
      }

      // Kinds 1, 2 and 3 shift the 0..128 coordinates by 128 in ģ, Ĥ or both, picking one of four
      // cells; kind 0 keeps them unshifted.
      byte type = kinds[i];
      if (type == 1) {
        texCoords[i*4].ģ += 128;
        texCoords[i*4+1].ģ += 128;
        texCoords[i*4+2].ģ += 128;
        texCoords[i*4+3].ģ += 128;
      } else if (type == 2) {
        texCoords[i*4].Ĥ += 128;
        texCoords[i*4+1].Ĥ += 128;
        texCoords[i*4+2].Ĥ += 128;
        texCoords[i*4+3].Ĥ += 128;
      } else if (type == 3) {
        texCoords[i*4].ģ += 128;
        texCoords[i*4].Ĥ += 128;
        texCoords[i*4+1].ģ += 128;
        texCoords[i*4+1].Ĥ += 128;
        texCoords[i*4+2].ģ += 128;
        texCoords[i*4+2].Ĥ += 128;
        texCoords[i*4+3].ģ += 128;
        texCoords[i*4+3].Ĥ += 128;
      }

      // Vertices 0 to 3 get (a, b), (c, b), (c, d) and (a, d), all at depth fdi.
      vertices[i*4].ʏ = a;
      vertices[i*4].ʐ = b;
      vertices[i*4].ʑ = fdi;
      vertices[i*4+1].ʏ = c;
      vertices[i*4+1].ʐ = b;
      vertices[i*4+1].ʑ = fdi;
      vertices[i*4+2].ʏ = c;
      vertices[i*4+2].ʐ = d;
      vertices[i*4+2].ʑ = fdi;
      vertices[i*4+3].ʏ = a;
      vertices[i*4+3].ʐ = d;
      vertices[i*4+3].ʑ = fdi;

      // The same two gc objects are appended on every call, so their vertex data holds only the
      // latest projection.
      e.ë.b().add(quads[i*2]);
      e.ë.b().add(quads[i*2+1]);

    }
  }
}
