package org.dyn4j.game2d.geometry;

/**
 * Pooled 2D vector with float coordinates. Vectors are made only through Vector2Pool; the methods
 * that return a new vector (to, getNegative, getNormalized, tripleProduct) take it from the pool,
 * and the caller releases it. The other methods work in place.
 */
public class Vector2 {
    public float x;

    public float y;

    /**
     * True while client code holds the vector, false once it is back in the pool.
     */
    boolean active;

    /**
     * Private, so only getInstance creates vectors.
     */
    private Vector2() {
    }

    /**
     * A fresh vector for the given pool; releasing goes through the static
     * Vector2Pool.releaseVector, so the vector keeps no reference to it.
     */
    static Vector2 getInstance(Vector2Pool pool) {
        return new Vector2();
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * += on a float field narrows the double sum back to float without a cast. Returning this
     * allows chaining.
     */
    public Vector2 add(double x, double y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public void subtract(Vector2 v) {
        this.x -= v.x;
        this.y -= v.y;
    }

    public void negate() {
        this.x = -x;
        this.y = -y;
    }

    /**
     * Turns this a right angle clockwise, (x, y) to (y, -x), and returns it.
     */
    public Vector2 left() {
        // Example: (1, 2) becomes (2, -1).
        float t = x;
        this.x = y;
        this.y = -t;
        return this;
    }

    /**
     * Pooled v - this.
     */
    public Vector2 to(Vector2 v) {
        return Vector2Pool.createVector(this, v);
    }

    public Vector2 getNegative() {
        return Vector2Pool.createVector(-x, -y);
    }

    public Vector2 getNormalized() {
        Vector2 v = Vector2Pool.createVector(this);
        v.normalize();
        return v;
    }

    /**
     * Makes this unit length and returns the length it had.
     */
    public double normalize() {
        double m = getMagnitude();
        x /= m;
        y /= m;
        return m;
    }

    public double getMagnitude() {
        return Math.sqrt(getMagnitudeSquared());
    }

    public double getMagnitudeSquared() {
        // Casting before multiplying squares in double, so large floats neither round nor leave
        // the float range.
        return (double) x * x + (double) y * y;
    }

    public double dot(Vector2 v) {
        return (double) x * v.x + (double) y * v.y;
    }

    /**
     * z of this × v: x·v.y - y·v.x.
     */
    public double cross(Vector2 v) {
        // Positive when v lies counter-clockwise of this: (1, 0) × (0, 1) = 1.
        return (double) x * v.y - (double) y * v.x;
    }

    public boolean isZero() {
        // Exact comparison, so any tiny nonzero component counts as nonzero; -0.0f equals 0.0f.
        return x == 0.0f && y == 0.0f;
    }

    /**
     * Pooled (a × b) × c = b(a·c) - a(b·c).
     */
    public static Vector2 tripleProduct(Vector2 a, Vector2 b, Vector2 c) {
        // The result is always perpendicular to c, since its dot with c is (b·c)(a·c) − (a·c)(b·c)
        // = 0. Example: a = (1, 0), b = (0, 1), c = (1, 0) gives (0, 1).
        double ac = a.dot(c);
        double bc = b.dot(c);
        return Vector2Pool.createVector((float) (b.x * ac - a.x * bc), (float) (b.y * ac - a.y * bc));
    }

    /**
     * Compares values.
     */
    public boolean equals(Vector2 v) {
        // This overloads equals(Object) rather than overriding it, so collections still compare
        // identity. Equality is exact, and NaN matches nothing.
        return v != null && x == v.x && y == v.y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
