/*
 * Base for pooled 3D objects: keeps a position and a velocity per axis that subclasses read and
 * write through getters and setters.
 */
package ixvinex.game.model3d;

import org.anddev.andengine.util.pool.PoolItem;

public class Model3d  extends PoolItem
{
	protected float _x = 0;
	public float getX() {
		return _x;
	}
	public void setX(float x) {
		_x = x;
	}
	
	protected float _y = 0;
	public float getY() {
		return _y;
	}
	public void setY(float y) {
		_y = y;
	}
	
	protected float _z = 0;
	public float getZ() {
		return _z;
	}
	public void setZ(float z) {
		_z = z;
	}
	
	protected float speed_x = 0;
	protected float speed_y = 0;
	protected float speed_z = 0;
	public float getSpeedX() {
		return speed_x;
	}
	public void setSpeedX(float speedX) {
		speed_x = speedX;
	}
	public float getSpeedY() {
		return speed_y;
	}
	public void setSpeedY(float speedY) {
		speed_y = speedY;
	}
	public float getSpeedZ() {
		return speed_z;
	}
	public void setSpeedZ(float speedZ) {
		speed_z = speedZ;
	}
	
	/**
	 * Zeroes position and velocity together, so a reused object starts at rest at the origin.
	 */
	public void reset()
	{
		_z = 0;
		_x = 0;
		_y = 0;
		speed_x = 0;
		speed_y = 0;
		speed_z = 0;
	}
}
