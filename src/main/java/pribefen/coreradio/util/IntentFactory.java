/*
 * Builds the intents the app uses to open its screens, to drive MediaService through action
 * strings and to share text, plus PendingIntent wrappers for the notification buttons. Screen
 * intents carry domain objects as extras under string keys that the receiving activities read
 * back. Service intents differ by action, and only the play intent also carries a radio.
 */
package pribefen.coreradio.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Filter;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.service.MediaService;
import pribefen.coreradio.ui.activity.AlarmClockActivity;
import pribefen.coreradio.ui.activity.FilterCityActivity;
import pribefen.coreradio.ui.activity.FilterGenreActivity;
import pribefen.coreradio.ui.activity.FilterResultActivity;
import pribefen.coreradio.ui.activity.RadioPlayerActivity;
import pribefen.coreradio.ui.activity.RecentRadiosActivity;
import pribefen.coreradio.ui.activity.SettingsActivity;
import pribefen.coreradio.ui.activity.SleepTimerActivity;

/**
 * Aggregates all intents and pending intents
 */

public class IntentFactory {

    public static Intent recentRadiosIntent(Context context) {
        return new Intent(context, RecentRadiosActivity.class);
    }


    /**
     * The filter is stored under the key named by domainEntity, and that name is itself stored
     * under INTENT_DOMAIN_FILTER_TYPE. The receiver reads the type first, then uses it as the key
     * for the filter.
     */
    public static Intent filterResultIntent(
            Context context, String domainEntity, Filter domainObject) {
        Intent intent = new Intent(context, FilterResultActivity.class);
        intent.putExtra("INTENT_DOMAIN_FILTER_TYPE", domainEntity);
        intent.putExtra(domainEntity, domainObject);

        return intent;
    }

    public static Intent radioPlayerIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, RadioPlayerActivity.class);
        intent.putExtra("INTENT_DOMAIN_RADIO", radio);
        return intent;
    }

    public static Intent sleepTimerIntent(Context context) {
         return new Intent(context, SleepTimerActivity.class);
    }

    /**
     * Sets INTENT_NEW_ALARM_CLOCK to true and passes the radio; newAlarmClockIntent below sets the
     * same flag to false and passes no radio.
     */
    public static Intent alarmClockIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", true);
        intent.putExtra("INTENT_DOMAIN_RADIO", radio);
        return intent;
    }

    public static Intent settingsIntent (Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * The radio goes under INTENT_RADIO, not the INTENT_DOMAIN_RADIO key used by activity intents.
     * AlarmClockJob starts playback with this intent.
     */
    public static Intent mediaPlayIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("ACTION_START_PLAY");
        intent.putExtra("INTENT_RADIO", radio);
        return intent;
    }

    public static Intent genreFilterIntent (Context context) {
        return new Intent(context, FilterGenreActivity.class);
    }

    /**
     * Builds header, space, radio name and "!", then a space and the app link. Example: header
     * "Listen to" and name "Jazz FM" give "Listen to Jazz FM!" followed by a space and the link.
     */
    public static Intent shareRadioIntent(Context context, Radio radio) {
        String message = String.format("%s %s!",
                context.getString(AppResources.StringIds.message_radio_share_header), radio.getName());
        String messageUrl =  String.format("%s %s", message, appUrl(context));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, messageUrl);
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Every PendingIntent helper here uses request code 1000 with FLAG_UPDATE_CURRENT. Extras do
     * not count toward PendingIntent identity, so repeated share calls reuse one PendingIntent and
     * replace its text with the latest radio.
     */
    public static PendingIntent shareRadioPendingIntent(Context context, Radio radio) {
        int requestCode = 1000;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, shareRadioIntent(context, radio), flags);
    }

    public static Intent cityFilterIntent(Context context) {
        return new Intent(context, FilterCityActivity.class);
    }

    public static Intent newAlarmClockIntent(Context context) {
        Intent intent = new Intent(context, AlarmClockActivity.class);
        intent.putExtra("INTENT_NEW_ALARM_CLOCK", false);

        return intent;
    }

    public static Intent mediaStartIntent(Context context) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("ACTION_START");
        return intent;
    }

    /**
     * The start, pause and stop service intents share the request code but differ in action, so
     * Android keeps them as three separate PendingIntents.
     */
    public static PendingIntent mediaStartPendingIntent(Context context) {
        int requestCode = 1000;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(context, requestCode, mediaStartIntent(context), flags);
    }

    public static Intent mediaPauseIntent(Context context) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("ACTION_PAUSE");
        return intent;
    }

    public static PendingIntent mediaPausePendingIntent(Context context) {
        int requestCode = 1000;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(context, requestCode, mediaPauseIntent(context), flags);
    }

    public static Intent mediaStopIntent(Context context) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("ACTION_STOP");
        return intent;
    }

    public static PendingIntent mediaStopPendingIntent(Context context) {
        int requestCode = 1000;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(context, requestCode, mediaStopIntent(context), flags);
    }

    /**
     * Builds the share text, a space, then the app link, sent as an implicit plain-text
     * ACTION_SEND so the system picks the receiving app.
     */
    public static Intent shareAppIntent(Context context) {
        String withUrl = appUrl(context);
        String message = String.format("%s %s",
                context.getString(AppResources.StringIds.message_application_share), withUrl);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Opens the address from cashUrl with whichever app handles ACTION_VIEW for it.
     */
    public static Intent cashIntent(Context context) {
        String url = cashUrl(context);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static String cashUrl(Context context){
        context.getPackageName();
        return String.format("%s%s", "https://radio-app.example/cash", "");
    }

    private static String appUrl(Context context){
        context.getPackageName();
        return String.format("%s%s", "https://radio-app.example/app", "");
    }
}
