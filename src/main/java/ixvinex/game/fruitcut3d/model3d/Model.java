package ixvinex.game.fruitcut3d.model3d;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Raw GL buffers for one mesh, held in native byte order once it is loaded.
 */
public class Model {

	/** The buffer holding the texture coordinates */
	public ByteBuffer textureBuffer;
	/** The buffer holding the indices */
	public ByteBuffer indicesBuffer;
	/** The buffer holding the vertices */
	public ByteBuffer verticesBuffer;
	public ByteBuffer normalsBuffer;
	public boolean exist = false;
	public int indexNumber = 0;

	/** Our texture pointer */
	public int textureId = -1;

	// Draws the vertices as a plain triangle list
	public void draw(GL10 gl) {
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.verticesBuffer);
		// Although indices are loaded, drawing uses indexNumber as a vertex count for a plain
		// triangle list, so the vertices must already be in triangle order.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, indexNumber);
	}
}
