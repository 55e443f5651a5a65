/*
 * Plays an IdenticalFrame's ids once as an animation. update advances a float frame position by
 * frameSpeed times the context stride and rounds it to a frame. When the last frame is passed it
 * hides the frame and sets isFinish, which stops further updates.
 */
package ixvinex.game.ui;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.model.ISprite;
import ixvinex.game.model3d.Texture;

/**
 * Class of UI component which implements juice animation
 */
public class JuiceFrames extends IdenticalFrame implements ISprite<GameContext> {

	public float frameSpeed;
	public float _indexf;
	
	public JuiceFrames(Texture gltexture, int[] textureid) {
		super(gltexture, textureid);
	}
	
	public JuiceFrames(GLTextures textures, int[] textureid) {
		super(textures, textureid);
	}
	
	public int getLength() {
		return this.textureids.length;
	}
	
	@Override
	public void update(GameContext context) {
		if (!this.isFinish) {
			this._indexf += (this.frameSpeed * context.getStride());
			// For example, frameSpeed 0.5, stride 1 and 3 ids give 0.5→1, 1.0→1, 1.5→2, 2.0→2,
			// then 2.5→3, which finishes and holds index 2.
			int _indexI = Math.round(this._indexf);
			//when the index reached the maximum index, marks the object finished
			if (_indexI >= getLength()) {
				this.isFinish = true;
				this.isVisible = false;
				_indexI = getLength() - 1;
			}
			this.setIndex(_indexI);
		}
	}
	
}
