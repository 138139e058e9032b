/*
 * Shared Activity base that applies the light or dark theme, gets Gson, RadioService,
 * PlayerStatePrefs and AnalyticsTracker from the application component, and handles the common
 * options-menu items. The alarm-clock item runs showAlarmDialog. It looks up the last saved radio
 * through RadioService on a background thread and then switches back to the UI thread. From there
 * it either opens the alarm screen directly or asks the user which alarm screen to open, depending
 * on whether an alarm is already saved as JSON. The pending lookup is kept in subscription so
 * onDestroy can cancel it.
 */
package pribefen.coreradio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.AlarmRadio;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.domain.service.RadioService;
import pribefen.coreradio.storage.AnalyticsTracker;
import pribefen.coreradio.storage.PlayerStatePrefs;
import pribefen.coreradio.util.AppSettings;
import pribefen.coreradio.util.IntentFactory;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * These four fields are package-private so BaseActivityInjector, in the same package, can
     * write them during the inject call in onCreate.
     */
    Gson gson;

    RadioService radioService;

    PlayerStatePrefs playerStatePrefs;

    AnalyticsTracker analyticsTracker;

    /**
     * Holds only the most recent showAlarmDialog lookup; a second call replaces it, and onDestroy
     * cancels whichever one is current.
     */
    private Subscription subscription;

    protected void showAlarmDialog() {
        long radioId = playerStatePrefs.getRadioId();
        // DEFAULT_RADIO_ID means no radio has been stored yet, so there is nothing to set an alarm
        // for and only a warning toast is shown.
        if (radioId == PlayerStatePrefs.DEFAULT_RADIO_ID) {
            Toast.makeText(getApplicationContext(),
                    getString(AppResources.StringIds.message_warning_alarm_clock),
                    Toast.LENGTH_SHORT).show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            CharSequence[] options = new CharSequence[2];
            options[0] = getString(AppResources.StringIds.alarm_clock_view_current_alarm);
            options[1] = getString(AppResources.StringIds.alarm_clock_set_new_alarm);

            // The radio is fetched off the main thread and delivered on another new thread, so
            // every view and activity call in onSuccess has to be posted with runOnUiThread.
            subscription = radioService.getById(radioId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new SingleSubscriber<Radio>() {
                        @Override
                        public void onError(final Throwable throwable) {
                        }

                        @Override
                        public void onSuccess(final Radio radio) {
                            runOnUiThread(() -> {
                                String json = AppSettings.getAlarmJson(getApplicationContext());
                                AlarmRadio alarmRadio = null;
                                // A null stored string and an empty one both count as no saved
                                // alarm; any other text is parsed with the injected Gson.
                                if (json != null && !json.equals("")) {
                                    alarmRadio = gson.fromJson(json, AlarmRadio.class);
                                }
                                // Without a saved alarm go straight to the alarm screen for this radio,
                                // otherwise let the user pick what to do.
                                if (alarmRadio == null) {
                                    Intent i1 = IntentFactory.alarmClockIntent(
                                            getApplicationContext(), radio);
                                    startActivity(i1);
                                } else {
                                    builder.setItems(options,
                                            (dialog, which) -> {
                                        Intent intent;
                                                // which is the tapped row, in the order options was
                                                // filled: 0 opens newAlarmClockIntent, which takes
                                                // no radio, and 1 opens the alarm screen for the
                                                // radio just fetched.
                                                if (which == 0) {
                                                    intent = IntentFactory.newAlarmClockIntent(
                                                            getApplicationContext());
                                                } else {
                                    intent = IntentFactory.alarmClockIntent(
                                            getApplicationContext(), radio);
                                                }
                                        startActivity(intent);
                                        dialog.dismiss();
                                    });
                                    builder.show();
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setTheme must run before super.onCreate so the chosen theme is in place before any
        // window or view is created.
        int themeId = AppSettings.isDarkTheme(this) ?
                AppResources.Styles.ThemeDark : AppResources.Styles.ThemeLight;
        setTheme(themeId);
        super.onCreate(savedInstanceState);

        App app = (App) getApplication();
        // Injection runs right after super.onCreate, so subclasses that call super.onCreate first
        // can rely on these fields being set.
        app.getComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a lookup still in flight so its callback cannot start activities or show dialogs
        // after this activity is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == AppResources.Ids.action_alarm_clock) {
            analyticsTracker.trackEvent("Settings", "Alarm Clock Selected");
            this.showAlarmDialog();
        } else if (id == AppResources.Ids.action_sleep_timer) {
            analyticsTracker.trackEvent("Settings", "Sleep Timer Selected");
            startActivity(IntentFactory.sleepTimerIntent(getApplicationContext()));
        } else if (id == AppResources.Ids.action_support_app) {
            analyticsTracker.trackEvent("Support", "Support Application");
            startActivity(IntentFactory.cashIntent(getApplicationContext()));
        } else if (id == AppResources.Ids.action_share_app) {
            analyticsTracker.trackEvent("Social", "Share Application");
            startActivity(IntentFactory.shareAppIntent(getApplicationContext()));
        } else if (id == AppResources.Ids.action_settings) {
            startActivity(IntentFactory.settingsIntent(getApplicationContext()));
        } else if (id == AppResources.Ids.action_close_application) {
            // finish closes this screen, and System.exit(0) then ends the whole process, including
            // any other activities in it.
            finish();
            System.exit(0);
        }

        // Every branch falls through to here, so handled items are still passed to the superclass,
        // and its answer is what gets returned.
        return super.onOptionsItemSelected(item);
    }

}
