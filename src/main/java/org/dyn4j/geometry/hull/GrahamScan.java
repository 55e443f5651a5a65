package org.dyn4j.geometry.hull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dyn4j.geometry.Segment;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;

/**
 * Implementation of the Graham Scan algorithm for convex hull generation given
 * an array of points.
 * <p>
 * This method has a time complexity of <b>O(v log v)</b> where <i>v</i> is the 
 * number of vertices being operated on.
 */
public class GrahamScan implements HullGenerator {
	/* (non-Javadoc)
	 * @see org.dyn4j.geometry.hull.HullGenerator#generate(org.dyn4j.geometry.Vector2[])
	 */
	@Override
	public Vector2[] generate(Vector2... points) {
		// check for null points array
		if (points == null) {
			// A null array is reported with the hull message.
			throw new NullPointerException(Messages.getString("geometry.hull.nullArray"));
		}
		
		int n = points.length;
		
		// two or fewer points are returned as they are
		if (n <= 2) {
			// Returns the caller's own array unchanged.
			return points;
		}
		
		// set the first point as the bottom left point
		Vector2 min = points[0];
		// get the bottom left point
		for (int i = 1; i < n; i++) {
			// The lowest y wins, and among equal y the smallest x wins.
			Vector2 p = points[i];
			// check for a null point
			if (p == null) {
				throw new NullPointerException(Messages.getString("geometry.hull.nullPoints"));
			}
			// is the current point less than the
			// min point?
			if (p.y < min.y) {
				min = p;
			} else if (p.y == min.y) {
				// if the y's are equal check the x's
				if (p.x < min.x) {
					min = p;
				}
			}
		}
		
		// create a reference point comparator
		ReferencePointComparator pc = new ReferencePointComparator(min);
		
		// sort the points array (modify the array to 
		// avoid creating another array)
		Arrays.sort(points, pc);
		
		// create a stack
		List<Vector2> stack = new ArrayList<Vector2>();
		
		// add the first two points to it
		stack.add(points[0]);
		// The sort above reorders the caller's array in place.
		stack.add(points[1]);
		
		// start with 2 points in the stack
		int k = 2;
		// k advances only on a push, so each point is pushed once and popped at most once. That
		// keeps this loop O(n) after the sort.
		while (k < n) {
			// get the size of the stack
			int top = stack.size();
			
			// are there 1 points in the stack?
			if (top == 1) {
				// then add the point to the stack without 
				// checking for the turn
				stack.add(points[k]);
				// move to the next point
				k++;
			} else {
				// get the last two points from the stack
				Vector2 p1 = stack.get(top - 2);
				Vector2 p2 = stack.get(top - 1);
				// Only a strict left turn keeps p3; a collinear p2 is popped, so collinear points
				// on an edge are dropped.
				Vector2 p3 = points[k];
				
				// is the point on the left of the last edge?
				if (Segment.getLocation(p3, p1, p2) > 0) {
					// then add it
					stack.add(p3);
					// move to the next point
					k++;
				} else {
					// remove the last point (p2)
					stack.remove(top - 1);
					// don't move to the next point because
					// we might need to remove more points
				}
			}
		}
		
		// create the output array
		Vector2[] hull = new Vector2[stack.size()];
		stack.toArray(hull);
		
		return hull;
	}
}
