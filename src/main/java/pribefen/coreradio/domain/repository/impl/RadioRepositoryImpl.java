/*
 * Serves the radio catalogue that Gson parses from a raw JSON resource. It caches the list and
 * builds three indexes: by id, by city and by genre. Every query first subscribes to
 * initializeData, which parses the list and fills the id map under the instance lock, then derives
 * its answer from the cached data. The city and genre maps are built the first time getByCity or
 * getByGenre runs and are reused afterwards. Nothing is loaded until a returned Single is
 * subscribed.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.RadioCity;
import pribefen.coreradio.domain.repository.RadioRepository;

import rx.Single;

public class RadioRepositoryImpl implements RadioRepository {

    private static final String TAG = RadioRepositoryImpl.class.getSimpleName();
    private final Context context;
    private final Gson gson;
    private List<Radio> radios;
    /**
     * Radio id to radio, filled once from the parsed list.
     */
    private Map<Long, Radio> radiosById;
    /**
     * Genre id to every radio whose genre list contains it, built on the first getByGenre.
     */
    private Map<Long, List<Radio>> radiosByGenre;
    /**
     * City id to every radio serving that city, built on the first getByCity.
     */
    private Map<Long, List<Radio>> radiosByCity;

    public RadioRepositoryImpl(Context context, Gson gson) {
        this.context = context;
        this.gson = gson;
        radios = new ArrayList<>();
        radiosById = new HashMap<>();
        radiosByGenre = new HashMap<>();
        radiosByCity = new HashMap<>();
    }

    /**
     * Shared step for the id lookups: ensures loading has run, then emits the id map.
     */
    private Single<Map<Long, Radio>> getRadiosById() {
        return initializeData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(radiosById);
        });
    }

    /**
     * The body runs on each subscription, under the same lock, so lookups subscribed at once fill
     * the list and id map once; the empty checks make later runs reuse them.
     */
    private synchronized Single<Boolean> initializeData() {
        return Single.create(singleSubscriber -> {
            synchronized (this) {
                if (radios == null || radios.size() == 0) {
                    InputStream in = context.getResources().openRawResource(
                            AppResources.RawResources.radio_list
                    );
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                        Type type = new TypeToken<List<Radio>>(){}.getType();
                        radios = gson.fromJson(reader, type);
                    } catch (IOException e) {
                        Log.e(TAG, "Cannot close the radio list, with " + e.getMessage());
                    }
                }

                // Filled only while empty; with duplicate ids, HashMap.put keeps the later radio,
                // so two radios with id 5 leave only the second.
                if (radiosById == null || radiosById.size() == 0) {
                    for (Radio radio : radios) {
                        radiosById.put(radio.getId(), radio);
                    }
                }
            }

            // Emits true after the lock is released, even if the list could not be parsed.
            singleSubscriber.onSuccess(true);
        });
    }

    @Override
    public Single<List<Radio>> getAll() {
        return initializeData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            return Single.just(radios);
        });
    }

    @Override
    public Single<List<Radio>> getByCity(Long cityId) {
        return initializeData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            // Built after initializeData's lock is released. For example, radio A in cities 1 and
            // 2 and radio B in city 2 give {1:[A], 2:[A,B]}, and getByCity(2) emits [A, B].
            if (radiosByCity == null || radiosByCity.size() == 0) {
                for (Radio radio : radios) {
                    for (RadioCity city : radio.getCities()) {
                        List<Radio> radioList = radiosByCity.get(city.getId());
                        // Both branches append the radio; a new list is created only when the key
                        // is absent, because lists stored here are never empty. A city listed
                        // twice on one radio adds that radio twice.
                        if (radioList == null || radioList.size() == 0) {
                            radioList = new ArrayList<>();
                            radioList.add(radio);
                        } else {
                            radioList.add(radio);
                        }
                        radiosByCity.put(city.getId(), radioList);
                    }
                }
            }
            // radiosByCity is set in the constructor and never reassigned, so this emits
            // get(cityId), which is null for a city with no radios.
            return Single.just(radiosByCity != null
                    ? radiosByCity.get(cityId) : new ArrayList<>());
        });
    }

    @Override
    public Single<List<Radio>> getByGenre(Long genreId) {
        return initializeData().flatMap(done -> {
            if (!done) {
                Log.e(TAG, "Something went wrong when initializing data...");
            }
            if (radiosByGenre == null || radiosByGenre.size() == 0) {
                for (Radio radio : radios) {
                    // Genres are plain Long ids on the radio, whereas cities are RadioCity objects
                    // whose id is read.
                    for (Long id : radio.getGenres()) {
                        List<Radio> radioList = radiosByGenre.get(id);
                        if (radioList == null || radioList.size() == 0) {
                            radioList = new ArrayList<>();
                            radioList.add(radio);
                        } else {
                            radioList.add(radio);
                        }
                        radiosByGenre.put(id, radioList);
                    }
                }
            }
            // As with cities, an unknown genre id makes the Single emit null.
            return Single.just(radiosByGenre != null ?
                    radiosByGenre.get(genreId) : new ArrayList<>());
        });
    }

    @Override
    public Single<Radio> getById(Long radioId) {
        return getRadiosById().flatMap(radiosById -> {
            // An unknown id makes the Single emit null.
            Radio radio = radiosById.containsKey(radioId) ? radiosById.get(radioId) : null;
            return Single.just(radio);
        });
    }

    @Override
    public Single<List<Radio>> getByIds(List<Long> radioIds) {
        return getRadiosById().flatMap(radiosById -> {
            // This local list shadows the radios field and holds only the matches.
            List<Radio> radios = new ArrayList<>();
            // Keeps the request order, skips unknown ids and repeats duplicates: [3, 9, 3] with 9
            // unknown yields [radio 3, radio 3].
            for (Long id : radioIds) {
                Radio radio = radiosById.containsKey(id) ? radiosById.get(id) : null;
                if (radio != null) {
                    radios.add(radio);
                }
            }
            return Single.just(radios);
        });
    }
}
