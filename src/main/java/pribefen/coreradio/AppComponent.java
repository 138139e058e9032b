/*
 * Declares the injection entry points that DaggerAppComponent implements, one overload per class
 * that receives dependencies. Java picks an overload by the argument's compile-time type, so
 * passing a HomeActivity through a variable typed BaseActivity runs only the base-field injection.
 * Each subclass must be passed with its own type to get its extra fields. Adding a new injectable
 * class needs both a new overload here and a matching implementation in DaggerAppComponent.
 */
package pribefen.coreradio;

import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.BaseActivity;
import pribefen.coreradio.ui.activity.FilterCityActivity;
import pribefen.coreradio.ui.activity.FilterGenreActivity;
import pribefen.coreradio.ui.activity.FilterResultActivity;
import pribefen.coreradio.ui.activity.HomeActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.RecentRadiosActivity;
import pribefen.coreradio.ui.activity.SettingsActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivity;
import pribefen.coreradio.ui.adapter.BaseRadioAdapter;
import pribefen.coreradio.ui.radios.FavoriteRadiosFragment;
import pribefen.coreradio.ui.radios.RadiosFragment;

public interface AppComponent {

    void inject(App app);

    void inject(SettingsActivity.SettingsFragment fragment);

    void inject(BaseActivity baseActivity);

    void inject(RadiosFragment radiosFragment);

    void inject(FavoriteRadiosFragment favoriteRadiosFragment);

    void inject(RadioPlayerActivity radioPlayerActivity);

    void inject(HomeActivity homeActivity);

    void inject(AlarmClockActivity alarmActivity);

    void inject(SleepTimerActivity sleepTimerActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(BaseRadioAdapter baseRadioAdapter);

    void inject(RecentRadiosActivity recentRadiosActivity);

    void inject(FilterCityActivity filterCityActivity);

    void inject(FilterGenreActivity filterGenreActivity);

    void inject(FilterResultActivity filterResultActivity);

    void inject(MediaService mediaService);
}
