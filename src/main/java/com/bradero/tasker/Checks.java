package com.bradero.tasker;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards against extras that can't be read in this process (foreign Parcelable or Serializable
 * classes): such extras are dropped before anything reads them.
 */
public final class Checks {

    public static void checkIntent(Intent intent) {
        if (intent == null) return;
        try {
            intent.hasExtra(null);
        } catch (RuntimeException e) {
            intent.replaceExtras((Bundle) null);
        }
    }

    public static void checkBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            bundle.containsKey(null);
        } catch (RuntimeException e) {
            bundle.clear();
        }
    }
}
