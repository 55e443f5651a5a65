/*
 * Holds the OpenGL filter and wrap settings for one texture.
 */
package ixvinex.game.model3d;

public class TextureParameters {

	public int textureMinFilter;
	public int textureMagFilter;
	public int textureWrapS;
	public int textureWrapT;
}
