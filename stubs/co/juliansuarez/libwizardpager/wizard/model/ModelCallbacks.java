package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's model callbacks: the wizard host
 * hears through it that a page's data changed.
 */
public interface ModelCallbacks {
    void onPageDataChanged(Page page);
}
