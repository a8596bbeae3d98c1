package com.bradero.model;

/**
 * What a place is. PLACE_TYPE_NULL marks a place without a position, which pickers ignore.
 */
public enum PlaceType {
    PLACE_TYPE_NULL, PLACE_TYPE_ADDRESS
}
