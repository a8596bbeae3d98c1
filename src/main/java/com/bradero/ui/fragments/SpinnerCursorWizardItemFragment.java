/*
 * Shows one wizard page as a spinner whose rows come from a cursor supplied by the item. Each row
 * displays the "title" column, and the "value" column of the selected row is stored as a string
 * under the item key plus "_". onCreateView builds the spinner and calls onDataSourceChanged,
 * which creates the adapter or swaps its cursor. It then posts postUpdate to move the selection
 * onto the stored value. Choosing a row stores its value and posts another such pass, so the
 * selection is re-synced after each change.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import co.juliansuarez.libwizardpager.wizard.model.DataSourceListener;
import co.juliansuarez.libwizardpager.wizard.ui.PageFragmentCallbacks;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.wizards.items.CursorItem;

public class SpinnerCursorWizardItemFragment extends AbstractWizardItemFragment implements DataSourceListener {

    Spinner spinner;
    CursorItem wizardItem;
    /**
     * The adapter for the spinner.
     */
    SimpleCursorAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardItem = (CursorItem) this.item;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page builds its title row here instead of using ViewUtils.inflateWizardTemplateItem.
        View rootView = inflater.inflate(
                LayoutIds.fragment_wizard_template_item, container, false /* attachToRoot */);

        TextView title = (TextView) rootView.findViewById(ViewIds.title);
        title.setText(this.item.getTitle());
        // On API 17 and above the icon is set as a relative drawable, so it sits on the start side
        // in right-to-left layouts. Older versions place it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(this.item.getIcon(), 0, 0, 0);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(this.item.getIcon(), 0, 0, 0);
        }

        ViewGroup vg = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);


        spinner = (Spinner) inflater.inflate(LayoutIds.custom_item_spinner, vg, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is the cursor moved to that row. getColumnIndexOrThrow throws
                // if the cursor has no "value" column.
                Cursor c = (Cursor) spinner.getSelectedItem();
                wizardModel.getData().putString(item.getKey() + "_", c.getString(c.getColumnIndexOrThrow("value")));
                postUpdate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // onDataSourceChanged calls spinner.setAdapter, so this call must follow the spinner's
        // inflation.
        onDataSourceChanged();

        vg.addView(spinner);

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }


    /**
     * Posts an update of the spinner selection to the stored value.
     */
    private void postUpdate() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Cursor c = wizardItem.getCursor();
                int i = 0;
                if(c != null) {
                    // The scan walks every row without stopping, so when several rows hold the
                    // stored value the last one wins. For example, values a, b, a with "a" stored
                    // select position 2. If no row matches, the selection is left as it was.
                    c.moveToFirst();
                    String storedValue = wizardModel.getData().getString(item.getKey() + "_");
                    for (i = 0; !c.isAfterLast(); c.moveToNext(), i++) {
                        if (c.getString(c.getColumnIndexOrThrow("value")).equals(storedValue))
                            spinner.setSelection(i);
                    }
                }
            }
        });
    }

    /**
     * Reloads the spinner choices.
     */
    @Override
    public void onDataSourceChanged() {
        // The first call builds the adapter, and later calls from the data source only swap in the
        // item's current cursor. swapCursor hands back the old cursor without closing it.
        if(adapter == null) {
            // Flags 0 register no content observer, so the list changes only when a new cursor is
            // swapped in.
            adapter = new SimpleCursorAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, this.wizardItem.getCursor(),
                    new String[]{"title"},
                    new int[]{android.R.id.text1},
                    0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }else{
            adapter.swapCursor(this.wizardItem.getCursor());
        }
        spinner.setAdapter(adapter);
        // Setting the adapter can reset the shown row, so the stored value is re-applied
        // afterwards.
        postUpdate();
    }
}
