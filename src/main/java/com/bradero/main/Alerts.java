package com.bradero.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Messages shown to the user as toasts. The forms without a Context may be called from services
 * and worker threads, so they post to the main thread; the boolean asks for the long duration.
 */
public final class Alerts {

    public static void show(final String message, final boolean longDuration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showWarning(String message, boolean longDuration) {
        show(message, longDuration);
    }

    public static void showAlert(String message, boolean longDuration) {
        show(message, longDuration);
    }

    public static void showToast(String message, boolean longDuration) {
        show(message, longDuration);
    }

    public static void show(String message, Activity activity) {
        showMessage(message, activity);
    }

    public static void showNotice(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
