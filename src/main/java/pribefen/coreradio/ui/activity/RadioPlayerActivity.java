/*
 * Shows one radio station passed in the launching intent and lets the user play, stop, share and
 * favourite it, set the music volume and jump to recently played stations. Playback runs in a
 * separate media service: onStart connects a MediaBrowserCompat, and once it connects a
 * MediaControllerCompat is built whose callback drives the play, stop and progress views and the
 * metadata line, but only while the stored playing-radio id matches this screen's radio.
 * Interstitial ads are reloaded in each onResume and stand in front of the sleep timer, alarm
 * clock and recent-radio actions; when no ad is loaded, the action runs at once. A native ad is
 * loaded in onCreate and reloaded by a countdown timer that onPause cancels and onResume restarts.
 */
package pribefen.coreradio.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.BlurHelper;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.Connectivity;
import pribefen.coreradio.util.IntentFactory;
import pribefen.coreradio.util.LetterColors;
import pribefen.coreradio.util.RadioDisplay;
import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.ui.adapter.GridRecentRadiosAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the recent-radios adapter's click listener, so a tapped station arrives in
 * onRadioSelected.
 */
public class RadioPlayerActivity extends BaseActivity implements GridRecentRadiosAdapter.RadioClickListener {

    /**
     * Station read from the intent extra in onCreate; nearly every handler and both media
     * callbacks dereference it, so it must be set before the setup methods and before onStart
     * connects the browser.
     */
    private Radio radio;
    /**
     * Kept in a field because launchRecentRadio takes no argument: it may run later from the
     * interstitial callback, after onRadioSelected has returned.
     */
    private Radio selectedRadio;
    /**
     * The same list instance is handed to the adapter, so the load result is copied into it in
     * place rather than replacing the reference.
     */
    private List<Radio> recentRadios = new ArrayList<>();
    /**
     * Set only in setupVolumeControl; when the audio service is unavailable both this and
     * volumeSeekBar stay null, which onKeyDown checks for.
     */
    private AudioManager audioManager;
    private SeekBar volumeSeekBar;
    private TextView metadataView;
    private ImageView playButton;
    private ImageView stopButton;
    private ProgressBar progressBar;
    /**
     * Holds the latest timer from startAdRefreshTimer; each native-ad load replaces it with a
     * fresh running timer.
     */
    private CountDownTimer adRefreshTimer;

    /**
     * All three interstitials are recreated in every onResume; a null or not-yet-loaded ad makes
     * its action run directly.
     */
    private InterstitialAd recentItemAd;
    private InterstitialAd sleepTimerAd;
    private InterstitialAd alarmClockAd;

    /**
     * Handle for the recently-played query, unsubscribed in onDestroy if still active.
     */
    private Subscription subscription;

    @Inject
    RadioService radioService;

    @Inject
    Gson gson;

    @Inject
    AdManager adManager;

    @Inject
    AnalyticsTracker analytics;

    @Inject
    BlurHelper bitmapBlurrer;

    /**
     * Stores the id of the station the media service is playing; comparing it with radio.getId()
     * decides whether controller events belong to this screen.
     */
    @Inject
    PlayerStatePrefs playingRadioProvider;

    private static final String TAG = RadioPlayerActivity.class.getSimpleName();
    private MediaBrowserCompat mediaBrowser;
    /**
     * Runs after mediaBrowser.connect() in onStart succeeds; it wires a controller to the service
     * session and seeds the UI from the session's current state.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    super.onConnected();
                    try {
                        MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                        MediaControllerCompat mediaController=new MediaControllerCompat(RadioPlayerActivity.this,token);
                        mediaController.registerCallback(controllerCallback);
                        // Attaching the controller to the activity lets onStop find it again
                        // through getMediaController to unregister controllerCallback.
                        MediaControllerCompat.setMediaController(RadioPlayerActivity.this, mediaController);

                        // Metadata is shown only for the station actually playing; otherwise the
                        // header keeps the subtitle that setupHeader set.
                        if (playingRadioProvider.getRadioId() == radio.getId()) {
                            MediaMetadataCompat metadata = mediaController.getMetadata();
                            // The artist field carries the now-playing text; with no metadata or a
                            // null artist the code falls back to the station subtitle, and an
                            // empty subtitle hides the line.
                            String metadataTitle = (metadata != null) ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : null;
                            if (metadataTitle != null) {
                                metadataView.setVisibility(View.VISIBLE);
                                metadataView.setText(metadataTitle);
                            } else {
                                String subtitle=RadioDisplay.getSubtitle(radio);
                                if (subtitle.equals("")) {
                                    metadataView.setVisibility(View.GONE);
                                } else {
                                    metadataView.setVisibility(View.VISIBLE);
                                    metadataView.setText(subtitle);
                                }
                            }
                        }
                        // Feeding the current state through the same callback makes the buttons
                        // match the service at connect time instead of waiting for the next state
                        // change.
                        PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                        controllerCallback.onPlaybackStateChanged(playbackState);
                    }catch (Exception e){
                        Log.e(TAG,"Error onConnect the MediaBrowserCompact");
                    }
                }
            };

    /**
     * Registered on the controller in onConnected and unregistered in onStop; it toggles the three
     * control views so that exactly one of play, stop or progress is visible.
     */
    private MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    super.onPlaybackStateChanged(state);
                    // Only reflect the state when this activity's radio is the one being played
                    int playerState = (playingRadioProvider.getRadioId() == radio.getId() && state != null) ? state.getState(): PlaybackStateCompat.STATE_NONE;

                    switch (playerState) {
                        case PlaybackStateCompat.STATE_PLAYING: {
                            playButton.setVisibility(View.GONE);
                            stopButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        }

                        // While buffering, the spinner replaces both buttons, so the user cannot
                        // send play or stop until the state moves on.
                        case PlaybackStateCompat.STATE_BUFFERING: {
                            playButton.setVisibility(View.GONE);
                            stopButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        }

                        // On error the toast is shown and play becomes visible again so the user
                        // can retry.
                        case PlaybackStateCompat.STATE_ERROR: {
                            Toast.makeText(RadioPlayerActivity.this, getString(AppResources.StringIds.message_error_loading_radio), Toast.LENGTH_SHORT).show();
                            playButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        }

                        // Covers paused, stopped, none and every other state, all shown as
                        // playable.
                        default: {
                            playButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            break;
                        }
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    super.onMetadataChanged(metadata);
                    if (metadata!=null) {
                        String artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);

                        if (playingRadioProvider.getRadioId() == radio.getId()) {
                            // An empty artist is treated like a missing one here, while
                            // onConnected checks only for null.
                            if (artist != null && !artist.equals("")) {
                                metadataView.setVisibility(View.VISIBLE);
                                metadataView.setText(artist);
                            } else {
                                String subtitle = RadioDisplay.getSubtitle(radio);
                                if (subtitle.equals("")) {
                                    metadataView.setVisibility(View.GONE);
                                } else {
                                    metadataView.setText(subtitle);
                                }
                            }
                        }
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_radio_player);
        ((App) getApplication()).getComponent().inject(this);

        analytics.trackScreen("Radio Player Activity");
        radio = getIntent().getParcelableExtra("INTENT_DOMAIN_RADIO");

        ComponentName mediaService=new ComponentName(this, MediaService.class);
        // The null argument passes no root hints to the media service.
        mediaBrowser=new MediaBrowserCompat(this,mediaService,connectionCallback,null);

        setupPlayerControls();
        loadNativeAd();
        setupHeader();
        setupVolumeControl();
        setupRecentRadios();

        // Auto-play needs the auto-play setting on, and either the Wi-Fi-only setting off or a
        // Wi-Fi connection. Unlike the play button, this does not check Connectivity.isConnected.
        if (!AppSettings.isWifiOnlyMode(getApplicationContext()) || Connectivity.isWifiConnected(getApplicationContext())) {
            if (AppSettings.shouldAutoPlay(getApplicationContext())) {
                // The service is started in the foreground, so it must promote itself to a
                // foreground service soon after starting.
                ContextCompat.startForegroundService(this, IntentFactory.mediaPlayIntent(getApplicationContext(), radio));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuIds.menu_radio_player, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) && audioManager != null && volumeSeekBar != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setProgress(currentVolume);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        if (id == AppResources.Ids.action_sleep_timer) {
            // With a loaded ad, only the ad is shown; opening the sleep timer is left to the
            // callback given to adManager.loadInterstitial in onResume.
            if ((sleepTimerAd != null) && sleepTimerAd.isLoaded()) {
                sleepTimerAd.show();
            } else {
                // Without an ad, the view is still counted under the same key used to load it, and
                // the screen opens at once.
                adManager.countAdView("INTERSTITIAL_SLEEP_TIMER");
                openSleepTimer();
            }
        } else if (id == AppResources.Ids.action_alarm_clock) {
            if ((alarmClockAd != null) && alarmClockAd.isLoaded()) {
                alarmClockAd.show();
            } else {
                adManager.countAdView("INTERSTITIAL_ALARM_CLOCK");
                openAlarmClock();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adRefreshTimer != null) {
            adRefreshTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keys match those passed to countAdView in the fallback paths, and each callback is
        // the action the ad stands in front of.
        recentItemAd = adManager.loadInterstitial("INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM", () -> launchRecentRadio());
        sleepTimerAd = adManager.loadInterstitial("INTERSTITIAL_SLEEP_TIMER", () -> openSleepTimer());
        alarmClockAd = adManager.loadInterstitial("INTERSTITIAL_ALARM_CLOCK", () -> openAlarmClock());
        // The refresh timer cancelled in onPause counts its 30 s again.
        if (adRefreshTimer != null) {
            adRefreshTimer.cancel();
            adRefreshTimer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if(mediaBrowser!=null) {
                mediaBrowser.connect();
            }
        } catch (Exception e){
            Log.e(TAG,"Connect to MediaBrowser failed");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the callback that the connection callback registered, then disconnects the
        // browser. This is the counterpart of the connect() call in onStart.
        if (MediaControllerCompat.getMediaController(this)!= null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(controllerCallback);
        }

        if (mediaBrowser!= null) {
            mediaBrowser.disconnect();
        }
    }

    @Override
    public void onRadioSelected(Radio item) {
        selectedRadio = item;

        if ((recentItemAd != null) && recentItemAd.isLoaded()) {
            recentItemAd.show();
        } else {
            adManager.countAdView("INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM");
            launchRecentRadio();
        }
    }

    private void launchRecentRadio() {
        // Relies on selectedRadio having been set by onRadioSelected.
        analytics.trackEvent("View", "Recent Radio Selected", selectedRadio.getName());

        Intent intent = IntentFactory.radioPlayerIntent(getApplicationContext(), selectedRadio);
        // The new player is started for the chosen station and this one finishes, so the two do
        // not stack.
        startActivityForResult(intent, 1001);
        finish();
    }

    private void openSleepTimer() {
        analytics.trackEvent("Settings", "Sleep Timer Selected");
        startActivity(IntentFactory.sleepTimerIntent(getApplicationContext()));
    }

    /**
     * A non-empty saved alarm JSON is parsed into an AlarmRadio; a null or empty string means no
     * alarm and goes straight to alarm setup with this station.
     */
    private void openAlarmClock() {
        analytics.trackEvent("Settings", "Alarm Clock Selected");

        AlarmRadio alarm = null;
        String alarmRadioJson = AppSettings.getAlarmJson(getApplicationContext());
        if ((alarmRadioJson != null) && !alarmRadioJson.equals("")) {
            alarm = gson.fromJson(alarmRadioJson, AlarmRadio.class);
        }

        if (alarm == null) {
            startActivity(IntentFactory.alarmClockIntent(getApplicationContext(), radio));
        } else {
            CharSequence[] items = new CharSequence[2];
            items[0] = getString(AppResources.StringIds.alarm_clock_view_current_alarm);
            items[1] = getString(AppResources.StringIds.alarm_clock_set_new_alarm);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Choice 0 (the first string) starts the intent from newAlarmClockIntent, and choice 1
            // the alarm setup for this station.
            builder.setItems(items, (dialog, item) -> {
                Intent intent = (item == 0) ? IntentFactory.newAlarmClockIntent(getApplicationContext()) :
                        IntentFactory.alarmClockIntent(getApplicationContext(), radio);
                startActivity(intent);
                dialog.dismiss();
            });

            builder.show();
        }
    }

    /**
     * Besides the toolbar and click handlers, this assigns the playButton, stopButton and
     * progressBar fields that controllerCallback later toggles.
     */
    private void setupPlayerControls() {
        Toolbar toolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(AppResources.Ids.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(radio.getName());

        ImageView shareButton = (ImageView) findViewById(AppResources.Ids.player_controls_share);
        shareButton.setOnClickListener(v -> {
            analytics.trackEvent("View", "Share Radio", radio.getName());

            Intent intent = IntentFactory.shareRadioIntent(getApplicationContext(), radio);
            startActivity(intent);
        });

        playButton = (ImageView) findViewById(AppResources.Ids.player_play_action);
        // Checks run in order: no connection at all gives the no-internet toast; with Wi-Fi-only
        // on and no Wi-Fi, for example on mobile data only, the no-Wi-Fi toast; otherwise a play
        // intent goes to the service.
        playButton.setOnClickListener(v -> {
            if (!Connectivity.isConnected(getApplicationContext())) {
                Toast.makeText(this, getString(AppResources.StringIds.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show();
            } else if (AppSettings.isWifiOnlyMode(getApplicationContext()) && !Connectivity.isWifiConnected(getApplicationContext())) {
                Toast.makeText(this, getString(AppResources.StringIds.message_error_loading_radio_no_wifi), Toast.LENGTH_SHORT).show();
            } else {
                analytics.trackEvent("View", "Play Radio from Radio Player", radio.getName());

                Intent intent = IntentFactory.mediaPlayIntent(getApplicationContext(), radio);
                ContextCompat.startForegroundService(getApplicationContext(), intent);
            }
        });

        stopButton = (ImageView) findViewById(AppResources.Ids.player_stop_action);
        // No views change here; the button swap arrives through controllerCallback once the
        // service reports its new state.
        stopButton.setOnClickListener(v -> {
            analytics.trackEvent("View", "Stop Radio from Radio Player", radio.getName());
            Intent intent = IntentFactory.mediaStopIntent(getApplicationContext());
            ContextCompat.startForegroundService(getApplicationContext(), intent);
        });

        progressBar = (ProgressBar) findViewById(AppResources.Ids.player_controls_progress_bar);

        ImageView favoriteButton = (ImageView) findViewById(AppResources.Ids.player_controls_favorite);
        // The initial icon comes from the stored favourite status of this station's id.
        favoriteButton.setImageDrawable(!radioService.isFavorite(radio.getId()) ? ContextCompat.getDrawable(this, AppResources.Drawables.ic_favorite_white_off) : ContextCompat.getDrawable(this, AppResources.Drawables.ic_favorite_white_on));
        favoriteButton.setOnClickListener(v -> {
            // The status is queried again on every click rather than cached, so the toggle follows
            // the stored value.
            if (radioService.isFavorite(radio.getId())) {
                analytics.trackEvent("View", "Remove Radio From Favorites", radio.getName());
                radioService.removeFromFavorite(radio);

                Toast.makeText(this, getString(AppResources.StringIds.message_radio_player_removed_favorites), Toast.LENGTH_SHORT).show();
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(this, AppResources.Drawables.ic_favorite_white_off));
            } else {
                analytics.trackEvent("View", "Add Radio From Favorites", radio.getName());
                radioService.addToFavorite(radio);

                Toast.makeText(this, getString(AppResources.StringIds.message_radio_player_added_favorites), Toast.LENGTH_SHORT).show();
                favoriteButton.setImageDrawable(ContextCompat.getDrawable(this, AppResources.Drawables.ic_favorite_white_on));
            }
        });
    }

    private void setupHeader() {
        // Also assigns metadataView; selecting it is what lets a TextView set to marquee scroll
        // its text.
        TextView name = (TextView) findViewById(AppResources.Ids.player_header_name);
        metadataView = (TextView) findViewById(AppResources.Ids.player_header_metadata);
        metadataView.setSelected(true);

        ImageView blurImage = (ImageView) findViewById(AppResources.Ids.player_header_blur_image);
        ImageView image = (ImageView) findViewById(AppResources.Ids.player_header_image);

        name.setText(radio.getName());

        String metadataTitle = RadioDisplay.getSubtitle(radio);
        if (metadataTitle.equals("")) {
            metadataView.setVisibility(View.GONE);
        } else {
            metadataView.setText(metadataTitle);
        }

        // A resource id of 0 means there is no artwork for this station.
        int coverResId = RadioDisplay.getArtworkResId(getApplicationContext(), radio);
        if (coverResId != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/16 of the width and height, for example 512x512 into 32x32, which is
            // enough for a blurred backdrop and keeps the blur cheap.
            options.inSampleSize = 16;
            // The blur writes its result back into this bitmap, so it is decoded mutable.
            options.inMutable = true;

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), coverResId, options);
            Bitmap blurredBitmap = bitmapBlurrer.blur(bitmap);

            blurImage.post(() -> blurImage.setImageBitmap(blurredBitmap));

            // The sharp cover is loaded separately at full resolution from the same resource.
            image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), coverResId));
        } else {
            // No cover image: use a colour derived from the first letter of the name
            blurImage.setBackgroundColor(LetterColors.getLetterColor(getApplicationContext(), radio.getName().toCharArray()[0]));
        }
    }

    private void setupVolumeControl() {
        // If the audio service is missing, the volume bar keeps no listener and the audioManager
        // and volumeSeekBar fields stay null.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            volumeSeekBar = (SeekBar) findViewById(AppResources.Ids.player_audio_seek_bar);
            // The bar spans 0 to the music stream's maximum, so progress maps one to one onto
            // volume steps.
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(currentVolume);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Also fires when onKeyDown moves the bar from code, which writes back the
                    // level just read; flag 0 shows no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    private void setupRecentRadios() {
        // Recent stations scroll horizontally, and turning off nested scrolling leaves scrolling
        // to the enclosing scroll container.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayout recentRadiosContainer = (LinearLayout) findViewById(AppResources.Ids.player_recent_radios);

        RecyclerView recentRadiosRecyclerView = (RecyclerView) findViewById(AppResources.Ids.player_recent_radios_recycle_view);
        recentRadiosRecyclerView.setAdapter(new GridRecentRadiosAdapter(this, recentRadios));
        recentRadiosRecyclerView.setLayoutManager(linearLayoutManager);
        recentRadiosRecyclerView.setNestedScrollingEnabled(false);

        // The query runs on a new thread and delivers on the main thread, which the view updates
        // in onSuccess need.
        subscription = radioService.getRecentlyPlayed()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.SingleSubscriber<List<Radio>>() {
                    @Override
                    public void onSuccess(List<Radio> radios) {
                        recentRadios.clear();
                        recentRadios.addAll(radios);
                        recentRadiosRecyclerView.getAdapter().notifyDataSetChanged();

                        // An empty result hides the whole section, including its More button.
                        if (recentRadios.size() == 0) {
                            recentRadiosContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        TextView moreButton = (TextView) findViewById(AppResources.Ids.recent_radio_more);
        // Opens the full recent list and finishes this player.
        moreButton.setOnClickListener(v -> {
            analytics.trackEvent("View", "Button More Recent Radios Selected");

            Intent intent = IntentFactory.recentRadiosIntent(getApplicationContext());
            startActivity(intent);

            finish();
        });
    }

    private void loadNativeAd() {
        // Asking for image URLs means the SDK may not download image assets itself, so the inflate
        // methods fall back to loading the URI with Glide when a drawable is null.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .build();

        adManager.loadNativeAd("NATIVE_RADIO_PLAYER")
                .forAppInstallAd((NativeAppInstallAd nativeAppInstallAd) -> inflateNativeAd(nativeAppInstallAd))
                .forContentAd((NativeContentAd nativeContentAd) -> inflateNativeAd(nativeContentAd))
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(adManager.buildAdRequest());

        // Each load starts a new timer whose onFinish calls this method again, forming a repeating
        // reload cycle.
        adRefreshTimer = startAdRefreshTimer();
    }

    // Reloads the native ad every 30 seconds
    private CountDownTimer startAdRefreshTimer() {
        // Ticks every second but only onFinish does anything; the timer is already started when
        // returned.
        return new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadNativeAd();
            }
        }.start();
    }

    /**
     * Builds an install-ad view: inflates the shared layout without attaching it, registers each
     * asset view found with NativeAppInstallAdView and fills it, then puts the ad view into the
     * container.
     */
    private void inflateNativeAd(NativeAppInstallAd nativeAppInstallAd) {
        ViewGroup layoutNativeAd = (ViewGroup) findViewById(AppResources.Ids.layout_native_ad);
        View view = LayoutInflater.from(this).inflate(AppResources.LayoutIds.native_ad_with_background, layoutNativeAd, false);

        View informationPlaceholder = view.findViewById(AppResources.Ids.native_ad_information_placeholder);
        View information = view.findViewById(AppResources.Ids.native_ad_information);

        ImageView icon = (ImageView) view.findViewById(AppResources.Ids.native_ad_image);
        TextView headline = (TextView) view.findViewById(AppResources.Ids.native_ad_headline);
        TextView body = (TextView) view.findViewById(AppResources.Ids.native_ad_body);
        TextView button = (TextView) view.findViewById(AppResources.Ids.native_ad_call_to_action_button);

        NativeAppInstallAdView nativeAdView = new NativeAppInstallAdView(this);

        // Swaps the placeholder for the real ad information now that an ad has arrived.
        informationPlaceholder.setVisibility(View.GONE);
        information.setVisibility(View.VISIBLE);

        if (icon != null) {
            nativeAdView.setImageView(icon);
            // Clears the image left from an earlier ad. If the icon has neither a drawable nor a
            // uri, the view stays empty.
            icon.setImageResource(0);
            if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                icon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            } else if (nativeAppInstallAd.getIcon().getUri() != null) {
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                requestOptions.centerCrop();

                Glide
                        .with(getApplicationContext())
                        .load(nativeAppInstallAd.getIcon().getUri())
                        .apply(requestOptions)
                        .into(icon);
            }
        }

        if (headline != null) {
            nativeAdView.setHeadlineView(headline);
            headline.setText(nativeAppInstallAd.getHeadline());
        }

        if (body != null) {
            nativeAdView.setBodyView(body);
            body.setText(nativeAppInstallAd.getBody());
        }

        if (button != null) {
            nativeAdView.setCallToActionView(button);
            button.setText(nativeAppInstallAd.getCallToAction());
        }

        // The ad is bound after every asset view is registered, and the inflated layout becomes
        // the ad view's child.
        nativeAdView.setNativeAd(nativeAppInstallAd);
        nativeAdView.addView(view);

        // Clearing the container first makes each refresh replace the previous ad rather than
        // stack under it.
        layoutNativeAd.removeAllViews();
        layoutNativeAd.addView(nativeAdView);
    }

    /**
     * Mirrors the install-ad version, but fills the image from the first entry of the ad's image
     * list instead of an icon.
     */
    private void inflateNativeAd(NativeContentAd nativeContentAd) {
        ViewGroup layoutNativeAd = (ViewGroup) findViewById(AppResources.Ids.layout_native_ad);
        View view = LayoutInflater.from(this).inflate(AppResources.LayoutIds.native_ad_with_background, layoutNativeAd, false);

        View informationPlaceholder = view.findViewById(AppResources.Ids.native_ad_information_placeholder);
        View information = view.findViewById(AppResources.Ids.native_ad_information);

        ImageView image = (ImageView) view.findViewById(AppResources.Ids.native_ad_image);
        TextView headline = (TextView) view.findViewById(AppResources.Ids.native_ad_headline);
        TextView body = (TextView) view.findViewById(AppResources.Ids.native_ad_body);
        TextView button = (TextView) view.findViewById(AppResources.Ids.native_ad_call_to_action_button);

        NativeContentAdView nativeAdView = new NativeContentAdView(this);

        informationPlaceholder.setVisibility(View.GONE);
        information.setVisibility(View.VISIBLE);

        if (image != null) {
            nativeAdView.setImageView(image);
            image.setImageResource(0);
            List<NativeAd.Image> images = nativeContentAd.getImages();
            // A null or empty image list leaves the view cleared by setImageResource(0).
            if ((images != null) && (images.size() > 0)) {
                NativeAd.Image firstImage = images.get(0);
                if (firstImage.getDrawable() != null) {
                    image.setImageDrawable(firstImage.getDrawable());
                } else if (firstImage.getUri() != null) {
                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                    requestOptions.centerCrop();

                    Glide.with(getApplicationContext())
                            .load(firstImage.getUri())
                            .apply(requestOptions)
                            .into(image);
                }
            }
        }

        if (headline != null) {
            nativeAdView.setHeadlineView(headline);
            headline.setText(nativeContentAd.getHeadline());
        }

        if (body != null) {
            nativeAdView.setBodyView(body);
            body.setText(nativeContentAd.getBody());
        }

        if (button != null) {
            nativeAdView.setCallToActionView(button);
            button.setText(nativeContentAd.getCallToAction());
        }

        // As with install ads, bind after the asset views are registered, then replace the
        // container's previous content.
        nativeAdView.setNativeAd(nativeContentAd);
        nativeAdView.addView(view);

        layoutNativeAd.removeAllViews();
        layoutNativeAd.addView(nativeAdView);
    }
}
