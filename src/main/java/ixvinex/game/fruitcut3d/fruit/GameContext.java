/*
 * Holds one round's shared objects: the GL models and textures passed in, plus the layers, the
 * shooter and sound, which other classes reach as public fields. The constructor builds every
 * layer and the shooter with a reference back to this context, so they can reach each other
 * through it. Touch input and texture lookups are forwarded to the touch layer and the texture
 * set.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.os.Handler;

import ixvinex.game.SoundManager;
import ixvinex.game.fruitcut3d.fruit.layer.BackgroundLayer;
import ixvinex.game.fruitcut3d.fruit.layer.EffectLayer;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.ScoreLayer;
import ixvinex.game.fruitcut3d.fruit.layer.SputteringLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TipLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.shooter.Shooter;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.model.AbstractContext;
import ixvinex.game.model3d.Texture;

public class GameContext extends AbstractContext {
	
	public BackgroundLayer mBackground = null;
	public EffectLayer effectLayer = null;
	public FruitLayer fruitlayer = null;
	public GLModels models = null;
	public ScoreLayer scoreLayer = null;
	public Shooter shooter = null;
	public SoundManager sound = null;
	public SputteringLayer mSputterLayer = null;
	public GLTextures textures = null;

	public TipLayer tiplayer = null;

	public TouchLayer touchLayer = null;
	
	/**
	 * The models and textures are stored before any layer is built. A layer constructor that reads
	 * them through this context therefore finds them already set.
	 */
	public GameContext(GameActivity screen, Handler activityHandler,GLModels models, GLTextures textures) {
		super(screen, activityHandler);
		this.models = models;
		this.textures = textures;
		mBackground = new BackgroundLayer(this);
		mSputterLayer = new SputteringLayer(this);
		fruitlayer = new FruitLayer(this);
		effectLayer = new EffectLayer(this);
		tiplayer = new TipLayer(this);

		touchLayer = new TouchLayer(this);


		scoreLayer = new ScoreLayer(this);
		// The shooter gets ACCLERATE (-0.8) as the downward acceleration of launched fruit.
		shooter = new Shooter(this, GameConstant.ACCLERATE);
	}

	/**
	 * All seven values pass unchanged to the touch layer.
	 */
	public void addTouchPoint(float x, float y, float distance, float dx, float dy, float degrees, float radians) {
		touchLayer.addTouchPoint(x, y, distance, dx, dy, degrees, radians);
	}
	public void release() {

		
	}

	/**
	 * Looks the id up in the texture set handed to the constructor.
	 */
	public Texture getTexture(int textureId) {
		return textures.getGLTexture(textureId);
	}

}
