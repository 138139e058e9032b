/*
 * Combines three repositories: the radio catalogue, the favorites and the play history, with
 * favorites and history records keyed by the radio id. Each list query collects ids or fetches the
 * catalogue, loads the radios as an rx Single, then marks each radio's favorite flag or play count
 * before sorting. Write operations build or load a record and return the repository's int result
 * unchanged.
 */
package pribefen.coreradio.domain.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pribefen.coreradio.domain.FavoriteRadio;
import pribefen.coreradio.domain.HistoryRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.repository.FavoriteRadioRepository;
import pribefen.coreradio.domain.repository.HistoryRadioRepository;
import pribefen.coreradio.domain.repository.RadioRepository;
import pribefen.coreradio.domain.service.RadioService;

import rx.Single;

public class RadioServiceImpl implements RadioService {
    private final static String TAG = RadioServiceImpl.class.getSimpleName();
    private final RadioRepository radioRepository;
    private final FavoriteRadioRepository favoriteRadioRepository;
    private final HistoryRadioRepository historyRadioRepository;

    public RadioServiceImpl(RadioRepository radioRepository, FavoriteRadioRepository favoriteRadioRepository, HistoryRadioRepository historyRadioRepository) {
        this.radioRepository = radioRepository;
        this.favoriteRadioRepository = favoriteRadioRepository;
        this.historyRadioRepository = historyRadioRepository;
    }

    /**
     * Builds a new record holding only the radio id and the current time. removeFromFavorite
     * passes the same kind of freshly built record to delete, so nothing else from the stored
     * favorite is carried.
     */
    private FavoriteRadio getFavoriteFromRadio(Radio radio) {
        FavoriteRadio favoriteRadio = new FavoriteRadio();
        favoriteRadio.setId(radio.getId());
        favoriteRadio.setCreatedAt(System.currentTimeMillis());
        return favoriteRadio;
    }

    @Override
    public int addToFavorite(Radio radio) {
        FavoriteRadio favoriteRadio = getFavoriteFromRadio(radio);
        return this.favoriteRadioRepository.createOrUpdate(favoriteRadio);
    }

    @Override
    public int removeFromFavorite(Radio radio) {
        FavoriteRadio favoriteRadio = getFavoriteFromRadio(radio);
        return this.favoriteRadioRepository.delete(favoriteRadio);
    }

    @Override
    public int addToHistory(Radio radio) {
        long radioId = radio.getId();
        // Each play updates the existing record. For example, a stored record with numPlayed 4 is
        // saved with 5 and the current time. When no record exists, a new one holding just the id
        // is created and its counter is incremented from its initial value.
        HistoryRadio historyRadio = this.historyRadioRepository.getById(radioId);
        if (historyRadio == null) {
            historyRadio = new HistoryRadio();
            historyRadio.setId(radioId);
        }

        historyRadio.setCreateAt(System.currentTimeMillis());
        historyRadio.setNumPlayed(historyRadio.getNumPlayed() + 1);

        return this.historyRadioRepository.createOrUpdate(historyRadio);
    }

    @Override
    public int removeFromHistory(Radio radio) {
        return this.historyRadioRepository.deleteById(radio.getId());
    }

    @Override
    public Single<Radio> getById(Long id) {
        return this.radioRepository.getById(id);
    }

    @Override
    public Single<List<Radio>> getFavoriteRadios() {
        // -1 matches no case in the switch below, so favorites default to the play-count order.
        return getFavoriteRadios(-1);
    }

    @Override
    public Single<List<Radio>> getFavoriteRadios(int sortOrder) {
        // Favorite ids are read right away, when the method is called. The radio lookup itself
        // happens later, when the Single runs.
        List<Long> ids = new ArrayList<>();
        for(FavoriteRadio favoriteRadio : this.favoriteRadioRepository.getAll()) {
            ids.add(favoriteRadio.getId());
        }

        return this.radioRepository.getByIds(ids)
                .flatMap(radios -> {
                    List<Radio> readyRadios = new ArrayList<>();
                    for(Radio radio : radios){
                        // Null entries in the fetched list are skipped, so they never reach the
                        // comparators.
                        if(radio == null)
                            continue;
                        //Send to the view the play counter
                        radio.setIsFavorite(true);
                        // The play count comes from the history record. A radio that was never
                        // played keeps whatever numPlayed it already carried.
                        HistoryRadio historyRadio = this.historyRadioRepository.getById(radio.getId());
                        if(historyRadio != null)
                            radio.setNumPlayed(historyRadio.getNumPlayed());
                        readyRadios.add(radio);
                    }
                    // sortOrder 1 sorts by name A to Z and 2 sorts Z to A. Any other value,
                    // including the -1 from the no-argument overload, sorts with
                    // NumPlayedComparator.
                    switch (sortOrder){
                        case 1:
                            Collections.sort(readyRadios, new Radio.NameComparatorAtoZ());
                            break;
                        case 2:
                            Collections.sort(readyRadios, new Radio.NameComparatorZtoA());
                            break;
                        default:
                            //By default is sorted by num played
                            Collections.sort(readyRadios, new Radio.NumPlayedComparator());
                    }
                    return Single.just(readyRadios);
                });
    }

    @Override
    public Single<List<Radio>> getRecentlyPlayed() {
        List<Long> ids = new ArrayList<>();
        // If the repository is null or returns null, an empty id list is passed on.
        // getByLastTimePlayed is queried twice: once for the check and once to iterate.
        if(this.historyRadioRepository != null && this.historyRadioRepository.getByLastTimePlayed() != null)
            for(HistoryRadio historyRadio : this.historyRadioRepository.getByLastTimePlayed()) {
                ids.add(historyRadio.getId());
            }
        return this.radioRepository.getByIds(ids);
    }

    @Override
    public Single<List<Radio>> getValidRadios() {
        // -1 matches neither case below, so the radios keep the order the repository returned.
        return getValidRadios(-1);
    }

    @Override
    public Single<List<Radio>> getValidRadios(int sortOrder) {
        return this.radioRepository.getAll()
                .flatMap(radios -> {
                    //List of favorite ids for set the state of the radio if is favorite
                    List<Long> favoriteIds = new ArrayList<>();
                    // Favorites are read inside flatMap, so each emission reflects the favorite
                    // state at the time it runs, not at call time.
                    for(FavoriteRadio favoriteRadio : this.favoriteRadioRepository.getAll()) {
                        favoriteIds.add(favoriteRadio.getId());
                    }
                    List<Radio> readyRadios = new ArrayList<>();
                    for(Radio radio: radios) {
                        radio.setIsFavorite(favoriteIds.contains(radio.getId()));
                        readyRadios.add(radio);
                    }
                    // Unlike getFavoriteRadios, there is no default branch: only 1 and 2 change
                    // the order.
                    switch (sortOrder){
                        case 1:
                            Collections.sort(readyRadios, new Radio.NameComparatorAtoZ());
                            break;
                        case 2:
                            Collections.sort(readyRadios, new Radio.NameComparatorZtoA());
                    }
                    return Single.just(readyRadios);
                });
    }

    @Override
    public boolean isFavorite(Long radioId) {
        // A radio counts as favorite exactly when the favorites repository returns a non-null
        // record for its id.
        return this.favoriteRadioRepository.getById(radioId) != null;
    }
}
