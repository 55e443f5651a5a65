package ixvinex.game.model3d;

import org.anddev.andengine.util.pool.PoolItem;

/**
 * Position and velocity base shared by pooled models; reset zeroes all of them.
 */
public class Model3d  extends PoolItem
{
	protected float _x = 0;
	public float getX() {
		return _x;
	}
	public void setX(float top) {
		_x = top;
	}
	
	protected float _y = 0;
	public float getY() {
		return _y;
	}
	public void setY(float top) {
		_y = top;
	}
	
	protected float _z = 0;
	public float getZ() {
		return _z;
	}
	public void setZ(float top) {
		_z = top;
	}
	
	protected float speed_x = 0;
	protected float speed_y = 0;
	protected float speed_z = 0;
	public float getSpeedX() {
		return speed_x;
	}
	public void setSpeedX(float top) {
		speed_x = top;
	}
	public float getSpeedY() {
		return speed_y;
	}
	public void setSpeedY(float top) {
		speed_y = top;
	}
	public float getSpeedZ() {
		return speed_z;
	}
	public void setSpeedZ(float top) {
		speed_z = top;
	}
	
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
