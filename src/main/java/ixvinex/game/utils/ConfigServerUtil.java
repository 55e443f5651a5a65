/*
 * Holds process-wide settings as public static fields that other classes read and assign directly,
 * with no locking. The order of the ads list matters: DCPublisherUtils indexes it with the banner
 * and popup positions that AdsUtils keeps, so each entry is the next fallback after the one before
 * it fails.
 */
package ixvinex.game.utils;

import activities.model.Ads;
import activities.model.App_event;
import activities.model.Video_ads;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ConfigServerUtil {
	public static Intent intent;
	public static String url_fanpage = "https://www.facebook.com/Example-Game-Page-100000000000000";
	public static String url_fanpage_id = "Example-Game-Page-100000000000000";
	public static int offset_notify = 0;
	public static int show_open_app = 0;
	public static int show_close_app = 0;
	public static String ads_netword = "admob";
	public static int update_status = 0;
	public static int show_banner = 0;
	public static int show_popup = 0;
	public static int score_postback = 0;
	/**
	 * Counted in seconds; DCPublisherUtils.displayInterstitial multiplies it by 1000 before
	 * comparing it with elapsed milliseconds.
	 */
	public static int time_start_show_popup = 0;
	public static int offset_time_show_popup = 0;

	public static int flag_block_hack = 0;

	public static List<Ads> ads = new ArrayList<Ads>();
	public static List<App_event> list_app_event = new ArrayList<App_event>();
	public static List<Video_ads> video_ads = new ArrayList<Video_ads>();
}
