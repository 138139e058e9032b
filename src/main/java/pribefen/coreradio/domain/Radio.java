/*
 * Holds one catalog station, parcels it field by field, and offers three orderings of stations.
 * Parcelling runs writeToParcel on one side and the protected constructor through CREATOR on the
 * other; both walk the seven fields in one fixed order, and the cities go through RadioCity's own
 * CREATOR. The comparators sort by name either way or by play count.
 */
package pribefen.coreradio.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A station of the catalog, read by Gson from the raw radio list and passed between screens as a
 * Parcelable. numPlayed and isFavorite are not part of the catalog: the service fills them in from
 * the history and favorite tables.
 */
public class Radio implements Parcelable {

    private long id;
    private String name;
    private List<RadioCity> cities;
    private List<Long> genres;
    private List<String> streams;
    private int numPlayed;
    private boolean isFavorite;

    /**
     * Must read exactly in writeToParcel's order: id, name, cities, genres, streams, play count,
     * favorite flag.
     */
    protected Radio(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Rebuilds each city through RadioCity.CREATOR, the pair of writeTypedList below.
        cities = in.createTypedArrayList(RadioCity.CREATOR);
        // readList adds into an existing list, so genres is created first; the class loader lets
        // it restore the Long items.
        genres = new ArrayList<>();
        in.readList(genres, Long.class.getClassLoader());
        streams = in.createStringArrayList();
        numPlayed = in.readInt();
        // Parcel has no boolean field type here, so the flag travels as a byte: 1 for true, 0 for
        // false.
        isFavorite = in.readByte() != 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RadioCity> getCities() {
        return cities;
    }

    public List<Long> getGenres() {
        return genres;
    }

    public List<String> getPlayableStreams() {
        return streams;
    }

    /**
     * The text the list search matches against: the station name.
     */
    public String getSearchTerms() {
        return name;
    }

    public int getNumPlayed() {
        return numPlayed;
    }

    public void setNumPlayed(int numPlayed) {
        this.numPlayed = numPlayed;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(cities);
        dest.writeList(genres);
        dest.writeStringList(streams);
        dest.writeInt(numPlayed);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    public static class NameComparatorAtoZ implements Comparator<Radio> {
        @Override
        public int compare(Radio r1, Radio r2) {
            // Case is ignored, so "abc" and "ABD" compare as "abc" and "abd", giving a negative
            // value and putting "abc" first.
            return r1.getName().compareToIgnoreCase(r2.getName());
        }
    }

    public static class NameComparatorZtoA implements Comparator<Radio> {
        @Override
        public int compare(Radio r1, Radio r2) {
            // Same test with the arguments swapped, which reverses the order: "ABD" now comes
            // before "abc".
            return r2.getName().compareToIgnoreCase(r1.getName());
        }
    }

    /**
     * Most played first.
     */
    public static class NumPlayedComparator implements Comparator<Radio> {
        @Override
        public int compare(Radio r1, Radio r2) {
            // Arguments are swapped to sort in descending order: r1 played 5 times and r2 played 2
            // gives compare(2, 5) = -1, so r1 comes first.
            return Integer.compare(r2.getNumPlayed(), r1.getNumPlayed());
        }
    }
}
