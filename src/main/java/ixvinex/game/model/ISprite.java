/*
 * Contract for objects that update themselves from a typed game context.
 */
package ixvinex.game.model;

public interface ISprite<T extends AbstractContext> 
{
	void update(T game);
}
