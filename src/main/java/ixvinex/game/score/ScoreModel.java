/*
 * Plain holder for one score entry: its value, mode id, player name, date and list rank. The
 * constructors or setters fill it, and the getters read it back.
 */
package ixvinex.game.score;

public class ScoreModel
{
    private double _score;
    private int _mode;
    private String _userName;
    /**
     * Stays 0 until setRank is called; ScoresController.getScores numbers ranks from 1 in list
     * order.
     */
    private int _rank;
    private String _date;

    public ScoreModel(double score, int mode, String userName, String date)
    {
        _score=score;
        _mode=mode;
        _userName=userName;
        _date = date;
    }

    /**
     * Leaves the user name null; callers that need a name set it afterwards, as
     * StandardScoreClientManager does.
     */
    public ScoreModel(double score, int mode, String date)
    {
        _score=score;
        _mode=mode;
        _date = date;
    }

    public ScoreModel()
    {
    }

    public void setScoreValue(double score)
    {
        _score=score;
    }

    public void setMode(int mode)
    {
        _mode=mode;
    }

    public void setUserName(String userName)
    {
        _userName=userName;
    }

    public void setRank(int rank)
    {
        _rank=rank;
    }

    public double getScore()
    {
        return _score;
    }

    public int getMode()
    {
        return _mode;
    }

    public String getUserName()
    {
        return _userName;
    }

    public int getRank()
    {
        return _rank;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String _date) {
        this._date = _date;
    }
}
