package math;

import cache.Cache3d;

/**
 * 4x4 matrix; aRC is row R, column C. It acts on column vectors (v' = M·v), so the translation
 * sits in a14, a24, a34. Arrays are in OpenGL column-major order. Every Matrix4 or Vector3
 * returned comes from Cache3d, is distinct from the operands, and must be freed by the caller.
 */
public class Matrix4 {
    public double a11, a12, a13, a14;
    public double a21, a22, a23, a24;
    public double a31, a32, a33, a34;
    public double a41, a42, a43, a44;

    /**
     * Fields start at zero, so a new Matrix4 is the zero matrix, not the identity.
     */
    public Matrix4() {
    }

    public static void identity(Matrix4 m) {
        m.a11 = 1; m.a12 = 0; m.a13 = 0; m.a14 = 0;
        m.a21 = 0; m.a22 = 1; m.a23 = 0; m.a24 = 0;
        m.a31 = 0; m.a32 = 0; m.a33 = 1; m.a34 = 0;
        m.a41 = 0; m.a42 = 0; m.a43 = 0; m.a44 = 1;
    }

    /**
     * Copies src into dst.
     */
    public static void set(Matrix4 src, Matrix4 dst) {
        dst.a11 = src.a11; dst.a12 = src.a12; dst.a13 = src.a13; dst.a14 = src.a14;
        dst.a21 = src.a21; dst.a22 = src.a22; dst.a23 = src.a23; dst.a24 = src.a24;
        dst.a31 = src.a31; dst.a32 = src.a32; dst.a33 = src.a33; dst.a34 = src.a34;
        dst.a41 = src.a41; dst.a42 = src.a42; dst.a43 = src.a43; dst.a44 = src.a44;
    }

    /**
     * Loads m from a column-major array (the layout pack writes).
     */
    public static void set(Matrix4 m, double[] a) {
        // Index 4·(column−1) + (row−1): a[13] is a24, the y translation.
        m.a11 = a[0]; m.a21 = a[1]; m.a31 = a[2]; m.a41 = a[3];
        m.a12 = a[4]; m.a22 = a[5]; m.a32 = a[6]; m.a42 = a[7];
        m.a13 = a[8]; m.a23 = a[9]; m.a33 = a[10]; m.a43 = a[11];
        m.a14 = a[12]; m.a24 = a[13]; m.a34 = a[14]; m.a44 = a[15];
    }

    /**
     * Writes m column-major, ready for glMultMatrixf.
     */
    public static void pack(Matrix4 m, float[] a) {
        // Narrowing to float rounds each entry.
        a[0] = (float) m.a11; a[1] = (float) m.a21; a[2] = (float) m.a31; a[3] = (float) m.a41;
        a[4] = (float) m.a12; a[5] = (float) m.a22; a[6] = (float) m.a32; a[7] = (float) m.a42;
        a[8] = (float) m.a13; a[9] = (float) m.a23; a[10] = (float) m.a33; a[11] = (float) m.a43;
        a[12] = (float) m.a14; a[13] = (float) m.a24; a[14] = (float) m.a34; a[15] = (float) m.a44;
    }

    public static void pack(Matrix4 m, double[] a) {
        a[0] = m.a11; a[1] = m.a21; a[2] = m.a31; a[3] = m.a41;
        a[4] = m.a12; a[5] = m.a22; a[6] = m.a32; a[7] = m.a42;
        a[8] = m.a13; a[9] = m.a23; a[10] = m.a33; a[11] = m.a43;
        a[12] = m.a14; a[13] = m.a24; a[14] = m.a34; a[15] = m.a44;
    }

    /**
     * this × b
     */
    public Matrix4 multiply(Matrix4 b) {
        // Entry (i, j) is row i of this times column j of b. On column vectors b acts first, so
        // translate.multiply(scale) scales, then translates.
        return Cache3d.instance.newMatrix(
                a11 * b.a11 + a12 * b.a21 + a13 * b.a31 + a14 * b.a41,
                a11 * b.a12 + a12 * b.a22 + a13 * b.a32 + a14 * b.a42,
                a11 * b.a13 + a12 * b.a23 + a13 * b.a33 + a14 * b.a43,
                a11 * b.a14 + a12 * b.a24 + a13 * b.a34 + a14 * b.a44,
                a21 * b.a11 + a22 * b.a21 + a23 * b.a31 + a24 * b.a41,
                a21 * b.a12 + a22 * b.a22 + a23 * b.a32 + a24 * b.a42,
                a21 * b.a13 + a22 * b.a23 + a23 * b.a33 + a24 * b.a43,
                a21 * b.a14 + a22 * b.a24 + a23 * b.a34 + a24 * b.a44,
                a31 * b.a11 + a32 * b.a21 + a33 * b.a31 + a34 * b.a41,
                a31 * b.a12 + a32 * b.a22 + a33 * b.a32 + a34 * b.a42,
                a31 * b.a13 + a32 * b.a23 + a33 * b.a33 + a34 * b.a43,
                a31 * b.a14 + a32 * b.a24 + a33 * b.a34 + a34 * b.a44,
                a41 * b.a11 + a42 * b.a21 + a43 * b.a31 + a44 * b.a41,
                a41 * b.a12 + a42 * b.a22 + a43 * b.a32 + a44 * b.a42,
                a41 * b.a13 + a42 * b.a23 + a43 * b.a33 + a44 * b.a43,
                a41 * b.a14 + a42 * b.a24 + a43 * b.a34 + a44 * b.a44);
    }

    /**
     * this · (v, 1), divided by w
     */
    public Vector3 multiply(Vector3 v) {
        // Taken from Cache3d; the caller frees it.
        Vector3 r = Cache3d.instance.newVector();
        multiply(this, v, r);
        return r;
    }

    /**
     * r = m · (v, 1), divided by w
     */
    public static void multiply(Matrix4 m, Vector3 v, Vector3 r) {
        // Every read of v happens before r is written, so r may be the same object as v.
        double w = m.a41 * v.a1 + m.a42 * v.a2 + m.a43 * v.a3 + m.a44;
        double r1 = m.a11 * v.a1 + m.a12 * v.a2 + m.a13 * v.a3 + m.a14;
        double r2 = m.a21 * v.a1 + m.a22 * v.a2 + m.a23 * v.a3 + m.a24;
        double r3 = m.a31 * v.a1 + m.a32 * v.a2 + m.a33 * v.a3 + m.a34;
        // With a bottom row of 0 0 0 1, w is 1 and the division changes nothing.
        r.a1 = r1 / w;
        r.a2 = r2 / w;
        r.a3 = r3 / w;
    }
}
