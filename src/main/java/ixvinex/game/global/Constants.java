/*
 * Shared constant values for the app: server endpoint paths, key names for shared preferences and
 * config, file and database names, the designed 800 by 480 landscape screen size, a frame timing
 * divisor and ad placement identifiers.
 */
package ixvinex.game.global;

public class Constants 
{
	
	public static final String CODE_APP							= "72321";

	/**
	 * The endpoint paths below are relative, and only URL_LINK_SERVER is joined to this base here.
	 */
	public static final String URL_BASE												= "http://server.example/api/";
	
	public static final String URL_API_SEND_TOKEN									= "apps/register_token.php"; 
	
	public static final String URL_API_PUSH_BACK_NOTIFY								= "apps/update_time_push_notify.php"; 
	
	public static final String URL_API_LOG_HACK										= "fruitcut/log_data_hack.php"; 
	
	public static final String URL_LINK_SERVER										= URL_BASE+"control_s.php"; 
	
	/**
	 * This is a non-static inner class, but its compile-time String constants can still be read as
	 * Constants.SharePrefferenceKey.NAME without an instance.
	 */
	public class SharePrefferenceKey													// key for share preference
	{
		 public static final String NOTI_TOKEN						= "noti_token";
		 public static final String SEND_TOKEN						= "send_token";
		 public static final String OS_VERSION						= "os_version";
	}
	
    public final static int RADIO = 50;
    public static final String VERSION = "8.4";
    
    public static final String CONFIG_SCORE_TYPE			= "score_type";
    public static final String CONFIG_LOCAL_SCORE_LIST_SIZE = "local_score_list_size";
    public static final String CONFIG_CHOOSE_BG = "config_choose_bg";
        
    public static final String MYPREFS = "MyRecord";
        
    public static final String ACHIEVEMENT_FILE_NAME = "achievement_data";
    
    public final static boolean GAME_LANDSCAPE = true;
    public final static int DESIGNED_SCREEN_WIDTH  = 800;
    public final static int DESIGNED_SCREEN_HEIGHT = 480;
    public final static String DATABASE_NAME = "score.db";
    
    /**
     * This flag is not final, unlike the values around it, so it can be switched at run time.
     */
    public static boolean CLIP_EXTRA_AREA =true;
    public static final int TIME_LEFT = 200;
    public static final int TIME_BOTTOM = 200;
    public static final int MAN_OFFSET_X = 100;
    public static final int MAN_OFFSET_Y = 60;
    
    /**
     * AbstractContext.updateFrame divides elapsed nanoseconds by this to get the frame stride, so
     * 50,000,000 ns (50 ms) is a stride of 1 and a 25 ms frame gives 0.5.
     */
    public static final float NANO_RADIO = 50000000;
    
    
    public static final String PACKAGE_GAME = "com.fruitslice.slicefruit2211";
    
    public static final String CHECKSUM = "checksum";
    
    // fb, admob
    public static final String KEY_FB_BANNER			= "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String KEY_FB_POPUP				= "YOUR_FB_POPUP_PLACEMENT_ID";
    public static final String KEY_ADS_BANNER			= "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADS_POPUP			= "YOUR_ADMOB_POPUP_UNIT_ID";
}
