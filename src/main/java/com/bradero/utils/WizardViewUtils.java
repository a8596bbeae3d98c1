package com.bradero.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * View helpers of the wizard item fragments.
 */
public final class WizardViewUtils {

    /**
     * The wizard item template with its title and icon, as ViewUtils builds it.
     */
    public static View inflateWizardTemplateItem(Activity activity, LayoutInflater inflater, ViewGroup container,
                                                 int marginInDp, String title, int iconDrawableId) {
        return ViewUtils.inflateWizardTemplateItem(activity, inflater, container, marginInDp, title, iconDrawableId);
    }

    /**
     * A group holding the wizard title text view.
     */
    public static ViewGroup inflateWizardTitle(LayoutInflater inflater, ViewGroup container, String title) {
        LinearLayout group = new LinearLayout(inflater.getContext());
        group.addView(ViewUtils.inflateWizardTitle(inflater, group, title));
        return group;
    }
}
