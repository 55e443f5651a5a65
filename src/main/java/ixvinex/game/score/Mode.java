package ixvinex.game.score;

/**
 * A game mode of the local score lists: its id (the index given by ScoresController.setModes) and
 * its title.
 */
public class Mode {
    private int id;
    private String title;

    /**
     * Both values are kept as given; a null title is not checked.
     */
    public Mode(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
