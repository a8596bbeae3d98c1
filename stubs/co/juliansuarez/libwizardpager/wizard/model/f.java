package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's parent of a group of pages (obfuscated name f): its key
 * prefixes the keys of the pages built under it.
 */
public interface f {
    String a();
}
