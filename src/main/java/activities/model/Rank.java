package activities.model;

import java.util.List;

/**
 * Gson model of rank.php: {"list": [{name, avatar, country_flag, score, count_play}, ...]}, best
 * first. avatar and country_flag are image URLs.
 */
public class Rank {
    private List<data> list;

    public List<data> getList() {
        // Returns null when the answer has no "list".
        return list;
    }

    public static class data {
        private String name;
        private String avatar;
        private String country_flag;
        /**
         * score and count_play read as 0 when they are absent.
         */
        private int score;
        private int count_play;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCountry_flag() {
            return country_flag;
        }

        public int getScore() {
            return score;
        }

        public int getCount_play() {
            return count_play;
        }
    }
}
