// Stand-in for support-v4 SimpleCursorAdapter: the platform android.widget.SimpleCursorAdapter,
// with a(int) = setDropDownViewResource and b(Cursor) = swapCursor.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class SimpleCursorAdapter extends android.widget.SimpleCursorAdapter {
    public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
    }

    public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    public void a(int dropDownLayout) {
        setDropDownViewResource(dropDownLayout);
    }

    public Cursor b(Cursor c) {
        return swapCursor(c);
    }
}
