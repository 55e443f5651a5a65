/*
 * Manages a fixed table of GL texture names and loads their images lazily. A subclass passes its
 * Texture list to initPreloading, which numbers each texture by its array position. genGLTexture
 * marks every texture unloaded and recreates the GL names. bindTexture and loadTextures go through
 * assureLoaded, which on first use decodes the image file, uploads it with that texture's filter
 * and wrap settings and marks it loaded. loadTextures stops after about 30 ms, so the work can be
 * spread over several calls.
 */
package ixvinex.game.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGLTextures
{
	private String TAG = "AbstractGLTextures";
	public static final String PUBIMGS	= "imgs/";
	public static final String HIDDEN	= "hidden/";
	public final static int GROUP_DEFAULT = 0;
	protected String imagePath;
	/**
	 * Indexed by Texture.textureIndex. maxlength must be at least the number of textures, because
	 * genGLTexture generates textures.length names into this array.
	 */
	protected int[] gltextures = null;
	protected Texture[] textures = null;
	protected Resources resource;
	
	/**
	 * @param resource
	 * @param imagePath
	 * @param maxlength
	 */
	public AbstractGLTextures(Resources resource,String imagePath,int maxlength)
	{
		this.resource = resource;
		this.imagePath = imagePath;
		gltextures = new int[maxlength];
	}
	
	public Texture getGLTexture(int i)
	{
		return this.textures[i];
	}
	
	
	//loading preffer
	protected abstract void initLoadingPreffer(Texture[] t);
	/**
	 * before loading textures you should use this method to 
	 * set the order Loading of textures
	 */
	public abstract void prepareLoading();
	
	
	/**
	 * Loads textures within a time limit; returns false if not all were loaded in time
	 * @param r
	 * @return
	 * @throws IOException
	 */
	public boolean loadTextures(Resources r,GL10 gl) throws IOException
	{
		if(this.textures == null)
			return false;
		
		long currentNano = System.nanoTime();
		int length = this.textures.length;
		// Each call starts again at index 0, but already loaded textures only cost a flag check,
		// so repeated calls move forward. The time is checked after each load, so at least one
		// texture loads per call.
		for (int i = 0; i < length; i++) 
		{
			this.assureLoaded(i,gl);
			//limit time 30 ms
			if(System.nanoTime() - currentNano > 30000000)
				return false;
		}
		return true;
	}
	
	public void genGLTexture(GL10 gl)
	{
		// The new GL names hold no image data, so every texture must be uploaded again on its next
		// use.
		for (Texture t : textures) {
			t.isLoaded = false;
		}
		int length = this.textures.length;
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    gl.glDeleteTextures(length, gltextures, 0);
        gl.glGenTextures(length,gltextures, 0);
	}
	
	protected void initPreloading(Texture[] textures)
	{
		int imgLength = textures.length;
		this.textures = textures;
		for (int i=0;i<imgLength;i++)
		{
			textures[i].textureIndex = i;
		}
	}
	
	public void bindTexture(Texture t,GL10 gl)
	{
		assureLoaded(t.textureIndex,gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[t.textureIndex]);
	}
	
	public void bindTexture(int tIndex,GL10 gl)
	{
		assureLoaded(tIndex,gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[tIndex]);
	}
	
	protected void assureLoaded(int textref,GL10 gl)
	{
		Texture t = textures[textref];
		if(!t.isLoaded)
		{
			try 
			{
				Bitmap bitmap = parseBitmap(resource.getAssets(),t);
				// A null decode leaves isLoaded false, so the next bind or loadTextures call tries
				// again.
				if(bitmap!=null)
				{
					TextureParameters param = t._parameter;
			        // The texture is bound first because glTexParameterx and texImage2D act on the
			        // bound texture.
			        gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[textref]);
			        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,param.textureMinFilter);
			        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,param.textureMagFilter);
			        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,param.textureWrapS);
			        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,param.textureWrapT);
		           
			        //this load the texture
			        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			        
			        // Clear any pending GL error
			        gl.glGetError();
			        // Dump bitmap immediately
			        bitmap.recycle();
			        t.isLoaded = true;
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	protected Bitmap parseBitmap(AssetManager am,Texture t) throws IOException
	{
		// Reads from a fixed absolute path under the app's data directory joined with t.name, not
		// through the AssetManager.
		InputStream is = new FileInputStream("/data/data/com.fruitslice.slicefruit2211/data/imgs/" + t.name);
		
		Log.i(TAG + "_perseBitmap", "/data/data/com.fruitslice.slicefruit2211/data/imgs/" + t.name);
		
		BufferedInputStream bin = new BufferedInputStream(is, 1024*8);
		Bitmap bitmap = BitmapFactory.decodeStream(bin);
		bin.close();
		
		return bitmap;
	}
}
