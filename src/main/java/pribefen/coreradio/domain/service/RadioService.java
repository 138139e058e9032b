package pribefen.coreradio.domain.service;

import java.util.List;

import pribefen.coreradio.domain.Radio;

public interface RadioService {
    /**
     * Add the radio to the favorites
     * @param radio The radio to add
     */
    int addToFavorite(Radio radio);

    /**
     * Remove the radio from the favorites
     * @param radio the radio to remove
     */
    int removeFromFavorite(Radio radio);

    /**
     * Add the radio to the history(this is, add the radio timestamp AND increase count for times played by 1).
     * @param radio the radio to add
     */
    int addToHistory(Radio radio);

    /**
     * Remove the radio from the history.
     * @param radio the radio to remove
     */
    int removeFromHistory(Radio radio);

    /**
     * Get the radio with the specified id.
     * @param id The radio id.
     */
    rx.Single<Radio> getById(Long id);

    /**
     * Returns the favorite radios.
     */
    rx.Single<List<Radio>> getFavoriteRadios();

    /**
     * Returns the favorite radios.
     * @param sortOrder 1 sorts by name from A to Z, 2 sorts by name from Z to A.
     *                  By default is ordered by the number of times played
     */
    rx.Single<List<Radio>> getFavoriteRadios(int sortOrder);

    /**
     * Returns the recently played radios(the historical).
     */
    rx.Single<List<Radio>> getRecentlyPlayed();

    /**
     * Returns every radio with its favorite flag set. Same as getValidRadios(-1), so no sorting is
     * applied.
     */
    rx.Single<List<Radio>> getValidRadios();

    /**
     * A sortOrder of 1 sorts by name from A to Z and 2 from Z to A. Any other value keeps the
     * repository order, unlike getFavoriteRadios, which falls back to play count.
     */
    rx.Single<List<Radio>> getValidRadios(int sortOrder);

    /**
     * True when a favorite record exists for the id.
     */
    boolean isFavorite(Long radioId);
}
