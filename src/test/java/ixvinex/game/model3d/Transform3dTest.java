/*
 * Checks Transform3d's matrix stack against hand-worked points. It covers a 90-degree turn about z
 * followed by a move of 5 along x, and the same matrix packed column-major for OpenGL and loaded
 * back. It also checks that a push/pop cycle returns each vector and matrix it borrowed to the
 * shared Cache3d pool. setUp calls Cache3d.init() before any Transform3d is built.
 */
package ixvinex.game.model3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cache.Cache3d;

import java.lang.reflect.Field;

import math.Matrix4;
import math.Vector3;

import org.junit.Before;
import org.junit.Test;

public class Transform3dTest {
	private static final double EPS = 1e-9;

	private Transform3d transform;

	@Before
	public void setUp() {
		Cache3d.init();
		transform = new Transform3d();
	}

	/**
	 * Reads a private counter of Cache3d.instance by reflection; comparing it before and after
	 * shows whether everything handed out came back.
	 */
	private static int handedOut(String counter) throws Exception {
		Field f = Cache3d.class.getDeclaredField(counter);
		f.setAccessible(true);
		return f.getInt(Cache3d.instance);
	}

	private static void assertPoint(double a1, double a2, double a3, Vector3 v) {
		assertEquals(a1, v.a1, EPS);
		assertEquals(a2, v.a2, EPS);
		assertEquals(a3, v.a3, EPS);
	}

	@Test
	public void quarterTurnAboutZThenTranslateMovesXAxisPoint() {
		transform.rotate(90f, 0, 0, 1);
		Vector3 p = transform.transform(new Vector3(1, 0, 0));
		// (1, 0, 0) turned 90 degrees about z is (0, 1, 0).
		assertPoint(0, 1, 0, p);

		// A later transform applies after the earlier one: rotate first, then move.
		transform.translate(5, 0, 0);
		Vector3 q = transform.transform(new Vector3(1, 0, 0));
		// Rotating first gives (0, 1, 0), and the move then adds 5 to x.
		assertPoint(5, 1, 0, q);
	}

	@Test
	public void packIsColumnMajorAndLoadsBack() {
		transform.rotate(90f, 0, 0, 1);
		transform.translate(5, 0, 0);
		float[] gl = new float[16];
		Matrix4.pack(transform.currentMatrix(), gl);
		// OpenGL order: column 0 is the image of x (0, 1, 0), column 3 holds the translation.
		assertArrayEquals(new float[] {0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 1, 0, 5, 0, 0, 1}, gl, 1e-6f);

		// Doubles round-trip through pack and set: after loadIdentity, loading them restores the
		// same mapping.
		double[] packed = new double[16];
		Matrix4.pack(transform.currentMatrix(), packed);
		transform.loadIdentity();
		Matrix4.set(transform.currentMatrix(), packed);
		assertPoint(5, 1, 0, transform.transform(new Vector3(1, 0, 0)));
	}

	@Test
	public void cacheGetsBackWhatItHandedOut() throws Exception {
		int vectors = handedOut("vectorCount");
		int matrices = handedOut("matrixCount");

		transform.pushMatrix();
		transform.rotate(30f, 1, 1, 0);
		transform.rotateR(0.5, new Vector3(0, 0, 2));
		transform.scale(2, 2, 2);
		transform.translateTo(1, 2, 3);
		Vector3 p = transform.transform(new Vector3(1, 0, 0));
		// The caller owns the vector that transform() returns; without this free, vectorCount
		// would end one short.
		Cache3d.instance.freeVector(p);
		transform.popMatrix();

		// Equal counts mean the pop released the pushed matrix and every temporary of rotate,
		// rotateR, scale and translateTo.
		assertEquals(vectors, handedOut("vectorCount"));
		assertEquals(matrices, handedOut("matrixCount"));
	}
}
