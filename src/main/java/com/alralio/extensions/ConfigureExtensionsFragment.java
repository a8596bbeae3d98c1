/*
 * Shows the installed extensions as a list of checkboxes that switch each one on or off, with a
 * settings button per row and a button that opens the install page. The adapter is built in
 * onCreateView and is refilled in onResume from ExtensionsManager. Each checkbox click rewrites
 * the whole active list through ExtensionsManager. onCreateView must run before onResume, since
 * onResume uses both root and adapter.
 */
package com.alralio.extensions;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;

import java.util.List;

/**
 * Page 0 of ConfigureExtensionsActivity: the installed extensions, each switched on or off and with
 * its settings button, and a button to the install list (page 1).
 */
public class ConfigureExtensionsFragment extends Fragment {

    /**
     * Inflated root, kept so onResume can toggle the welcome views.
     */
    private View root;
    /**
     * Holds the installed extensions; emptied and refilled on every resume.
     */
    private ArrayAdapter<ExtensionInfo> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment attaches what it returns.
        root = inflater.inflate(LayoutIds.fragment_configure_extensions, container, false);
        adapter = new ArrayAdapter<ExtensionInfo>(getActivity(), LayoutIds.list_item_extension) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is, so every field below is set again for each
                // position.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(LayoutIds.list_item_extension, parent, false);
                final ExtensionInfo extension = getItem(position);
                final ExtensionsManager manager = ExtensionsManager.getInstance(getContext());
                CheckBox checkBox = (CheckBox) row.findViewById(ViewIds.checkbox);
                checkBox.setText(extension.title);
                // Checked when the stored active list holds this extension's component.
                checkBox.setChecked(manager.getActiveExtensions().contains(extension.componentName));
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the stored list again on each click rather than using a cached
                        // copy. Removing first means a check never adds a duplicate and an uncheck
                        // drops the entry.
                        List<ComponentName> active = manager.getActiveExtensions();
                        active.remove(extension.componentName);
                        if (((CheckBox) v).isChecked()) {
                            active.add(extension.componentName);
                        }
                        manager.setActiveExtensions(active);
                    }
                });
                View settings = row.findViewById(ViewIds.action_settings);
                // Rows of extensions without a settings activity get no settings button.
                settings.setVisibility(extension.settingsActivity == null ? View.GONE : View.VISIBLE);
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the extension's own settings activity, with a boolean extra
                        // marking where the call came from.
                        startActivity(new Intent().setComponent(extension.settingsActivity)
                                .putExtra("com.alralio.extensions.extra.FROM_MINDME_SETTINGS", true));
                    }
                });
                return row;
            }
        };
        ((ListView) root.findViewById(ViewIds.listview)).setAdapter(adapter);
        // Moves the host activity to page 1, the install list; the host must be a
        // ConfigureExtensionsActivity.
        root.findViewById(ViewIds.empty_add_extension_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConfigureExtensionsActivity) getActivity()).showPage(1);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded each time, so an extension installed meanwhile shows up.
        adapter.clear();
        // Reads the installed services fresh from the package manager each time.
        adapter.addAll(ExtensionsManager.getInstance(getActivity()).getAvailableExtensions());
        // The welcome title and description show only when no extension is installed.
        int welcome = adapter.isEmpty() ? View.VISIBLE : View.GONE;
        root.findViewById(ViewIds.welcome_extension_title).setVisibility(welcome);
        root.findViewById(ViewIds.welcome_extension_description).setVisibility(welcome);
    }
}
