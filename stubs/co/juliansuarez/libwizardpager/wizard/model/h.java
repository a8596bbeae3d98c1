package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's model callbacks (obfuscated name h): the wizard host
 * hears through it that a page's data changed.
 */
public interface h {
    void onPageDataChanged(j page);
}
