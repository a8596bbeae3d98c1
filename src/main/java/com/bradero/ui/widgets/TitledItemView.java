/*
 * A vertical LinearLayout holding two TextViews, a medium-size title above a plain description;
 * setTitleAndDescription fills both from string resource ids.
 */
package com.bradero.ui.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-line item: a title over a description, both from string ids.
 */
public class TitledItemView extends LinearLayout {
    private final TextView title;
    private final TextView description;

    public TitledItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        description = new TextView(context);
        addView(title);
        addView(description);
    }

    /**
     * Both arguments are resource ids resolved by TextView.setText(int); an unknown id throws
     * Resources.NotFoundException.
     */
    public void setTitleAndDescription(int titleRes, int descriptionRes) {
        title.setText(titleRes);
        description.setText(descriptionRes);
    }
}
