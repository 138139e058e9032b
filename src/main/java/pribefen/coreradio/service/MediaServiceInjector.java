/*
 * Static setters that assign MediaService's package-private radioService, currentRadioStore and
 * streamCache fields, so this class must stay in MediaService's package.
 */
package pribefen.coreradio.service;

import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.stream.StreamCache;

public final class MediaServiceInjector {
    public static void setRadioService(MediaService mediaService, RadioService radioService){
        mediaService.radioService = radioService;
    }

    public static void setCurrentRadioStore(MediaService mediaService, PlayerStatePrefs currentRadioStore){
        mediaService.currentRadioStore = currentRadioStore;
    }

    public static void setStreamCache(MediaService mediaService, StreamCache streamCache){
        mediaService.streamCache = streamCache;
    }

}
