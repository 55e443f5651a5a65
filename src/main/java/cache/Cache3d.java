/*
 * Keeps one process-wide pool of Vector3 and Matrix4 objects so math code can reuse them instead
 * of allocating new ones. init creates the instance. Callers then take objects through the
 * newVector and newMatrix overloads and return them with freeVector and freeMatrix. release
 * empties the pools and clears the instance. Each list is locked on itself, so several threads can
 * share the pool, and the counters track how many objects are out, which checkUsage prints.
 */
package cache;

import java.util.ArrayList;

import math.Matrix4;
import math.Vector3;

public class Cache3d {
    public static Cache3d instance = null;

    protected ArrayList<Vector3> vectors = null;
    /**
     * Each newVector raises it and each freeVector lowers it, so three gets and one free leave it
     * at 2.
     */
    protected int vectorCount = 0;//just used for check
    protected ArrayList<Matrix4> matrixs = null;
    protected int matrixCount = 0;

    private Cache3d() {
        vectors = new ArrayList<Vector3>(64);
        matrixs = new ArrayList<Matrix4>(64);
    }

    private void release_() {
        vectors.clear();
        matrixs.clear();

        vectors = null;
    }

    public static void init() {
        instance = new Cache3d();
    }

    /**
     * After this call instance is null, so any pool access through it fails until init runs again.
     */
    public static void release() {
        instance.release_();
        instance = null;
    }

    public static void checkUsage() {
        System.out.println("used:V:" + instance.vectorCount + ", M:" + instance.matrixCount);
    }

    public Vector3 newVector(double a1, double a2, double a3) {
        Vector3 v = newVector();

        v.a1 = a1;
        v.a2 = a2;
        v.a3 = a3;

        return v;
    }

    public Vector3 newVector(Vector3 v) {
        Vector3 v_ = newVector();

        v_.a1 = v.a1;
        v_.a2 = v.a2;
        v_.a3 = v.a3;

        return v_;
    }

    public Vector3 newVector() {
        Vector3 v = null;

        synchronized (vectors) {
            vectorCount++;

            if (vectors.size() > 0) {
                // Takes from the end of the list, so the most recently freed vector is handed out
                // first and no elements shift.
                v = vectors.remove(vectors.size() - 1);

                // Reused vectors are zeroed so that values left by a previous holder do not carry
                // over.
                v.a1 = v.a2 = v.a3 = 0;
            }

            if (v == null)
                v = new Vector3();
        }

        return v;
    }

    /**
     * Nothing checks for repeats: freeing one vector twice stores it twice, and two later
     * newVector calls then return the same object.
     */
    public void freeVector(Vector3 v) {
        synchronized (vectors) {
            vectorCount--;
            vectors.add(v);
        }
    }

    public Matrix4 newMatrix(
            double a11, double a12, double a13, double a14,
            double a21, double a22, double a23, double a24,
            double a31, double a32, double a33, double a34,
            double a41, double a42, double a43, double a44) {
        Matrix4 m = newMatrix();

        m.a11 = a11;
        m.a12 = a12;
        m.a13 = a13;
        m.a14 = a14;
        m.a21 = a21;
        m.a22 = a22;
        m.a23 = a23;
        m.a24 = a24;
        m.a31 = a31;
        m.a32 = a32;
        m.a33 = a33;
        m.a34 = a34;
        m.a41 = a41;
        m.a42 = a42;
        m.a43 = a43;
        m.a44 = a44;

        return m;
    }

    public Matrix4 newMatrix(Matrix4 M) {
        Matrix4 m = newMatrix();

        Matrix4.set(M, m);

        return m;
    }

    public Matrix4 newMatrix() {
        Matrix4 m = null;

        synchronized (matrixs) {
            matrixCount++;

            if (matrixs.size() > 0) {
                m = matrixs.remove(matrixs.size() - 1);
            } else {
                m = new Matrix4();
            }

            // Applied to fresh and reused matrices alike, so every matrix from this overload has
            // passed through Matrix4.identity.
            Matrix4.identity(m);
        }

        return m;
    }

    public void freeMatrix(Matrix4 m) {
        synchronized (matrixs) {
            matrixCount--;
            matrixs.add(m);
        }
    }
}
