/*
 * Contract for upserting, deleting, listing and looking up favorite radios by id.
 */
package pribefen.coreradio.domain.repository;

import java.util.List;

import pribefen.coreradio.domain.FavoriteRadio;

public interface FavoriteRadioRepository {
    int createOrUpdate(FavoriteRadio radio);

    int delete(FavoriteRadio radio);

    List<FavoriteRadio> getAll();

    FavoriteRadio getById(Long id);
}
