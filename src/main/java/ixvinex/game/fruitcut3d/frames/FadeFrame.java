/*
 * A Frame with one extra float, mKeepShowing, that starts at 0; both constructors only forward to
 * Frame.
 */
package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class FadeFrame extends Frame {
    public float mKeepShowing = 0.0f;
    public FadeFrame(Texture tex) {
        super(tex);
    }
    public FadeFrame(GLTextures textures, int res) {
        super(textures,res);
    }
}
