/*
 * Main screen: holds a two-tab pager (all radios and favorites), a navigation drawer, and a quick
 * player bar that follows the playback service. onCreate injects dependencies, runs startup
 * checks, handles a notification launch, builds the drawer and tabs, creates a MediaBrowserCompat
 * and wires the quick player views. onStart connects the browser; once connected, a controller is
 * registered and each playback state change looks up the stored last radio and redraws the bar on
 * the UI thread. onStop unregisters the callback and disconnects. The tab adapter keeps references
 * to both fragments so that sort changes and returns from the player can reload them. An
 * interstitial ad loaded in onResume decides whether a click on the bar shows an ad or opens the
 * player.
 */
package pribefen.coreradio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import javax.inject.Inject;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources.Arrays;
import pribefen.coreradio.AppResources.Ids;
import pribefen.coreradio.AppResources.LayoutIds;
import pribefen.coreradio.AppResources.MenuIds;
import pribefen.coreradio.AppResources.StringIds;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.ui.radios.FavoriteRadiosFragment;
import pribefen.coreradio.ui.radios.RadiosFragment;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.Connectivity;
import pribefen.coreradio.util.DialogFactory;
import pribefen.coreradio.util.IntentFactory;
import pribefen.coreradio.util.RadioDisplay;
import pribefen.coreradio.util.StartupChecks;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    @Inject AnalyticsTracker analytics;
    @Inject RadioService radioService;
    /**
     * Supplies the radio id that the quick player shows; it is read again on every playback state
     * change.
     */
    @Inject PlayerStatePrefs lastRadioStore;
    /**
     * Loads the interstitial in onResume and counts views when no loaded ad is shown.
     */
    @Inject AdManager interstitialAds;

    /**
     * Both fragment fields are set by TabsAdapter.instantiateItem and stay null until the pager
     * creates that page, which is why every reload call checks for null first.
     */
    private RadiosFragment radioListFragment;
    private FavoriteRadiosFragment favoritesFragment;
    /**
     * Created in onCreate and dismissed in onDestroy if it is still showing.
     */
    private AlertDialog dialog;

    /**
     * Replaced by a new lookup on each playback state change; onDestroy cancels the one held last.
     */
    private Subscription radioSubscription;

    /**
     * Replaced on every onResume with whatever the ad manager returns.
     */
    private InterstitialAd interstitialAd;

    /**
     * Null until the media browser connects; the metadata lookup in the state callback checks for
     * this.
     */
    private MediaControllerCompat mediaController;
    private MediaBrowserCompat mediaBrowser;
    /**
     * The radio shown in the quick player. It is set only on the UI thread from a lookup result
     * and read by the click handlers and openRadioPlayer.
     */
    private Radio currentRadio;

    private LinearLayout quickPlayerLayout;
    private ImageView quickPlayerImage;
    private TextView quickPlayerTitle;
    private TextView quickPlayerMetadata;
    private ImageView quickPlayButton;
    private ImageView stopButton;
    private ProgressBar progressBar;

    /**
     * Request code 1001 makes onActivityResult reload the favorites tab when the player returns.
     */
    private void openRadioPlayer() {
        startActivityForResult(IntentFactory.radioPlayerIntent(getApplicationContext(), currentRadio), 1001);
    }

    /**
     * When launched from a notification that carries a radio, opens the player straight away.
     * Setting the flag to false on the held intent stops a later pass over the same intent, such
     * as after recreate(), from opening the player again.
     */
    private void handleNotificationIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("INTENT_NOTIFICATION", false) && intent.getParcelableExtra("INTENT_DOMAIN_RADIO") != null) {
            intent.putExtra("INTENT_NOTIFICATION", false);
            Radio radio = intent.getParcelableExtra("INTENT_DOMAIN_RADIO");
            // Started without a result, so returning from this player does not trigger the
            // favorites reload.
            startActivity(IntentFactory.radioPlayerIntent(getApplicationContext(), radio));
        }
    }

    private void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(Ids.viewpager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(Ids.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // The starting tab comes from settings: index 0 is the radio list and 1 is favorites,
        // following TabsAdapter.
        viewPager.setCurrentItem(AppSettings.getStartTabIndex(getApplicationContext()));

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(Ids.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, StringIds.navigation_drawer_open, StringIds.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Syncs the toggle icon with whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(Ids.navigation_view);
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other value
        // of the resource inflates the full menu.
        if (Boolean.valueOf(getString(StringIds.navigation_drawer_without_search_options))) {
            navigationView.inflateMenu(MenuIds.menu_navigation_drawer_without_search_options);
        } else {
            navigationView.inflateMenu(MenuIds.menu_navigation_drawer);
        }

        navigationView.setNavigationItemSelectedListener(menuItem -> {

            // The drawer is closed for every item before the item is handled.
            drawerLayout.closeDrawers();

            // Each id is tested in its own if; the home item only logs an event.
            int id = menuItem.getItemId();

            if (id == Ids.navigation_home) {
                analytics.trackEvent("NavigationDrawer", "Home Selected");
            }

            if (id == Ids.navigation_genre) {
                analytics.trackEvent("NavigationDrawer", "Search by Genre Selected");
                startActivity(IntentFactory.genreFilterIntent(getApplicationContext()));
            }

            if (id == Ids.navigation_city) {
                analytics.trackEvent("NavigationDrawer", "Search by City Selected");
                startActivity(IntentFactory.cityFilterIntent(getApplicationContext()));
            }

            if (id == Ids.navigation_alarm_clock) {
                analytics.trackEvent("NavigationDrawer", "Alarm Clock Selected");
                showAlarmDialog();
            }

            if (id == Ids.navigation_sleep_timer) {
                analytics.trackEvent("NavigationDrawer", "Sleep Timer Selected");
                startActivity(IntentFactory.sleepTimerIntent(getApplicationContext()));
            }

            if (id == Ids.navigation_switch_theme) {
                CharSequence[] items = {getString(StringIds.light_theme), getString(StringIds.dark_theme)};
                // 1 for dark and 0 for light, matching the order of the items array, so the active
                // theme is shown as checked.
                int checkedItem = AppSettings.isDarkTheme(this) ? 1 : 0;
                // Picking the entry that is already active only dismisses the dialog; nothing is
                // stored and the activity is not rebuilt.
                int currentMode = checkedItem;
                new AlertDialog.Builder(this)
                        .setTitle(getString(StringIds.menu_select_theme))
                        .setSingleChoiceItems(items, checkedItem, (dialog, item) -> {
                            dialog.dismiss();
                            if (item != currentMode) {
                                if (item == 0) {
                                    analytics.trackEvent("Settings", "Light Theme Selected");
                                } else {
                                    analytics.trackEvent("Settings", "Dark Theme Selected");
                                }
                                // Stores the chosen index. recreate() then rebuilds this activity
                                // so the new theme takes effect.
                                AppSettings.setThemeMode(this, item);
                                recreate();
                            }
                        })
                        .setNegativeButton(getString(StringIds.cancel), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }

            if (id == Ids.navigation_settings) {
                analytics.trackEvent("NavigationDrawer", "Settings Selected");
                startActivity(IntentFactory.settingsIntent(getApplicationContext()));
            }

            if (id == Ids.navigation_close_application) {
                analytics.trackEvent("NavigationDrawer", "Close Application Selected");
                finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }

            // Returning true marks the tapped item as the selected item.
            return true;
        });
    }

    private void createMediaBrowser() {
        ComponentName componentName = new ComponentName(this, MediaService.class);
        // Only builds the browser; the connection is made in onStart, and the work continues in
        // mediaBrowserCallback.
        mediaBrowser = new MediaBrowserCompat(this, componentName, mediaBrowserCallback, null);
    }

    /**
     * Declared as a field initializer, so it exists before onCreate passes it to
     * createMediaBrowser.
     */
    private MediaBrowserCompat.ConnectionCallback mediaBrowserCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {
            super.onConnected();
            try {
                // The session token is only available once the connection has been made.
                MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                mediaController = new MediaControllerCompat(HomeActivity.this, token);
                mediaController.registerCallback(mediaControllerCallback);
                // Attaching the controller to the activity is what lets onStop find it again
                // through getMediaController.
                MediaControllerCompat.setMediaController(HomeActivity.this, mediaController);
                PlaybackStateCompat state = mediaController.getPlaybackState();
                // Pushes the current state through the same callback so the bar is drawn
                // immediately rather than on the next change.
                mediaControllerCallback.onPlaybackStateChanged(state);

            } catch (Exception e) {
                // Any failure is only logged; the quick player keeps whatever it showed before.
                Log.e(TAG, "Error onConnect the MediaBrowserCompact");
            }
        }
    };

    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            if (mediaMetadata != null) {
                String metadata = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                // Only a non-null, non-empty artist changes the line; an empty artist leaves the
                // previous text as it is.
                if (metadata != null && !metadata.equals("")) {
                    quickPlayerMetadata.setVisibility(View.VISIBLE);
                    quickPlayerMetadata.setText(metadata);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            // A missing state is treated as STATE_NONE, which falls through to showing the play
            // button.
            int playerState = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();

            // The radio is looked up again from the stored id on every state change, not taken
            // from the session metadata.
            Long radioId = lastRadioStore.getRadioId();
            // Both the lookup and its callbacks run on new threads, so every view change is posted
            // through runOnUiThread.
            radioSubscription = radioService.getById(radioId).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe(new SingleSubscriber<Radio>() {
                @Override
                public void onError(Throwable e) {
                    /* No handler */
                }

                // A failed lookup leaves the bar unchanged.
                @Override
                public void onSuccess(Radio radio) {
                    runOnUiThread(() -> {
                        currentRadio = radio;
                        // No stored radio hides the whole bar.
                        if (currentRadio == null) {
                            quickPlayerLayout.setVisibility(View.GONE);
                        } else {
                            quickPlayerLayout.setVisibility(View.VISIBLE);

                            quickPlayerTitle.setText(currentRadio.getName());

                            // The controller's artist wins over the radio subtitle. With artist
                            // "X" the line shows "X"; with no artist and an empty subtitle the
                            // line is hidden.
                            MediaMetadataCompat metadata = mediaController != null ? mediaController.getMetadata() : null;
                            String artist = metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : null;
                            if (artist != null) {
                                quickPlayerMetadata.setVisibility(View.VISIBLE);
                                quickPlayerMetadata.setText(artist);
                            } else {
                                String subtitle = RadioDisplay.getSubtitle(radio);
                                if (subtitle.equals("")) {
                                    quickPlayerMetadata.setVisibility(View.GONE);
                                } else {
                                    quickPlayerMetadata.setVisibility(View.VISIBLE);
                                    quickPlayerMetadata.setText(subtitle);
                                }
                            }

                            int resource = RadioDisplay.getLogoResId(getApplicationContext(), radio);
                            // A resource id of 0 means there is no logo, so the image view is
                            // hidden instead of loaded.
                            if (resource != 0) {
                                quickPlayerImage.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(Integer.valueOf(resource)).into(quickPlayerImage);
                            } else {
                                quickPlayerImage.setVisibility(View.GONE);
                            }

                            // Cases match by label, not by their order. Playing shows stop,
                            // buffering shows only the spinner, and an error shows a toast plus
                            // play. Paused, none, stopped and any other state show play.
                            switch (playerState) {
                                case PlaybackStateCompat.STATE_PLAYING:
                                    quickPlayButton.setVisibility(View.GONE);
                                    stopButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                                case PlaybackStateCompat.STATE_PAUSED:
                                case PlaybackStateCompat.STATE_NONE:
                                case PlaybackStateCompat.STATE_STOPPED:
                                default:
                                    quickPlayButton.setVisibility(View.VISIBLE);
                                    stopButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                                case PlaybackStateCompat.STATE_BUFFERING:
                                    quickPlayButton.setVisibility(View.GONE);
                                    stopButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    break;
                                case PlaybackStateCompat.STATE_ERROR:
                                    Toast.makeText(HomeActivity.this, getString(StringIds.message_error_loading_radio), Toast.LENGTH_SHORT).show();
                                    quickPlayButton.setVisibility(View.VISIBLE);
                                    stopButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    };

    private void setupQuickPlayer() {
        quickPlayerLayout = (LinearLayout) findViewById(Ids.quick_radio_player);
        // When an interstitial is held and isLoaded() holds, show() is called here and the player is not
        // opened from this click. onResume passes openRadioPlayer as the callback to
        // loadInterstitial. Otherwise the view is counted and the player opens directly.
        quickPlayerLayout.setOnClickListener(view -> {
            // The tap is logged with the current radio's name before the ad-or-player decision
            // below.
            analytics.trackEvent("View", "Quick Radio Selected", currentRadio.getName());
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // No loaded ad is shown, so the view is counted and the player opens at once.
                interstitialAds.countAdView("INTERSTITIAL_QUICK_RADIO");
                openRadioPlayer();
            }
        });

        quickPlayerImage = (ImageView) findViewById(Ids.quick_radio_player_image);
        quickPlayerTitle = (TextView) findViewById(Ids.quick_radio_player_title);
        quickPlayerMetadata = (TextView) findViewById(Ids.quick_radio_player_metadata);
        // Selecting the view lets a TextView scroll when the layout gives it marquee ellipsizing.
        quickPlayerMetadata.setSelected(true);

        quickPlayButton = (ImageView) findViewById(Ids.quick_radio_player_play_button);
        quickPlayButton.setOnClickListener(view -> {

            // The no-connection check comes first; after that, the Wi-Fi-only setting blocks
            // playback on any non-Wi-Fi connection. Playback starts only when both checks pass.
            if (!Connectivity.isConnected(getApplicationContext())) {
                Toast.makeText(this, getString(StringIds.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show();
            } else if (AppSettings.isWifiOnlyMode(getApplicationContext()) && !Connectivity.isWifiConnected(getApplicationContext())) {
                Toast.makeText(this, getString(StringIds.message_error_loading_radio_no_wifi), Toast.LENGTH_SHORT).show();
            } else {
                analytics.trackEvent("View", "Play Radio from Quick Player", currentRadio.getName());
                // ContextCompat picks startForegroundService or startService depending on the
                // platform level.
                android.support.v4.content.ContextCompat.startForegroundService(this, IntentFactory.mediaPlayIntent(getApplicationContext(), currentRadio));
            }
        });

        stopButton = (ImageView) findViewById(Ids.quick_radio_player_stop_button);
        stopButton.setOnClickListener(view -> {
            analytics.trackEvent("View", "Pause Radio from Quick Player", currentRadio.getName());
            // Stopping is sent to the service as an intent; the buttons change later, when the
            // playback state callback fires.
            android.support.v4.content.ContextCompat.startForegroundService(this, IntentFactory.mediaStopIntent(getApplicationContext()));
        });

        progressBar = (ProgressBar) findViewById(Ids.quick_radio_player_progress_bar);
    }

    public class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment;
            switch (position) {
                case 1:
                    fragment = FavoriteRadiosFragment.newInstance();
                    break;
                case 0:
                default:
                    fragment = RadiosFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The fragment comes from the superclass call rather than from getItem(int). The fields then
            // point at the instance the superclass returns, and the reload calls in this activity
            // use those fields.
            android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 1:
                    favoritesFragment = (FavoriteRadiosFragment) fragment;
                    break;
                case 0:
                default:
                    radioListFragment = (RadiosFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the positions handled in getItem(int) and getPageTitle(int).
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same position mapping as getItem, with any position other than 1
            // titled as the radio list.
            String title;
            switch (position) {
                case 1:
                    title = getString(StringIds.view_pager_favorite_radios);
                    break;
                case 0:
                default:
                    title = getString(StringIds.view_pager_radios);
                    break;
            }
            return title;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is accepted as well as RESULT_OK, so a plain back press from the player
        // still reloads favorites; other result codes are ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1001:
                    if (favoritesFragment != null) {
                        favoritesFragment.reload();
                    }
                    break;
                default:
                    // Any other request code is only logged.
                    Log.w(TAG, "Unknown request code " + requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_home);
        ((App) getApplication()).getComponent().inject(this);
        // finish() only schedules the close, so the rest of onCreate still runs in this call.
        if (!StartupChecks.check(getApplicationContext())) {
            finish();
        }

        dialog = DialogFactory.loadingDialog(this);

        analytics.trackScreen("Home Activity");

        // The notification's player is opened before the rest of this screen is built.
        handleNotificationIntent();

        setupDrawer();
        // The browser must exist before onStart connects it. The quick player views set up next
        // are only touched by controller callbacks, which come after that connection.
        createMediaBrowser();
        setupQuickPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_home, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last radio lookup so it cannot post UI work after destruction.
        if (radioSubscription != null && !radioSubscription.isUnsubscribed()) {
            radioSubscription.unsubscribe();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Ids.action_order_list) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(StringIds.order_select_option))
                    .setSingleChoiceItems(Arrays.sort_entries, AppSettings.getSortOrder(getApplicationContext()), (dialog, which) -> {
                        if (which == 0) {
                            analytics.trackEvent("Settings", "Sort Radio by Popularity");
                            AppSettings.setSortOrder(getApplicationContext(), 0);
                        } else if (which == 1) {
                            analytics.trackEvent("Settings", "Sort Radios Alphabetically A-Z");
                            AppSettings.setSortOrder(getApplicationContext(), 1);
                        } else if (which == 2) {
                            analytics.trackEvent("Settings", "Sort Radios Alphabetically Z-A");
                            AppSettings.setSortOrder(getApplicationContext(), 2);
                        }
                        // Both tabs reload after any choice, even when the order did not change.
                        if (radioListFragment != null) {
                            radioListFragment.reload();
                        }
                        if (favoritesFragment != null) {
                            favoritesFragment.reload();
                        }
                        dialog.dismiss();
                    })
                    .setNegativeButton(StringIds.cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
        // Other items, and this one too after its dialog is shown, go on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned ad replaces the previous one; the quick player click checks isLoaded() on
        // this instance.
        interstitialAd = interstitialAds.loadInterstitial("INTERSTITIAL_QUICK_RADIO", () -> openRadioPlayer());
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The null check guards against a browser that was never created; any exception from
            // connecting is only logged.
            if (mediaBrowser != null) {
                mediaBrowser.connect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Connect to MediaBrowser failed");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes the callback that onConnected registered, so the bar stops updating while the
        // activity is stopped; the next onStart connects and registers again.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
        }

        if (mediaBrowser != null) {
            // Pairs with connect() in onStart.
            mediaBrowser.disconnect();
        }
    }

}
