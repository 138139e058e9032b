/*
 * Runs radio playback as a media browser service. An intent or session command selects a radio,
 * and its stream URL comes either from StreamCache or from PlaylistParser resolution. A new
 * FFmpegMediaPlayer is prepared asynchronously for each attempt. The session callback owns the
 * play, pause and stop transitions. The player listener methods feed back into it: onPrepared
 * starts audio and onError walks through fallback URLs. The fields radio, streamUrl, streamUrls,
 * streamIndex and playingCachedStream carry the current attempt between these callbacks. A
 * 30-second timeout, audio focus changes and the noisy and network receivers can each pause or
 * stop playback.
 */
package pribefen.coreradio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pribefen.coreradio.App;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.service.stream.PlaylistParser;
import pribefen.coreradio.service.stream.StreamCache;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.CallerValidator;
import pribefen.coreradio.util.NotificationFactory;

import rx.schedulers.Schedulers;

import wseemann.media.FFmpegMediaPlayer;

public class MediaService extends android.support.v4.media.MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener,
        FFmpegMediaPlayer.OnBufferingUpdateListener, FFmpegMediaPlayer.OnCompletionListener,
        FFmpegMediaPlayer.OnErrorListener, FFmpegMediaPlayer.OnInfoListener, FFmpegMediaPlayer.OnPreparedListener{

    private final static String LOG_TAG = MediaService.class.getSimpleName();
    /**
     * Every startForeground call uses this one id, so each notification replaces the previous one
     * instead of stacking.
     */
    private static int notificationId = 100;
    /**
     * Milliseconds a prepare may stay in STATE_BUFFERING before startPrepareTimeout reports an
     * error and stops; 30000 is 30 seconds.
     */
    private static int prepareTimeoutMs = 30000;

    private CallerValidator callerValidator;
    private MediaSessionCompat mediaSession;
    private AudioManager audioManager;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private FFmpegMediaPlayer mediaPlayer;
    private Handler handler;
    private Radio radio;
    /**
     * Set when a focus loss pauses a playing stream. The next AUDIOFOCUS_GAIN restarts play only
     * if this is set, and then clears it.
     */
    private boolean resumeAfterFocusLoss = false;
    /**
     * These fields are package-private so that MediaServiceInjector, in the same package, can
     * assign them. handlePlayIntent, onError and onPrepared call streamCache and radioService
     * directly, so both must be set before the first play request.
     */
    RadioService radioService;
    PlayerStatePrefs currentRadioStore;
    StreamCache streamCache;
    private String streamUrl;
    /**
     * Pending playlist resolution, kept so that a newer play request, a stop or onDestroy can
     * unsubscribe it before its result starts an outdated stream.
     */
    private rx.Subscription resolveSubscription;
    /*
    * If the current stread is  getted from CachedStream.
    * Required to retry with resolved urls if the CacheStream fails
    */
    private boolean playingCachedStream = false;
    /**
     * Position in streamUrls of the URL now being tried. onSuccess resets it to 0 and onError
     * advances it by one per failure.
     */
    private int streamIndex = 0;
    /**
     * Candidate URLs from the last successful resolution, replaced wholesale on each onSuccess.
     */
    private List<String> streamUrls = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        App app = (App) this.getApplication();
        // Injects the service's dependencies through the application component before any intent
        // is handled.
        app.getComponent().inject(this);

        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        this.callerValidator = new CallerValidator(this);
        this.setupMediaSession();
        // Both receivers registered here are unregistered in onDestroy, so the register and
        // unregister calls must stay paired.
        this.registerNoisyReceiver();
        this.registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a resolution still in flight, so its callback cannot call onPlay or onStop on a
        // destroyed service.
        if(this.resolveSubscription != null && !this.resolveSubscription.isUnsubscribed())
            this.resolveSubscription.unsubscribe();
        this.mediaSession.release();
        this.unregisterReceiver(this.noisyReceiver);
        this.unregisterReceiver(this.networkReceiver);
        this.releaseLocks();
    }

    private void updatePlaybackState(int state){
        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
        // While playing, controllers are offered stop and pause. In every other state they get
        // stop and play, so the toggle button matches.
        if(state == PlaybackStateCompat.STATE_PLAYING)
            playbackState.setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE);
        else
            playbackState.setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY);
        // A live stream has no position to report, so -1 is sent with playback speed 0.
        playbackState.setState(state, -1, 0.0f);
        mediaSession.setPlaybackState(playbackState.build());
    }

    /**
     * Method to handle the event of play a radio.
     * Retrieve the radio passed as param, set the state of the player, and notify the radio change
     * @param playingIntent THe intent that have the ACTION_START_PLAY
     */
    private void handlePlayIntent(Intent playingIntent) {
        // The radio must arrive as the parcelable extra INTENT_RADIO. It replaces this.radio even
        // when the request is then discarded below.
        this.radio = playingIntent.getParcelableExtra("INTENT_RADIO");
        if(this.radio == null) {
            Log.e(LOG_TAG, "Error retrieving radio from START intent, discarding operation");
            return;
        } else if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()
                && this.currentRadioStore.getRadioId().equals(this.radio.getId())) {
            Log.w(LOG_TAG, "Discarding play action, since radio is already playing");
            return;
        } else {
            // Cancels any resolution for a previous radio, so its late result cannot override this
            // one. The old player is then reset.
            if(this.resolveSubscription != null)
                this.resolveSubscription.unsubscribe();
            if(this.mediaPlayer != null)
                this.mediaPlayer.reset();
            this.clearMetadata();
            // The buffering state and the 30-second window start before the URL lookup, so both
            // the cached path and the resolved path are covered by the timeout.
            this.onRadioStarted();
            this.startPrepareTimeout();
            if(this.radio != null)
                this.streamUrl = streamCache.getStream(this.radio.getId());

            if(this.streamUrl != null) {
                //Do play
                this.playingCachedStream = true;
                if(this.sessionCallback != null)
                    this.sessionCallback.onPlay();
            }else {
                this.resolveAndPlay();
            }
        }
    }

    /**
     * Decides whether an ICY title is shown. It rejects null or empty text and any all-digit
     * string longer than two characters. It also rejects a two-part "x-y" title whose sides are
     * each empty or all-digit and longer than two. Examples: "12345" gives false and "99" gives
     * true. "123 - 456" gives false, while "Band - 123" gives true because only one side fails. "A
     * - B - C" splits into three parts, skips the pair check and gives true.
     */
    private boolean isArtistMetadata(String metadata) {
        if(metadata == null || metadata.equals(""))
            return false;
        //If is formed by all numbers(no format metadata) and his length is bigger than 2, discard that metadata
        if(metadata.matches("[0-9]+") && metadata.length() > 2)
            return false;
        String [] namePartials = metadata.split("-");
        if(namePartials.length == 2) {
            String artist = namePartials[0] != null ? namePartials[0].trim() : null;
            String title = namePartials[1] != null ? namePartials[1].trim() : null;

            //Check for invalid numberic metadata
            if(((artist == null || artist.equals("")) || (artist.matches("[0-9]+") && artist.length() > 2))
                    && ((title == null || title.equals("")) || (title.matches("[0-9]+") && title.length() > 2)))
                return false;
        }
        return true;
    }

    /**
     * Receives transport commands from the session and from this service's own code. Its methods
     * are synchronized on the callback object, so play, pause and stop never run concurrently with
     * each other.
     */
    private MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public synchronized void onPlay() {
            super.onPlay();

            // Without audio focus the request ends here with no state change. Any buffering state
            // and timeout set earlier are left as they were.
            if(!requestAudioFocus()) {
                Log.e(LOG_TAG, "Error retrieving Audio Focus");
                return;
            }
            // A new player is built for every play. The old one is released.
            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Every listener points back at this service, so onPrepared, onError and onInfo drive
            // the next step.
            mediaPlayer = new FFmpegMediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(MediaService.this);
            mediaPlayer.setOnCompletionListener(MediaService.this);
            mediaPlayer.setOnErrorListener(MediaService.this);
            mediaPlayer.setOnInfoListener(MediaService.this);
            mediaPlayer.setOnBufferingUpdateListener(MediaService.this);

            // Repeated here because onPlay is also entered directly from onError retries,
            // ACTION_START and focus regain. Each attempt needs its own buffering state and a
            // fresh 30-second timeout.
            onRadioStarted();
            clearMetadata();
            startPrepareTimeout();

            try {
                // streamUrl must already hold the URL chosen by the cache, resolveAndPlay or
                // onError. Preparation finishes asynchronously in onPrepared or onError.
                mediaPlayer.setDataSource(streamUrl);
                mediaPlayer.prepareAsync();
            }catch (Exception e){
                e.printStackTrace();
                Log.e(LOG_TAG, "Error preparing preparing the radio");
                updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                onStop();
            }
        }

        @Override
        public synchronized void onPause() {
            super.onPause();
            // Reset instead of release, so this override keeps the player object and the service
            // alive. The locks are taken again when the next play is prepared.
            if(mediaPlayer != null)
                mediaPlayer.reset();
            // The session becomes inactive and STOPPED. The prepare timeout is cancelled so that a
            // pause during buffering is not later reported as an error.
            releaseLocks();
            pausePlaybackState();
            clearMetadata();
            showPausedNotification();
            cancelPrepareTimeout();
        }

        @Override
        public synchronized void onStop() {
            super.onStop();
            // Stop tears down the pending resolution, the player, audio focus, the locks and the
            // foreground notification, then asks the service to stop itself.
            if(resolveSubscription != null)
                resolveSubscription.unsubscribe();
            if(mediaPlayer != null){
                mediaPlayer.release();
                mediaPlayer = null;
            }
            pausePlaybackState();
            clearMetadata();
            cancelPrepareTimeout();
            // Focus is abandoned only here. A pause keeps focus, which lets onAudioFocusChange
            // resume playback after a transient loss.
            audioManager.abandonAudioFocus(MediaService.this);
            releaseLocks();
            stopForeground(true);
            MediaService.this.stopSelf();
        }
    };

    private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headphone unplug pauses only while audio is actually playing and the AppSettings
            // option allows it.
            if(mediaPlayer != null && mediaPlayer.isPlaying()
                    && AppSettings.isPauseOnNoisyEnabled(getApplicationContext()))
                sessionCallback.onPause();
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Only an explicit DISCONNECTED state in the broadcast's network info pauses a playing
            // stream; other connectivity broadcasts are ignored.
            if(extras != null && extras.containsKey(ConnectivityManager.EXTRA_NETWORK_INFO)){
                NetworkInfo networkInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED
                        && mediaPlayer != null && mediaPlayer.isPlaying())
                    sessionCallback.onPause();
            }
        }
    };

    private void setupMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(this.getApplicationContext(), MediaButtonReceiver.class);
        this.mediaSession = new MediaSessionCompat(this.getApplicationContext(), "Tag", mediaButtonReceiver, null);
        this.mediaSession.setCallback(this.sessionCallback);
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        // Routes hardware media buttons to MediaButtonReceiver. onStartCommand then hands such
        // intents to the session through MediaButtonReceiver.handleIntent.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        this.mediaSession.setMediaButtonReceiver(mediaPendingIntent);
        // Publishing the token lets browser clients connect controllers. The session starts in
        // STATE_NONE.
        this.setSessionToken(this.mediaSession.getSessionToken());
        this.updatePlaybackState(PlaybackStateCompat.STATE_NONE);
    }

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        this.registerReceiver(this.noisyReceiver, filter);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(this.networkReceiver, filter);
    }

    private boolean requestAudioFocus() {
        // Requests focus for the music stream. Any result other than AUDIOFOCUS_REQUEST_GRANTED
        // counts as failure.
        int result = this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    //Resolves the playable streams of the radio and plays the first one
    private void resolveAndPlay() {
        if(this.radio != null) {
            // Resolution runs on the io scheduler, and results come back on the main thread, where
            // the player and session are used.
            this.resolveSubscription = PlaylistParser.resolveStreams(this.radio.getPlayableStreams())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.SingleSubscriber<List<String>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                            sessionCallback.onStop();
                        }
                        @Override
                        public void onSuccess(List<String> urls) {
                            // Starts a fresh fallback sequence at index 0 with the new list;
                            // onError walks forward from there.
                            streamIndex = 0;
                            streamUrls.clear();
                            streamUrls.addAll(urls);
                            // An empty resolution is treated like a failure: the error is reported
                            // and playback stops.
                            if(streamUrls != null && streamUrls.size() > 0) {
                                streamUrl = streamUrls.get(streamIndex);
                                sessionCallback.onPlay();
                            }else{
                                updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                                sessionCallback.onStop();
                            }
                        }
                    });
        }
    }

    /**
     * Called from onRadioStarted while a stream prepares; it posts the notification from
     * buildBufferingNotification.
     */
    private void showPlayingNotification() {
        if(this.radio != null) {
            Notification notification = NotificationFactory.buildBufferingNotification(this.getApplicationContext(),
                    this.mediaSession,
                    this.radio);
            startForeground(MediaService.notificationId, notification);
        }
    }

    /**
     * Called when playback starts and when stream metadata changes; it posts the notification from
     * buildPausedNotification.
     */
    private void showMetadataNotification() {
        if(this.radio != null) {
            Notification notification = NotificationFactory.buildPausedNotification(this.getApplicationContext(),
                    this.mediaSession,
                    this.radio);
            startForeground(MediaService.notificationId, notification);
        }
    }

    /**
     * Called from onPause; it posts the notification from buildPlayNotification. Like the two
     * methods above, it shows nothing when no radio is set.
     */
    private void showPausedNotification() {
        if(radio != null) {
            Notification notification = NotificationFactory.buildPlayNotification(this.getApplicationContext(),
                    this.mediaSession,
                    this.radio);
            startForeground(MediaService.notificationId, notification);
        }
    }

    //Stores the radio as the current one and shows it as buffering
    private void onRadioStarted() {
        //Notify that the playing radio change
        if(currentRadioStore != null && this.radio != null)
            currentRadioStore.setRadioId(this.radio.getId());
        // The id saved above is what handlePlayIntent compares against to ignore a repeated
        // request for the same radio.
        showPlayingNotification();
        this.updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
    }

    private void pausePlaybackState() {
        // Shared by pause and stop: both leave the session inactive and report STOPPED, not
        // PAUSED.
        this.mediaSession.setActive(false);
        this.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }

    private void clearMetadata() {
        // An empty metadata object drops the previous stream title from connected controllers.
        this.mediaSession.setMetadata(new MediaMetadataCompat.Builder().build());
    }

    private void startPrepareTimeout(){
        // The handler is created lazily on the looper of the first calling thread. Any earlier
        // timeout is removed so that only one is pending.
        if(this.handler == null)
            this.handler = new Handler();
        this.cancelPrepareTimeout();
        this.handler.postDelayed(() -> {
            // When the delay ends, the session state is checked. Only if it still reports
            // BUFFERING, meaning onPrepared never ran, is the attempt turned into an error and
            // stopped.
            if(this.mediaSession != null && this.mediaSession.getController() != null
                    && this.mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING){
                this.updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                this.sessionCallback.onStop();
            }
        }, MediaService.prepareTimeoutMs);
    }

    private void cancelPrepareTimeout(){
        if(this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
    }

    //Locks to avoid sleep while is playing
    private void acquireLocks(){
        // Called from onPrepared. The locks are created once and reused. Reference counting is
        // off, so a single release in releaseLocks frees each lock however many prepares took it.
        // The isHeld checks skip redundant acquires.
        PowerManager powerManager = (PowerManager) this.getApplication().getSystemService(this.POWER_SERVICE);
        if(this.wakeLock == null)
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Radio_WakeLockTag");

        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(this.WIFI_SERVICE);
        if(this.wifiLock == null)
            this.wifiLock = wifiManager.createWifiLock("Radio_WifiLockTag");
        this.wakeLock.setReferenceCounted(false);
        this.wifiLock.setReferenceCounted(false);
        if(!this.wakeLock.isHeld())
            this.wakeLock.acquire();
        if(!this.wifiLock.isHeld())
            this.wifiLock.acquire();
    }

    private void releaseLocks(){
        // The null and isHeld checks let pause, stop and onDestroy call this before any lock was
        // ever created or after it was already released.
        if(this.wakeLock != null && this.wakeLock.isHeld())
            this.wakeLock.release();
        if(this.wifiLock != null && this.wifiLock.isHeld())
            this.wifiLock.release();
    }

    @Override
    public android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Callers rejected by CallerValidator get the __EMPTY_ROOT__ id, and allowed callers get
        // __ROOT__. Since onLoadChildren returns an empty list for every parent, neither root
        // lists any items.
        if(!callerValidator.isCallerAllowed(this, clientPackageName, clientUid))
            return new android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot("__EMPTY_ROOT__", null);
        else return new android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(final String parentId, final android.support.v4.media.MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange){
            // Permanent and transient losses are handled alike: a playing stream is paused and
            // marked to resume on the next gain.
            case AudioManager.AUDIOFOCUS_LOSS:
                if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()){
                    this.resumeAfterFocusLoss = true;
                    this.sessionCallback.onPause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()){
                    this.resumeAfterFocusLoss = true;
                    this.sessionCallback.onPause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers both channels to 30% volume; the next gain restores full volume
                // if the stream is still playing.
                if(this.mediaPlayer != null && this.mediaPlayer.isPlaying())
                    this.mediaPlayer.setVolume(0.3f, 0.3f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // After a pause the player was reset, so isPlaying is false and onPlay rebuilds it
                // from streamUrl. The flag is cleared either way, so a later gain does not restart
                // playback.
                if(this.mediaPlayer != null){
                    if(!this.mediaPlayer.isPlaying()){
                        if(this.resumeAfterFocusLoss)
                            this.sessionCallback.onPlay();
                        this.resumeAfterFocusLoss = false;
                    } else
                        this.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }

    @Override
    public void onBufferingUpdate(FFmpegMediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onCompletion(FFmpegMediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(FFmpegMediaPlayer mediaPlayer, int what, int extra) {
        // Fallback order: a failing cached URL is removed from the cache and the radio is resolved
        // again. A failing resolved URL moves on to the next one, and a failure on the last URL
        // reports an error and stops. With three resolved URLs, failures at index 0 and 1 move to
        // 1 and 2. A failure at 2 stops, because 2 < 3 - 1 is false.
        if(this.playingCachedStream){
            Log.d(LOG_TAG, "Stream from cache fail to play, discarding it and solving the streams");
            if(this.radio != null)
                this.streamCache.removeStream(this.radio.getId());
            // Cleared before resolving, so a failure of a resolved URL takes the next branch
            // instead of re-resolving forever.
            this.playingCachedStream = false;
            this.resolveAndPlay();
            return true;
        } else if(this.streamIndex < this.streamUrls.size() - 1){
            Log.i(LOG_TAG, "Fail to play the previous stream, retry with new stream");
            this.streamUrl = this.streamUrls.get(++this.streamIndex);
            this.sessionCallback.onPlay();
            return true;
        }
        this.updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
        this.sessionCallback.onStop();
        return false;
    }

    @Override
    public boolean onInfo(FFmpegMediaPlayer mp, int what, int extra) {
        if(mp == null) return true;
        switch (what) {
            case FFmpegMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                // The raw ICY title is stored whole under the artist key, without splitting artist
                // from title.
                String rawTitle = mp.getIcyMetadata();
                Log.d(LOG_TAG, "Metadata : " + rawTitle);
                if(this.isArtistMetadata(rawTitle)){
                    MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, rawTitle).build();
                    this.mediaSession.setMetadata(metadata);
                    this.showMetadataNotification();
                }
                break;
        }
        // Every info event, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onPrepared(FFmpegMediaPlayer mp) {
        //Manage the radio
        if(this.radio != null) {
            // A URL that reached the prepared state is cached, so the next play of this radio
            // skips resolution, and the play is counted in history.
            this.streamCache.putStream(this.radio.getId(), this.streamUrl);
            this.radioService.addToHistory(this.radio);
        }
        // The session becomes active and the locks are taken only once audio is ready. This
        // matches releaseLocks being called on pause and stop.
        this.mediaSession.setActive(true);
        this.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        this.showMetadataNotification();
        this.acquireLocks();
        // Cancelled before starting, so the 30-second check cannot fire on a stream that prepared
        // successfully.
        this.cancelPrepareTimeout();
        try{
            // If start throws, the attempt is abandoned through onStop, which also releases the
            // player, focus and locks taken above.
            this.mediaPlayer.start();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Something went wrong when starting the mediaPlayer, discarding operation");
            if(this.sessionCallback != null)
                this.sessionCallback.onStop();
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // Media button intents go to the session first; their commands then arrive through
        // sessionCallback.
        MediaButtonReceiver.handleIntent(this.mediaSession, startIntent);
        if(startIntent != null) { //Prevent of NullPointerException if the service is restarted
            // ACTION_START_PLAY selects a new radio, while ACTION_START replays the current
            // streamUrl through onPlay. Pause and stop map straight to the session callback.
            switch (startIntent.getAction()) {
                case "ACTION_START_PLAY":
                    this.handlePlayIntent(startIntent);
                    break;
                case "ACTION_START":
                    if(this.sessionCallback != null)
                        this.sessionCallback.onPlay();
                    break;
                case "ACTION_PAUSE":
                    if(this.sessionCallback != null)
                        this.sessionCallback.onPause();
                    break;
                case "ACTION_STOP":
                    if(this.sessionCallback != null)
                        this.sessionCallback.onStop();
                    break;
                default:
                    Log.e(LOG_TAG, "Invalid action, discarding operation");
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service just to resume playback
        // if it kills it.
        return Service.START_NOT_STICKY;
    }
}
