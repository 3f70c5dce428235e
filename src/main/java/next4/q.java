package next4;

public class q {
   public float x;
   public float y;
   public float z;
   private static mb tmpQuat = new mb();

   public q() {
      this.z = 0.0F;
      this.y = 0.0F;
      this.x = 0.0F;
   }

   public q(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   protected q(int unused) {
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

   public q negated(q target) {
      target.á(-this.x, -this.y, -this.z);
      return target;
   }

   public float dot(q other) {
      return this.x * other.x + this.y * other.y + this.z * other.z;
   }

   public void á(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public void Ý(q other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   public void set(mb quaternion) {
      this.x = quaternion.x;
      this.y = quaternion.y;
      this.z = quaternion.z;
   }

   public boolean equals(q other) {
      return this.x == other.x && this.y == other.y && this.z == other.z;
   }

   public q add(q other) {
      this.x += other.x;
      this.y += other.y;
      this.z += other.z;
      return this;
   }

   public q sub(q other) {
      this.x -= other.x;
      this.y -= other.y;
      this.z -= other.z;
      return this;
   }

   public q scale(float factor) {
      this.x *= factor;
      this.y *= factor;
      this.z *= factor;
      return this;
   }

   public q multiply(Matrix3 matrix) {
      float newX = this.x * matrix.m00 + this.y * matrix.m10 + this.z * matrix.m20;
      float newY = this.x * matrix.m01 + this.y * matrix.m11 + this.z * matrix.m21;
      float newZ = this.x * matrix.m02 + this.y * matrix.m12 + this.z * matrix.m22;
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public q multiply(Matrix4 matrix) {
      float newX = this.x * matrix.m[0][0] + this.y * matrix.m[1][0] + this.z * matrix.m[2][0] + matrix.m[3][0];
      float newY = this.x * matrix.m[0][1] + this.y * matrix.m[1][1] + this.z * matrix.m[2][1] + matrix.m[3][1];
      float newZ = this.x * matrix.m[0][2] + this.y * matrix.m[1][2] + this.z * matrix.m[2][2] + matrix.m[3][2];
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public q rotate(mb rotation) {
      tmpQuat.setFromVector(this);
      tmpQuat.ś(rotation);
      this.set(rotation.inverse().ś(tmpQuat));
      return this;
   }

   public q normalize() {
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

   public q divide(float divisor) {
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

   public q cross(q other) {
      float newX = this.y * other.z - this.z * other.y;
      float newY = this.z * other.x - this.x * other.z;
      float newZ = this.x * other.y - this.y * other.x;
      this.x = newX;
      this.y = newY;
      this.z = newZ;
      return this;
   }

   public q negate() {
      this.x = -this.x;
      this.y = -this.y;
      this.z = -this.z;
      return this;
   }

   public void print() {
      System.out.println(new StringBuffer("Vector: (").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(")").toString());
   }
}
