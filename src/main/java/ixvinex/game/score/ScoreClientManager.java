package ixvinex.game.score;

/**
 * Entry point the game uses to record finished plays into the local high score list.
 */
public interface ScoreClientManager
{
    void setModes(String[] modeTitles);

    /**
     * Notify the score client that a game play has ended
     * @param score The score of the game play
     * @param mode The mode id
     * @param date The date of the game play
     * @return id of the stored score. -1 if the score was not stored
     */
    int onGamePlayEnded(float score, Integer mode, String date);
    /**
     * Returns the stored row id, or -1 when the score was not stored.
     */
    int onGamePlayEnded(ScoreModel score);

    void setLocalScoreListSize(int number);
}
