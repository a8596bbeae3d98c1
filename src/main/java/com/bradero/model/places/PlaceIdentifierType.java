package com.bradero.model.places;

/**
 * How a place is recognised.
 */
public enum PlaceIdentifierType {
    ADDRESS
}
