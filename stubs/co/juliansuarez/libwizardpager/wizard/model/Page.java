package co.juliansuarez.libwizardpager.wizard.model;

import android.os.Bundle;

/**
 * Stand-in for the wizard-pager library's page: a wizard page that keeps its
 * data in one Bundle and tells its model callbacks when that data changes.
 */
public abstract class Page {

    protected ModelCallbacks callbacks;
    protected String title;
    protected PageParent parentKey;
    protected boolean required;
    private Bundle data = new Bundle();
    private FilterQueryListener filterQueryListener;

    protected Page(ModelCallbacks callbacks, String title) {
        this.callbacks = callbacks;
        this.title = title;
    }

    /** The page's data. */
    public Bundle getData() {
        return data;
    }

    /** Tells the model callbacks that this page's data changed. */
    public void notifyDataChanged() {
        if (callbacks != null) {
            callbacks.onPageDataChanged(this);
        }
    }

    public void save() {
        notifyDataChanged();
    }

    /** Takes the listener that receives the page's suggestion filter. */
    public void setFilterQueryListener(FilterQueryListener listener) {
        filterQueryListener = listener;
    }

    public String getKey() {
        return parentKey != null ? parentKey.getKey() + ":" + title : title;
    }

    public String getTitle() {
        return title;
    }

    public void setParentKey(PageParent parentKey) {
        this.parentKey = parentKey;
    }

    /** Whether the page needs input (pending text may be filled in). */
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /** Whether the user may leave this page forward. */
    public boolean isCompleted() {
        return true;
    }
}
