/*
 * Contract for objects that render themselves using a GLPerspective.
 */
package ixvinex.game.view3d;

import ixvinex.game.layer.GLPerspective;

public interface IDrawAble {

	public abstract void drawing(GLPerspective glp);

}
