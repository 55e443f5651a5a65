/*
 * Plain mutable holder of velocity, position, acceleration, fruit and gun ids, a three-float aix
 * array, a bomb flag and delay and elapsed fields; reset restores only available, isbomb, timepass
 * and delay.
 */
package ixvinex.game.fruitcut3d.fruit.shooter;

public class ShootRequest {
	public float speedx = 0;
	public float speedy = 0;
	public float posx = 0;
	public float posy = 0;
	public float acclerate = 0;
	public int fruitid = 0;
	public int gunId = 0;
	public float[] aix = null;
	public boolean isbomb = false;
	public boolean available = true;
	public float delay = 0;
	public float timepass = 0;
	public ShootRequest(){
		aix = new float[3];
	}
	public void reset(){
		available = true;
		isbomb = false;
		timepass = 0;
		delay = 0;
	}
	
}
