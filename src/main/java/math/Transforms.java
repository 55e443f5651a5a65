package math;

import cache.Cache3d;

/**
 * Builders of transform matrices; every result comes from Cache3d and must be freed by the
 * caller.
 */
public class Transforms {

    public static Matrix4 scale(double x, double y, double z) {
        // Only the diagonal scale entries are set; a44 and the other entries stay as newMatrix
        // returns them.
        Matrix4 m = Cache3d.instance.newMatrix();
        m.a11 = x;
        m.a22 = y;
        m.a33 = z;
        return m;
    }

    public static Matrix4 translate4(double x, double y, double z) {
        // Only the translation column is set; the rest stays as newMatrix returns it.
        Matrix4 m = Cache3d.instance.newMatrix();
        m.a14 = x;
        m.a24 = y;
        m.a34 = z;
        return m;
    }

    public static Matrix4 translate4(Vector3 v) {
        return translate4(v.a1, v.a2, v.a3);
    }

    /**
     * The translation part (a14, a24, a34).
     */
    public static Vector3 translation(Matrix4 m) {
        return Cache3d.instance.newVector(m.a14, m.a24, m.a34);
    }

    /**
     * Adds two angular velocities, speed about axis and speed2 about axis2 (unit axes): writes the
     * direction of the sum into outAxis and returns its magnitude.
     */
    public static float mergeRotate(Vector3 axis, float speed, Vector3 axis2, float speed2, Vector3 outAxis) {
        // Each velocity is its axis times its speed, and the combined rotation is their vector
        // sum.
        outAxis.set(axis.a1 * speed + axis2.a1 * speed2,
                axis.a2 * speed + axis2.a2 * speed2,
                axis.a3 * speed + axis2.a3 * speed2);
        // Example: the x axis at 3 plus the y axis at 4 gives (3, 4, 0), so n = 5, outAxis is
        // (0.6, 0.8, 0), and the result is 5.
        double n = outAxis.norm();
        Vector3.multiply(outAxis, 1.0 / n);
        return (float) n;
    }
}
