package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;

/**
 * Adds a highlight sprite that bobs up and down under the tip while enLight() is in effect.
 */
public class MoreButton  extends FruitButton {
	private boolean _isHightLight = false;
	private boolean _increase = true;
	private float _hlAlpha = 0;
	private float _maxOffset = 4f;
	private Frame tipHighLight;
	private float _offsetSpeed = 0.66f;
	public MoreButton(int buttonid,GLTextures text, int backgroundid,int tipResId, int tipHighLightResId) {
		super(buttonid,text, backgroundid,tipResId);
		tipHighLight = new Frame(text, tipHighLightResId);
		tipHighLight.setOffset(-4, 0);
		tipHighLight.setPosition(22, 22);
		tipHighLight.mScale = 0.7f;
	}
	
	public void modifyTip(float tipX, float tipY, float tipDegree)
	  {
	    super.modifyTip(tipX, tipY, tipDegree);
	  }

	  public void drawingTip(GLPerspective perspective)
	  {
	    if (isVisible)
	    {
	      GL10 gl = perspective.gl;
	      gl.glPushMatrix();
	      gl.glTranslatef(x, y, 0.0F);
	      if (mScale != 1.0F)
	        gl.glScalef(mScale, mScale, mScale);
	      gl.glPushMatrix();
	      if (tipDegree != 0.0F)
	        gl.glRotatef(tipDegree, 0.0F, 0.0F, 1.0F);
	      // The -38 shift is applied after rotation, so the tip sits along the rotated axis.
	      gl.glTranslatef(tipx, tipy - 38.0F, 0);

	      this.tip.drawing(perspective);

	      gl.glPopMatrix();
	      // The highlight is drawn outside the inner push/pop, so it takes the button's scale but
	      // not the tip rotation. _hlAlpha is used as a vertical offset, not as an alpha.
	      if (this._isHightLight)
	      {
	        gl.glTranslatef(0.0F, this._hlAlpha, 0);
	        this.tipHighLight.drawing(perspective);
	      }
	      gl.glPopMatrix();
	    }
	  }
	  
	  /**
	   * Shrinking also turns the highlight off; enLight() must be called again to show it.
	   */
	  public void Shrink()
	  {
	    super.Shrink();
	    this._isHightLight = false;
	  }

	  public void enLight()
	  {
	    this._isHightLight = true;
	    this._increase = true;
	    this._hlAlpha = 0.0F;
	  }

	  public void disableLight()
	  {
	    this._isHightLight = false;
	  }

	  /**
	   * Triangle wave from 0 to _maxOffset, scaled by frame stride. The overshoot is reflected
	   * back, e.g. at 3.8 with a step of 0.66 it reaches 4.46, which becomes 8 - 4.46 = 3.54, now
	   * falling.
	   */
	  public void update(GameContext context)
	  {
	    if (this._increase)
	    {
	      this._hlAlpha += this._offsetSpeed * context.getStride();
	      if (this._hlAlpha > this._maxOffset)
	      {
	        this._hlAlpha = (2.0F * this._maxOffset - this._hlAlpha);
	        this._increase = false;
	      }
	     
	    }
	    else
	    {
	      this._hlAlpha -= this._offsetSpeed * context.getStride();
	      // Undershoot below 0 is mirrored, e.g. -0.3 becomes 0.3, and the motion rises again.
	      if (this._hlAlpha < 0.0F)
	      {
	        this._hlAlpha = (-this._hlAlpha);
	        this._increase = true;
	      }
	     
	    }
	  }
}
