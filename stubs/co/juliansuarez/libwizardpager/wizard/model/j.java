package co.juliansuarez.libwizardpager.wizard.model;

import android.os.Bundle;

/**
 * Stand-in for the wizard-pager library's page (obfuscated name j): a wizard page that keeps its
 * data in one Bundle and tells its model callbacks when that data changes.
 */
public abstract class j extends Page {

    protected h callbacks;
    protected String title;
    protected f parentKey;
    protected boolean required;
    private Bundle data = new Bundle();
    private g filterQueryListener;

    protected j(h callbacks, String title) {
        this.callbacks = callbacks;
        this.title = title;
    }

    /** The page's data. */
    public Bundle e() {
        return data;
    }

    public Bundle getData() {
        return e();
    }

    /** Tells the model callbacks that this page's data changed. */
    public void d() {
        if (callbacks != null) {
            callbacks.onPageDataChanged(this);
        }
    }

    public void save() {
        d();
    }

    /** Takes the listener that receives the page's suggestion filter. */
    public void b(g listener) {
        filterQueryListener = listener;
    }

    /** Whether the page needs input (pending text may be filled in). */
    public boolean m() {
        return required;
    }

    public String getKey() {
        return parentKey != null ? parentKey.a() + ":" + title : title;
    }

    public String getTitle() {
        return title;
    }

    public void setParentKey(f parentKey) {
        this.parentKey = parentKey;
    }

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
