/*
 * Parcelable city record, an id and a name, nested in each Radio and parcelled through Radio's
 * writeTypedList and createTypedArrayList. The constructor and writeToParcel keep one field order.
 */
package pribefen.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city a station broadcasts in, as listed inside each station of the raw radio list.
 */
public class RadioCity implements Parcelable {

    private Long id;
    private String name;

    /**
     * Reads id then name, matching writeToParcel.
     */
    protected RadioCity(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes id, so a city must carry an id before it is parcelled.
        dest.writeLong(id);
        dest.writeString(name);
    }

    public static final Creator<RadioCity> CREATOR = new Creator<RadioCity>() {
        @Override
        public RadioCity createFromParcel(Parcel in) {
            return new RadioCity(in);
        }

        @Override
        public RadioCity[] newArray(int size) {
            return new RadioCity[size];
        }
    };
}
