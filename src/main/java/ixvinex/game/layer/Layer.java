package ixvinex.game.layer;

import android.graphics.Rect;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.model3d.GLModels;

/**
 * To custom a new layer objects, you should override 2 main method:
 * onDrawFrame and update
 *
 */
public abstract class Layer
{
	/**
	 * Shared game objects are taken from the context once at construction.
	 */
	protected GameContext _context = null;
	protected GLTextures _textures = null;
	protected GLModels models = null;
	protected float width;
	protected float height;
	protected float offsetx;
	protected float offsety;
	public boolean hidden;
	
	public Layer(GameContext game) 
	{
		hidden = false;
		width =0;
		height =0;
		offsetx = 0;
		offsety = 0;
		
		this._context = game;
		this._textures = game.textures;
		this.models = game.models;
	}
	
	public boolean intersects(Rect rect)
	{
		// Tests against the layer's own 0..width, 0..height box; offsets are not applied.
		return rect.intersects(0, 0, (int)width, (int)height);
	}
	
	public int getAnimaSize()
	{
		return 0;
	}
	
	/**
	 * display objects on the layer
	 */
	public abstract void onDrawFrame(GLPerspective perspective);
	/**
	 * update objects
	 * @param glGame
	 */
	public abstract void update(GameContext glGame);
	
	public abstract void reset();
	
	public void offset(float x,float y)
	{
		offsetx = x;
		offsety = y;
	}
	
}
