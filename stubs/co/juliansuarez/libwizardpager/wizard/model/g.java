package co.juliansuarez.libwizardpager.wizard.model;

import android.widget.FilterQueryProvider;

/**
 * Stand-in for the wizard-pager library's filter listener (obfuscated name g): receives the query
 * provider that fills a page's suggestions.
 */
public interface g {
    void a(FilterQueryProvider provider);
}
