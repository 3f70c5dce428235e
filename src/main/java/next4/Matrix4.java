/*
 * Keeps a 4×4 float matrix as m[row][col] and builds transforms for row vectors, so translation
 * sits in the last row. translate, scale, rotateX/Y/Z and rotate(mb) each load a helper matrix
 * into the static scratch and post-multiply this by it through mul. mul accumulates into the
 * static product and copies the result back, and each of these methods returns this for chaining.
 * transpose also goes through scratch, so both statics are shared by every instance.
 */
package next4;

public class Matrix4 {
   /**
    * Indexed m[row][col]; the constructor fills it with identity.
    */
   public float[][] m = new float[4][4];
   // Shared work matrices; operations on Matrix4 are not thread-safe.
   private static Matrix4 scratch = new Matrix4();
   /**
    * Holds mul's result until it is copied back, so this is not overwritten while its rows are
    * still being read. It is kept separate from scratch because the helper methods pass scratch
    * into mul.
    */
   private static Matrix4 product = new Matrix4();

   public Matrix4() {
      this.setIdentity();
   }

   // Translation is stored in the last row (row-vector convention).
   public void setTranslation(q translation) {
      // Resets the upper 3×3 to identity, so any earlier rotation or scale is discarded rather
      // than combined.
      this.m[0][0] = 1.0F;
      this.m[0][1] = 0.0F;
      this.m[0][2] = 0.0F;
      this.m[0][3] = 0.0F;
      this.m[1][0] = 0.0F;
      this.m[1][1] = 1.0F;
      this.m[1][2] = 0.0F;
      this.m[1][3] = 0.0F;
      this.m[2][0] = 0.0F;
      this.m[2][1] = 0.0F;
      this.m[2][2] = 1.0F;
      this.m[2][3] = 0.0F;
      this.m[3][0] = translation.x;
      this.m[3][1] = translation.y;
      this.m[3][2] = translation.z;
      this.m[3][3] = 1.0F;
   }

   /**
    * Copies all 16 entries, so later changes to other do not affect this.
    */
   public void set(Matrix4 other) {
      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 4; ++col) {
            this.m[row][col] = other.m[row][col];
         }
      }

   }

   /**
    * Overwrites the whole matrix with the rotation of a unit quaternion. The identity quaternion
    * (0, 0, 0, 1) zeroes every product and yields identity. For a non-unit input the result is not
    * a pure rotation, because the formula assumes x²+y²+z²+w² = 1.
    */
   public void setFromQuaternion(mb rotation) {
      float xx2 = 2.0F * rotation.x * rotation.x;
      float yy2 = 2.0F * rotation.y * rotation.y;
      float zz2 = 2.0F * rotation.z * rotation.z;
      float xy2 = 2.0F * rotation.x * rotation.y;
      float xz2 = 2.0F * rotation.x * rotation.z;
      float xw2 = 2.0F * rotation.x * rotation.w;
      float yz2 = 2.0F * rotation.y * rotation.z;
      float yw2 = 2.0F * rotation.y * rotation.w;
      float zw2 = 2.0F * rotation.z * rotation.w;
      this.m[0][0] = 1.0F - yy2 - zz2;
      this.m[0][1] = xy2 + zw2;
      this.m[0][2] = xz2 - yw2;
      this.m[0][3] = 0.0F;
      this.m[1][0] = xy2 - zw2;
      this.m[1][1] = 1.0F - xx2 - zz2;
      this.m[1][2] = yz2 + xw2;
      this.m[1][3] = 0.0F;
      this.m[2][0] = xz2 + yw2;
      this.m[2][1] = yz2 - xw2;
      this.m[2][2] = 1.0F - xx2 - yy2;
      this.m[2][3] = 0.0F;
      this.m[3][0] = 0.0F;
      this.m[3][1] = 0.0F;
      this.m[3][2] = 0.0F;
      this.m[3][3] = 1.0F;
   }

   /**
    * Snapshots into scratch first, because writing m[row][col] in place would overwrite
    * m[col][row] before the mirrored entry reads it.
    */
   public Matrix4 transpose() {
      scratch.set(this);

      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 4; ++col) {
            this.m[row][col] = scratch.m[col][row];
         }
      }

      return this;
   }

   /**
    * Post-multiplies, so with row vectors the shift applies after the existing transform. On
    * identity, translate(1, 2, 3) leaves m[3][0..2] = 1, 2, 3.
    */
   public Matrix4 translate(float x, float y, float z) {
      scratch.setIdentity();
      scratch.m[3][0] = x;
      scratch.m[3][1] = y;
      scratch.m[3][2] = z;
      this.mul(scratch);
      return this;
   }

   public Matrix4 translate(q translation) {
      scratch.setIdentity();
      scratch.m[3][0] = translation.x;
      scratch.m[3][1] = translation.y;
      scratch.m[3][2] = translation.z;
      this.mul(scratch);
      return this;
   }

   /**
    * Applies a diagonal scale by post-multiplying; on identity, scale(2, 1, 1) sets only m[0][0] =
    * 2.
    */
   public Matrix4 scale(float x, float y, float z) {
      scratch.setIdentity();
      scratch.m[0][0] = x;
      scratch.m[1][1] = y;
      scratch.m[2][2] = z;
      this.mul(scratch);
      return this;
   }

   /**
    * For angle PI/2 the y axis (0, 1, 0) picks out row 1, giving (0, cos, sin) = (0, 0, 1), so y
    * turns into z.
    */
   public Matrix4 rotateX(float angle) {
      scratch.setIdentity();
      scratch.m[1][1] = (float)Math.cos(angle);
      scratch.m[1][2] = (float)Math.sin(angle);
      scratch.m[2][1] = -((float)Math.sin(angle));
      scratch.m[2][2] = (float)Math.cos(angle);
      this.mul(scratch);
      return this;
   }

   /**
    * The x axis maps to row 0, (cos, 0, -sin), so PI/2 turns x into -z.
    */
   public Matrix4 rotateY(float angle) {
      scratch.setIdentity();
      scratch.m[0][0] = (float)Math.cos(angle);
      scratch.m[0][2] = -((float)Math.sin(angle));
      scratch.m[2][0] = (float)Math.sin(angle);
      scratch.m[2][2] = (float)Math.cos(angle);
      this.mul(scratch);
      return this;
   }

   /**
    * The x axis maps to (cos, sin, 0), so PI/2 turns x into y.
    */
   public Matrix4 rotateZ(float angle) {
      scratch.setIdentity();
      scratch.m[0][0] = (float)Math.cos(angle);
      scratch.m[0][1] = (float)Math.sin(angle);
      scratch.m[1][0] = -((float)Math.sin(angle));
      scratch.m[1][1] = (float)Math.cos(angle);
      this.mul(scratch);
      return this;
   }

   /**
    * Builds the same rotation as setFromQuaternion but in scratch, so it is combined with the
    * current matrix instead of replacing it. Row 3 and column 3 stay as setIdentity left them.
    */
   public Matrix4 rotate(mb rotation) {
      float xx2 = 2.0F * rotation.x * rotation.x;
      float yy2 = 2.0F * rotation.y * rotation.y;
      float zz2 = 2.0F * rotation.z * rotation.z;
      float xy2 = 2.0F * rotation.x * rotation.y;
      float xz2 = 2.0F * rotation.x * rotation.z;
      float xw2 = 2.0F * rotation.x * rotation.w;
      float yz2 = 2.0F * rotation.y * rotation.z;
      float yw2 = 2.0F * rotation.y * rotation.w;
      float zw2 = 2.0F * rotation.z * rotation.w;
      scratch.setIdentity();
      scratch.m[0][0] = 1.0F - yy2 - zz2;
      scratch.m[0][1] = xy2 + zw2;
      scratch.m[0][2] = xz2 - yw2;
      scratch.m[1][0] = xy2 - zw2;
      scratch.m[1][1] = 1.0F - xx2 - zz2;
      scratch.m[1][2] = yz2 + xw2;
      scratch.m[2][0] = xz2 + yw2;
      scratch.m[2][1] = yz2 - xw2;
      scratch.m[2][2] = 1.0F - xx2 - yy2;
      this.mul(scratch);
      return this;
   }

   public Matrix4 multiply(Matrix4 other) {
      this.mul(other);
      return this;
   }

   public void setIdentity() {
      this.m[0][0] = 1.0F;
      this.m[0][1] = 0.0F;
      this.m[0][2] = 0.0F;
      this.m[0][3] = 0.0F;
      this.m[1][0] = 0.0F;
      this.m[1][1] = 1.0F;
      this.m[1][2] = 0.0F;
      this.m[1][3] = 0.0F;
      this.m[2][0] = 0.0F;
      this.m[2][1] = 0.0F;
      this.m[2][2] = 1.0F;
      this.m[2][3] = 0.0F;
      this.m[3][0] = 0.0F;
      this.m[3][1] = 0.0F;
      this.m[3][2] = 0.0F;
      this.m[3][3] = 1.0F;
   }

   /**
    * Entry (row, col) is the dot product of this row with other's column. Writing into product
    * rather than this lets other be this, so m.mul(m) squares the matrix correctly.
    */
   public Matrix4 mul(Matrix4 other) {
      for(int col = 0; col < 4; ++col) {
         for(int row = 0; row < 4; ++row) {
            product.m[row][col] = this.m[row][0] * other.m[0][col] + this.m[row][1] * other.m[1][col] + this.m[row][2] * other.m[2][col] + this.m[row][3] * other.m[3][col];
         }
      }

      this.set(product);
      return this;
   }

   /**
    * Compares all 16 entries with exact float !=, so 0.0 and -0.0 count as equal and any NaN entry
    * makes the result false. Because it is an overload taking Matrix4, calls through Object.equals
    * do not reach it.
    */
   public boolean equals(Matrix4 other) {
      for(int col = 0; col < 4; ++col) {
         for(int row = 0; row < 4; ++row) {
            if(this.m[row][col] != other.m[row][col]) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Prints one matrix row per line, with entries separated by spaces.
    */
   public void print() {
      System.out.println("TMatrix4:");
      System.out.println(new StringBuffer(String.valueOf(this.m[0][0])).append(" ").append(this.m[0][1]).append(" ").append(this.m[0][2]).append(" ").append(this.m[0][3]).toString());
      System.out.println(new StringBuffer(String.valueOf(this.m[1][0])).append(" ").append(this.m[1][1]).append(" ").append(this.m[1][2]).append(" ").append(this.m[1][3]).toString());
      System.out.println(new StringBuffer(String.valueOf(this.m[2][0])).append(" ").append(this.m[2][1]).append(" ").append(this.m[2][2]).append(" ").append(this.m[2][3]).toString());
      System.out.println(new StringBuffer(String.valueOf(this.m[3][0])).append(" ").append(this.m[3][1]).append(" ").append(this.m[3][2]).append(" ").append(this.m[3][3]).toString());
   }
}
