/*
 * Draws one background image, chosen by a saved preference, behind the rest of the game. The
 * constructor builds one Frame per background texture, scaled to the screen height and never
 * narrower than the screen. Each draw reads the preference again and draws the matching frame, so
 * a changed choice shows up on the next frame; reset and update do nothing.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import android.app.Activity;
import android.content.SharedPreferences;

import ixvinex.game.GameSettings;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class BackgroundLayer extends Layer {
	
	private Frame[]			bgFrame		= null;
	
	// all backgrounds in the game planning
	private int				backgrounds[]	= new int[] {
			GLTextures.BG01, GLTextures.BG02, GLTextures.BG03											};
	private SharedPreferences	preferences;

	public BackgroundLayer(GameContext gameContext) {
		super(gameContext);
		bgFrame = new Frame[backgrounds.length];
		for (int i = 0; i < backgrounds.length; i++) {
			Texture t = _context.textures.getGLTexture(backgrounds[i]);
			// Scales the texture width by the same factor that makes its height fill the screen; a
			// 400x240 texture on a 480-high screen gives 400 * 2 = 800.
			float _width = t.width
					* (GameSettings.screenHeight / t.height);
			// A narrow image is stretched to the full screen width, so no screen edge is left
			// uncovered.
			if (_width < GameSettings.screenWidth) {
				_width = GameSettings.screenWidth;
			}

			bgFrame[i] = new Frame(t, _width, GameSettings.screenHeight);
		}
		// Opens the app-private "achievement_data" preferences once; the chosen index is read from
		// them on every draw.
		preferences = gameContext.mContext.getSharedPreferences(
				"achievement_data", Activity.MODE_PRIVATE);
	}

	@Override
	public void reset() {
	}

	@Override
	public void update(GameContext context) {
	}

	@Override
	public void onDrawFrame(GLPerspective p) {
		
		// The stored value indexes bgFrame directly, so it must stay in 0..backgrounds.length-1.
		int chosenBg = preferences.getInt("config_choose_bg", 0);
		bgFrame[chosenBg].drawing(p);
	}

}
