/*
 * Holds one fruit or bomb type: its loaded meshes plus gameplay settings that GLModels fills in
 * after loading.
 */
package ixvinex.game.fruitcut3d.model3d;

import math.Vector3;

public class FruitModel {
	/**
	 * Set to maxDistance × scale × factor, then narrowed further for some types.
	 */
	public float width;
	public float height;
	public float scaleMenu;
	public boolean isChangeScale;
	public boolean fastTouch = false;
	public boolean isBomb = false;
	public int juiceFlying[] = null;
	public int juiceSputtering[] = null;

	public float maxDistance = 0.0f;
	public Model modelWhole = null;

	public Model[] models = null;
	public Vector3 normal = new Vector3(1.0, 0.0, 0.0);

	public float scale = 1.0f;
	public int score = 0;
	public int sliceSound = 0;
	public int textureid = -1;
}
