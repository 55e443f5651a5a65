/*
 * Draws a frame chosen by index and reports how many frames exist.
 */
package ixvinex.game.frames;

import ixvinex.game.layer.GLPerspective;

public interface IFrames {
    public void drawing(int index, GLPerspective perspective);
    public int length();
}
