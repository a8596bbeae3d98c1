package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's choice interface (obfuscated name d): a() label, b() id,
 * h() icon resource.
 */
public interface d {
    String a();

    int b();

    int h();
}
