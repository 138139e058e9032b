/*
 * Implements the favorite radio repository over an OrmLite DAO passed in by the caller. The DAO
 * calls block the calling thread. Every method catches any exception, logs it and returns a
 * neutral value: 0 for counts, an empty list, or null. A zero, empty or null result can therefore
 * mean either no data or a failure.
 */
package pribefen.coreradio.domain.repository.impl;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.util.ArrayList;
import java.util.List;

import pribefen.coreradio.domain.FavoriteRadio;
import pribefen.coreradio.domain.repository.FavoriteRadioRepository;

public class FavoriteRadioRepositoryImpl implements FavoriteRadioRepository {
    private Dao<FavoriteRadio, Integer> mDao;
    private static final String TAG = FavoriteRadioRepositoryImpl.class.getSimpleName();

    public FavoriteRadioRepositoryImpl(Dao<FavoriteRadio, Integer> mDao) {
        this.mDao = mDao;
    }



    @Override
    public int createOrUpdate(FavoriteRadio radio) {
        int rowCreated = 0;
        try {
            // OrmLite inserts when no row has this object's id and updates the existing row
            // otherwise; the count of changed lines comes from that status.
            rowCreated = mDao.createOrUpdate(radio).getNumLinesChanged();
        } catch (Exception e) {
            Log.e(TAG, "Error inserting/updating favorite radio, Message : " + e.getMessage());
        }
        return rowCreated;
    }

    @Override
    public int delete(FavoriteRadio radio) {
        int rowDeleted = 0;
        try {
            rowDeleted = mDao.delete(radio);
        } catch (Exception e) {
            Log.e(TAG, "Error deleting favorite radio, Message : " + e.getMessage());
        }
        return rowDeleted;
    }

    @Override
    public List<FavoriteRadio> getAll() {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<FavoriteRadio> radios = new ArrayList<>();
        try {
            // A false second argument orders by created_at descending, so the newest favorites
            // come first.
            PreparedQuery<FavoriteRadio> preparedQuery = mDao.queryBuilder().orderBy(
                    "created_at", false
            ).prepare();
            radios = mDao.query(preparedQuery);
        } catch (Exception e) {
            Log.e(TAG, "Error querying favorite radios, Message : " + e.getMessage());
        }
        return radios;
    }

    @Override
    public FavoriteRadio getById(Long id) {
        FavoriteRadio radio = null;
        try {
            // Filters on the "id" column with the Long value itself instead of going through the
            // DAO's Integer key.
            PreparedQuery<FavoriteRadio> preparedQuery = mDao.queryBuilder()
                    .where().eq("id", id)
                    .prepare();
            // queryForFirst yields null when no row matches; the null initial value also covers a
            // failed query.
            radio = mDao.queryForFirst(preparedQuery);
        } catch (Exception e) {
            Log.e(TAG, "Error querying radios, Message : " + e.getMessage());
        }
        return radio;
    }
}
