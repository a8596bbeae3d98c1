package com.bradero.services.location;

/**
 * Where a place suggestion comes from: a search by place type, a public (geocoded) address, or a
 * place the user saved.
 */
public enum PlaceGroup {
    PLACE_ADDRESS_TYPE(0), PLACE_PUBLIC_ADDRESS(1), PLACE_USER_SAVED_ADDRESS(2);

    private final int id;

    PlaceGroup(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static PlaceGroup fromId(int id) {
        for (PlaceGroup group : values()) {
            if (group.id == id) {
                return group;
            }
        }
        return PLACE_PUBLIC_ADDRESS;
    }

    public static String[] toStringArray(PlaceGroup[] groups) {
        String[] names = new String[groups.length];
        for (int i = 0; i < groups.length; i++) {
            names[i] = groups[i].name();
        }
        return names;
    }

    public static PlaceGroup[] fromStringArray(String[] names) {
        PlaceGroup[] groups = new PlaceGroup[names.length];
        for (int i = 0; i < names.length; i++) {
            groups[i] = valueOf(names[i]);
        }
        return groups;
    }
}
