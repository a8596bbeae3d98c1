package com.alralio.extensions;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Talks to the extensions. ACTION_UPDATE_EXTENSIONS asks every active extension for fresh data (it
 * starts the extension service with ACTION_EXTENSION and the update reason); an extension answers
 * with ACTION_PUBLISH_UPDATE, its component in EXTRA_COMPONENT and its data as ExtensionData extras,
 * which are kept in ExtensionsManager.
 */
public class MindMeExtensionService extends Service {

    public static final String ACTION_UPDATE_EXTENSIONS = "com.alralio.action.UPDATE_EXTENSIONS";
    public static final String ACTION_PUBLISH_UPDATE = "com.alralio.extensions.action.PUBLISH_UPDATE";
    public static final String EXTRA_UPDATE_REASON = "com.alralio.extra.UPDATE_REASON";
    public static final String EXTRA_COMPONENT = "com.alralio.extensions.extra.COMPONENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ExtensionsManager manager = ExtensionsManager.getInstance(this);
        String action = intent == null ? null : intent.getAction();
        if (ACTION_UPDATE_EXTENSIONS.equals(action)) {
            int reason = intent.getIntExtra(EXTRA_UPDATE_REASON, 0);
            for (ComponentName cn : manager.getActiveExtensions()) {
                try {
                    startService(new Intent(ExtensionsManager.ACTION_EXTENSION).setComponent(cn)
                            .putExtra(EXTRA_UPDATE_REASON, reason));
                } catch (RuntimeException e) {
                    App.log("MindMeExtensionService - Cannot reach extension " + cn.flattenToShortString(), LogType.LOG_TYPE_E);
                }
            }
        } else if (ACTION_PUBLISH_UPDATE.equals(action)) {
            ComponentName cn = intent.getParcelableExtra(EXTRA_COMPONENT);
            // Data is kept only for an installed extension.
            if (cn != null && manager.getExtensionComponents().contains(cn) && intent.getExtras() != null) {
                manager.updateExtensionData(cn, ExtensionData.fromBundle(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
