package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's parent of a group of pages: its key
 * prefixes the keys of the pages built under it.
 */
public interface PageParent {
    String getKey();
}
