package com.bradero.model;

/**
 * The id a place has at the source it came from (a saved place or a geocoded address).
 */
public class PlaceReference {

    private final String reference;

    private PlaceReference(String reference) {
        this.reference = reference;
    }

    public static PlaceReference fromString(String reference) {
        return new PlaceReference(reference == null ? "" : reference);
    }

    @Override
    public String toString() {
        return reference;
    }
}
