/*
 * Hosts the app's preference screen. The activity sets its layout and toolbar, records a screen
 * view, and places a SettingsFragment in its content container. The fragment loads the preferences
 * from XML and attaches handlers by key. Three entries open a web address from string resources in
 * whatever app handles ACTION_VIEW, and the startup-screen list reports the chosen screen to
 * analytics.
 */
package pribefen.coreradio.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.storage.AnalyticsTracker;

public class SettingsActivity extends BaseActivity {

    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Injects itself through its host activity's application component, and
     * SettingsFragmentInjector fills analyticsTracker for it.
     */
    public static class SettingsFragment extends PreferenceFragment {

        AnalyticsTracker analyticsTracker;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            App app = (App) getActivity().getApplication();
            app.getComponent().inject(this);

            addPreferencesFromResource(AppResources.Xml.settings);

            // Each key looked up in this method must exist in the settings XML, because the
            // returned Preference is used without a null check.
            Preference vkPribefen = findPreference("preference_vk_pribefen");
            vkPribefen.setOnPreferenceClickListener(preference -> {
                Uri address = Uri.parse(getString(AppResources.StringIds.url_update_app));
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                openLinkIntent.setData(address);
                startActivity(openLinkIntent);
                // Returning true marks the click as handled, so no further default handling runs.
                return true;
            });

            Preference radioList = findPreference("preference_radio_list");
            radioList.setOnPreferenceClickListener(preference -> {
                Uri address = Uri.parse(getString(AppResources.StringIds.url_radio_list_download));
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                openLinkIntent.setData(address);
                startActivity(openLinkIntent);
                return true;
            });

            Preference pribefenList = findPreference("preference_pribefen_list");
            pribefenList.setOnPreferenceClickListener(preference -> {
                Uri address = Uri.parse(getString(AppResources.StringIds.url_pribefen_list_download));
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                openLinkIntent.setData(address);
                startActivity(openLinkIntent);
                return true;
            });

            final ListPreference startupScreen = (ListPreference) findPreference("preference_startup_screen");
            startupScreen.setOnPreferenceChangeListener((preference, newValue) -> {
                // The value "0" is reported as Radio and any other value as Favorite; returning
                // true lets the list store the new value.
                String selection = newValue.equals("0") ? "Radio" : "Favorite";
                analyticsTracker.trackEvent("Settings", "Selected Startup Screen", selection);
                return true;
            });
        }

    }

    /**
     * Hides BaseActivity's analyticsTracker and is filled by SettingsActivityInjector during the
     * inject call in onCreate.
     */
    AnalyticsTracker analyticsTracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_settings);

        App app = (App) getApplication();
        app.getComponent().inject(this);
        // Must come after the inject call above, which is what sets this field.
        analyticsTracker.trackScreen("Settings Activity");

        Toolbar toolbar = (Toolbar) findViewById(AppResources.Ids.toolbar);
        // Without a toolbar in the layout, the action bar setup and title change are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(this.getString(AppResources.StringIds.menu_settings));
            }

        }

        // On recreation the FragmentManager restores the existing fragment, so a new one is added
        // only on first creation, which avoids stacking two.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(AppResources.Ids.content_settings, new SettingsFragment())
                    .commit();
        }
    }

}
