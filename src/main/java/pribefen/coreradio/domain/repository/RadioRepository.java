/*
 * Asynchronous read-only access to radios: all of them, by city, by genre, or by one or more ids,
 * each as a Single.
 */
package pribefen.coreradio.domain.repository;

import java.util.List;

import pribefen.coreradio.domain.Radio;

import rx.Single;

public interface RadioRepository {
    Single<List<Radio>> getAll();

    Single<List<Radio>> getByCity(Long cityId);

    Single<List<Radio>> getByGenre(Long genreId);

    Single<Radio> getById(Long radioId);

    Single<List<Radio>> getByIds(List<Long> radioIds);
}
