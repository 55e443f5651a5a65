/*
 * Each broadcast it receives builds a NotificationHandler from the received context and calls its
 * addNotify.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixvinex.game.utils.NotificationHandler;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationHandler noti = new NotificationHandler(context);
		noti.addNotify();
	}
}
