/*
 * Keeps the on-device SQLite schema for favorite and history radios through OrmLite, and hands out
 * a lazily created DAO for each table. onCreate creates both tables. onUpgrade drops both and
 * calls onCreate again, so a version change empties both tables. Each DAO is cached in a field
 * after the first successful creation, and later calls reuse it.
 */
package pribefen.coreradio.domain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import pribefen.coreradio.domain.FavoriteRadio;
import pribefen.coreradio.domain.HistoryRadio;

public class Database extends OrmLiteSqliteOpenHelper {

    private static final String TAG = Database.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "news.db";
    /**
     * Null until a getter first creates the DAO successfully; after that the same instance is
     * returned.
     */
    private Dao<FavoriteRadio, Integer> mFavoriteRadioDao;
    private Dao<HistoryRadio, Integer> mHistoryRadioDao;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public Dao<FavoriteRadio, Integer> getFavoriteRadioDao() {
        // If createDao throws, the field stays null, this call returns null, and the next call
        // tries again.
        if (mFavoriteRadioDao == null) {
            try {
                mFavoriteRadioDao = DaoManager.createDao(getConnectionSource(), FavoriteRadio.class);
            } catch (SQLException e) {
                Log.e(TAG, "Cannot create FavoriteRadioDao, with " + e.getMessage());
            }
        }
        return mFavoriteRadioDao;
    }

    public Dao<HistoryRadio, Integer> getHistoryRadioDao() {
        if (mHistoryRadioDao == null) {
            try {
                mHistoryRadioDao = DaoManager.createDao(getConnectionSource(), HistoryRadio.class);
            } catch (SQLException e) {
                Log.e(TAG, "Cannot create HistoryRadioDao, with " + e.getMessage());
            }
        }
        return mHistoryRadioDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // If this call throws, the history table below is not attempted; the error is only
            // logged.
            TableUtils.createTable(connectionSource, FavoriteRadio.class);
            TableUtils.createTable(connectionSource, HistoryRadio.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // The true flag tells OrmLite to ignore errors from the drop, such as a table that
            // does not exist.
            TableUtils.dropTable(connectionSource, FavoriteRadio.class, true);
            TableUtils.dropTable(connectionSource, HistoryRadio.class, true);
            // Recreates both tables empty, so rows stored under the old version are not carried
            // over.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Can't drop databases", e);

        }
    }
}
