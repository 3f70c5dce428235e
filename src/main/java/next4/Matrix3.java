/*
 * Holds a 3×3 float matrix in nine fields named mRC (row R, column C) and builds it either as a
 * rotation from three angles or as a uniform scale. multiply composes in place, and transform
 * takes the dot product of each row with the vector's x, y and z, producing a new q and leaving
 * the matrix unchanged.
 */
package next4;

public class Matrix3 {
   public float m00;
   public float m21;
   public float m12;
   public float m02;
   public float m11;
   public float m10;
   public float m01;
   public float m20;
   public float m22;

   /**
    * Starts as identity; m21 is not assigned here and keeps Java's default of 0.
    */
   public Matrix3() {
      this.m20 = 0.0F;
      this.m12 = 0.0F;
      this.m10 = 0.0F;
      this.m02 = 0.0F;
      this.m01 = 0.0F;
      this.m22 = 1.0F;
      this.m11 = 1.0F;
      this.m00 = 1.0F;
   }

   /**
    * Writes every field from the sines and cosines of the three angles in radians. With all three
    * angles 0 the sine terms vanish, leaving m00 = m11 = m22 = 1 and the rest 0 (identity); m12 is
    * always -sin(pitch).
    */
   public Matrix3 setFromEuler(float pitch, float yaw, float roll) {
      float cosPitch = (float)Math.cos(pitch);
      float cosYaw = (float)Math.cos(yaw);
      float cosRoll = (float)Math.cos(roll);
      float sinPitch = (float)Math.sin(pitch);
      float sinYaw = (float)Math.sin(yaw);
      float sinRoll = (float)Math.sin(roll);
      float cosYawCosRoll = cosYaw * cosRoll;
      float cosYawSinRoll = cosYaw * sinRoll;
      float sinYawCosRoll = sinYaw * cosRoll;
      float sinYawSinRoll = sinYaw * sinRoll;
      this.m00 = sinYawSinRoll * sinPitch + cosYawCosRoll;
      this.m01 = sinYawCosRoll * sinPitch - cosYawSinRoll;
      this.m02 = cosPitch * sinYaw;
      this.m10 = cosPitch * sinRoll;
      this.m11 = cosPitch * cosRoll;
      this.m12 = -sinPitch;
      this.m20 = cosYawSinRoll * sinPitch - sinYawCosRoll;
      this.m21 = cosYawCosRoll * sinPitch + sinYawSinRoll;
      this.m22 = cosPitch * cosYaw;
      return this;
   }

   public Matrix3 setScale(float scale) {
      this.m21 = 0.0F;
      this.m20 = 0.0F;
      this.m12 = 0.0F;
      this.m10 = 0.0F;
      this.m02 = 0.0F;
      this.m01 = 0.0F;
      this.m22 = scale;
      this.m11 = scale;
      this.m00 = scale;
      return this;
   }

   /**
    * Replaces this with this × other. The nine entries are copied to locals first because later
    * result rows still need the old values after earlier fields are overwritten.
    */
   public Matrix3 multiply(Matrix3 other) {
      float a00 = this.m00;
      float a01 = this.m01;
      float a02 = this.m02;
      float a10 = this.m10;
      float a11 = this.m11;
      float a12 = this.m12;
      float a20 = this.m20;
      float a21 = this.m21;
      float a22 = this.m22;
      this.m00 = a00 * other.m00 + a01 * other.m10 + a02 * other.m20;
      this.m01 = a00 * other.m01 + a01 * other.m11 + a02 * other.m21;
      this.m02 = a00 * other.m02 + a01 * other.m12 + a02 * other.m22;
      this.m10 = a10 * other.m00 + a11 * other.m10 + a12 * other.m20;
      this.m11 = a10 * other.m01 + a11 * other.m11 + a12 * other.m21;
      this.m12 = a10 * other.m02 + a11 * other.m12 + a12 * other.m22;
      this.m20 = a20 * other.m00 + a21 * other.m10 + a22 * other.m20;
      this.m21 = a20 * other.m01 + a21 * other.m11 + a22 * other.m21;
      this.m22 = a20 * other.m02 + a21 * other.m12 + a22 * other.m22;
      return this;
   }

   /**
    * Component i of the result is row i dotted with (x, y, z), so the vector acts as a column on
    * the right. The three sums are passed to á on a freshly allocated q.
    */
   public q transform(q vector) {
      q result = new q();
      result.á(vector.x * this.m00 + vector.y * this.m01 + vector.z * this.m02, vector.x * this.m10 + vector.y * this.m11 + vector.z * this.m12, vector.x * this.m20 + vector.y * this.m21 + vector.z * this.m22);
      return result;
   }
}
