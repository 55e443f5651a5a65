package org.dyn4j.game2d.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.dyn4j.game2d.collision.narrowphase.Gjk;
import org.junit.Before;
import org.junit.Test;

/**
 * Slice strokes built as TouchLayer.createTouchRect builds them, tested by Gjk against a fruit's
 * circle and against a rotated box (FruitBanana's projection).
 */
public class StrokeDetectionTest {
    private static final double QUARTER_TURN = Math.PI / 2;

    private Gjk gjk;

    private Transform identity;

    @Before
    public void setUp() {
        // The pool is set up before each test; the last test compares its free count.
        Vector2Pool.initialize(40, false);
        gjk = new Gjk();
        identity = new Transform();
    }

    /**
     * A 12-wide stroke of the given length from (x, y), turned by radius (radians) from pointing
     * down; the vertices end up in world space, so it is tested with the identity transform.
     */
    private static Rectangle stroke(float x, float y, float length, double radius) {
        Rectangle r = new Rectangle();
        r.resetRect(12f, length);
        r.symmetryTopCenter();
        Transform t = new Transform();
        // Rotate before translate, so the stroke turns about its start and then moves to (x, y).
        t.rotate(radius);
        t.translate(x, y);
        for (Vector2 v : r.getVertices()) {
            t.transform(v);
        }
        // The centre goes through the same transform so it stays with the vertices.
        t.transform(r.getCenter());
        return r;
    }

    private static Transform at(double radius, float x, float y) {
        Transform t = new Transform();
        t.rotate(radius);
        t.translate(x, y);
        return t;
    }

    private boolean hitsFruit(Rectangle stroke, float fx, float fy) {
        return gjk.detect(new Circle(10f), at(0, fx, fy), stroke, identity);
    }

    /** FruitBanana-like box 80 x 20, turned 45 degrees counter-clockwise, centred at (200, 0). */
    private boolean hitsBox(Rectangle stroke) {
        Rectangle box = new Rectangle();
        box.resetRect(80f, 20f);
        box.alineCenter();
        return gjk.detect(box, at(Math.PI / 4, 200f, 0f), stroke, identity);
    }

    /**
     * The timeout fails a Gjk loop that never ends instead of hanging the run.
     */
    @Test(timeout = 2000)
    public void strokeAcrossFruitCircleIsDetectedAndOneBesideItIsNot() {
        // A quarter turn counter-clockwise makes the stroke run from (0, 0) to (100, 0).
        Rectangle s = stroke(0f, 0f, 100f, QUARTER_TURN);

        assertTrue(hitsFruit(s, 50f, 0f));
        // The stroke spans y -6 to 6; a radius-10 circle at y 30 reaches down only to y 20, and
        // one at x -50 only to x -40.
        assertFalse(hitsFruit(s, 50f, 30f));
        assertFalse(hitsFruit(s, -50f, 0f));
    }

    @Test(timeout = 2000)
    public void strokeAcrossRotatedPolygonIsDetectedAndOneBesideItIsNot() {
        // The box's upper-right end reaches (228, 28); its lower-right corner area stays empty.
        assertTrue(hitsBox(stroke(215f, 28f, 100f, QUARTER_TURN)));
        // This stroke covers y -34 to -22 from x 215 on, below the box's lower edge there.
        assertFalse(hitsBox(stroke(215f, -28f, 100f, QUARTER_TURN)));
    }

    @Test(timeout = 2000)
    public void detectionGivesBackEveryPooledVector() {
        Rectangle s = stroke(0f, 0f, 100f, QUARTER_TURN);
        int free = Vector2Pool.instance.vectors.size();

        hitsFruit(s, 50f, 0f);
        hitsFruit(s, 50f, 30f);
        hitsBox(stroke(215f, 28f, 100f, QUARTER_TURN));
        hitsBox(stroke(215f, -28f, 100f, QUARTER_TURN));

        assertEquals(free, Vector2Pool.instance.vectors.size());
    }
}
