/*
 * Stores a quaternion as x, y, z and w, starting at identity (0, 0, 0, 1). It can be set from an
 * axis and angle via Ŕ, from two q values via setFromVectors, or from a q with w = 0. ś composes
 * in place, and invert, inverse and inverseInto give the reciprocal. inverse and setFromVectors
 * work through static instances shared by every mb, so the next such call overwrites their result
 * or intermediate.
 */
package next4;

public class mb {
   public float x;
   public float y;
   public float z = 0.0F;
   public float w;
   /**
    * A static scratch built through the private constructor; inverse hands it back directly.
    */
   private static mb tmpInverse = new mb(1);
   private static q tmpVec = new q(1);

   public mb() {
      this.y = 0.0F;
      this.x = 0.0F;
      this.w = 1.0F;
   }

   /**
    * Does the same identity setup as the public constructor; the int parameter only selects this
    * overload.
    */
   private mb(int unused) {
      this.y = 0.0F;
      this.x = 0.0F;
      this.w = 1.0F;
   }

   /**
    * Assumes a unit quaternion: w = 1 gives 0 and w = 0 gives PI, while |w| > 1 makes acos return
    * NaN.
    */
   public float angle() {
      return (float)Math.acos(this.w) * 2.0F;
   }

   public float length() {
      return (float)Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z + this.w * this.w);
   }

   public float lengthSquared() {
      return this.x * this.x + this.y * this.y + this.z * this.z + this.w * this.w;
   }

   /**
    * Copies this into target with œ and inverts target, leaving this unchanged; target may be
    * this.
    */
   public mb inverseInto(mb target) {
      target.œ(this);
      target.invert();
      return target;
   }

   // Returns a shared instance that is overwritten by the next call.
   public mb inverse() {
      tmpInverse.œ(this);
      tmpInverse.invert();
      return tmpInverse;
   }

   public void set(float x, float y, float z, float w) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.w = w;
   }

   public void setFromVector(q vector) {
      this.x = vector.x;
      this.y = vector.y;
      this.z = vector.z;
      this.w = 0.0F;
   }

   public void œ(mb other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
      this.w = other.w;
   }

   /**
    * Angles already in [0, 2*PI) are halved directly; others are reduced by whole turns. For
    * example, -PI/2 gives turns = -0.25, fraction 0.75 and halfAngle = 0.75*PI, the same as
    * halving 3*PI/2. The result has unit length only if axis does.
    */
   public void Ŕ(q axis, float angle) {
      float halfAngle;
      if(!(angle < 0.0F) && !(angle >= 6.283185307179586D)) {
         halfAngle = angle * 0.5F;
      } else {
         // Wrap the angle into [0, 2*PI) before halving.
         float turns = angle / 6.2831855F;
         halfAngle = (turns - (float)Math.floor(turns)) * 3.1415927F;
      }

      float sinHalf = (float)Math.sin(halfAngle);
      this.x = axis.x * sinHalf;
      this.y = axis.y * sinHalf;
      this.z = axis.z * sinHalf;
      this.w = (float)Math.cos(halfAngle);
   }

   /**
    * Sets x, y, z to the cross product of from with tmpVec and w to their dot product, after Ý,
    * add and normalize have been applied to the shared tmpVec using from and to.
    */
   public void setFromVectors(q from, q to) {
      tmpVec.Ý(from);
      tmpVec.add(to);
      tmpVec.normalize();
      this.x = from.y * tmpVec.z - from.z * tmpVec.y;
      this.y = from.z * tmpVec.x - from.x * tmpVec.z;
      this.z = from.x * tmpVec.y - from.y * tmpVec.x;
      this.w = from.x * tmpVec.x + from.y * tmpVec.y + from.z * tmpVec.z;
   }

   /**
    * Computes other × this (other on the left) in place. The new x, y, z are held in locals
    * because w's formula still reads the old ones. w can be written first because no later line
    * reads it.
    */
   public mb ś(mb other) {
      float newX = other.x * this.w + other.y * this.z - other.z * this.y + other.w * this.x;
      float newY = -other.x * this.z + other.y * this.w + other.z * this.x + other.w * this.y;
      float newZ = other.x * this.y - other.y * this.x + other.z * this.w + other.w * this.z;
      this.w = -other.x * this.x - other.y * this.y - other.z * this.z + other.w * this.w;
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   /**
    * Divides the conjugate by the squared length, so a unit quaternion just has x, y and z
    * negated. A zero-length quaternion divides by zero and fills the components with infinities or
    * NaN.
    */
   public mb invert() {
      float invLengthSquared = 1.0F / this.lengthSquared();
      this.x = -this.x * invLengthSquared;
      this.y = -this.y * invLengthSquared;
      this.z = -this.z * invLengthSquared;
      this.w *= invLengthSquared;
      return this;
   }

   /**
    * Scales all four components by 1 / length; a zero-length quaternion yields NaN components.
    */
   public mb normalize() {
      float invLength = 1.0F / this.length();
      this.x *= invLength;
      this.y *= invLength;
      this.z *= invLength;
      this.w *= invLength;
      return this;
   }

   public void print() {
      System.out.println(new StringBuffer("Quaternion: (").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(", ").append(this.w).append(")").toString());
   }
}
