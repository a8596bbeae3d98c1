// Stand-in for support-v4 NotificationCompat.BigTextStyle (obfuscated ab): hands on to Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class ab {
    final Notification.BigTextStyle s = new Notification.BigTextStyle();

    /** bigText */
    public ab a(CharSequence text) {
        s.bigText(text);
        return this;
    }
}
