/*
 * Parcelable city or genre record that carries an id, a name and a station count from one screen
 * to another. Its Parcel constructor and writeToParcel must read and write the same three fields
 * in the same order, or the rebuilt Filter takes wrong values.
 */
package pribefen.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city or genre entry of the raw filter lists, with the number of stations listed under it.
 */
public class Filter implements Parcelable {

    private Long id;
    private String name;
    private int amountOfRadios;

    /**
     * Reads id, name, count, the order writeToParcel writes them.
     */
    protected Filter(Parcel in) {
        id = in.readLong();
        name = in.readString();
        amountOfRadios = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmountOfRadios() {
        return amountOfRadios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a long, so id is unboxed here and a Filter must carry an id before it is
        // parcelled.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(amountOfRadios);
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
