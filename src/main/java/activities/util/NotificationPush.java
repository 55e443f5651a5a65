/*
 * Posts one app notification that opens GameActivity when tapped, using a custom layout that shows
 * the app image, title and message. The constructor only stores the context and the two texts.
 * addNotify runs the Runnable held in the thread field, which builds the launch PendingIntent, the
 * builder and the RemoteViews content, registers a channel on Android O and later, and posts the
 * notification under a fixed id. getBitmapIcon supplies the scaled image for both the large icon
 * and the layout's image view.
 */
package activities.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fruitslice.slicefruit2211.R;

import ixvinex.game.fruitcut3d.fruit.GameActivity;

public class NotificationPush{
    private Context context;
    private String title;
    private String message;

    public NotificationPush(Context context, String title, String message){
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public void addNotify(){
        // Calling run() rather than start() executes the Runnable on the caller's thread, so the
        // notification is already posted when addNotify returns.
        thread.run();
    }

    /**
     * Created along with the instance, so it reads the context, title and message stored by the
     * constructor. The same Thread object serves every addNotify call.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
                Intent intent = new Intent(context, GameActivity.class);
                PendingIntent launchIntent = PendingIntent.getActivity(context,
                        0,
                        intent,
                        0);
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Notification.Builder notificationBuilder = new Notification.Builder(context);
                notificationBuilder.setContentIntent(launchIntent)
                        .setSmallIcon(R.drawable.ic_app_notification)
                        .setLargeIcon(getBitmapIcon(context))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setSound(sound);

                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notificartion);
                contentView.setImageViewBitmap(R.id.notification_item_image, getBitmapIcon(context));

                // Null or empty texts are left unset, so those views keep whatever the layout
                // defines.
                if(!TextUtils.isEmpty(title)){
                    contentView.setTextViewText(R.id.notification_item_title, title);
                }
                if(!TextUtils.isEmpty(message)){
                    contentView.setTextViewText(R.id.notification_item_message, message);
                }

                notificationBuilder.setContent(contentView);
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O, where the channel's importance takes the
                // place of setPriority. The title becomes the channel's user-visible name and the
                // message its description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
                    final int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,title,importance);
                    notificationChannel.setDescription(message);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableLights(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationBuilder.setChannelId(CHANNEL_ID);
                }

                Notification notification = notificationBuilder.build();
                // Because the id is constant, each new notification replaces any earlier one still
                // on screen.
                int notify_id = 1;
                notificationManager.notify(notify_id, notification);  //Show notification
        }
    });

    /**
     * Decodes the drawable anew on each call and scales it to a square whose side is the
     * image_size dimension. It runs twice per notification.
     */
    private Bitmap getBitmapIcon(Context context){
        Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_notification);
        int size = getSizeImage(context);
        return Bitmap.createScaledBitmap(img, size, size, true);
    }

    private int getSizeImage(Context context){
        // getDimension returns a float pixel size for the current density, and the cast truncates
        // it, so 72.5 becomes 72.
        return (int)context.getResources().getDimension(R.dimen.image_size);
    }

}
