package activities.model;

/**
 * One entry of the config's "ads" list: the network type and its banner and popup keys.
 */
public class Ads {
    public String type;
    /**
     * The key object starts non-null, so key.banner can be read before any value is set.
     */
    public final Key key = new Key();

    public static class Key {
        public String banner;
        public String popup;
    }
}
