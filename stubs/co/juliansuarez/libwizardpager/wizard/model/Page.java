package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's Page, the name TriggerFragment calls. The pages
 * themselves are built on j, its obfuscated twin, which extends this class.
 */
public abstract class Page {
}
