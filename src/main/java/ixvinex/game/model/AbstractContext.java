/*
 * Keeps the game clock and the shared Android handles for a game context. updateFrame, called once
 * per frame, measures the nanoseconds since the previous call, turns them into a stride by
 * dividing by Constants.NANO_RADIO, and adds them to the running game time that Timer reads. pause
 * zeroes the stride and flags the next updateFrame to restart measuring from the current time, so
 * paused time is not counted. The class also holds Resources and a Handler for posting messages,
 * plus a static helper that writes an object with Java serialization.
 */
package ixvinex.game.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import ixvinex.game.global.Constants;

public class AbstractContext 
{
	public Context mContext;
	public static boolean debug = false;
	protected Resources _resource;
	/**
	 * isPaused() reports _pause. The isPaused field only tells updateFrame to restart measuring
	 * from now.
	 */
	private boolean _pause;
	private long _nanoCost;
	private float _stride;
	private long _totalNanoTime;
	private long _prevNano;
	protected boolean isPaused;
	
	private Map<String, Object> _serialized = new HashMap<String, Object>();	
	/**
	 * Serializes an object to a file
	 * @param obj
	 * @param path to a file
	 */
	public static void save(Object obj,String path)
	{
		// Missing parent directories and the file are created first. Each IOException is printed
		// and swallowed, so the caller gets no signal of the outcome.
		File f = new File(path);
		if(!f.exists())
		{
			File p = f.getParentFile();
			if(p != null)
				p.mkdirs();
			
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
			out.writeObject(obj);
			out.flush();
			out.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected String serializePath = "";
	
	protected Handler mHandler;
	
	public AbstractContext(Context c, Handler handler) 
	{
		mContext = c;
		_resource = c.getResources();
		mHandler = handler;
		// Starting paused makes the first updateFrame measure from that call, giving a stride of 0
		// instead of the time since the initial _prevNano of 0.
		isPaused = true;
	}
	
	public void setPaused(){
		isPaused =true;
	}
	
	public synchronized void updateFrame()
	{
		if(isPaused)
		{
			_prevNano = System.nanoTime();
			isPaused = false;
		}
		
		long nowNano = System.nanoTime();
		if(debug)
		{
			//fixed 50 ms step
			_nanoCost = 50000000;
			_stride = 1;
			
			_prevNano = nowNano;
			_totalNanoTime += _nanoCost;
		}
		else
		{
			_nanoCost = nowNano - _prevNano;
			
			// Example: a 20 ms frame is 20,000,000 ns, and 20,000,000 / 50,000,000 = 0.4.
			_stride = _nanoCost / Constants.NANO_RADIO;
			
			_prevNano = nowNano;
			_totalNanoTime += _nanoCost;
		}
		
	}
	
	public void resetTimer()
	{
		_totalNanoTime = 0;
	}
	public Object restoreObject(String key)
	{
		// Returns the key itself, with no lookup.
		return key;
	}
	
	public synchronized void pause()
	{
		isPaused = true;
		_pause = true;
		_nanoCost = 0;
		this._stride = 0;
	}
	
	public synchronized void resume()
	{
		this._pause = false;
		_prevNano = System.nanoTime();
	}
	
	public synchronized boolean isPaused()
	{
		return this._pause;
	}
	public long getGameNanoTime()
	{
		return _totalNanoTime;
	}
	
	public long getCurrentNanoTime() 
	{
		return _totalNanoTime + (System.nanoTime() - _prevNano);
	}
	
	public float getStride()
	{
		return this._stride;
	}
	public long getNanoStride()
	{
		return _nanoCost;
	}
	
	public Timer createTimer()
	{
		return new Timer(this);
	}
	public Context getContext()
	{
		return this.mContext;
	}
	
	public Resources getResources()
	{
		return _resource;
	}
	
	public void sendMessage(int what, int arg1, int arg2){
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}
	
	public void sendMessage(int what){
		mHandler.sendMessage(mHandler.obtainMessage(what, 0, 0));
	}
}
