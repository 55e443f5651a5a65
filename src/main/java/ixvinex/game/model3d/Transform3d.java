/*
 * Keeps a current 4x4 matrix and a stack of up to 32 saved ones, all taken from and returned to
 * the Cache3d pool. Each scale, translate or rotate builds a matrix, premultiplies it onto the
 * current one and frees both the old current and the temporary. pushMatrix is paired with
 * popMatrix, which restores the saved matrix and frees the working copy.
 */
package ixvinex.game.model3d;

import cache.Cache3d;

import java.util.ArrayList;

import math.Matrix4;
import math.Transforms;
import math.Vector3;

public class Transform3d
{
	private ArrayList<Matrix4> matrixStack = null;
	private Matrix4 current = null;
	
	/**
	 * Number of saved matrices; tracks the list size and caps it at 32.
	 */
	private int stackCount = 0;
	
	public Transform3d()
	{
		matrixStack = new ArrayList<Matrix4>(32);
		
		current = Cache3d.instance.newMatrix();
		Matrix4.identity(current);
	}
	
	public Matrix4 currentMatrix()
	{
		return current;
	}
	
	public Transform3d(Matrix4 matrix)
	{
		matrixStack = new ArrayList<Matrix4>(32);
		
		current = Cache3d.instance.newMatrix();
		Matrix4.set(matrix, current);
	}
	
	/**
	 * Overflow throws and leaves the stack count as it was.
	 */
	public void pushMatrix()
	{
		++stackCount;
		if(stackCount > 32)
		{
			--stackCount;
			throw new RuntimeException("matirx stack overflow");
		}
		// The saved matrix is kept and a copy becomes current, so later changes leave the saved
		// one intact.
		matrixStack.add(current);
		
		current = Cache3d.instance.newMatrix(current);
	}

	public void popMatrix()
	{
		// Popping with nothing saved is ignored.
		if(stackCount > 0)
		{
			--stackCount;
			Cache3d.instance.freeMatrix(current);
			current = matrixStack.remove(stackCount);
		}
	}
	
	/**
	 * src ° current
	 */
	public void multMatrix(Matrix4 src)
	{
		Matrix4 c_ = current;
		// The product is built first and the old current freed afterwards, because multiply still
		// reads it.
		current = src.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
	}
	
	public void loadMatrix(Matrix4 matrix4)
	{
		Matrix4.set(matrix4, current);
	}
	
	public void loadIdentity()
	{
		Matrix4.identity(current);
	}
	
	public void scale(double x, double y, double z)
	{
		Matrix4 matrix = Transforms.scale(x, y, z);
		
		Matrix4 c_ = current;
		current = matrix.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
		Cache3d.instance.freeMatrix(matrix);
	}
	
	public void translate(double x, double y, double z)
	{
		Matrix4 matrix = Transforms.translate4(x, y, z);
		
		Matrix4 c_ = current;
		current = matrix.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
		Cache3d.instance.freeMatrix(matrix);
	}
	
	public void translateTo(double x, double y, double z)
	{
		Vector3 old = Transforms.translation(current);
		// Delta from the current translation to the target; premultiplying it moves the
		// translation to exactly (x, y, z). Example: current (1,2,3) and target (4,4,4) give
		// (3,2,1).
		old.a1 = x - old.a1;
		old.a2 = y - old.a2;
		old.a3 = z - old.a3;
		
		Matrix4 matrix = Transforms.translate4(old);
		
		Matrix4 c_ = current;
		current = matrix.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
		Cache3d.instance.freeMatrix(matrix);
		
		Cache3d.instance.freeVector(old);
		
	}
	
	public void rotate(float degree, double a1, double a2, double a3)
	{
		Vector3 axis = Cache3d.instance.newVector(a1,a2,a3);
		
		rotate(degree, axis);
		
		Cache3d.instance.freeVector(axis);
	}
	
	public void rotate(float degree, Vector3 axis)
	{
		Vector3 unitAxis = axis.normalize();
		// Degrees are converted to radians; the normalized axis is returned to the cache
		// afterwards.
		Matrix4 matrix = rotateToMatrix(Math.toRadians(degree), unitAxis);
		
		Matrix4 c_ = current;
		current = matrix.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
		Cache3d.instance.freeMatrix(matrix);
		
		Cache3d.instance.freeVector(unitAxis);
	}

	public void rotateR(double radians, double a1, double a2, double a3)
	{
		Vector3 axis = Cache3d.instance.newVector(a1,a2,a3);
		
		rotateR(radians, axis);
		
		Cache3d.instance.freeVector(axis);
	}
	
	public void rotateR(double radians, Vector3 axis)
	{
		Vector3 unitAxis = axis.normalize();
		Matrix4 matrix = rotateToMatrix(radians, unitAxis);
		
		Matrix4 c_ = current;
		current = matrix.multiply(current);
		
		Cache3d.instance.freeMatrix(c_);
		Cache3d.instance.freeMatrix(matrix);
		
		Cache3d.instance.freeVector(unitAxis);
	}

	
	public static Matrix4 rotateToMatrix(double theta, Vector3 axis)
	{
		// Builds the rotation from the unit quaternion (cos(theta/2), axis * sin(theta/2)), so the
		// axis must be unit length. Example: theta pi about z gives a11 = a22 = -1 and a33 = 1.
		Matrix4 M = Cache3d.instance.newMatrix();
		Vector3 v = axis.multiply(Math.sin(theta / 2.0));
		double s = Math.cos(theta / 2.0);
		M.a11 = 1.0 - 2.0 * (v.a2 * v.a2 + v.a3 * v.a3);
		M.a12 = 2.0 * v.a1 * v.a2 - 2.0 * s * v.a3;
		M.a13 = 2.0 * s * v.a2 + 2.0 * v.a1 * v.a3;
		M.a21 = 2.0 * v.a1 * v.a2 + 2.0 * s * v.a3;
		M.a22 = 1.0 - 2.0 * (v.a1 * v.a1 + v.a3 * v.a3);
		M.a23 = -2.0 * s * v.a1 + 2.0 * v.a2 * v.a3;
		M.a31 = -2.0 * s * v.a2 + 2.0 * v.a1 * v.a3;
		M.a32 = 2.0 * s * v.a1 + 2.0 * v.a2 * v.a3;
		M.a33 = 1.0 - 2.0 * (v.a1 * v.a1 + v.a2 * v.a2);
		M.a44 = 1.0;
		
		Cache3d.instance.freeVector(v);
		
		return M;
	}
	
	
	public Vector3 transform(Vector3 src)
	{
		// Returns a new vector; the overload below writes into dst instead.
		return current.multiply(src);
	}
	
	public void transform(final Vector3 src, Vector3 dst)
	{
		Matrix4.multiply(current, src, dst);
	}
}
