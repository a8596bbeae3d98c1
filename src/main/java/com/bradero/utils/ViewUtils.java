/*
 * Static factories for the small views that wizard and settings screens build in code: spinners
 * with an icon, numeric text fields, titled widgets, image buttons, text views, inflated item rows
 * and the wizard template item. Sizes given in dp are converted to pixels through
 * AndroidUtils.dpToPx and rounded. When App.isDarkTheme is true, icons and some text are tinted
 * white with SRC_IN; the light theme keeps the drawables' own colors.
 */
package com.bradero.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.ui.widgets.TitledItemView;

public class ViewUtils {
	public static Pair<LinearLayout, Spinner> createSpinnerWithIcon(Context context, LayoutInflater inflater, ViewGroup container, boolean attachToRoot, int iconId) {
		// With attachToRoot true, inflate returns container itself, so the returned layout and the
		// view lookups then refer to container.
		LinearLayout spinnerLayout = (LinearLayout) inflater.inflate(LayoutIds.custom_item_spinner_with_imageview, container, attachToRoot);
		Spinner spinner = (Spinner) spinnerLayout.findViewById(ViewIds.generic_spinner);
		ImageView spinnerImage = (ImageView) spinnerLayout.findViewById(ViewIds.generic_imageview);

		Drawable spinnerIcon = context.getResources().getDrawable(iconId);
		if (App.isDarkTheme()) spinnerIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		spinnerImage.setImageDrawable(spinnerIcon);

		// Returns both views so the caller can add the layout and still reach the spinner.
		return new Pair<LinearLayout, Spinner>(spinnerLayout, spinner);
	}

	public static EditText createNumberEditText(Context context, float width, String minValue, String maxValue, String startingValue) {
		EditText editText = new EditText(context);
		editText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Digits only. MinMaxInputFilter receives its bounds as strings.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setMaxEms(10);
		editText.setFilters(new InputFilter[] {
				new co.juliansuarez.libwizardpager.wizard.ui.MinMaxInputFilter(minValue, maxValue) });

		editText.setText(startingValue);
		// width is in dp; for example, 80 dp at 240 dpi gives 120 px.
		editText.setWidth(Math.round(AndroidUtils.dpToPx(width, context)));

		return editText;
	}

	public static TitledItemView createWidget(Context activity, int title, int description) {
		TitledItemView widget = new TitledItemView(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		widget.setLayoutParams(params);
		widget.setTitleAndDescription(title, description);

		return widget;
	}

	public static ImageButton createImageButton(Context activity, int imageId) {
		ImageButton imageButton = new ImageButton(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imageButton.setLayoutParams(params);
		imageButton.setImageResource(imageId);
		// Clears the background so only the image shows.
		AndroidVersion.setBackground(imageButton, null);
		// getDrawable returns the image set just above, which is tinted white in the dark theme.
		if (App.isDarkTheme()) imageButton.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		return imageButton;
	}

	public static ViewGroup inflateHorizontalItem(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot false gives the row layout params suited to container, but the caller must
		// still add it; the same applies to inflateVerticalItem.
		return (ViewGroup) inflater.inflate(LayoutIds.custom_item_layout_horizontal, container, false);
	}

	public static ViewGroup inflateVerticalItem(LayoutInflater inflater, ViewGroup container) {
		return (ViewGroup) inflater.inflate(LayoutIds.custom_item_layout_vertical, container, false);
	}

	public static TextView createTextView(Context context, String text) {
		TextView textview = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textview.setLayoutParams(params);
		textview.setText(text);

		return textview;
	}

	public static TextView inflateWizardTitle(LayoutInflater inflater, ViewGroup container, String title) {
		TextView textView = (TextView) inflater.inflate(LayoutIds.custom_item_textview_wizard_title, container, false);
		textView.setText(title);
		return textView;
	}

	public static void setMargins(Context activity, View view, int left, int top, int right, int bottom, Integer gravity) {
		// New wrap_content LinearLayout params replace any params the view already had.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		applyMargins(activity, view, params, left, top, right, bottom, gravity);
	}

	public static void applyMargins(Context activity, View view, LinearLayout.LayoutParams params, int left, int top, int right, int bottom, Integer gravity) {
		// Margins arrive in dp and are rounded to pixels; for example, 8 dp at 320 dpi gives 16
		// px.
		params.setMargins(
				Math.round(AndroidUtils.dpToPx(left, activity)),
				Math.round(AndroidUtils.dpToPx(top, activity)),
				Math.round(AndroidUtils.dpToPx(right, activity)),
				Math.round(AndroidUtils.dpToPx(bottom, activity)));

		// A null gravity leaves the default gravity of the new params.
		if (gravity != null) params.gravity = gravity;
		view.setLayoutParams(params);
	}

	/**
	 * Inflates the template item used mainly in the wizard pages. If marginInDp > 0 it is used as the top margin. If the
	 * title is empty the title view is hidden, otherwise the title is set along with the icon when iconDrawableId > 0.
	 */
	public static View inflateWizardTemplateItem(Context activity, LayoutInflater inflater, ViewGroup container, int marginInDp, String title, int iconDrawableId) {
		View item;
		if (App.isDarkTheme()) {
			item = inflater.inflate(LayoutIds.fragment_wizard_template_item_dark, container, false);
		} else {
			item = inflater.inflate(LayoutIds.fragment_wizard_template_item, container, false);
		}

		if (marginInDp > 0) {
			// Only a positive margin replaces the item's inflated layout params, swapping them for
			// match_parent params that carry just the top margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.topMargin = Math.round(AndroidUtils.dpToPx(marginInDp, activity));
			item.setLayoutParams(params);
		}

		final TextView titleText = (TextView) item.findViewById(ViewIds.title);
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);

			// If using dark theme
			if (App.isDarkTheme()) titleText.setTextColor(Color.WHITE);

			if (iconDrawableId > 0) {
				final Drawable triggerIcon = activity.getResources().getDrawable(iconDrawableId);
				if (App.isDarkTheme()) triggerIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
				// Places the icon at the start edge of the title, before the text.
				AndroidVersion.setCompoundDrawablesRelative(titleText, triggerIcon, null, null, null);
			}
		}

		return item;
	}

	public static void tintWhite(final Drawable drawable) {
		// Does nothing in the light theme, so callers can call it without checking the theme.
		if (App.isDarkTheme())
			drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
	}

	public static Drawable getTintedDrawable(Context context, int resId) {
		// Each call loads the drawable and then applies the theme tint.
		final Drawable drawable = context.getResources().getDrawable(resId);
		tintWhite(drawable);
		return drawable;
	}
}
