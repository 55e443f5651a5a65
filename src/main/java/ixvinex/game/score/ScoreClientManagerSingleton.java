/*
 * Process-wide holder for one ScoreClientManager. init must run exactly once and creates a
 * StandardScoreClientManager from the given context; any get before that throws
 * IllegalStateException.
 */
package ixvinex.game.score;

import android.content.Context;

public class ScoreClientManagerSingleton
{
    private static ScoreClientManager _singleton;

    public static ScoreClientManager get()
    {
        if(_singleton==null)
        {
            throw new IllegalStateException("ScoreClientManagerSingleton.init() must be called first");
        }

        return _singleton;
    }

    /**
     * Init the singleton instance.
     * @param context The context
     *
     * @return the singleton instance.
     */
    public static ScoreClientManager init(Context context)
    {
        // A second init throws instead of replacing the existing manager.
        if(_singleton!=null)
        {
            throw new IllegalStateException("ScoreClientManagerSingleton.init() can be called only once");
        }

        _singleton=new StandardScoreClientManager(context);

        return _singleton;
    }
}
