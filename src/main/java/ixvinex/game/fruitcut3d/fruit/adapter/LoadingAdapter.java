/*
 * Runs the loading screen: the constructor lays out the background, logo, a circle frame and four
 * cycling text frames, then starts a background task that copies the asset named data.zip into the
 * app's files directory, unpacks the data package and indexes the unpacked photo files by
 * lower-cased base name. onGLCreate must run before drawing, because it uploads one texture per
 * TEXTURES entry into mTextureId at the same index as the frame. onDrawFrame reads isDataReady,
 * which onPostExecute sets on the UI thread, and calls finishLoading once mActivity.loadingGL()
 * also returns true. onStop deletes the textures.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.io.IOUtils;

import ixvinex.game.GameSettings;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.LoadingFrame;
import ixvinex.zip.DataPackageManager;

public class LoadingAdapter extends AdapterWrapper {

	/**
	 * Indices 0 to 3 are the cycling text frames; FRAME_CIRCLE, FRAME_BG and FRAME_LOGO refer to
	 * the last three entries, so the order here must match those constants.
	 */
	private static Texture[] TEXTURES = {
	        new Texture("loading/loading_0.png", 172, 31.5f, 172, 31.5f),
	        new Texture("loading/loading_1.png", 172, 31.5f, 172, 31.5f),
	        new Texture("loading/loading_2.png", 172, 31.5f, 172, 31.5f),
	        new Texture("loading/loading_2.png", 172, 31.5f, 172, 31.5f),
	        new Texture("loading/loading_c.png", 40, 61f/1.5f, 121f/3, 61f/1.5f),
	        new Texture("imgs_800_480/game_background.png", 1024, 512, 1024, 512),
	        new Texture("imgs_800_480/logo.png", 389.76f, 151.46666f, 389.76f, 151.46666f)
    };
    private int[] mTextureId;
    private LoadingFrame[] mFrames;
    private float mDegree = 0f;
    private float mIndexF = 0;
    private static final int FRAME_BG = 5;
    private static final int FRAME_CIRCLE = 4;
    private static final int FRAME_LOGO = 6;
    private long mLastNano = 0;
    private boolean isFirstDraw;
    
    private boolean isDataReady = false;
    
    private HashMap<String, String> photos = new HashMap<String, String>();

	public LoadingAdapter(GameActivity activity) {
		super(activity, 78, activity);
		mActivity = activity;
		mTextureId = new int[TEXTURES.length];
        mFrames = new LoadingFrame[TEXTURES.length];
        
        for (int i = 0; i < TEXTURES.length; i++) {
            mFrames[i] = new LoadingFrame(TEXTURES[i]);
        }
        
        mFrames[FRAME_LOGO].setPosition(0, 40f);
        
        // Scales the background to the screen height and keeps its aspect ratio, but never lets it
        // be narrower than the screen: on 800x480 it is 1024*(480/512)=960 wide, and on 1280x480
        // the same 960 is widened to 1280.
        float w = TEXTURES[FRAME_BG].width
                * (GameSettings.screenHeight / TEXTURES[FRAME_BG].height);
        if (w < GameSettings.screenWidth) {
            w = GameSettings.screenWidth;
        }
        mFrames[FRAME_BG].setSize(w, GameSettings.screenHeight);
        mFrames[FRAME_BG].update();
        mFrames[FRAME_BG].alineCenter();

        // The circle and the text sit side by side with a 5-unit gap, and the pair is centred on
        // x=0. The circle's centre is half its width in from the left edge of the pair.
        float totalW = mFrames[FRAME_CIRCLE].getWidth()
                + mFrames[0].getWidth() + 5f;
        mFrames[FRAME_CIRCLE].x = -totalW / 2
                + mFrames[FRAME_CIRCLE].getWidth() / 2;

        // Every text frame gets the same position, because only one of them is drawn per frame.
        float x = -totalW / 2 + mFrames[FRAME_CIRCLE].getWidth() + 5f;
        for (int i = 0; i < FRAME_CIRCLE; i++) {
            mFrames[i].setPosition(x, 0);
            mFrames[i].aline(0, -0.5f);
        }
        
        
        
        File dataFile = new File("/data/data/com.fruitslice.slicefruit2211/files/data.zip");
        System.out.println("DataPackageManager"+!dataFile.exists());
        
        LoadingAdapter.LoadData loadData = new LoadingAdapter.LoadData();
        loadData.execute();
        
	}
	
	/**
	 * Runs the file copy and the unpacking off the UI thread. onPostExecute runs on the UI thread,
	 * which then calls callMenu and sets isDataReady.
	 */
	private class LoadData extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
        	copyFileData(mActivity);
            prepareData();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {


        }

        @Override
        protected void onPostExecute(Void result) {
        	callMenu();
        	isDataReady = true;
            
        }
    }
	
	private void callMenu(){
		if(mCallback != null)
			 mCallback.finishLoading(this, mNext);
	}
	
	
    private void prepareData() {
        unpackDataPackage();
    }
    
    /**
     * An IOException while unpacking is only printed. The photo index is still built from whatever
     * is in the photo directory.
     */
    private void unpackDataPackage() {
        
        try {
            DataPackageManager.getInstance().unpackDataPackageFromAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
       boolean loaded =  loadImagesInfo(new File(DataPackageManager.getInstance().getPhotoDirAbsolutePath()), photos);
       System.out.println("DataPackageManager"+loaded);
    }
    
    /**
     * Walks the directory tree depth-first and maps each file's base name, lower-cased, to its
     * absolute path. A file with the same base name found later replaces the earlier entry, so
     * Photo.JPG and photo.png end up sharing the key "photo". Returns false only when rootDir is
     * not an existing directory.
     */
    private boolean loadImagesInfo(File rootDir, HashMap<String, String> imageMap) {
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            return false;
        }
        for (File f : rootDir.listFiles()) {
            if (f.isDirectory()) {
                loadImagesInfo(f, imageMap);
            } else if (f.isFile()) {
                String filename = getFilename(f);
                if (filename != null) {
                    imageMap.put(filename.toLowerCase(), f.getAbsolutePath());
                }
            }
        }
        return true;
    }
    
    /**
     * Removes only the last extension, so "a.b.png" gives "a.b". A name without a dot is returned
     * unchanged.
     */
    private String getFilename(File file) {
        String filename = file.getName();
        int pos = -1;
        if ((pos =filename.lastIndexOf(".")) != -1) {
            return filename.substring(0, pos);
        }
        return filename;
    }
    
    
    /**
     * Returns null when the asset cannot be opened or decoded. The exception is printed and not
     * rethrown.
     */
    private Bitmap loadBitmap(AssetManager am, String filename) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = am.open(filename);
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, 8192));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

	public void onGLCreate(GL10 gl, Resources r) {
		AssetManager am = r.getAssets();
		gl.glEnable(GL10.GL_TEXTURE_2D);
	
		// Texture names are generated in one batch. Entry i of mTextureId belongs to TEXTURES[i]
		// and mFrames[i].
		gl.glGenTextures(TEXTURES.length, mTextureId, 0);
	
        for (int i = 0; i < TEXTURES.length; i++) {
        	Bitmap bitmap = loadBitmap(am, TEXTURES[i].name);
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[i]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
		// Reads and thereby clears any pending GL error flag left by the uploads.
		gl.glGetError();
		mIndexF = 0;
		// Makes the next updateFrameIndex restart the animation clock instead of adding the time
		// spent loading textures.
		isFirstDraw = true;
	}

	@Override
	public void onDrawFrame(GLPerspective c) {
		updateFrameIndex();
		mFrames[FRAME_BG].drawing(c.gl, mTextureId[FRAME_BG]);
		
		mFrames[FRAME_LOGO].drawing(c.gl, mTextureId[FRAME_LOGO]);
		GL10 gl = c.gl;
		gl.glPushMatrix();
		// The circle and the text frame are drawn 80 units below their laid-out positions. The
		// push/pop pair keeps this shift off the other frames.
		gl.glTranslatef(0, -80, 0);
		
		mFrames[FRAME_CIRCLE].drawing(c.gl, mTextureId[FRAME_CIRCLE]);
        // The animated value is rounded and clamped at zero, and then wrapped over the four text
        // frames. For example, mIndexF=5.6 rounds to 6, and 6%4 picks frame 2.
        int index = Math.round(mIndexF);
        if (index < 0) {
            index = 0;
        }
        index = index % 4;
        mFrames[index].drawing(c.gl, mTextureId[index]);
        gl.glPopMatrix();
        if(isDataReady && mActivity.loadingGL()){
        	mCallback.finishLoading(this, mNext);
        }
        
	}
	
	 /**
	  * Advances the animation by real elapsed time. Every 50 ms (50,000,000 ns) adds 0.15 to
	  * mIndexF and 15 to mDegree, so one second adds 3 and 300, and the text frame changes about
	  * every 333 ms. On the first draw only the clock is started.
	  */
	 public void updateFrameIndex() {
	        if (isFirstDraw) {
	            mIndexF = 0;
	            mDegree = 0f;
	            mLastNano = System.nanoTime();
	            isFirstDraw = false;
	            return;
	        }

	        long pass = System.nanoTime() - mLastNano;
	        mIndexF += pass / 50000000f * 0.15f;
	        mDegree += pass / 50000000f * 15f;
	        // Adding pass is the same as setting the clock to the time that was just read, so no
	        // time is lost between frames.
	        mLastNano += pass;
	    }
	 
	public void onStop(GL10 gl) {
		 gl.glDeleteTextures(TEXTURES.length, mTextureId, 0);
	}
	 
	/***
	 * data file
	 */
	private String[] mZipFiles;
	/**
	 * Lists the root of the assets and copies only an entry named exactly "data.zip". An
	 * IOException is printed and the task goes on to unpack.
	 */
	private void copyFileData(Context context){
		try {
			mZipFiles = context.getResources().getAssets().list("");


			for(String f :mZipFiles){
				if(f.equals("data.zip")){
					copyAssetsZipToFiles(context, f);
				}
			}

		}catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Creates the target directory if it is missing and overwrites any existing file with the same
	 * name.
	 */
	public void copyAssetsZipToFiles(Context context,String fileName) throws IOException {
		AssetManager assetManager = context.getResources().getAssets();
		
		File targetDir = new File("/data/data/com.fruitslice.slicefruit2211/files");

		if(!targetDir.exists()){
		    targetDir.mkdirs();
		}

		File targetFile = new File(targetDir,fileName);

		OutputStream os = new FileOutputStream(targetFile);

		InputStream is = assetManager.open(fileName);

		//copy file from assets to intranal storage
		IOUtils.copy(is, os);

		os.close();
		is.close();
	
	}

	
}
