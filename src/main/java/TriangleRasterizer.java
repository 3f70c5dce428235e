import next1.Texture8;
import next1.s;

/**
 * A Triangle rasterizer implementation.
 * This class turns triangles into rows of horizontal textured spans according to the scanline algorithm.
 */
public class TriangleRasterizer
{

  /**
   * Pixelbuffer where all generated pixels will be put.
   */
  s target;

  /**
   * Texture used to fill the triangles.
   */
  Texture8 texture;

  // Edge heights: a->b, a->c, b->c
  private float hA;
  private float hB;
  private float hC;

  // Edge slopes of x per scanline
  private float dxa;
  private float dxb;
  private float dxc;

  // Edge slopes of u*w, v*w*256 and w per scanline
  private float uwa2_ab;
  private float uwa2_ac;
  private float uwb2_bc;
  private float vwa2_ab;
  private float vwa2_ac;
  private float vwb2_bc;
  private float wa2_ab;
  private float wa2_ac;
  private float wb2_bc;

  // Point on the long edge a->c at the height of b
  private float dx_ac;
  private float uwa0_ala;
  private float vwa0_ala;
  private float wa0_ala;

  // Width of the span through b
  private float spanWidth;

  // Texture step per pixel along a span
  private float dudx;
  private float dvdx;
  private float dwdx;

  /**
   * Creates a new triangle rasterizer.
   */
  public TriangleRasterizer(s target)
  {
    this.target = target;
  }

  /**
   * Draws a single textured Triangle.
   * Unrolls the triangle to spans to be drawn. It uses a modified scan-line algorithm to
   * sort the vertices and generate spans.
   */
  public void drawTriangle(int aX, int aY, float aW,
                           int bX, int bY, float bW,
                           int cX, int cY, float cW,
                           float u1, float v1, float u2, float v2, float u3, float v3, Texture8 newTexture)
  {
    float tempU, tempV, tempW;
    int tempX, tempY;

    if (bY <= aY && (bY < aY || bX < aX))
    {
      tempX= aX;
      aX= bX;
      bX= tempX;

      tempY= aY;
      aY= bY;
      bY= tempY;

      tempU= u1;
      u1= u2;
      u2= tempU;

      tempV= v1;
      v1= v2;
      v2= tempV;
      tempW= aW;
      aW= bW;
      bW= tempW;
    }
    if (cY <= aY && (cY < aY || cX < aX))
    {
      tempX= aX;
      aX= cX;
      cX= tempX;
      tempY= aY;
      aY= cY;
      cY= tempY;

      tempU= u1;
      u1= u3;
      u3= tempU;
      tempV= v1;
      v1= v3;
      v3= tempV;
      tempW= aW;
      aW= cW;
      cW= tempW;
    }
    if (cY <= bY && (cY < bY || cX < bX))
    {
      tempX= bX;
      bX= cX;
      cX= tempX;

      tempY= bY;
      bY= cY;
      cY= tempY;

      tempU= u2;
      u2= u3;
      u3= tempU;

      tempV= v2;
      v2= v3;
      v3= tempV;

      tempW= bW;
      bW= cW;
      cW= tempW;
    }

    float uwa = u1*aW;
    float vwa = v1*aW;

    float uwb = u2*bW;
    float vwb = v2*bW;

    float uwc = u3*cW;
    float vwc = v3*cW;

    if (aY > 255 || cY < 0)
      return;

    float vwa2 = vwa*256.0f;
    float vwb2 = vwb*256.0f;
    float vwc2 =vwc*256.0f;

    hA = bY - aY;
    hB = cY - aY;
    hC = cY - bY;


    float hA_inv;
    if (hA != 0)
    {
      hA_inv = 1 / hA;
      dxa = (bX - aX) * hA_inv;
      uwa2_ab = (uwb - uwa) * hA_inv;
      vwa2_ab = (vwb2 - vwa2) * hA_inv;
      wa2_ab = (bW - aW) * hA_inv;
    }

    float hB_inv;
    if (hB != 0)
    {
      hB_inv = 1 / hB;
      dxb = (cX - aX) * hB_inv;
      uwa2_ac = (uwc - uwa) * hB_inv;
      vwa2_ac = (vwc2 - vwa2) * hB_inv;
      wa2_ac = (cW - aW) * hB_inv;
    }

    float hC_inv;
    if (hC != 0)
    {
      hC_inv = 1 / hC;
      dxc = (cX - bX) * hC_inv;
      uwb2_bc = (uwc - uwb) * hC_inv;
      vwb2_bc = (vwc2 - vwb2) * hC_inv;
      wb2_bc = (cW - bW) * hC_inv;
    }

    dx_ac = hA*dxb + aX;
    uwa0_ala = hA*uwa2_ac + uwa;
    vwa0_ala = hA*vwa2_ac + vwa2;

    wa0_ala = hA*wa2_ac + aW;

    spanWidth = dx_ac - bX;

    if (spanWidth == 0)
      return;

    if (spanWidth < 0)
      spanWidth -= 1;
    else
      spanWidth += 1;

    // Texture step

    dudx = (uwa0_ala - uwb) / spanWidth;
    dvdx = (vwa0_ala - vwb2) / spanWidth;
    dwdx = (wa0_ala - bW) / spanWidth;

    texture = newTexture;

    // Top side of the triangle
    // ------------------------

    if (bY > 0)
    {
      float cdxa = aX;
      float cuwa = uwa;
      float cvwa2 = vwa2;
      float cWa2 = aW;
      float cdxb = cdxa;

      float stepXa, stepU, stepV, stepW, stepXb;

      if (dx_ac < bX)
      {
        stepXa = dxb;
        stepU = uwa2_ac;
        stepV = vwa2_ac;
        stepW = wa2_ac;
        stepXb = dxa;
      }
      else
      {
        stepXa = dxa;
        stepU = uwa2_ab;
        stepV = vwa2_ab;
        stepW = wa2_ab;
        stepXb = dxb;
      }

      if (aY < 0)
      {
        float temp = -aY;
        cdxa += temp * stepXa;
        cuwa += temp * stepU;
        cvwa2 += temp * stepV;
        cWa2 += temp * stepW;
        cdxb += temp * stepXb;
        aY = 0;
      }

      // Loop the top part of the triangle
      // ---------------------------------

      int y = aY;

      while (y < bY && y <= 255)
      {
        drawSpan((int) cdxa, (int) cdxb, cuwa, cvwa2, cWa2, y*256);
        cdxa+= stepXa;
        cdxb+= stepXb;

        cuwa+=stepU;
        cvwa2+=stepV;
        cWa2+=stepW;
        y++;
      }
    }

    if (bY>255)
      return;

    // Bottom side of the triangle
    // ---------------------------

    float sxa, suw, svw, sw, sxb;
    float dsxa, dsuw, dsvw, dsw, dsxb;

    if (dx_ac < bX)
    {
      sxa = dx_ac;
      suw = uwa0_ala;
      svw = vwa0_ala;
      sw = wa0_ala;
      dsw = wa2_ac;
      dsxa = dxb;
      dsuw = uwa2_ac;
      dsvw = vwa2_ac;
      sxb = bX;
      dsxb = dxc;
    }
    else
    {
      sxa = bX;
      suw = uwb;
      svw = vwb2;
      dsxa = dxc;
      dsuw = uwb2_bc;
      dsvw = vwb2_bc;
      sw = bW;
      dsw = wb2_bc;
      sxb = dx_ac;
      dsxb = dxb;
    }

    if (bY < 0)
    {
      float temp = -bY;
      sxa += temp * dsxa;
      suw += temp * dsuw;
      svw += temp * dsvw;
      sw += temp * dsw;
      sxb += temp * dsxb;
      bY=0;
    }

    while (bY <= cY && bY <= 255)
    {
      drawSpan((int) sxa, (int) sxb, suw, svw, sw, bY*256);
      sxa+= dsxa;
      sxb+= dsxb;
      suw+=dsuw;
      svw+=dsvw;
      sw+=dsw;
      bY++;
    }
  }

  /**
   * Draws the horizontal row of pixels of the current span.
   */
  private void drawSpan(int xa, int xb, float u, float v, float w, int offset)
  {
    if ((xb < 0 || xa > 255))
      return;

    if (xa < 0)
    {
      float temp = -xa;
      u+= temp * dudx;
      v+= temp * dvdx;
      w+= temp * dwdx;
      xa = 0;
    }

    if (xb > 255)
      xb = 255;

    int pn = offset+xb;
    offset+= xa;

    while(pn >= offset)
    {
      float aW = 1/w;

      int tx = (int)(u*aW) & 0xff;
      int ty = (int)(v*aW) & 0xff00;
      byte texel = texture.pixels[ty+tx];

      // Zero texels are transparent
      if (texel != 0)
        target.pixels[offset]=texel;
      offset++;
      u+=dudx;
      v+=dvdx;
      w+=dwdx;
    }
  }
}
