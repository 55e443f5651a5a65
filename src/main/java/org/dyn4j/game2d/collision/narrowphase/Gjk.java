package org.dyn4j.game2d.collision.narrowphase;

import java.util.ArrayList;
import java.util.List;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.Shape;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

/**
 * Represents the Gilbert–Johnson–Keerthi distance algorithm.
 *
 */
public class Gjk extends AbstractNarrowphaseDetector {

    /**
     * The default value of {@link #gjkDistanceEpsilon}
     */
    public static final double DEFAULT_GJK_DISTANCE_EPSILON = 1E-9;

    /**
     * The maximum number of iterations.
     * <p>
     * When using the {@link #detect} method, the value of this field is irrelevant.
     * <p>
     * The default value is 100.
     */
    protected int gjkMaxIterations;

    /**
     * The minimum epsilon value considered to be the value zero.
     * <p>
     * The default value is {@link #DEFAULT_GJK_DISTANCE_EPSILON}
     */
    protected double gjkDistanceEpsilon;

    /**
     * The minkowski difference of the two input shapes
     */
    protected MinkowskiSum ms;

    /**
     * Holds two or three Minkowski points, newest last. It is reused across calls, so it must be
     * emptied before every return.
     */
    protected List<Vector2> simplex;

    /**
     * Default constructor.
     */
    public Gjk() {
        this.gjkMaxIterations = 100;
        this.gjkDistanceEpsilon = DEFAULT_GJK_DISTANCE_EPSILON;
        this.ms = null;
        this.simplex = null;
        this.ms = new MinkowskiSum();
        this.simplex = new ArrayList<>(5);
    }

    /**
     * Removes from the end so each removal is cheap, and hands every point back to the pool.
     */
    private void clearSimplex() {
        int size = simplex.size();
        while (size > 0) {
            Vector2Pool.releaseVector(simplex.remove(size - 1));
            size--;
        }
    }

    /**
     * Shares the ms and simplex fields, so one instance must not run concurrently. The loop has no
     * iteration cap and ends only at one of its two returns.
     */
    public boolean detect(Shape shape1, Transform transform1, Shape shape2, Transform transform2) {
        ms.init(shape1, transform1, shape2, transform2);
        // check circles
        if (shape1.isType(Circle.TYPE_CIRCLE) && shape2.isType(Circle.TYPE_CIRCLE)) {
            // Two circles use the exact center-distance test instead of iterating.
            return super.detect(((Circle) shape1), transform1, ((Circle) shape2), transform2);
        }
        // get the center of the minkowski sum
        Vector2 c1 = transform1.getTransformed(shape1.getCenter());
        Vector2 c2 = transform2.getTransformed(shape2.getCenter());
        Vector2 d = c1.to(c2);
        Vector2Pool.releaseVector(c1);
        Vector2Pool.releaseVector(c2);

        // Coincident centers give a zero direction; any non-zero direction works for the first
        // support point.
        if (d.isZero()) {
            d.set(1.0f, 0.0f);
        }

        // The first point lies along d, so the search continues in the opposite direction, toward
        // the origin.
        simplex.add(ms.support(d));
        // search in the opposite direction
        d.negate();
        do {
            // add a new point to the simplex
            simplex.add(ms.support(d));
            // if the last point added was not past the origin in the
            // direction of d then the Minkowski sum can not contain
            // the origin since the support was the furthest point in
            // the direction of d so there wont be any point past that
            // on the opposite direction of d
            if (simplex.get(simplex.size() - 1).dot(d) <= 0.0f) {
                // do avoid loitering
                Vector2Pool.releaseVector(d);
                // Emptying the simplex here keeps a stale point from corrupting the next detect
                // call.
                clearSimplex();
                return false;
            } else {
                // check to see if the simplex contains the origin
                if (checkSimplex(simplex, d)) {
                    // if it does then we know there is a collision
                    // do avoid loitering
                    Vector2Pool.releaseVector(d);
                    clearSimplex();
                    return true;
                }
            }
            // if not then we keep looping
        } while (true);
    }

    /**
     * The origin is inside triangle abc when a×b, b×c and c×a share a sign; a zero product (origin
     * on an edge) gives false. Example: a=(1,0), b=(0,1), c=(-1,-1) give 1, 1, 1, so true.
     */
    protected boolean containsOrigin(Vector2 a, Vector2 b, Vector2 c) {
        double ab = a.cross(b);
        double bc = b.cross(c);
        double ca = c.cross(a);

        return ab * bc > 0.0 && ab * ca > 0.0;
    }

    /**
     * Switch on the simplex size to check for containment.
     * <p>
     * If a triangle simplex contains the origin it will not be updated and this method will
     * return true.  If a simplex does not contain the origin the point(s) in the simplex closest
     * to the origin will be kept and the direction vector will be modified to point towards the origin.
     * @param simplex the Minkowski Sum containment simplex
     * @param direction the direction vector
     * @return true if the simplex contains the origin
     */
    protected boolean checkSimplex(List<Vector2> simplex, Vector2 direction) {
        Vector2 a;
        Vector2 b;
        Vector2 c;
        Vector2 ao, ac, ab, abPerp, acPerp;
        // a is always the newest point; ao points from it toward the origin.
        a = simplex.get(simplex.size() - 1);
        ao = a.getNegative();
        // what is the simplex size
        if (simplex.size() == 3) {
            // get projection vectors
            c = simplex.get(0);
            // Index 0 holds the oldest point c and index 1 holds b.
            b = simplex.get(1);
            ab = a.to(b);
            ac = a.to(c);

            // compute the edge normals
            abPerp = Vector2.tripleProduct(ac, ab, ab);
            acPerp = Vector2.tripleProduct(ab, ac, ac);

            Vector2Pool.releaseVector(ab);
            Vector2Pool.releaseVector(ac);

            // see where the origin is at
            if (acPerp.dot(ao) > 0.0f) {
                // the origin is on the a-c edge outside of the triangle so
                // get rid of b
                Vector2Pool.releaseVector(simplex.remove(1));
                // set the new direction to ac perp towards the origin
                direction.set(acPerp);
            } else {
                // the origin is not on the a-c edge outside of the triangle
                if (abPerp.dot(ao) > 0.0f) {
                    // the origin is on the a-b edge outside of the triangle
                    // get rid of c
                    Vector2Pool.releaseVector(simplex.remove(0));
                    // set the new direction to ab perp towards the origin
                    direction.set(abPerp);
                } else {
                    // the origin must be inside of the triangle (on the inner side of all 3 edges)!
                    // release everything to prevent loitering
                    Vector2Pool.releaseVector(ao);
                    // On containment the simplex and direction are left as they are.
                    Vector2Pool.releaseVector(abPerp);
                    Vector2Pool.releaseVector(acPerp);
                    // the simplex contains the origin!
                    return true;
                }
            }

            Vector2Pool.releaseVector(abPerp);
            Vector2Pool.releaseVector(acPerp);
        } else {
            // a simplex should only ever have 2 or 3 vectors in it
            // by a process of elimination, the simplex must have 2 points

            // get the a-b vector
            b = simplex.get(0);
            // With two points, b is the older one.
            ab = a.to(b);

            // get the normal to a-b in the direction of the origin
            Vector2 direction_ = Vector2.tripleProduct(ab, ao, ab);
            direction.set(direction_);

            Vector2Pool.releaseVector(direction_);

            // A zero result means the origin lies on line a-b. A zero direction would make the
            // next support dot zero and end the search with false.
            if (direction.isZero()) {
                // pick any direction vector that is normal to a-b
                direction.set(ab.left());
            }

            // release ab to prevent loitering
            Vector2Pool.releaseVector(ab);
        }
        // release ao to prevent loitering
        Vector2Pool.releaseVector(ao);
        // False tells the caller to add another support point along the updated direction.
        return false;
    }
}
