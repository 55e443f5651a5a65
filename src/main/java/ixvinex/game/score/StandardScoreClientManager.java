/*
 * Default ScoreClientManager that forwards its calls to one ScoresController built at
 * construction. The constructor first sets ScoreClient.AUTHORITY, then calls
 * ScoreClientProvider.initUriMatcher, then creates the controller. The float overload of
 * onGamePlayEnded wraps its arguments in a ScoreModel and goes through the same save path.
 */
package ixvinex.game.score;

import android.content.Context;

public class StandardScoreClientManager implements ScoreClientManager
{
    private final Context context;
    private ScoresController scoresController;

    /**
     * This is only a cast, so it throws ClassCastException for any other ScoreClientManager
     * implementation.
     */
    public static StandardScoreClientManager getFactory(ScoreClientManager scoreClientManager) {
        return (StandardScoreClientManager) scoreClientManager;
    }

    /**
     * Package-private, so instances come from ScoreClientManagerSingleton.init.
     */
    StandardScoreClientManager(Context context)
    {
        this.context=context;

        ScoreClient.AUTHORITY="com.fruitslice.slicefruit2211";

        ScoreClientProvider.initUriMatcher();

        scoresController=new ScoresController(this.context);
    }

    @Override
    public void setModes(String[] modeTitles)
    {
        scoresController.setModes(modeTitles);
    }

    @Override
    public int onGamePlayEnded(ScoreModel score)
    {
        return scoresController.saveScore(score);
    }

    @Override
    public int onGamePlayEnded(float scoreValue, Integer mode, String date)
    {
        // The float score widens to double; mode must not be null, because it is unboxed here.
        ScoreModel score=new ScoreModel(scoreValue, mode.intValue(), date);
        // Every score saved through this overload carries this fixed user name.
        score.setUserName("Me play");
        return onGamePlayEnded(score);
    }

    @Override
    public void setLocalScoreListSize(int listSize)
    {
        scoresController.setLocalScoreListSize(listSize);
    }

    public void setScoreType(int type)
    {
        scoresController.setScoreType(type);
    }

    public ScoresController getScoresController()
    {
        return scoresController;
    }
}
