package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's choice interface: what a page can offer as a choice, with
 * its label, id and icon resource.
 */
public interface Selectable {
    String getLabel();

    int getId();

    int getIcon();
}
