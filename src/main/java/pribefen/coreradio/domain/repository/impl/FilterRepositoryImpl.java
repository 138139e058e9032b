/*
 * Serves city and genre filter lists that Gson parses from two raw JSON resources, and keeps each
 * list in memory once loaded. Each getter subscribes to its initializer Single. The initializer
 * parses only while its list is null or empty, then the getter emits whatever the field holds at
 * that moment. Parsing happens at subscription time, on the subscriber's thread or scheduler.
 */
package pribefen.coreradio.domain.repository.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.repository.FilterRepository;

import rx.Single;

public class FilterRepositoryImpl implements FilterRepository {

    private static final String TAG = FilterRepositoryImpl.class.getSimpleName();
    private Context mContext;
    private Gson mGson;
    private List<Filter> mCityFilters;
    private List<Filter> mGenreFilters;

    public FilterRepositoryImpl(Context context, Gson gson) {
        mContext = context;
        mGson = gson;
        mGenreFilters = new ArrayList<>();
        mCityFilters = new ArrayList<>();
    }

    /**
     * Parses on subscription only while the cached list is null or empty; a resource holding an
     * empty array leaves it empty, so it is parsed again on the next call.
     */
    private synchronized Single<Boolean> initializeCityData() {
        return Single.create(singleSubscriber -> {
            if (mCityFilters == null || mCityFilters.size() == 0) {
                InputStream in = mContext.getResources().openRawResource(AppResources.RawResources.radio_city);
                // try-with-resources closes the reader and the raw stream; the catch handles
                // IOException only, and Gson's own parse exceptions are not caught here.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    // The anonymous TypeToken subclass keeps the generic type List<Filter>, so
                    // Gson builds Filter elements rather than generic maps.
                    Type type = new TypeToken<List<Filter>>() {
                    }.getType();
                    mCityFilters = mGson.fromJson(reader, type);
                } catch (IOException e) {
                    Log.e(TAG, "Cannot close the city list, with " + e.getMessage());
                }
            }
            // Emits true whether or not the parse above assigned a list.
            singleSubscriber.onSuccess(true);
        });
    }

    private synchronized Single<Boolean> initializeGenreData() {
        return Single.create(singleSubscriber -> {
            if (mGenreFilters == null || mGenreFilters.size() == 0) {
                // Same scheme as the city loader, reading the genre resource into mGenreFilters.
                InputStream in = mContext.getResources().openRawResource(AppResources.RawResources.radio_genre);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    Type type = new TypeToken<List<Filter>>() {
                    }.getType();
                    mGenreFilters = mGson.fromJson(reader, type);
                } catch (IOException e) {
                    Log.e(TAG, "Cannot close the genre list, with " + e.getMessage());
                }
            }
            singleSubscriber.onSuccess(true);
        });
    }

    @Override
    public Single<List<Filter>> getAllCities() {
        // flatMap waits for the initializer and then reads mCityFilters, so it emits the list
        // assigned during that initialization.
        return initializeCityData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(mCityFilters);
        });
    }

    @Override
    public Single<List<Filter>> getAllGenres() {
        // Mirrors getAllCities for the genre list.
        return initializeGenreData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(mGenreFilters);
        });
    }
}
