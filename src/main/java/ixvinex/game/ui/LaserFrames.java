/*
 * Draws a set of untextured beams, each a trapezoid rotated about (x, y). lasers stores one
 * (degree, startTime) pair per beam: createLaser sizes the array, addLaser fills pairs and returns
 * the next free slot, and end is the number of floats in use. Each beam grows with timeused minus
 * its start time; timeused is a public field that only reset sets here, to 0.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.utils.ByteUtil;

public class LaserFrames extends Frame {

	private static final int DEGREE = 0;
	private static final int STARTTIME = 1;
	private static final int UNIT = 2;
	
	protected static float[] colors = {
		1.0f, 1.0f, 1.0f, 1.0f,
		1.0f, 1.0f, 1.0f, 1.0f,
		1.0f, 1.0f, 1.0f, 1.0f,
		1.0f, 1.0f, 1.0f, 1.0f 
	};
	
	public float widthHeightRate = 0.0f;
	public float wideRate = 0.0f;
	public float baselength = 0.0f;
	public float speed = 100.0f;
	public float maxDelay = 0.0f;
	public float timeused = 0.0f;
	
	public float[] lasers = null;
	public int end = 0;
	public float testDegree = 0.0f;
	
	public LaserFrames(float[] source, int end) {
		// 16 floats: RGBA for each of the 4 corners.
		this.mColorBuffer = ByteUtil.floatBuffer(16);
		this.mColorBuffer.put(colors);
		this.mColorBuffer.position(0);
		// The z slots (2, 5, 8, 11) are never written, so they stay 0.
		this.rectVertexes = new float[FRAME_POINT_FLOATS];
		this.lasers = source;
		this.end = end;
	}

	/**
	 * For example, pos 0 writes slots 0 and 1 and returns 2, which becomes end after one beam.
	 */
	public static int addLaser(float[] source, int pos, float startTime, float degree) {
		source[pos + STARTTIME] = (startTime);
		source[pos + DEGREE] = degree;
		return pos + UNIT;
	}
	
	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;		
		
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0f);		
		for (int i = 0;i < end;i += UNIT) {
			final float degree = lasers[i + DEGREE];
			final float spread = timeused - lasers[i + STARTTIME];
			// A beam whose start time has not been reached is skipped.
			if (spread >= 0) {
				final float increase = speed * spread;
				final float height = baselength + increase;
				final float topWidth = wideRate * increase;
				// For example, speed 100, spread 0.5, baselength 20, wideRate 0.1 and
				// widthHeightRate 0.2 give increase 50, height 70, topWidth 5 and baseWidth 14 + 5
				// = 19.
				final float baseWidth = widthHeightRate * height + topWidth;
				
				// narrow top edge at the origin, wide base edge at -height
				rectVertexes[0] = -topWidth / 2;
				rectVertexes[1] = 0;
				rectVertexes[3] = -baseWidth / 2;
				rectVertexes[4] = -height;
				rectVertexes[6] = -rectVertexes[3];
				rectVertexes[7] = -height;
				rectVertexes[9] = -rectVertexes[0];
				rectVertexes[10] = 0;

				// All beams share one vertex buffer, so it is rewritten from position 0 for each
				// beam and rewound before drawing.
				mVerticesBuffer.position(0);
				mVerticesBuffer.put(rectVertexes, 0, FRAME_POINT_FLOATS);
				mVerticesBuffer.position(0);
				
				// Texturing is off while the beam is drawn in the buffer colors, then turned back
				// on for later draws.
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glPushMatrix();
				gl.glRotatef(degree,0.0f, 0.0f, 1.0f);
				// UV, vertex, color and index data
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
				gl.glDrawElements(GL10.GL_TRIANGLES, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
				gl.glPopMatrix();
				gl.glEnable(GL10.GL_TEXTURE_2D);
			}
		}
		gl.glPopMatrix();
	}
	
	
	public static float[] createLaser(int lasers) {
		return new float[lasers * UNIT];
	}

	/**
	 * reset some laser data
	 */
	public void reset(float[] source, int end) {
		this.lasers = source;
		this.end = end;
		this.timeused = 0.0f;
	}
	
}
