package co.juliansuarez.libwizardpager.wizard.model;

/**
 * Stand-in for the wizard-pager library's data-source listener: onDataSourceChanged() is
 * called when an item's rows were replaced, so the view reloads them.
 */
public interface DataSourceListener {
    void onDataSourceChanged();
}
