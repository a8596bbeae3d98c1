package co.juliansuarez.libwizardpager.wizard.ui;

/**
 * Stand-in for the wizard-pager library's page fragment callbacks under their obfuscated name c;
 * PageFragmentCallbacks extends it, so a host implementing that passes both checks.
 */
public interface c {
}
