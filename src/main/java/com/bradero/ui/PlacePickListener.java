package com.bradero.ui;

import com.bradero.services.location.Place;

/**
 * Receives the place picked in PickPlaceDialogFragment. Implementers must be support Fragments.
 */
public interface PlacePickListener {

    void onPlacePicked(Place place);

    default void onPlacePickedTune(Place place) {
        onPlacePicked(place);
    }
}
