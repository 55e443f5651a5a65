package org.dyn4j.geometry.hull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dyn4j.geometry.Segment;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;

/**
 * Implementation of Andrew's Monotone Chain algorithm for hull generation.
 * <p>
 * This method runs in <b>O(n log n)</b> time.
 */
public class MonotoneChain implements HullGenerator {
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
		// quick check for single points and segments
		if (n <= 2) {
			// Returns the caller's own array unchanged.
			return points;
		}
		
		// A null element surfaces as a NullPointerException during the sort and is rethrown with
		// the hull message. The caller's array is reordered in place.
		try {
			// sort the points
			Arrays.sort(points, new MinXYPointComparator());
		} catch (NullPointerException e) {
			throw new NullPointerException(Messages.getString("geometry.hull.nullPoints"));
		}
		
		// find the min x
		// min y
		// max x
		// max y
		int minxminy = 0;
		int minxmaxy = 0;
		int maxxminy = 0;
		int maxxmaxy = 0;
		
		// Tracks indexes of four extremes: lowest and highest y at the smallest x, and lowest and
		// highest y at the largest x. Ties on x are compared exactly.
		for (int i = 1; i < n; i++) {
			Vector2 minxminyp = points[minxminy];
			Vector2 minxmaxyp = points[minxmaxy];
			Vector2 maxxminyp = points[maxxminy];
			Vector2 maxxmaxyp = points[maxxmaxy];
			
			Vector2 p = points[i];
			if (p.x < minxminyp.x) {
				// reset the min x indexes
				minxminy = i;
				minxmaxy = i;
			} else if (p.x == minxminyp.x) {
				// check the y for the min x
				if (p.y > minxmaxyp.y) {
					minxmaxy = i;
				} else if (p.y < minxminyp.y) {
					minxminy = i;
				}
			}
			
			if (p.x > maxxminyp.x) {
				// reset the max x indexes
				maxxminy = i;
				maxxmaxy = i;
			} else if (p.x == maxxminyp.x) {
				// check the y for the max x
				if (p.y > maxxmaxyp.y) {
					maxxmaxy = i;
				} else if (p.y < maxxminyp.y) {
					maxxminy = i;
				}
			}
		}
		
		// compute the lower hull
		List<Vector2> lower = new ArrayList<Vector2>();
		// we can eliminate all points to the right of maxxminy
		Vector2 lp1 = points[maxxminy];
		Vector2 lp2 = points[minxminy];
		lower.add(points[minxminy]);
		// Only points on or left of the line from maxxminy to minxminy can join the lower chain.
		for (int i = minxmaxy + 1; i <= maxxminy; i++) {
			Vector2 p = points[i];
			if (Segment.getLocation(p, lp1, lp2) >= 0) {
				int ls = lower.size();
				// Pops the chain's last point until p makes a strict left turn, so collinear
				// points are removed.
				for (int j = ls; j >= 2; j--) {
					Vector2 p1 = lower.get(j - 1);
					Vector2 p2 = lower.get(j - 2);
					if (Segment.getLocation(p, p2, p1) > 0) {
						break;
					} else {
						lower.remove(j - 1);
					}
				}
				lower.add(p);
			}
		}

		// compute the upper hull
		List<Vector2> upper = new ArrayList<Vector2>();
		// we can eliminate all points to the left of maxxmaxy
		Vector2 up1 = points[minxmaxy];
		Vector2 up2 = points[maxxmaxy];
		upper.add(points[maxxmaxy]);
		// The upper chain walks backwards from maxxmaxy down to minxmaxy.
		for (int i = maxxmaxy - 1; i >= minxmaxy; i--) {
			Vector2 p = points[i];
			if (Segment.getLocation(p, up1, up2) >= 0) {
				int ls = upper.size();
				for (int j = ls; j >= 2; j--) {
					Vector2 p1 = upper.get(j - 1);
					Vector2 p2 = upper.get(j - 2);
					if (Segment.getLocation(p, p2, p1) > 0) {
						break;
					} else {
						upper.remove(j - 1);
					}
				}
				upper.add(p);
			}
		}

		// When both chains end on the same point object, drop one copy so it appears once in the
		// result.
		if (upper.get(0) == lower.get(lower.size() - 1)) { 
			upper.remove(0);
		}
		
		if (lower.get(0) == upper.get(upper.size() - 1)) {
			lower.remove(0);
		}

		lower.addAll(upper);
		
		Vector2[] hull = new Vector2[lower.size()];
		lower.toArray(hull);
		
		return hull;
	}
}
