/*
 * Base for textured meshes drawn as indexed triangles: drawing binds the texture, points GL at the
 * texture-coordinate and vertex buffers and draws from the index buffer, which subclasses fill,
 * optionally staging data in the protected arrays.
 */
package ixvinex.game.view3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;

public class DynamicDrawable implements IDrawAble {

	protected FloatBuffer verticesBuffer = null;
	protected int texture = 0;
	protected FloatBuffer textureBuffer = null;
	protected FloatBuffer normalsBuffer = null;
	protected boolean dirty = true;

	protected ShortBuffer indicesBuffer = null;

	@Override
	public void drawing(GLPerspective glp) {
		GL10 gl = glp.gl;
		glp.bindTexture(this.texture);
		gl.glPushMatrix();

		// Point to our buffers
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		// Draws the index buffer's whole capacity, filled or not.
		gl.glDrawElements(GL10.GL_TRIANGLES, indicesBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
	}

	protected float[] vertexArray = null;
	protected short vertexesIndex = 0;
	protected float[] textureArray = null;
	protected int textureIndex = 0;
	protected short[] indexArray = null;
	protected int indexIndex = 0;
	protected int indexNumber = 0;

}
