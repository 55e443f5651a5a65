package ixvinex.game.score;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import ixvinex.game.utils.Utils;

/**
 * Keeps the per-mode high score lists in the provider, trimmed to localScoreListSize, and counts
 * checksum mismatches of the database file in preferences.
 */
public class ScoresController
{
    private String deviceId="default";
    private String checksum=null;
    private int checksumInvalidCount=0;
    /**
     * Never assigned, so it stays 0.
     */
    private int scoreSortOrder;
    private Context context;
    private SharedPreferences preferences;

    /**
     * List of all the modes of the game.
     */
    private List<Mode> modes;

    /**
     * The size of the high scores list to store on the device.
     */
    private int localScoreListSize;

    /**
     * The type of score used in the game.
     */
    private int scoreType;

    public ScoresController(Context context)
    {
        this.context=context;

        // Restores list size (default 10), stored checksum, mismatch count and score type.
        preferences=this.context.getSharedPreferences("achievement_data", Context.MODE_PRIVATE);
        checksum=preferences.getString("checksum", null);
        localScoreListSize=preferences.getInt("local_score_list_size", 10);
        checksumInvalidCount=preferences.getInt("count", 0);
        scoreType=preferences.getInt("score_type", 0);

        try
        {
            WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // The device id feeds calculateChecksum(); it stays "default" when no MAC is returned
            // or the lookup throws.
            String macAddress=wifiManager.getConnectionInfo().getMacAddress();

            if(macAddress!=null)
            {
                deviceId=macAddress;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param titles The array of the titles of the modes.
     */
    public void setModes(String[] titles)
    {
        // Mode ids are the array indices. Calling this again appends, so a second call with 3
        // titles gives ids 0 to 5 with repeated titles.
        int length=titles.length;

        if(modes==null)
        {
            modes=new ArrayList<Mode>();
        }

        for(int i=0; i<length; i++)
        {
            modes.add(new Mode(0+i, titles[i]));
        }
    }

    /**
     * Set the size of the high scores list to store locally.
     * @param listSize
     */
    public void setLocalScoreListSize(int listSize)
    {
        // Zero or negative sizes are ignored and the stored size is kept.
        if(listSize>0)
        {
            localScoreListSize=listSize;

            SharedPreferences.Editor editor=preferences.edit();
            editor.putInt("local_score_list_size", localScoreListSize);
            editor.commit();
        }
    }

    public void setScoreType(int type)
    {
        // Only 0 and 1 are accepted.
        if(type!=0 && type!=1)
        {
            throw new IllegalStateException("the value of score type could only be Score.TYPE_INTEGER or Score.TYPE_FLOAT");
        }

        scoreType=type;

        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt("score_type", scoreType);
        editor.commit();
    }

    /**
     * Add a score.
     *
     * @param score The score to add.
     *
     * @return Id of the stored score. -1 if the score was not stored.
     */
    public int saveScore(ScoreModel score)
    {
        ContentResolver provider=context.getContentResolver();

        int mode=score.getMode();

        // A mode id is valid only below the number of modes added through setModes().
        if(modes==null || mode>=modes.size())
        {
            throw new IllegalStateException("Invalid mode id: "+mode);
        }

        double scoreValue=score.getScore();
        // Zero and negative scores are never stored.
        if(scoreValue<=0)
        {
            return -1;
        }

        int index=-1;

        Cursor cursor;
        boolean canAdd=false;

        String order= ScoreClient.Score.DEFAULT_SORT_ORDER;

        // With scoreSortOrder 0 this always holds, so ties go newest first.
        if(scoreSortOrder==0)
        {
            order="score_value DESC, score._id DESC";
        }
        cursor=provider.query(
                ScoreClient.Score.CONTENT_URI,
                new String[]
                        {
                                ScoreClient.Score.SCORE_VALUE,
                                ScoreClient.Score._ID
                        },
                ScoreClient.Score.MODE_ID+"="+mode,
                null,
                order
        );

        int listSize=0;

        if(cursor!=null)
        {
            listSize=cursor.getCount();

            // When the list is full, the last row in sort order is the candidate for removal.
            // With the descending order this is the lowest score.
            if(listSize>=localScoreListSize)
            {
                cursor.moveToLast();
                double minScore=cursor.getDouble(cursor.getColumnIndexOrThrow(ScoreClient.Score.SCORE_VALUE));
                boolean scoreInList=false;

                // scoreSortOrder 0: the new score must be above that last row; e.g. a full list
                // ending in 300 accepts 500 and deletes the 300 row.
                if(scoreSortOrder==1 && scoreValue>minScore)
                {
                    scoreInList=true;
                }
                else if(scoreSortOrder==0 && scoreValue>minScore)
                {
                    scoreInList=true;
                }

                if(scoreInList)
                {
                    // The delete comes before the insert, so the list stays at localScoreListSize.
                    // A checksum that matched before the delete is moved on to cover it.
                    boolean checksumValid=checksum!=null && checksum.equals(calculateChecksum());
                    provider.delete(
                            Uri.parse(ScoreClient.Score.CONTENT_URI+"/" + cursor.getLong(
                                    cursor.getColumnIndexOrThrow(
                                            ScoreClient.Score._ID
                                    ))),
                            null,
                            null);
                    if(checksumValid)
                    {
                        checksum=calculateChecksum();
                    }

                    canAdd=true;
                }
            }
            else
            {
                canAdd=true;
            }

            cursor.close();
        }
        else
        {
            // With no cursor the score is added without any size check.
            canAdd=true;
        }

        if(canAdd)
        {
            try
            {

                // The stored checksum is compared before the insert; a mismatch only raises the
                // count, and the score is still saved.
                if(checksum!=null)
                {
                    if(!checksum.equals(calculateChecksum()))
                    {
                        checksumInvalidCount++;

                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putInt("count", checksumInvalidCount);
                        editor.commit();
                    }
                }
                // No checksum stored yet although the list
                // already holds scores.
                else if(listSize>0)
                {
                    checksumInvalidCount++;

                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putInt("count", checksumInvalidCount);
                    editor.commit();
                }


                ContentValues values=new ContentValues();
                values.put(ScoreClient.Score.SCORE_VALUE, scoreValue);
                values.put(ScoreClient.Score.MODE_ID, mode);
                values.put(ScoreClient.Score.USER_NAME, score.getUserName());
                values.put(ScoreClient.Score.DATE, score.getDate());

                if(scoreValue>0)
                {
                    Uri scoreUri=provider.insert(ScoreClient.Score.CONTENT_URI, values);
                    // The checksum is recomputed after the insert so it covers the new row.
                    checksum=calculateChecksum();

                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("checksum", checksum);
                    editor.commit();

                    // The id comes from the second path segment of the returned URI, as in
                    // ".../score/42". If insert returns null this throws, the catch handles it and
                    // -1 is returned.
                    index=Integer.valueOf(scoreUri.getPathSegments().get(1));
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return index;
    }

    /**
     * Returns the high scores list of a mode.
     * @param mode The mode.
     * @return The list of all the high scores of the mode.
     */
    public List<ScoreModel> getScores(int mode)
    {
        // Returns an empty list when there are no rows or no cursor.
        List<ScoreModel> scores=new ArrayList<ScoreModel>();

        ContentResolver provider=context.getContentResolver();

        String order= ScoreClient.Score.DEFAULT_SORT_ORDER;

        if(scoreSortOrder==0)
        {
            order=ScoreClient.Score.DEFAULT_SORT_ORDER;
        }

        Cursor cursor;
        cursor=provider.query(
                ScoreClient.Score.CONTENT_URI,
                new String[]
                        {
                                ScoreClient.Score.USER_NAME,
                                ScoreClient.Score.SCORE_VALUE,
                                ScoreClient.Score.DATE
                        },
                ScoreClient.Score.MODE_ID+"="+mode,
                null,
                order);


        // Count a checksum failure if the data is
        // unprotected or invalid
        if(cursor!=null && cursor.getCount()>0)
        {
            if(checksum==null)
            {
                checksumInvalidCount++;

                SharedPreferences.Editor editor=preferences.edit();
                editor.putInt("count", checksumInvalidCount);
                editor.commit();
            }
            else if(!checksum.equals(calculateChecksum()))
            {
                checksumInvalidCount++;

                SharedPreferences.Editor editor=preferences.edit();
                editor.putInt("count", checksumInvalidCount);
                editor.commit();
            }

            // Ranks follow cursor order, starting at 1.
            int rank=1;
            ScoreModel score;
            while(cursor.moveToNext())
            {
                score=new ScoreModel(cursor.getDouble(cursor.getColumnIndexOrThrow(ScoreClient.Score.SCORE_VALUE)),
                        mode,
                        cursor.getString(cursor.getColumnIndexOrThrow(ScoreClient.Score.USER_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(ScoreClient.Score.DATE))
                );

                score.setRank(rank++);
                scores.add(score);
            }
        }

        if(cursor!=null)
        {
            cursor.close();
        }

        return scores;
    }

    /**
     * Calculate a checksum of the scores database.
     *
     * @return The checksum.
     */
    private String calculateChecksum()
    {
        try
        {
            File dbFile=context.getDatabasePath("score.db");

            // Only the first 32768 bytes of the file are hashed.
            int samplingLength=(int)dbFile.length();

            if(samplingLength>32768)
            {
                samplingLength=32768;
            }

            byte[] deviceIdBytes=deviceId.getBytes();

            // Layout: device id bytes, then the file sample.
            byte[] sampling=new byte[deviceIdBytes.length+samplingLength];

            for(int i=0; i<deviceIdBytes.length; ++i)
            {
                sampling[i]=deviceIdBytes[i];
            }

            // Load up to 32KB from the database
            FileInputStream fileInStream=new FileInputStream(dbFile);
            // A single read call; if it returns fewer bytes, the rest of the buffer stays zero.
            fileInStream.read(sampling, deviceIdBytes.length, samplingLength);
            fileInStream.close();

            return Utils.md5(sampling);
        }
        catch(Exception ex)
        {
            // No checksum when an exception occurs
            ex.printStackTrace();
        }

        // A null result never equals a stored checksum, so a failed read counts as a mismatch in
        // the callers.
        return null;
    }

    public int getScoreType()
    {
        return scoreType;
    }

    public List<Mode> getModes()
    {
        // Never returns null; an empty list is created when needed.
        if(modes==null)
        {
            modes=new ArrayList<Mode>();
        }

        return modes;
    }
}
