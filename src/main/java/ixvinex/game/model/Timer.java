/*
 * Measures game time from a start mark read from AbstractContext.getGameNanoTime, so it moves only
 * when updateFrame adds frame time. Passed time is returned in milliseconds, and getTimeLeft
 * subtracts it from a total set in milliseconds.
 */
package ixvinex.game.model;

public class Timer 
{
	private long mStartNano = 0;
	private long mTotal;
	private AbstractContext mContext;
	
	public Timer(AbstractContext ac)
	{
		mContext = ac;
		mStartNano = mContext.getGameNanoTime();
	}
	
	public void recount()
	{
		mStartNano = mContext.getGameNanoTime();
	}
	
	public long getTimePass()
	{
		return (mContext.getGameNanoTime() - mStartNano)/1000000;
	}
	
	public long getTimeLeft()
	{
		return mTotal - getTimePass();
	}
	
	public long getNanoTimePass()
	{
		return (mContext.getGameNanoTime() - mStartNano);
	}
	
	public long getTotal() {
		return mTotal;
	}

	public void setTotal(long total) {
		mTotal = total;
	}

	public void setTotalInSecond(int total)
	{
		// Example: 3 seconds becomes 3000 ms, and getTimeLeft goes negative once more than that
		// has passed.
		mTotal = total*1000;
	}
}
