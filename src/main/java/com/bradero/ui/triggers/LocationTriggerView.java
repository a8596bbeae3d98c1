/*
 * A trigger editor view that reuses the time-trigger view but inflates a location layout, hides
 * the time and day rows, and turns one button into a place picker. After inflation,
 * onFinishInflate hides those rows and wires the button so that clicks go to the inherited
 * listener's onPlaceClicked. Once a place is chosen, setPlace shows its name on the button.
 * resetState overrides the parent's reset: it hides the repeat row and shows an enabled count
 * field set to 1.
 */
package com.bradero.ui.triggers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bradero.main.LayoutIds;
import com.bradero.services.location.Place;
import com.bradero.utils.AndroidVersion;

public class LocationTriggerView extends TimeTriggerView {

    protected Button placeButton;

    public LocationTriggerView(final Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocationTriggerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocationTriggerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateLayout(final Context context) {
        // Inflates with attachToRoot true, so the children of the location layout are added
        // directly to this view rather than returned separately.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.custom_view_trigger_location, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // A location trigger uses neither a time nor a set of days, so both inherited rows are
        // hidden.
        timeLayout.setVisibility(GONE);
        daysLayout.setVisibility(GONE);

        // The button is looked up from the root view, not only this view. The click listener keeps
        // a reference to this view so that it reads the listener field at click time.
        placeButton = AndroidVersion.findButton(this.getRootView());
        placeButton.setOnClickListener(new PlaceButtonClickListener(this));
    }

    @Override
    protected void resetState() {
        // Does not call the parent's reset. The repeat row stays hidden, and the count is reset to
        // 1 and left editable.
        repeatLayout.setVisibility(GONE);
        countText.setText("1");
        countLayout.setVisibility(VISIBLE);
        countText.setEnabled(true);
    }

    public void setPlace(final Place place) {
        // Needs onFinishInflate to have run, since placeButton is assigned there. A null place
        // throws NullPointerException on getName.
        placeButton.setText(place.getName());
    }

    /**
     * Click on the place button of a LocationTriggerView: asks its listener for the place picker.
     */
    static class PlaceButtonClickListener implements View.OnClickListener {

        private final LocationTriggerView view;

        PlaceButtonClickListener(LocationTriggerView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The listener is read on each click, so a listener set after this click listener was
            // attached is still used. With none set, the click does nothing.
            if (view.listener != null) {
                view.listener.onPlaceClicked();
            }
        }
    }
}
