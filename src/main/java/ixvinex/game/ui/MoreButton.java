/*
 * A fruit button whose tip can carry an extra highlight frame that bobs up and down. enLight
 * starts the effect at offset zero moving up, and disableLight and Shrink stop it. update moves
 * the offset by speed times the context stride on each call, bouncing it between 0 and _maxOffset.
 * drawingTip reads that offset when it places the highlight.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;

public class MoreButton  extends FruitButton {
	private boolean _isHighLight = false;
	private boolean _increase = true;
	private float _hlOffset = 0;
	private float _maxOffset = 4f;
	private Frame tipHighLight;
	private float _offsetSpeed = 0.66f;
	public MoreButton(int buttonid,GLTextures textures, int backgroundid,int tipResId, int tipHighLightResId) {
		super(buttonid,textures, backgroundid,tipResId);
		// The highlight frame sits at (22, 22), shifted by -4 on x and scaled to 0.7, inside the
		// button's translated and scaled space.
		tipHighLight = new Frame(textures, tipHighLightResId);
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
	      // The tip is placed at -38 on y from tipy, within the rotated space.
	      gl.glTranslatef(tipx, tipy - 38.0F, 0);

	      this.tip.drawing(perspective);

	      gl.glPopMatrix();
	      // The highlight is drawn outside the inner push/pop, so it takes the button's scale but
	      // not the tip rotation. _hlOffset is the vertical offset.
	      if (this._isHighLight)
	      {
	        gl.glTranslatef(0.0F, this._hlOffset, 0);
	        this.tipHighLight.drawing(perspective);
	      }
	      gl.glPopMatrix();
	    }
	  }
	  
	  public void Shrink()
	  {
	    super.Shrink();
	    this._isHighLight = false;
	  }

	  public void enLight()
	  {
	    this._isHighLight = true;
	    this._increase = true;
	    this._hlOffset = 0.0F;
	  }

	  public void disableLight()
	  {
	    this._isHighLight = false;
	  }

	  /**
	   * Runs whether or not the highlight is on, so the offset keeps moving while the highlight is
	   * hidden.
	   */
	  public void update(GameContext context)
	  {
	    if (this._increase)
	    {
	      this._hlOffset += this._offsetSpeed * context.getStride();
	      // Overshoot is reflected at the top: from 3.8 with stride 1, 3.8 + 0.66 = 4.46 exceeds
	      // 4, so it becomes 8 - 4.46 = 3.54 and starts falling.
	      if (this._hlOffset > this._maxOffset)
	      {
	        this._hlOffset = (2.0F * this._maxOffset - this._hlOffset);
	        this._increase = false;
	      }
	     
	    }
	    else
	    {
	      this._hlOffset -= this._offsetSpeed * context.getStride();
	      // Reflection at zero: 0.2 - 0.66 = -0.46 becomes 0.46, and the direction turns upward.
	      if (this._hlOffset < 0.0F)
	      {
	        this._hlOffset = (-this._hlOffset);
	        this._increase = true;
	      }
	     
	    }
	  }
}
