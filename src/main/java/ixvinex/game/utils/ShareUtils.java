package ixvinex.game.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ixvinex.game.global.Constants;

/**
 * Share the game's store link, open its store page, or search the store for a developer's apps.
 * Store links open in the store app when one is installed, otherwise in the browser.
 */
public class ShareUtils {

	private static final String STORE_WEB = "https://play.google.com/store/";

	public static void shareApp(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "apps/details?id=" + Constants.PACKAGE_GAME);
		// A null title lets the system show its default chooser heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static void rateApp(Activity activity) {
		open(activity, "market://details?id=" + Constants.PACKAGE_GAME,
				STORE_WEB + "apps/details?id=" + Constants.PACKAGE_GAME);
	}

	public static void searchAppWithAuthor(Activity activity, String developerName) {
		// Uri.encode escapes spaces and symbols in the name: "My Studio" becomes My%20Studio.
		String query = "search?q=pub:" + Uri.encode(developerName);
		open(activity, "market://" + query, STORE_WEB + query);
	}

	private static void open(Activity activity, String marketUrl, String webUrl) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}
}
