// Stand-in for support-v4 NotificationCompat.InboxStyle (obfuscated ad): hands on to Notification.InboxStyle.
package android.support.v4.app;

import android.app.Notification;

public class ad {
    private final Notification.InboxStyle s;

    public ad(ac builder) {
        s = new Notification.InboxStyle(builder.b);
    }

    /** addLine */
    public ad a(CharSequence line) {
        s.addLine(line);
        return this;
    }

    /** build */
    public Notification a() {
        return s.build();
    }
}
