/*
 * Stores local scores in one SQLite table and serves them through a ContentProvider.
 * DatabaseHelper creates the table on first open; on a version change it drops and recreates it,
 * so every stored score is lost. A static UriMatcher recognises the collection and single-row
 * URIs, and where and whereArgs turn a single-row URI into an id filter while passing the caller's
 * selection through for the collection. query, delete and update share these helpers, whereas
 * insert accepts only the collection URI.
 */
package ixvinex.game.score;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The local score lists, in the table "score" of the SQLite file score.db (the file ScoresController
 * hashes). content://AUTHORITY/score is the whole table, content://AUTHORITY/score/<id> one row.
 */
public class ScoreClientProvider extends ContentProvider {
    private static final String DATABASE_NAME = "score.db";
    /**
     * Raising this runs onUpgrade, which drops the table with all its scores.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "score";
    private static final int SCORES = 1;
    private static final int SCORE_ID = 2;

    /**
     * Static and replaced by each initUriMatcher call; the static where and whereArgs helpers read
     * it.
     */
    private static UriMatcher uriMatcher;
    private DatabaseHelper databaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + ScoreClient.Score._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ScoreClient.Score.SCORE_VALUE + " REAL, "
                    + ScoreClient.Score.MODE_ID + " INTEGER, "
                    + ScoreClient.Score.USER_NAME + " TEXT, "
                    + ScoreClient.Score.DATE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No migration: the old rows are discarded before the table is recreated.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    public static void initUriMatcher() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ScoreClient.AUTHORITY, "score", SCORES);
        // "#" matches only a numeric segment, so a URI like /score/abc matches nothing and where
        // throws IllegalArgumentException.
        uriMatcher.addURI(ScoreClient.AUTHORITY, "score/#", SCORE_ID);
    }

    @Override
    public boolean onCreate() {
        // The provider starts before StandardScoreClientManager calls initUriMatcher.
        initUriMatcher();
        // SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
        // getWritableDatabase call.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * The caller's selection for /score, the row's id for /score/<id> (the id goes as an argument).
     */
    private static String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case SCORES:
                return selection;
            case SCORE_ID:
                // The id is bound as an argument instead of being joined into the SQL; for
                // /score/<id> the caller's selection and arguments are ignored.
                return ScoreClient.Score._ID + "=?";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (uriMatcher.match(uri) != SCORE_ID) {
            return selectionArgs;
        }
        return new String[]{uri.getPathSegments().get(1)};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null or empty sort order falls back to the default order.
        if (TextUtils.isEmpty(sortOrder)) sortOrder = ScoreClient.Score.DEFAULT_SORT_ORDER;
        return databaseHelper.getReadableDatabase().query(TABLE, projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Single-row URIs get no type here, only the collection does.
        return uriMatcher.match(uri) == SCORES ? ScoreClient.Score.CONTENT_TYPE : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != SCORES) throw new IllegalArgumentException("Unknown URI " + uri);
        long id = databaseHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported as null; otherwise the
        // new id is appended to CONTENT_URI.
        return id < 0 ? null : ContentUris.withAppendedId(ScoreClient.Score.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // An unknown URI throws from where before anything is deleted; /score with a null
        // selection deletes every row.
        return databaseHelper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same URI rules as delete; /score with a null selection updates every row.
        return databaseHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }
}
