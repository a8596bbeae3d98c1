package co.juliansuarez.libwizardpager.wizard.model;

import android.widget.FilterQueryProvider;

/**
 * Stand-in for the wizard-pager library's filter listener: receives the query
 * provider that fills a page's suggestions.
 */
public interface FilterQueryListener {
    void setFilterQueryProvider(FilterQueryProvider provider);
}
