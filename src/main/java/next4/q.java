package next4;

public class q {
   public float ļ;
   public float Ľ;
   public float ľ;
   private static mb tmpQuat = new mb();

   public q() {
      this.ľ = 0.0F;
      this.Ľ = 0.0F;
      this.ļ = 0.0F;
   }

   public q(float x, float y, float z) {
      this.ļ = x;
      this.Ľ = y;
      this.ľ = z;
   }

   protected q(int unused) {
      this.ľ = 0.0F;
      this.Ľ = 0.0F;
      this.ļ = 0.0F;
   }

   public float get(int index) {
      switch(index) {
      case 0:
         return this.ļ;
      case 1:
         return this.Ľ;
      case 2:
         return this.ľ;
      default:
         System.out.println("Vector3::getIndexedValue: illegal index!");
         return 0.0F;
      }
   }

   public float length() {
      return (float)Math.sqrt(this.ļ * this.ļ + this.Ľ * this.Ľ + this.ľ * this.ľ);
   }

   public q negated(q target) {
      target.á(-this.ļ, -this.Ľ, -this.ľ);
      return target;
   }

   public float dot(q other) {
      return this.ļ * other.ļ + this.Ľ * other.Ľ + this.ľ * other.ľ;
   }

   public void á(float x, float y, float z) {
      this.ļ = x;
      this.Ľ = y;
      this.ľ = z;
   }

   public void Ý(q other) {
      this.ļ = other.ļ;
      this.Ľ = other.Ľ;
      this.ľ = other.ľ;
   }

   public void set(mb quaternion) {
      this.ļ = quaternion.x;
      this.Ľ = quaternion.y;
      this.ľ = quaternion.z;
   }

   public boolean equals(q other) {
      return this.ļ == other.ļ && this.Ľ == other.Ľ && this.ľ == other.ľ;
   }

   public q Ù(q other) {
      this.ļ += other.ļ;
      this.Ľ += other.Ľ;
      this.ľ += other.ľ;
      return this;
   }

   public q Õ(q other) {
      this.ļ -= other.ļ;
      this.Ľ -= other.Ľ;
      this.ľ -= other.ľ;
      return this;
   }

   public q scale(float factor) {
      this.ļ *= factor;
      this.Ľ *= factor;
      this.ľ *= factor;
      return this;
   }

   public q multiply(Matrix3 matrix) {
      float newX = this.ļ * matrix.m00 + this.Ľ * matrix.m10 + this.ľ * matrix.m20;
      float newY = this.ļ * matrix.m01 + this.Ľ * matrix.m11 + this.ľ * matrix.m21;
      float newZ = this.ļ * matrix.m02 + this.Ľ * matrix.m12 + this.ľ * matrix.m22;
      this.ļ = newX;
      this.Ľ = newY;
      this.ľ = newZ;
      return this;
   }

   public q å(Matrix4 matrix) {
      float newX = this.ļ * matrix.m[0][0] + this.Ľ * matrix.m[1][0] + this.ľ * matrix.m[2][0] + matrix.m[3][0];
      float newY = this.ļ * matrix.m[0][1] + this.Ľ * matrix.m[1][1] + this.ľ * matrix.m[2][1] + matrix.m[3][1];
      float newZ = this.ļ * matrix.m[0][2] + this.Ľ * matrix.m[1][2] + this.ľ * matrix.m[2][2] + matrix.m[3][2];
      this.ļ = newX;
      this.Ľ = newY;
      this.ľ = newZ;
      return this;
   }

   public q ã(mb rotation) {
      tmpQuat.setFromVector(this);
      tmpQuat.ś(rotation);
      this.set(rotation.inverse().ś(tmpQuat));
      return this;
   }

   public q æ() {
      float length = this.length();
      if(length == 0.0F) {
         this.ľ = 0.0F;
         this.Ľ = 0.0F;
         this.ļ = 0.0F;
      } else {
         this.ļ /= length;
         this.Ľ /= length;
         this.ľ /= length;
      }

      return this;
   }

   public q divide(float divisor) {
      if(divisor == 0.0F) {
         this.ľ = 0.0F;
         this.Ľ = 0.0F;
         this.ļ = 0.0F;
      } else {
         this.ļ /= divisor;
         this.Ľ /= divisor;
         this.ľ /= divisor;
      }

      return this;
   }

   public q cross(q other) {
      float newX = this.Ľ * other.ľ - this.ľ * other.Ľ;
      float newY = this.ľ * other.ļ - this.ļ * other.ľ;
      float newZ = this.ļ * other.Ľ - this.Ľ * other.ļ;
      this.ļ = newX;
      this.Ľ = newY;
      this.ľ = newZ;
      return this;
   }

   public q Û() {
      this.ļ = -this.ļ;
      this.Ľ = -this.Ľ;
      this.ľ = -this.ľ;
      return this;
   }

   public void ß() {
      System.out.println(new StringBuffer("Vector: (").append(this.ļ).append(", ").append(this.Ľ).append(", ").append(this.ľ).append(")").toString());
   }
}
