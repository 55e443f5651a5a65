/*
 * Answers whether two shapes overlap under their transforms by forwarding to a single Gjk instance
 * that every call reuses.
 */
package org.dyn4j.game2d.geometry;

import org.dyn4j.game2d.collision.narrowphase.Gjk;

public class CollisionDetector {
    /**the Gilbert–Johnson–Keerthi algorithm*/
    private Gjk gjkAlgorithm = new Gjk();
    public boolean detect(Shape s1 , Transform t1 , Shape s2  , Transform t2) {
        if(gjkAlgorithm.detect(s1 , t1 , s2 , t2)){
            return true;
        }
        return false;
    }
}
