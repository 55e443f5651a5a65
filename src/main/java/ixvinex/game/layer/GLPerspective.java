/*
 * Holds the GL handle used for drawing and the render state for the frame. setupView stores the
 * handle, behind a GlWrapper when TEST is set, applies fixed blend and texture settings and
 * regenerates texture names. viewOrtho and viewPerspective reset the matrices, bindTexture
 * forwards to the GLTextures holder, and preDrawing shakes the view while a quake countdown lasts.
 * gl stays null until setupView runs, so setupView must be called first.
 */
package ixvinex.game.layer;

import android.content.res.Resources;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.model3d.Texture;

public class GLPerspective 
{
	public static boolean TEST = false;
	
	/**
	 * This is the raw handle. Both bindTexture overloads use it, while drawing code goes through
	 * gl, which may be the wrapper.
	 */
	private GL10 _gl = null;
	public GL10 gl = null;
	private GLTextures mGlTexture = null;
	public GlWrapper glwrapper = null;
	/**
	 * Each preDrawing call lowers this by game.getStride(), and the view shakes while it is above
	 * zero.
	 */
	private float quakeTime = 0;
	private Random random = new Random();
	
	public GLPerspective(GLTextures glTexture) 
	{
		this.mGlTexture = glTexture;
	}
	
	public void quake(int sec)
	{
		quakeTime = sec;
	}
	
	public boolean loadTextures(Resources r)
	{
		try 
		{
			return this.mGlTexture.loadTextures(r,this.gl);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// An IOException is printed and reported as true, which is the same result as a finished
		// load.
		return true;
	}
	
	/**
	 * Setup opengl view
	 * @param gl10
	 * @param w
	 * @param h
	 */
	public void setupView(GL10 gl10, float w, float h)
	{
		this._gl = gl10;
		if(GLPerspective.TEST)
		{
			this.glwrapper = new GlWrapper(_gl);
			this.gl = this.glwrapper;
		}
		else
		{
			this.gl = this._gl;
		}
		// Actually, they are default, but to make sure...
        gl.glClearDepthf(1.0f);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        // A source factor of ONE expects colours that are already multiplied by alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0,0,0,0);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_POLYGON_SMOOTH_HINT);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        
        // init again
        this.mGlTexture.genGLTexture(gl10);
	}
	
	/**
	 * Sets the viewport starting at the origin
	 * @param gl
	 * @param width
	 * @param height
	 */
	public void viewPort(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
	}
	public void viewOrtho(float w,float h)
	{
		// Halving puts the origin at the centre, so a width of 800 gives x from -400 to 400.
		w = w/2;
		h =  h/2;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-w, w, -h, h, -2000, 210);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void viewPerspective(GL10 gl)
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void bindTexture(int i)
	{
		this.mGlTexture.bindTexture(i, _gl);
	}
	public void bindTexture(Texture t)
	{
		this.mGlTexture.bindTexture(t, _gl);
	}

	
	public void preDrawing(GameContext game, GL10 gl)
	{	
		if(this.quakeTime>0)
		{
			this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			// Adds a random offset in [-5, 5) on x and y to the current matrix.
			this.gl.glTranslatef(random.nextFloat()*10-5, random.nextFloat()*10-5, 0);
			this.quakeTime -= game.getStride();
		}
	}
}
