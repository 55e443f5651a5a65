/*
 * Builds a textured ribbon mesh along a path. After reset, startLine adds a start cap (a center
 * point plus a left/right edge pair), each addLine appends an edge pair joined to the previous one
 * by two triangles, and endLine closes with a center point. Data is staged in the Java arrays;
 * update copies the filled parts into the native buffers that drawing renders.
 */
package ixvinex.game.view3d;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.utils.ByteUtil;
import ixvinex.game.utils.MathUtil;

public class DynamicLine extends DynamicDrawable {
	
	public final static int TEXTURE_SIZE = 2;
	public final static int POINT_SIZE = 3;

	public DynamicLine(int texture, int maxPoint) {
		// Capacity is at least 8 points; the vertex and texture arrays hold one slot per point and
		// the index array has room for maxPoint triangles.
		if (maxPoint < 8) {
			maxPoint = 8;
		}
		this.texture = texture;
		this.verticesBuffer = ByteUtil.floatBuffer(maxPoint * POINT_SIZE);
		((Buffer) this.verticesBuffer).position(0);
		this.textureBuffer = ByteUtil.floatBuffer(maxPoint * TEXTURE_SIZE);
		((Buffer) this.textureBuffer).position(0);
		this.indicesBuffer = ByteUtil.shortBuffer(maxPoint * 3);
		((Buffer) this.indicesBuffer).position(0);

		this.vertexArray = new float[maxPoint * POINT_SIZE];
		this.textureArray = new float[maxPoint * TEXTURE_SIZE];
		this.indexArray = new short[maxPoint * 3];
		this.maxpoint = maxPoint;
	}

	protected int maxpoint = -1;
	
	/**
	 * reset
	 */
	public void reset() {
		// -1 marks no current edge pair; rewinding the counters makes new points overwrite old
		// data.
		this.left = -1;
		this.right = -1;
		this.lastAngle = 0;
		this.textureIndex = 0;
		this.vertexesIndex = 0;
		this.indexIndex = 0;
	}

	public short addPoint(float x, float y, float z, float u, float v) {
		int index = this.vertexesIndex * POINT_SIZE;
		this.vertexArray[index++] = x;
		this.vertexArray[index++] = y;
		this.vertexArray[index++] = z;

		// textureIndex advances in step with vertexesIndex, so one index addresses both arrays.
		index = this.textureIndex * TEXTURE_SIZE;
		this.textureArray[index++] = u;
		this.textureArray[index++] = v;
		this.textureIndex++;

		// Returns the slot before incrementing, e.g. 0 for the first point.
		return this.vertexesIndex++;
	}

	public void addTri(short p1, short p2, short p3) {
		this.indexArray[this.indexIndex++] = p1;
		this.indexArray[this.indexIndex++] = p2;
		this.indexArray[this.indexIndex++] = p3;
	}

	protected float lastAngle = 0;
	protected short left = -1;
	protected short right = -1;

	public void startLine(float x, float y, float angle, float halfWidth,
			float downOffset, float textureDown) {
		// Edges lie ±halfWidth along (cos, sin) of angle; the center sits downOffset along (sin,
		// -cos). E.g. angle 0 at (0,0), halfWidth 1, downOffset 2 gives center (0,-2), right
		// (1,0), left (-1,0).
		float cx = (float) Math.cos(angle);
		float cy = (float) Math.sin(angle);
		// x - -cy * downOffset equals x + sin(angle) * downOffset.
		short center = this.addPoint(x - -cy * downOffset, y - cx * downOffset,
				0, .5f, 0f);
		float cxt = cx * halfWidth;
		float cyt = cy * halfWidth;
		this.right = this.addPoint(x + cxt, y + cyt, 0, 1, textureDown);
		this.left = this.addPoint(x - cxt, y - cyt, 0, 0, textureDown);

		this.addTri(center, this.right, this.left);
		this.lastAngle = angle;
	}

	public void addLine(float x, float y, float angle, float halfWidth,
			float textureDown) {
		float cx = (float) Math.cos(angle) * halfWidth;
		float cy = (float) Math.sin(angle) * halfWidth;
		short nextRight = this.addPoint(x + cx, y + cy, 0, 1, textureDown);
		short nextLeft = this.addPoint(x - cx, y - cy, 0, 0, textureDown);

		// A turn of more than a right angle flips the winding of the new segment
		if (Math.abs(MathUtil.getIntersecAngleR(lastAngle, angle)) > Math.PI / 2) {
			this.addTri(this.left, nextRight, this.right);
			this.addTri(this.right, nextRight, nextLeft);
		} else {
			this.addTri(this.right, nextRight, this.left);
			this.addTri(this.left, nextRight, nextLeft);
		}
		// The new pair becomes the previous pair for the next addLine or endLine.
		this.left = nextLeft;
		this.right = nextRight;
		this.lastAngle = angle;
	}

	public void endLine(float x, float y, float textureUp) {
		short center = this.addPoint(x, y, 0, .5f, textureUp);
		this.addTri(this.right, center, this.left);
	}

	public void update() {
		// Each put writes from the current position; resetting to 0 lets GL read from the start
		// and lets the next update overwrite.
		this.verticesBuffer.put(this.vertexArray, 0, this.vertexesIndex * POINT_SIZE);
		((Buffer) this.verticesBuffer).position(0);
		this.textureBuffer.put(this.textureArray, 0, this.textureIndex * TEXTURE_SIZE);
		((Buffer) this.textureBuffer).position(0);

		this.indicesBuffer.put(this.indexArray, 0, this.indexIndex);
		((Buffer) this.indicesBuffer).position(0);
	}

	@Override
	public void drawing(GLPerspective glp) {
		GL10 gl = glp.gl;
		glp.bindTexture(this.texture);
		gl.glPushMatrix();

		// Point to our buffers
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		// Draws only the indexIndex indices added since reset, not the buffer's full capacity.
		gl.glDrawElements(GL10.GL_TRIANGLES, this.indexIndex,GL10.GL_UNSIGNED_SHORT, this.indicesBuffer);
		gl.glPopMatrix();
	}

	// ***********Get and Set********************
	public void setTexture(int texture) {
		this.texture = texture;
	}
	// ***********Get and Set********************

}
