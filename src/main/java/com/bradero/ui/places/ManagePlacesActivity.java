/*
 * Lists the places held by PlaceStore and keeps the screen in step with it by rereading the store
 * after every change. Three handlers write to the store: a place picked in the address-only search
 * field is saved, a tap opens a rename dialog that saves a rebuilt copy carrying the old id, and a
 * long tap deletes by id. Each write is followed by refresh, which replaces the places list and
 * the adapter together. The click handlers index places by position, so this pairing keeps
 * positions matching the rows shown.
 */
package com.bradero.ui.places;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.data.PlaceStore;
import com.bradero.main.LayoutIds;
import com.bradero.main.R;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.LocationResult;
import com.bradero.model.places.PlaceLocation;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.activity.MindMeActivity;
import com.bradero.ui.widgets.PlacesAutoCompleteEditText;

import java.util.List;

/**
 * The user's saved places: an address picked in the search field is added, a tap renames a
 * place and a long tap deletes it.
 */
public class ManagePlacesActivity extends MindMeActivity {

    /**
     * One store instance serves every read and write of this screen.
     */
    private final PlaceStore store = new PlaceStore();
    private ListView listView;
    /**
     * Backs the current adapter; replaced only in refresh, together with the adapter.
     */
    private List<Place> places;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_manage_places);
        final PlacesAutoCompleteEditText search = (PlacesAutoCompleteEditText) findViewById(ViewIds.places_autocomplete);
        // Only public addresses are offered in the search suggestions.
        search.setFilteredPlaceGroups(new PlaceGroup[]{PlaceGroup.PLACE_PUBLIC_ADDRESS});
        search.setHint(getString(StringResources.pick_place_edittext_hint_address));
        search.setPlaceSelectedListener(new PlacesAutoCompleteEditText.PlaceSelectedListener() {
            public void onPlaceSelected() {
                // The selected place is saved as picked, then the list is reloaded so it appears.
                store.savePlace(search.getSelectedPlace());
                refresh();
            }
        });
        listView = (ListView) findViewById(ViewIds.places_listview);
        TextView empty = (TextView) findViewById(R.id.places_empty);
        empty.setText(StringResources.no_places);
        // The empty text is shown by the ListView whenever the adapter has no rows.
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rename(places.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes at once without confirmation; returning true consumes the long tap so no
                // ordinary click follows it.
                store.deletePlace(places.get(position).getId());
                refresh();
                return true;
            }
        });
        refresh();
    }

    /**
     * Rereads the places from the store and sets a new adapter over that same list, so places and
     * the visible rows always correspond.
     */
    void refresh() {
        places = store.getPlaces("");
        listView.setAdapter(new ArrayAdapter<Place>(this, android.R.layout.simple_list_item_1, places));
    }

    private void rename(final Place place) {
        final EditText name = new EditText(this);
        name.setHint(StringResources.label_place_hint);
        // The dialog's field starts with the current name so it can be edited rather than retyped.
        name.setText(place.getName());
        new AlertDialog.Builder(this).setTitle(StringResources.label_place_title).setView(name)
                .setPositiveButton(StringResources.basic_words_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A new Place is built from the edited name and the old reference, group
                        // and location, and is given the old id before it goes to savePlace.
                        Place renamed = new Place(name.getText().toString(), place.getReference(), place.getGroup(),
                                PlaceLocation.create(place.getReference().toString(),
                                        new LocationResult(place.getLocation())));
                        renamed.setId(place.getId());
                        store.savePlace(renamed);
                        refresh();
                    }
                })
                .setNegativeButton(StringResources.cancel_button, null).show();
    }
}
