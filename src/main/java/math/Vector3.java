package math;

import cache.Cache3d;

/**
 * 3D column vector. Instance methods that return a Vector3 take it from Cache3d (the caller frees
 * it) and leave this unchanged; the static multiply and normalize work in place.
 */
public class Vector3 {
    public double a1;
    public double a2;
    public double a3;

    public Vector3() {
    }

    public Vector3(double a1, double a2, double a3) {
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
    }

    public void set(double a1, double a2, double a3) {
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
    }

    public Vector3 multiply(double s) {
        return Cache3d.instance.newVector(a1 * s, a2 * s, a3 * s);
    }

    public static void multiply(Vector3 v, double s) {
        v.a1 *= s;
        v.a2 *= s;
        v.a3 *= s;
    }

    /**
     * Example: (3, 4, 0) has norm 5 and gives (0.6, 0.8, 0).
     */
    public Vector3 normalize() {
        double n = norm();
        return Cache3d.instance.newVector(a1 / n, a2 / n, a3 / n);
    }

    public static void normalize(Vector3 v) {
        // One square root, then a multiply by its reciprocal, changing v in place.
        multiply(v, 1.0 / v.norm());
    }

    /**
     * this × v
     */
    public Vector3 cross(Vector3 v) {
        // Right-handed: (1, 0, 0) × (0, 1, 0) = (0, 0, 1).
        return Cache3d.instance.newVector(
                a2 * v.a3 - a3 * v.a2,
                a3 * v.a1 - a1 * v.a3,
                a1 * v.a2 - a2 * v.a1);
    }

    public double dot(Vector3 v) {
        return a1 * v.a1 + a2 * v.a2 + a3 * v.a3;
    }

    public double norm() {
        return Math.sqrt(dot(this));
    }
}
