/*
 * Contract for recording played radios, listing them by play time, and looking up or deleting one
 * by id.
 */
package pribefen.coreradio.domain.repository;

import java.util.List;

import pribefen.coreradio.domain.HistoryRadio;

public interface HistoryRadioRepository {

    int createOrUpdate(HistoryRadio radio);

    List<HistoryRadio> getByLastTimePlayed();

    HistoryRadio getById(long id);

    int deleteById(long radioId);
}
