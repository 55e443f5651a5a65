package org.dyn4j.geometry.hull;

import java.util.ArrayList;
import java.util.List;

import org.dyn4j.geometry.Segment;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;

/**
 * Implementation of the Gift-Wrap algorithm for convex hull generation given an
 * array of points.
 * <p>
 * This method is also known as the Jarvis March algorithm.
 * <p>
 * This method has a time complexity of <b>O(nh)</b> where <i>n</i> is the number
 * of vertices and <i>h</i> is the number of vertices on the hull.
 */
public class GiftWrap implements HullGenerator {
	/* (non-Javadoc)
	 * @see org.dyn4j.geometry.hull.HullGenerator#generate(org.dyn4j.geometry.Vector2[])
	 */
	@Override
	public Vector2[] generate(Vector2... points) {
		// check for null points array
		if (points == null) {
			// A null array is reported with the hull message instead of failing later on
			// points.length.
			throw new NullPointerException(Messages.getString("geometry.hull.nullArray"));
		}
		
		int n = points.length;
		
		// two or fewer points are returned as they are
		if (n <= 2) {
			// Returns the caller's own array, not a copy, and its elements are not checked for
			// null.
			return points;
		}
		
		// create the hull list
		List<Vector2> hull = new ArrayList<Vector2>(n);
		
		// pick a starting point (one on your local hull)
		// on the far left side of the set of points
		double minx = Double.MAX_VALUE;
		// Strict < keeps the first of several points sharing the smallest x.
		Vector2 start = null;
		for (int i = 0; i < n; i++) {
			Vector2 p = points[i];
			// make sure no point is null
			if (p == null) {
				throw new NullPointerException(Messages.getString("geometry.hull.nullPoints"));
			}
			// get the point with the smallest x
			if (p.x < minx) {
				minx = p.x;
				start = p;
			}
		}
		
		// iterate from the start until the start is reached again
		Vector2 endPoint = null;
		Vector2 p1 = start;
		do {
			// add the first point
			hull.add(p1);
			
			// setup the end point
			// make sure we don't try to query p1 because
			// thats the point we are trying to compute
			// the next point for
			endPoint = points[0] == p1 ? points[1] : points[0];
			
			// Any point strictly right of the ray p1->endPoint replaces endPoint; collinear points
			// (location 0) never do. One pass costs O(n).
			for (int i = 0; i < n; i++) {
				Vector2 p = points[i];
				// make sure the point is not the
				// end point or the current point
				if (p != endPoint && p != p1) {
					// check the location of the point
					// on the incoming ray
					double loc = Segment.getLocation(p, p1, endPoint);
					// if its to the right
					if (loc < 0) {
						// it's closer to the incoming ray
						endPoint = p;
					}
				}
			}
			
			// set the start point to the point
			p1 = endPoint;
			
			// check if the new start point is the original
			if (p1 == hull.get(0)) {
				// Points are compared by reference, so the walk ends only when that same start
				// object comes round again.
				break;
			}
		} while (true);
		
		// create the array
		Vector2[] hp = new Vector2[hull.size()];
		hull.toArray(hp);
		
		return hp;
	}
}
