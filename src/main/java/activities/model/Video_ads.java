package activities.model;

/**
 * One entry of the config's "video_ads" list: the network type and its keys.
 */
public class Video_ads {
    /**
     * FBAdsHandler compares this against "facebook", "admob" and "adcolony". Null stops its
     * fallback chain.
     */
    public String type;
    public final Key key = new Key();

    public static class Key {
        public String appid;
        public String video;
        public String banner;
        public String popup;
    }
}
