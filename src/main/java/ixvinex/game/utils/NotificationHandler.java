/*
 * Posts a notification with a custom layout that opens GameActivity when tapped, then logs a
 * Firebase Analytics event. The work sits in a Runnable held by a Thread field, and addNotify
 * calls run() directly, so it executes on the caller's thread and no new thread starts.
 */
package ixvinex.game.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.fruitslice.slicefruit2211.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import ixvinex.game.fruitcut3d.fruit.GameActivity;

public class NotificationHandler{
    private Context context;
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(context, GameActivity.class);

            // Request code and flags are 0, and the intent carries no extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            Notification.Builder builder = new Notification.Builder(context);
            // Auto-cancel removes the notification when it is tapped, and the default notification
            // sound plays when it is posted.
            builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_app_notification)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setSound(defaultSound);

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_notificartion);
            view.setImageViewBitmap(R.id.notification_item_image, getBitmapIcon(context));
            // The message joins the app name and the waiting string with a space.
            view.setTextViewText(R.id.notification_item_message, context.getString(R.string.app_name) + " " + context.getString(R.string.notification_waiting));
            builder.setContent(view);

            builder.setPriority(android.app.Notification.PRIORITY_MAX);

            Notification notification = builder.build();

            // Because the id is fixed, each post replaces the previous notification instead of
            // adding another.
            int notifyID = 1;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notifyID, notification);

            FirebaseAnalyticsUtils.loadAnalytics(FirebaseAnalytics.getInstance(context), "10", "Notification is pushed");
        }
    });

    public NotificationHandler(Context _context) {
        this.context = _context;
    }

    public void addNotify() {
        thread.run();
    }

    private Bitmap getBitmapIcon(Context mContext) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_notification);
        int size = getSizeImage(mContext);
        // Scales the decoded image to a square whose side is the image_size dimension in pixels,
        // truncated to int.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    private int getSizeImage(Context mContext) {
        return (int) mContext.getResources().getDimension(R.dimen.image_size);
    }

}
