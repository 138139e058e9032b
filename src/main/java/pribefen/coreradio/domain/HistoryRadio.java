package pribefen.coreradio.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A played station, stored by its radio id with the time of its last play and its play count.
 */
@DatabaseTable(tableName = "history_radio")
public class HistoryRadio {

    @DatabaseField(id = true, columnName = "id")
    private long id;

    @DatabaseField(columnName = "created_at")
    private long createAt;

    @DatabaseField(columnName = "num_played")
    private int numPlayed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getNumPlayed() {
        return numPlayed;
    }

    public void setNumPlayed(int numPlayed) {
        this.numPlayed = numPlayed;
    }
}
