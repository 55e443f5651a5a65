/*
 * Holds the content provider authority, the score table URI, its column names and its default sort
 * order, used to read and write stored scores.
 */
package ixvinex.game.score;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ScoreClient
{
    private ScoreClient()
    {
    }
    public static String AUTHORITY="com.fruitslice.slicefruit2211";
    public static final class Score implements BaseColumns
    {
        /**
         * Built once when Score is first loaded, so a later change to AUTHORITY does not change
         * this URI.
         */
        public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORITY+"/score");

        public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.exampledev.notes";

        /**
         * Highest score first; among equal scores, the row with the lower _id comes first.
         */
        public static final String DEFAULT_SORT_ORDER="score_value DESC, score._id ASC";

        public static final String SCORE_VALUE="score_value";

        public static final String DATE="date";

        public static final String MODE_ID="mode_id";

        public static final String USER_NAME="user_name";
    }
}
