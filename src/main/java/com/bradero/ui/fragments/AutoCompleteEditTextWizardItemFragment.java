/*
 * Wizard item that edits a single text value with drop-down suggestions from a cursor adapter.
 * onCreate registers the fragment as the page's FilterQueryListener. onCreateView builds the field
 * and restores saved text. onViewCreated creates the adapter, also registers with the model,
 * attaches the save-on-edit watcher and applies any pending text. A provider delivered through
 * setFilterQueryProvider becomes the adapter's source of suggestions. Text handed in through
 * setPendingText is held until the view exists and the field is still empty.
 */
package com.bradero.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;

import co.juliansuarez.libwizardpager.wizard.model.FilterQueryListener;

import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.ViewUtils;
import com.bradero.wizards.items.TextWizardPage;

/**
 * Wizard text field with cursor-backed suggestions. Its text is stored under item.getKey() + "_" on
 * every change.
 */
public class AutoCompleteEditTextWizardItemFragment extends AbstractWizardItemFragment implements FilterQueryListener {

    private TextWizardPage wizardPage;
    private AutoCompleteTextView editText;
    private SimpleCursorAdapter cursorAdapter;
    /**
     * Held with pendingTextSet until fillPendingText can apply it. After that the flag is cleared
     * and this value is not used again.
     */
    private String pendingText;
    private boolean pendingTextSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item must be a TextWizardPage, or this cast throws.
        wizardPage = (TextWizardPage) item;
        // The provider passed back to setFilterQueryProvider goes to cursorAdapter, which is only
        // created in onViewCreated.
        wizardPage.setFilterQueryListener(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the shared wizard row, into whose custom_fragment group the edit text and shadow
        // line are added below.
        View rootView = ViewUtils.inflateWizardTemplateItem(getActivity(), inflater, container, 0, "", 0);

        // Get the custom fragment view group
        ViewGroup customFragmentGroup = (ViewGroup) rootView.findViewById(ViewIds.custom_fragment);

        // Add shadows fragment
        View shadowsView = inflater.inflate(LayoutIds.custom_view_shadowy_line, customFragmentGroup, false);

        // Add normal edit text
        editText = (AutoCompleteTextView) inflater.inflate(LayoutIds.custom_item_autocomplete_edittext, customFragmentGroup, false);
        // The saved text is restored before the watcher is attached in onViewCreated, so restoring
        // it does not trigger a save.
        editText.setText(model.getData().getString(item.getKey() + "_"));

        if (wizardPage != null) {
            // The page's IME options and hint are applied only when a page is present.
            editText.setImeOptions(wizardPage.getImeOptions());
            editText.setHint(wizardPage.getHint());
        }

        // Add views
        customFragmentGroup.addView(editText);
        // The edit text is added first and the shadow line after it, so the line sits below the
        // field.
        customFragmentGroup.addView(shadowsView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no cursor. Each row maps the cursor's "text" column to the
        // dropdown's text1. A provider must return cursors that have that column, plus the "_id"
        // column that CursorAdapter requires.
        cursorAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, null,
                new String[]{"text"}, new int[]{android.R.id.text1});

        // Choosing a suggestion puts the value of its "text" column into the field. If the column
        // is missing, getColumnIndex returns -1 and getString fails.
        cursorAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public String convertToString(Cursor cur) {
                final int index = cur.getColumnIndex("text");
                return cur.getString(index);
            }
        });

        // The model can also hand over a provider now, and since the adapter exists at this point,
        // it can take it.
        model.setFilterQueryListener(this);

        editText.setAdapter(cursorAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is stored and then model.notifyDataChanged() is called, so there is no separate save
                // step.
                model.getData().putString(item.getKey() + "_", s.toString());
                model.notifyDataChanged();
            }
        });

        // setPendingText may have run before the views existed, so any text it left is applied
        // here.
        fillPendingText();
    }

    private void fillPendingText() {
        // Every condition must hold, or the text stays pending for a later call. Text goes only
        // into an empty field, so anything the user typed is kept.
        if (pendingTextSet && getActivity() != null && editText != null && TextUtils.isEmpty(editText.getText()) && AndroidVersion.canAutoFill && model.isRequired()) {
            // The flag is cleared before setText. The watcher then stores the text, and the text
            // is applied at most once per setPendingText call.
            pendingTextSet = false;
            editText.setText(pendingText);
            editText.requestFocus();
            AndroidUtils.showKeyboard(getActivity(), editText);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setFilterQueryProvider(FilterQueryProvider provider) {
        // The provider is handed to the adapter, which then runs it each time the field filters
        // suggestions.
        cursorAdapter.setFilterQueryProvider(provider);
    }

    /**
     * Can be called at any point in the lifecycle. If the view is not ready, the text waits for
     * onViewCreated.
     */
    public void setPendingText(String text) {
        this.pendingTextSet = true;
        this.pendingText = text;
        fillPendingText();
    }

}
