/*
 * Draws the score display from near the screen's top-left corner: the score and best-score labels
 * with their numbers. A pause button sits at the bottom-left corner and is hidden while paused.
 * The paused flag is read from the game context only in updateSimple; update does nothing.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import ixvinex.game.fruitcut3d.frames.NumberFrames;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.ui.Frame;

/**
 * Show all score, bestscore button etc
 *
 * 
 */
public class ScoreLayer extends Layer {
	
	private NumberFrames scoreFrame = null;
	private Frame apple = null;
	private Frame best = null;
	private NumberFrames bestScore = null;
	
	/**
	 * Row offsets below the display origin: the score row first, the best-score row 30 units
	 * lower.
	 */
	private float line1 = -15;
	private float line2 = -45;
	
	private float left;
	private float top;
	
	private boolean paused;

	private Frame pauseBt = null;
	
	public ScoreLayer(GameContext gameContext) {
		super(gameContext);
		
		// Display origin: 2 units past the left edge and 6 below the top, with screen coordinates
		// centred on zero.
		left = (-GameConstant.screenWidth / 2) - 2;
		top = GameConstant.screenHeight / 2 - 6;
		
		apple = new Frame(_context.textures.getGLTexture(GLTextures.TIP_SCORE));
		apple.setPosition(4, line1);
		apple.aline(0, -0.5f);
		apple.mScale = 0.7f;
		
		
		best = new Frame(_context.textures, GLTextures.TIP_BEST);
		best.setPosition(4, line2);
		best.aline(0, -0.5f);
		
		
		scoreFrame = new NumberFrames(_context.textures.getGLTexture(GLTextures.NUMBER_BIG), -1.5f, 10);
		// Both numbers are placed by the best label's width, with the score starting 3 units
		// further left than the best number.
		scoreFrame.setPosition(best.getWidth() - 3.0f, line1);
		scoreFrame.setAline(0, -0.5f);
		
		bestScore = new NumberFrames(_context.textures.getGLTexture(GLTextures.NUMBER_SMALL), -1.0f, 10);
		bestScore.setPosition(best.getWidth(), line2);
		bestScore.setAline(0, -0.5f);
		
		pauseBt = new Frame(_context.textures.getGLTexture(GLTextures.PAUSE_BUTTON));
		pauseBt.aline(0, 0);
		// Aligned at its (0, 0) corner and placed at the bottom-left screen corner.
		pauseBt.setPosition(-GameConstant.screenWidth / 2.0f, -GameConstant.screenHeight / 2.0f);
	}

	@Override
	public void onDrawFrame(GLPerspective g) {
		g.gl.glPushMatrix();
		g.gl.glTranslatef(left, top, 0.0F);
		
		apple.drawing(g);
		best.drawing(g);
		bestScore.drawing(g);
		scoreFrame.drawing(g);
		
		g.gl.glPopMatrix();
		// Drawn after the pop, so the button uses plain screen coordinates rather than the display
		// offset.
		if (!paused) {
			pauseBt.drawing(g);
		}
	}
	
	public void drawOutSide() {
		
	}
	
	public void onDrawFrameSimple(GLPerspective g) {
		if (!paused) {
			pauseBt.drawing(g);
		}
	}

	@Override
	public void reset() {
		
	}

	public void setScore(int c) {
		scoreFrame.setNumber(c);
	}
	
	public void setBestScore(int s) {
		bestScore.setNumber(s);
	}
	
	public void beat() {
		
	}
	
	@Override
	public void update(GameContext gameState) {
		
	}
	
	// simple update, no drawing out side, no update user input
	public void updateSimple(GameContext gameState) {
		paused = gameState.isPaused();
	}
}
