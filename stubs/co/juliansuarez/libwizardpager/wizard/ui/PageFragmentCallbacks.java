package co.juliansuarez.libwizardpager.wizard.ui;

import co.juliansuarez.libwizardpager.wizard.model.Page;

/**
 * Stand-in for the wizard-pager library's PageFragmentCallbacks: the host activity hands a page
 * fragment the page for its key.
 */
public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
