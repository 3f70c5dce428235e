package next4;

public class Vector3 {
   public float x;
   public float y;
   public float z;
   private static Quaternion tmpQuat = new Quaternion();

   public Vector3() {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
   }

   public Vector3(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   protected Vector3(int unused) {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
   }

   public float get(int index) {
      switch(index) {
      case 0:
         return this.x;
      case 1:
         return this.y;
      case 2:
         return this.z;
      default:
         System.out.println("Vector3::getIndexedValue: illegal index!");
         return 0.0F;
      }
   }

   public float length() {
      return (float)Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
   }

   public Vector3 negated(Vector3 target) {
      target.set(-this.x, -this.y, -this.z);
      return target;
   }

   public float dot(Vector3 other) {
      return this.x * other.x + this.y * other.y + this.z * other.z;
   }

   public void set(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public void set(Vector3 other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   public void set(Quaternion quaternion) {
      this.x = quaternion.x;
      this.y = quaternion.y;
      this.z = quaternion.z;
   }

   public boolean equals(Vector3 other) {
      return this.x == other.x && this.y == other.y && this.z == other.z;
   }

   public Vector3 add(Vector3 other) {
      this.x += other.x;
      this.y += other.y;
      this.z += other.z;
      return this;
   }

   public Vector3 sub(Vector3 other) {
      this.x -= other.x;
      this.y -= other.y;
      this.z -= other.z;
      return this;
   }

   public Vector3 scale(float factor) {
      this.x *= factor;
      this.y *= factor;
      this.z *= factor;
      return this;
   }

   public Vector3 multiply(Matrix3 matrix) {
      float newX = this.x * matrix.m00 + this.y * matrix.m10 + this.z * matrix.m20;
      float newY = this.x * matrix.m01 + this.y * matrix.m11 + this.z * matrix.m21;
      float newZ = this.x * matrix.m02 + this.y * matrix.m12 + this.z * matrix.m22;
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public Vector3 multiply(Matrix4 matrix) {
      float newX = this.x * matrix.m[0][0] + this.y * matrix.m[1][0] + this.z * matrix.m[2][0] + matrix.m[3][0];
      float newY = this.x * matrix.m[0][1] + this.y * matrix.m[1][1] + this.z * matrix.m[2][1] + matrix.m[3][1];
      float newZ = this.x * matrix.m[0][2] + this.y * matrix.m[1][2] + this.z * matrix.m[2][2] + matrix.m[3][2];
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public Vector3 rotate(Quaternion rotation) {
      tmpQuat.setFromVector(this);
      tmpQuat.multiply(rotation);
      this.set(rotation.inverse().multiply(tmpQuat));
      return this;
   }

   public Vector3 normalize() {
      float length = this.length();
      if(length == 0.0F) {
         this.z = 0.0F;
         this.y = 0.0F;
         this.x = 0.0F;
      } else {
         this.x /= length;
         this.y /= length;
         this.z /= length;
      }

      return this;
   }

   public Vector3 divide(float divisor) {
      if(divisor == 0.0F) {
         this.z = 0.0F;
         this.y = 0.0F;
         this.x = 0.0F;
      } else {
         this.x /= divisor;
         this.y /= divisor;
         this.z /= divisor;
      }

      return this;
   }

   public Vector3 cross(Vector3 other) {
      float newX = this.y * other.z - this.z * other.y;
      float newY = this.z * other.x - this.x * other.z;
      float newZ = this.x * other.y - this.y * other.x;
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public Vector3 negate() {
      this.x = -this.x;
      this.y = -this.y;
      this.z = -this.z;
      return this;
   }

   public void print() {
      System.out.println(new StringBuffer("Vector: (").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(")").toString());
   }
}
