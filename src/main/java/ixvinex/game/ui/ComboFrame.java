/*
 * Frame built from one texture that carries a lasting value and draws exactly like its parent
 * frame.
 */
package ixvinex.game.ui;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;

public class ComboFrame extends Frame {

	public float lasting = 10;
	
	public ComboFrame(Texture t) {
		super(t);
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		super.drawing(perspective);
	}
	
}
