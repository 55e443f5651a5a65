package org.dyn4j.game2d.collision.narrowphase;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

/**
 * 2D Narrowphase Detector
 *
 */
public abstract class AbstractNarrowphaseDetector {

    /**
     * Overlap only when the center distance is strictly less than the radius sum, so circles that
     * just touch report no collision.
     */
    public boolean detect(Circle circle1, Transform transform1, Circle circle2, Transform transform2) {
        Vector2 ce1 = transform1.getTransformed(circle1.getCenter());
        Vector2 ce2 = transform2.getTransformed(circle2.getCenter());
        Vector2 v = ce1.to(ce2);
        Vector2Pool.releaseVector(ce1);
        Vector2Pool.releaseVector(ce2);
        // check for overlap
        return v.getMagnitude() < circle1.getRadius() + circle2.getRadius();
    }

    /**
     * Returns false and leaves the separation untouched when the circles overlap; otherwise fills
     * it in. Example: centers 10 apart with radii 3 and 2 give a distance of 5.
     */
    public boolean distance(Circle circle1, Transform transform1, Circle circle2, Transform transform2, Separation separation) {
        Vector2 ce1 = transform1.getTransformed(circle1.getCenter());
        Vector2 ce2 = transform2.getTransformed(circle2.getCenter());
        double r1 = circle1.getRadius();
        double r2 = circle2.getRadius();
        // get the vector between their two centers
        Vector2 v = ce1.to(ce2);
        double radii = r1 + r2;
        // check for overlap
        if (v.getMagnitude() < radii) {
            return false;
        }
        // The normal is the same vector that is normalized on the next step, so it ends up unit
        // length, pointing from circle1 toward circle2.
        separation.normal = v;
        // the distance is the distance between the two centers minus their radii
        separation.distance = v.normalize() - radii;
        // to compute the point on the circle edge we just multiply by the radius of the
        // circle and add it to the centers
        // point1 is center1 moved r1 along the unit normal; point2 is center2 moved r2 back
        // against it.
        separation.point1 = ce1.add(r1 * v.x, r1 * v.y);
        separation.point2 = ce2.add(r2 * -v.x, r2 * -v.y);

        return true;

    }
}
