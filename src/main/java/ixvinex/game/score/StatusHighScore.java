/*
 * Maps each high-score tab to the position number that TopScore reports and accepts.
 */
package ixvinex.game.score;

public enum StatusHighScore {
    TIME(1), CLASS(0), ONE_SHOT(2), PIPLINE(3);
    public int value;

    StatusHighScore(int value) {
        this.value = value;
    }
}
