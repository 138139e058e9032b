/*
 * Asynchronous source of the city and genre filter lists, each delivered as an RxJava Single.
 */
package pribefen.coreradio.domain.repository;

import java.util.List;

import pribefen.coreradio.domain.Filter;

import rx.Single;

public interface FilterRepository {
    Single<List<Filter>> getAllCities();

    Single<List<Filter>> getAllGenres();
}
