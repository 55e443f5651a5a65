package ixvinex.game.fruitcut3d.fruit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game in its host (mvn test -Dtest=GameLauncher, see README), drawing frames and
 * printing each screen it reaches. It plays nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() {
		GameDriver game = GameDriver.launch();
		// The frame count comes from -Dframes, 400 by default.
		int frames = Integer.getInteger("frames", 400);
		int shown = -1;
		for (int i = 0; i < frames; i++) {
			// A line is printed only when the screen changes.
			if (game.screen() != shown) {
				shown = game.screen();
				System.out.println("frame " + i + ": screen " + shown);
			}
			game.frame();
		}
		game.close();
	}
}
