package com.bradero.ui.triggers;

import android.view.View;

/**
 * Click on the place button of a LocationTriggerView: asks its listener for the place picker.
 */
class LocationTriggerView$1 implements View.OnClickListener {

    private final LocationTriggerView view;

    LocationTriggerView$1(LocationTriggerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onPlaceClicked();
        }
    }
}
