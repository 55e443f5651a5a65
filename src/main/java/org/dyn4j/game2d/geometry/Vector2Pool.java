/*
 * Keeps one shared stack of spare Vector2 objects so math code can borrow vectors and hand them
 * back instead of allocating new ones. One of the initialize methods must run first, since every
 * take and return goes through the static instance. Borrowing pops the last released vector, or
 * asks Vector2.getInstance for one when the stack is empty, and marks it active. Each createVector
 * overload then fills x and y, and releaseVector clears the flag and pushes the vector back.
 */
package org.dyn4j.game2d.geometry;

import java.util.ArrayList;

/**
 * Vector2的缓冲池实现,减少创建无用的对象,调用创建vector需要在计算结束后释放,保证有足够可重用的vector
 *
 */
public class Vector2Pool {
	protected static boolean debug = false;

	protected static Vector2Pool instance = null;
	
	protected ArrayList<Vector2> vectors = null;
	
	private Vector2Pool() {
		this.vectors = new ArrayList<Vector2>(50);
	}
	/**
	 * 初始化Vector缓冲池
	 */
	public static void initialize(boolean debug) {
		instance = new Vector2Pool();
	}

	/**
	 * 带缓冲的初始化Vector缓冲池
	 * @param initbuffer 预先放入缓冲池的vector数量
	 */
	public static void initialize(int initbuffer, boolean debug) {
		instance = new Vector2Pool();
		// With initbuffer 3, three vectors are taken while the stack is empty and then all three
		// are returned, so the pool starts holding three.
		if (initbuffer > 0) {
			// 先预先创建指定数量的vector
			Vector2 vs[] = new Vector2[initbuffer];
			for (int i = 0; i < initbuffer; i ++) {
				vs[i] = createVector();
			}
			// 然后把所有对象放回缓冲池
			for (int i = 0; i < initbuffer; i ++) {
				releaseVector(vs[i]);
			}
		}
	}
	
	/**
	 * Drops every pooled vector but keeps the instance, so later calls still work and create
	 * vectors afresh.
	 */
	public static void release() {
		if (instance != null) {
			if (instance.vectors != null) {
				instance.vectors.clear();
			}
		}
	}

	/**
	 * Synchronized with releaseVector so the size check and the removal happen together; taking
	 * from the end keeps removal cheap and reuses the most recently released vector first.
	 */
	private synchronized static Vector2 newVector() {
		Vector2 v;
		if (instance.vectors.size() > 0) {
			v = instance.vectors.remove(instance.vectors.size() - 1);
		} else {
			v = org.dyn4j.game2d.geometry.Vector2.getInstance(instance);
		}
		v.active = true; // We must do this on vector creation!!
		return v;
	}

	/**
	 * 将vector放回缓冲池
	 * @param v
	 */
	public synchronized static void releaseVector(Vector2 v) {
		v.active = false;
		instance.vectors.add(v);
	}

	/**
	 * 创建零向量
	 */
	public static Vector2 createVector() {
		Vector2 cachedv = newVector();
		cachedv.set(0, 0);
		return cachedv;
	}
	
	/**
	 * 直接创建一个新的激活向量，不从缓冲池中取出
	 */
	public static Vector2 directInstance() {
		Vector2 v = org.dyn4j.game2d.geometry.Vector2.getInstance(instance);
		v.active = true;
		return v;
	}
	
	/**
	 * 缓冲池复制一个vector对象
	 * @param vector
	 */
	public static Vector2 createVector(Vector2 vector) {
		Vector2 cachedv = newVector();
		cachedv.x = vector.x;
		cachedv.y = vector.y;
		return cachedv;
	}

	/**
	 * 创造单点向量
	 * @param x
	 * @param y
	 */
	public static Vector2 createVector(float x, float y) {
		Vector2 cachedv = newVector();
		cachedv.x = x;
		cachedv.y = y;
		return cachedv;
	}

	/**
	 * 创建从(x1, y1)指向(x2, y2)的向量
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public static Vector2 createVector(float x1, float y1, float x2, float y2) {
		Vector2 cachedv = newVector();
		cachedv.x = x2 - x1;
		cachedv.y = y2 - y1;
		return cachedv;
	}
	
	/**
	 * 创建从p1指向p2的向量
	 * @param p1
	 * @param p2
	 */
	public static Vector2 createVector(Vector2 p1, Vector2 p2) {
		Vector2 cachedv = newVector();
		cachedv.x = p2.x - p1.x;
		cachedv.y = p2.y - p1.y;
		return cachedv;
	}

	/**
	 * 按大小和方向创建向量
	 * @param magnitude
	 * @param direction
	 */
	public static Vector2 createVectorMagnitude(float magnitude, float direction) {
		Vector2 cachedv = newVector();
		// direction is in radians, as Math.cos and Math.sin take it; magnitude 2 with direction 0
		// gives (2, 0).
		cachedv.x = (float) Math.cos(direction) * magnitude;
		cachedv.y = (float) Math.sin(direction) * magnitude;
		return cachedv;
	}

	public static void copyVector(Vector2 cachedv, Vector2 vector) {
		cachedv.set(vector);
	}
}
