/*
 * Turns a configured app extension, identified by its ComponentName and an extra parameter, into a
 * spoken and displayed action. Only the component and extra parameter are stored in the database.
 * process fetches the extension's current ExtensionData through ExtensionsManager and copies its
 * title, icon details, description, RemoteViews and optional speech text into this object before
 * calling the visitor. Everything process fills in is also parceled, so a copy made afterwards
 * keeps the display data without asking the extension again. The getters used for display return
 * empty or null values until process has run.
 */
package com.bradero.model.actions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.RemoteViews;

import co.juliansuarez.libwizardpager.wizard.model.ModelCallbacks;
import co.juliansuarez.libwizardpager.wizard.model.Page;

import com.alralio.extensions.ExtensionData;
import com.alralio.extensions.ExtensionsManager;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.ActionCallback;
import com.bradero.model.ActionType;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionExtensionMessageFragment;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ExtensionIcons;

import java.util.Locale;

public class ActionExtension extends Action {

	/**
	 * Stored in the row's param_str_2 column, and parceled first.
	 */
	private String extraParam;
	private ComponentName component;
	private String title;
	/**
	 * These and the fields below keep their defaults until process copies them from the
	 * extension's ExtensionData; only the component and extraParam come from the database.
	 */
	private int iconId, iconSize;
    private String iconUri, description;
    private Locale locale;
    private RemoteViews remoteViews;

	public ActionExtension() {
		super(ActionType.EXTENSION);
	}

	public ActionExtension(ComponentName component, String extraParam) {
		this();
		this.component = component;
		this.extraParam = extraParam;
	}

	@Override
	public Page[] createPages(ModelCallbacks callbacks) {
		return null;
	}

	@Override
	public void loadFromWizard(co.juliansuarez.libwizardpager.wizard.model.WizardModel wizardItem) {
	}

	@Override
	protected void fromParcel(Parcel in) {
		// Reads in exactly the order toParcel writes; changing the order on one side only would
		// shift every later value.
		extraParam = in.readString();
		component = in.readParcelable(ComponentName.class.getClassLoader());
		title = in.readString();
        locale = (Locale) in.readSerializable();
        remoteViews = in.readParcelable(RemoteViews.class.getClassLoader());
		iconId = in.readInt();
		iconUri = in.readString();
		iconSize = in.readInt();
        description = in.readString();
	}

	@Override
	protected void toParcel(Parcel dest, int flags) {
		dest.writeString(extraParam);
		dest.writeParcelable(component, flags);
		dest.writeString(title);
        dest.writeSerializable(locale);
        dest.writeParcelable(remoteViews, flags);
		dest.writeInt(iconId);
		dest.writeString(iconUri);
		dest.writeInt(iconSize);
        dest.writeString(description);
	}

	@Override
	public String getDetails() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		// component must be non-null here; flattenToString gives the full form that loadFromCursor
		// turns back with unflattenFromString.
		values.put("param_str_1", component.flattenToString());
		values.put("param_str_2", extraParam);
	}

	@Override
	public void loadFromCursor(Cursor c) {
		// Columns are read by position, so the query's projection must put the stored component
		// string at index 8 and the extra parameter at index 9.
		component = ComponentName.unflattenFromString(c
				.getString(8));
		extraParam = c.getString(9);
	}

    @Override
    public void process(ActionCallback visitor) {
        // The component must be known to ExtensionsManager, since .data is read from the lookup
        // result without a check.
        ExtensionsManager extensionsManager = ExtensionsManager.getInstance(App.getContext());
        ExtensionData extensionData = extensionsManager.getExtension(component).data;
        iconId = extensionData.getIconId();
        // A missing icon Uri is stored as "" so it can be parceled as a string; getImage turns ""
        // back into a null Uri.
        iconUri = extensionData.getIconUri() == null ? "" : extensionData.getIconUri().toString();
        iconSize = extensionData.getIconSize();
        description = extensionData.getDescription() == null ? "" : extensionData.getDescription();
        title = extensionData.getTitle();
        remoteViews = extensionData.getRemoteViews();

        // This method only switches the action on; when remoteViews is null, the enabled state it
        // already had is kept.
        if (remoteViews != null) {
            this.setEnabled(true);
        }

        // Speech is queued only when there is non-empty text and a locale; that locale is also
        // kept so getLocale reports the language it is spoken in.
        if (!TextUtils.isEmpty(extensionData.getSpeechText())
                && extensionData.getSpeechLocale() != null) {
            locale = extensionData.getSpeechLocale();
            addTextToSpeak(new TtsTextToSpeak(extensionData.getSpeechText(), locale));
        }
        visitor.visit(this);
    }

	@Override
	public String getKey() {
		// The short component form is appended so two extension actions for different components
		// get different keys from the same base key.
		return super.getKey() + ":" + component.flattenToShortString();
	}

    @Override
	public AbstractActionFragment createFragment(String key) {
        return ActionExtensionMessageFragment.newInstance(getKey(), key, ActionExtensionMessageFragment.class);
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public String getDisplayText() {
		return title;
	}

	@Override
	public Bitmap getImage() {
		// An empty iconUri is passed as null so loadIcon can fall back to iconId.
		return AndroidUtils.loadIcon(App.getContext(), component, iconId, TextUtils.isEmpty(iconUri) ? null : Uri.parse(iconUri), -1);
	}
	
	public Bitmap loadIcon(Activity activity) {
		return ExtensionIcons.loadExtensionIcon(App.getContext(), component, iconSize, AndroidUtils.getScreenWidth(activity), AndroidUtils.getScreenHeight(activity));
	}

    @Override
    public Locale getLocale() {
        // Until process has seen a speech locale, the locale from Action is used.
        return locale == null ? super.getLocale() : locale;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public ComponentName getComponent() {
        return component;
    }

	public String getExtraParam() {
		return extraParam;
	}

}
