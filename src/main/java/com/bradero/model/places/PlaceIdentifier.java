package com.bradero.model.places;

/**
 * One way of recognising a place, e.g. its address.
 */
public class PlaceIdentifier {

    private final PlaceIdentifierType type;
    private final String value;

    public PlaceIdentifier(PlaceIdentifierType type, String value) {
        this.type = type;
        this.value = value;
    }

    public PlaceIdentifierType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
