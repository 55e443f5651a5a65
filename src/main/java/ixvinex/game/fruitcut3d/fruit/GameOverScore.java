/*
 * Draws the game-over score panel: a background, a "scores" or "stages" label, the score digits
 * and an optional record badge. Everything is drawn inside one pushed matrix, translated to this
 * drawable's position and scaled when mScale is not 1. setScore must run before drawing, because
 * it sets the digits and moves both the number and the badge to suit the digit count.
 */
package ixvinex.game.fruitcut3d.fruit;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.NumberFrames;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.AbstractDrawable;
import ixvinex.game.ui.Frame;

public class GameOverScore extends AbstractDrawable{

	protected Frame background = null;
	private Frame mRecord = null;
	private float recordX = 112;
	private float recordY =  52;
	
	protected NumberFrames score = null;
	private float scoreX = 145;
	private float scoreY =  54;
	
	private Frame mScores;
	private Frame mStages;
	
	/**
	 * The integer arguments select pictures from the texture set.
	 */
	public GameOverScore(GLTextures pictures) {

		
		background = new Frame(pictures, 124);
		background.setPosition(0, 0);
		background.aline(0.0f, 0.0f);
		score = new NumberFrames(pictures.getGLTexture(137), -1.5f, 12);
		score.setPosition(scoreX - 28, scoreY + 5);
		score.setAline(0, -0.5f);
		score.mScale = 0.85f;
		
		
		mScores = new Frame(pictures, 147);
		mScores.setPosition(scoreX + 27, scoreY + 33 + 5);
		mScores.aline(-1, -0.5f);
		
		mStages = new Frame(pictures, 150);
		mStages.setPosition(scoreX + 27, scoreY + 33 + 5);
		mStages.aline(-1, -0.5f);
		
		mRecord = new Frame(pictures, 135);
		mRecord.setPosition(recordX, recordY);
		mRecord.aline(0, -0.5f);
	}
	
	/**
	 * The number moves further left as it gains digits, and the record badge sits just past the
	 * number's width. For example, 250 has three digits, so the number goes to x 99 (145 - 46) and
	 * the badge to 96 plus the number's width. Values 0 to 9, values above 9999 and negative
	 * values all fall into the last branch.
	 */
	public void setScore(int number) {
		score.setNumber(number);
		if (number > 9 && number <= 99) {
			score.setPosition(scoreX - 36, scoreY + 5);
			mRecord.setPosition(recordX + score.getWidth(), recordY);
		}else if (number > 99 && number <= 999) {
			score.setPosition(scoreX - 46, scoreY + 5);
			mRecord.setPosition(recordX - 16 + score.getWidth(), recordY);
		}else if (number > 999 && number <= 9999) {
			score.setPosition(scoreX - 56, scoreY + 5);
			mRecord.setPosition(recordX - 16 - 10 + score.getWidth(), recordY);
		}else {
			score.setPosition(scoreX - 19, scoreY + 5);
			mRecord.setPosition(recordX + 23 + score.getWidth(), recordY);
		}
	}
	
	/**
	 * Draws nothing; the three-argument overload does the drawing.
	 */
	@Override
	public void drawing(GLPerspective view) {
		
	}
	
	/**
	 * Push and pop keep the translate and scale from reaching later draws. The background is drawn
	 * first so the label, digits and badge appear over it.
	 */
	public void drawing(GLPerspective view,boolean isRecord, int previousMenu) {
		
		GL10 gl = view.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		if (mScale != 1) {
			gl.glScalef(mScale, mScale, mScale);
		}
		background.drawing(view);
	
		
		// previousMenu 79 shows the stages label, and every other menu shows the scores label. Both
		// labels share one position.
		if (previousMenu == 79) {
			mStages.drawing(view);
			
		}else {
			mScores.drawing(view);
		}
		
		score.drawing(view);
		// The record badge is drawn only when the caller marks the score as a record.
		if (isRecord) {
			mRecord.drawing(view);
		}
		
		gl.glPopMatrix();
	}
}
