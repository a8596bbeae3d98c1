package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's wizard model; the app only passes it
 * to empty hooks.
 */
public interface WizardModel {
}
