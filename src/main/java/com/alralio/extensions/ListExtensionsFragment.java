/*
 * Shows a fixed list of extensions that can be installed, each row giving a name and a developer.
 * Tapping a row opens that entry's store URL with ACTION_VIEW. onCreate builds the list once for
 * each fragment instance and freezes it. onCreateView binds a copy of the list to the ListView
 * through an ArrayAdapter with a custom row. The click listener reads from the frozen field by
 * position, so taps and rows follow the same order.
 */
package com.alralio.extensions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.main.LayoutIds;
import com.bradero.main.R;
import com.bradero.main.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListExtensionsFragment extends Fragment {

    /**
     * Empty until onCreate replaces it with an unmodifiable list.
     */
    private List<ExtensionInfo> extensions = new ArrayList<ExtensionInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This local list shadows the field. It is filled here and then wrapped at the end of the
        // method.
        List<ExtensionInfo> extensions = new ArrayList<ExtensionInfo>();
        extensions.add(new ExtensionInfo(this, "Reminder Extension", "Alex Doe", "https://play.google.com/store/apps/details?id=com.example.alarmpad.extension.reminder"));
        extensions.add(new ExtensionInfo(this, "Simple Quotes", "Acme Studio", "https://play.google.com/store/apps/details?id=com.example.extensions.quotes"));

        // The wrapper stops later changes to the entries, such as add or remove, through this
        // field.
        this.extensions = Collections.unmodifiableList(extensions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(LayoutIds.fragment_list_extensions, container, false);
        ListView lv = (ListView) v.findViewById(ViewIds.listview);

        ArrayAdapter<ExtensionInfo> arrayAdapter =
                new ArrayAdapter<ExtensionInfo>(getActivity(),
                        LayoutIds.list_item_extension_install,
                        android.R.id.text1,
                        new ArrayList<ExtensionInfo>(extensions)) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row;
                        // A recycled convertView is reused, and a row is inflated only when there
                        // is none. Passing false leaves attaching the row to the ListView.
                        if (convertView == null) {
                            row = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.list_item_extension_install, parent, false);
                        }
                        else {
                            row = convertView;
                        }

                        // Because getView is overridden, both text fields are set here. The text1
                        // id given to the constructor is not used for binding.
                        ExtensionInfo extensionInfo = getItem(position);

                        TextView tvAppName = (TextView) row.findViewById(R.id.text_app_name);
                        tvAppName.setText(extensionInfo.getName());

                        TextView tvDeveloperName = (TextView) row.findViewById(R.id.text_developer_name);
                        tvDeveloperName.setText(extensionInfo.getDeveloper());

                        return row;
                    }
                };
        lv.setAdapter(arrayAdapter);
        // A tap opens the row's store link.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the field list. That list has the same order as the
                // adapter's copy, so row 1 opens the second URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extensions.get(position).getPlayStoreUrl())));
            }
        });

        return v;
    }

}
