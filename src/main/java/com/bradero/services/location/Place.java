/*
 * Holds a place's name, source reference, group and optional position, and passes it between
 * components as a Parcelable. The position, when present, decides the rest: getType gives an
 * address type, getIdentifiers gives one address identifier, and contains can measure distance.
 * Without a position, getType gives the null type, getIdentifiers is empty and contains is false.
 * writeToParcel and CREATOR must read and write the same fields in the same order, or every later
 * field will be read wrongly.
 */
package com.bradero.services.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.LocationResult;
import com.bradero.model.PlaceReference;
import com.bradero.model.PlaceType;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.places.PlaceLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A searched or saved place: name, source reference, group and position. A place with a position
 * is recognised by its address.
 */
public class Place implements Parcelable {

    /**
     * Stays -1 until setId is called; the constructor does not take it, so it is restored
     * separately after parcelling.
     */
    private long id = -1;
    private final String name;
    private final PlaceReference reference;
    private final PlaceGroup group;
    private final PlaceLocation placeLocation;

    public Place(String name, PlaceReference reference, PlaceGroup group, PlaceLocation placeLocation) {
        this.name = name;
        this.reference = reference;
        this.group = group;
        this.placeLocation = placeLocation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PlaceReference getReference() {
        return reference;
    }

    public PlaceGroup getGroup() {
        return group;
    }

    /**
     * Returns null both when there is no PlaceLocation and when the PlaceLocation has no location.
     */
    public Location getLocation() {
        return placeLocation == null ? null : placeLocation.getLocation();
    }

    public PlaceType getType() {
        // The type follows only from whether a position exists; the reference and group play no
        // part.
        return getLocation() == null ? PlaceType.PLACE_TYPE_NULL : PlaceType.PLACE_TYPE_ADDRESS;
    }

    /**
     * A new list on each call, holding either nothing or the single address identifier.
     */
    public Iterable<PlaceIdentifier> getIdentifiers() {
        List<PlaceIdentifier> identifiers = new ArrayList<PlaceIdentifier>();
        if (getLocation() != null) {
            identifiers.add(new PlaceIdentifier(PlaceIdentifierType.ADDRESS, placeLocation.getAddress()));
        }
        return identifiers;
    }

    /** Whether the location lies within radius metres of this place. */
    public boolean contains(Location location, float radius) {
        // distanceTo measures in metres, so a point 120 m away with radius 100 gives false and one
        // 80 m away gives true; a missing position on either side gives false.
        return getLocation() != null && location != null && getLocation().distanceTo(location) <= radius;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written here is long, string, string, int, string, parcelable; createFromParcel
        // reads the same order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(reference == null ? null : reference.toString());
        // A missing group is written as -1, which createFromParcel turns back into null; any other
        // unknown id comes back from PlaceGroup.fromId as PLACE_PUBLIC_ADDRESS.
        dest.writeInt(group == null ? -1 : group.getId());
        dest.writeString(placeLocation == null ? null : placeLocation.getAddress());
        dest.writeParcelable(getLocation(), flags);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        public Place createFromParcel(Parcel in) {
            long id = in.readLong();
            String name = in.readString();
            PlaceReference reference = PlaceReference.fromString(in.readString());
            int group = in.readInt();
            String address = in.readString();
            Location location = in.readParcelable(Location.class.getClassLoader());
            // A PlaceLocation is always created on read, even when the address and location
            // written were null.
            Place place = new Place(name, reference, group < 0 ? null : PlaceGroup.fromId(group),
                    PlaceLocation.create(address, new LocationResult(location)));
            // The id is set after construction because the constructor leaves it at -1.
            place.setId(id);
            return place;
        }

        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
