// Stand-in for support-v4 NotificationCompat.Builder (obfuscated ac): hands on to android.app.Notification.Builder,
// on one default notification channel (API 26+).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class ac {
    static final String CHANNEL = "default";

    final Notification.Builder b;

    public ac(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
    }

    /** setContentTitle */
    public ac a(CharSequence title) { b.setContentTitle(title); return this; }
    /** setContentText */
    public ac b(CharSequence text) { b.setContentText(text); return this; }
    /** setSmallIcon */
    public ac a(int icon) { b.setSmallIcon(icon); return this; }
    /** setOngoing */
    public ac a(boolean ongoing) { b.setOngoing(ongoing); return this; }
    /** setAutoCancel */
    public ac b(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }
    /** setDefaults */
    public ac b(int defaults) { b.setDefaults(defaults); return this; }
    /** setPriority */
    public ac c(int priority) { b.setPriority(priority); return this; }
    /** setWhen */
    public ac a(long when) { b.setWhen(when); return this; }
    /** setContentIntent */
    public ac a(PendingIntent intent) { b.setContentIntent(intent); return this; }
    /** setDeleteIntent */
    public ac b(PendingIntent intent) { b.setDeleteIntent(intent); return this; }
    /** addAction */
    public ac a(int icon, CharSequence title, PendingIntent intent) { b.addAction(icon, title, intent); return this; }
    /** setContent */
    public ac a(RemoteViews views) { b.setContent(views); return this; }
    /** setStyle */
    public ac a(ab style) { b.setStyle(style.s); return this; }
    /** build */
    public Notification a() { return b.build(); }
}
