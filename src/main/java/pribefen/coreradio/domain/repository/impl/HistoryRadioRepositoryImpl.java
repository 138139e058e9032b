/*
 * Stores played radios through an OrmLite DAO and lists them newest first. Each method catches any
 * exception, logs it and returns a neutral value: 0 for counts or null. Unlike the favorites
 * repository, the list query returns null on failure instead of an empty list.
 */
package pribefen.coreradio.domain.repository.impl;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.util.List;

import pribefen.coreradio.domain.HistoryRadio;
import pribefen.coreradio.domain.repository.HistoryRadioRepository;

public class HistoryRadioRepositoryImpl implements HistoryRadioRepository {
    private static final String TAG = HistoryRadioRepositoryImpl.class.getSimpleName();
    private Dao<HistoryRadio, Integer> mDao;

    public HistoryRadioRepositoryImpl(Dao<HistoryRadio, Integer> dao) {
        mDao = dao;
    }

    @Override
    public int createOrUpdate(HistoryRadio radio) {
        int rowCreated = 0;
        try {
            // A radio whose id already has a row is updated rather than inserted a second time.
            rowCreated = mDao.createOrUpdate(radio).getNumLinesChanged();
        } catch (Exception e) {
            Log.e(TAG, "Error creating a new recent radio, message: " + e.getMessage());
        }
        return rowCreated;
    }

    @Override
    public int deleteById(long radioId) {
        int rowDeleted = 0;
        try {
            // The long id is narrowed to the DAO's Integer key; for example 2147483648 becomes
            // -2147483648 and would match a different key.
            rowDeleted = mDao.deleteById((int) radioId);
        } catch (Exception e) {
            Log.e(TAG, "Error deleting history radio, Message : " + e.getMessage());
        }
        return rowDeleted;
    }

    @Override
    public HistoryRadio getById(long id) {
        HistoryRadio radio = null;
        try {
            // The lookup compares the "id" column with the full long value, with no narrowing
            // cast.
            PreparedQuery<HistoryRadio> preparedQuery = mDao.queryBuilder()
                    .where().eq("id", id).prepare();
            radio = mDao.queryForFirst(preparedQuery);
        } catch (Exception e) {
            Log.e(TAG, "Error find a HistoryRadio with id " + id + " with message: " + e.getMessage());
        }
        return radio;
    }

    @Override
    public List<HistoryRadio> getByLastTimePlayed() {
        // Stays null if the query throws, so callers must handle null as well as an empty list.
        List<HistoryRadio> recentRadios = null;
        try {
            // Descending on created_at, so the most recent row comes first.
            PreparedQuery<HistoryRadio> preparedQuery = mDao.queryBuilder().orderBy(
                    "created_at", false
            ).prepare();
            recentRadios = mDao.query(preparedQuery);
        } catch (Exception e) {
            Log.e(TAG, "Error querying RecentRadios, message: " + e.getMessage());
        }
        return recentRadios;
    }
}
