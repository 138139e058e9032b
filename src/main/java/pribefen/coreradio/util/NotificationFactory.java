/*
 * Builds the ongoing media-style notifications for three player states from one shared base.
 * buildBaseBuilder loads artwork, either the radio's own image or a placeholder on a letter or
 * theme color. It also wires a tap to HomeActivity, creates the channel on Android O and later,
 * and picks the content text from session metadata or the radio's subtitle. Each public builder
 * then adds its own service actions and a MediaStyle bound to the session token. When artwork
 * display is enabled, the base also writes the artwork into the session's metadata, so building a
 * notification changes the session.
 */
package pribefen.coreradio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.activity.HomeActivity;

public class NotificationFactory {

    private static int statusBarIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return AppResources.Drawables.ic_status_bar;
        } else {
            return AppResources.Drawables.ic_status_bar;
        }
    }

    /**
     * Adds start, then stop, then share; action order sets the compact-view indexes, so index 0
     * below is the start button.
     */
    public static Notification buildPlayNotification(Context context, MediaSessionCompat session, Radio radio) {
        NotificationCompat.Builder builder = buildBaseBuilder(context, session, radio);

        PendingIntent startPendingIntent = IntentFactory.mediaStartPendingIntent(context);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_play,
                context.getString(AppResources.StringIds.play),
                startPendingIntent));

        PendingIntent stopPendingIntent = IntentFactory.mediaStopPendingIntent(context);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_stop,
                context.getString(AppResources.StringIds.stop),
                stopPendingIntent));

        PendingIntent sharePendingIntent = IntentFactory.shareRadioPendingIntent(context, radio);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_share,
                context.getString(AppResources.StringIds.share),
                sharePendingIntent));

        // Index 0 in the compact view is the first action added above.
        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(new int[] {0})
                .setMediaSession(session.getSessionToken()));

        return builder.build();
    }

    /**
     * Adds pause, then stop, then share, so compact index 0 here is the pause button.
     */
    public static Notification buildPausedNotification(Context context, MediaSessionCompat session, Radio radio) {
        NotificationCompat.Builder builder = buildBaseBuilder(context, session, radio);

        PendingIntent pausePendingIntent = IntentFactory.mediaPausePendingIntent(context);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_pause,
                context.getString(AppResources.StringIds.pause),
                pausePendingIntent));

        PendingIntent stopPendingIntent = IntentFactory.mediaStopPendingIntent(context);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_stop,
                context.getString(AppResources.StringIds.stop),
                stopPendingIntent));

        PendingIntent sharePendingIntent = IntentFactory.shareRadioPendingIntent(context, radio);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_share,
                context.getString(AppResources.StringIds.share),
                sharePendingIntent));

        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(new int[] {0})
                .setMediaSession(session.getSessionToken()));
        return builder.build();
    }

    /**
     * Has only a stop action, shown with the clear icon, and its buffering text replaces any
     * content text the base builder set.
     */
    public static Notification buildBufferingNotification(Context context, MediaSessionCompat session, Radio radio) {
        NotificationCompat.Builder builder = buildBaseBuilder(context, session, radio);
        builder.setContentText(context.getString(AppResources.StringIds.buffering));

        PendingIntent stopPendingIntent = IntentFactory.mediaStopPendingIntent(context);
        builder.addAction(new NotificationCompat.Action(
                AppResources.Drawables.ic_clear,
                context.getString(AppResources.StringIds.stop),
                stopPendingIntent));

        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(new int[] {0})
                .setMediaSession(session.getSessionToken()));
        return builder.build();
    }

    /**
     * TaskStackBuilder adds HomeActivity's declared parents so back navigation works. Request code
     * 0 with FLAG_UPDATE_CURRENT means each call refreshes one PendingIntent's extras to the
     * current radio.
     */
    private static PendingIntent homePendingIntent(Context context, Radio radio) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("INTENT_DOMAIN_RADIO", radio);
        intent.putExtra("INTENT_NOTIFICATION", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(intent);

        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * NotificationChannel exists only from Android O, so the caller's version check is required.
     * Creating a channel whose id already exists does not fail, so this runs on every build.
     */
    private static void createChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String id = ChannelValues.ID;
        CharSequence name = ChannelValues.NAME;
        String description = ChannelValues.DESCRIPTION;
        int importance = ChannelValues.CHANNEL_IMPORTANCE;

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        manager.createNotificationChannel(channel);
    }

    /**
     * A resId of 0 means the radio has no artwork, and then the white placeholder is used. Its
     * background comes from the first letter of the radio name, or from the theme's primary color
     * when radio is null. With real artwork the background stays -1, which as an ARGB int is
     * opaque white. A non-null radio needs a non-empty name here.
     */
    private static Bitmap loadArtwork(Context context, Radio radio) {
        int resId = RadioDisplay.getArtworkResId(context, radio);

        int background = -1;
        if (resId == 0) {
            resId = AppResources.Drawables.radio_placeholder_white;
            if (radio != null) {
                char letter = radio.getName().charAt(0);
                background = LetterColors.getLetterColor(context, letter);
            } else {
                if(AppSettings.isDarkTheme(context)) {
                    background = ContextCompat.getColor(context, AppResources.Colors.dark_color_primary);
                } else {
                    background = ContextCompat.getColor(context, AppResources.Colors.light_color_primary);
                }
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The result is always 150x150, with the image scaled to a width of 150.
        bitmap = BitmapUtils.placeOnBackground(bitmap, background, 150, 150);
        return bitmap;
    }

    /**
     * radio must be non-null, because the title reads its name.
     */
    private static NotificationCompat.Builder buildBaseBuilder(Context context, MediaSessionCompat session, Radio radio) {
        int statusBarIcon = statusBarIcon();
        Bitmap artwork = loadArtwork(context, radio);
        PendingIntent homePendingIntent = homePendingIntent(context, radio);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ChannelValues.ID);

        builder.setContentTitle((CharSequence) radio.getName())
                .setLargeIcon(artwork)
                .setSmallIcon(statusBarIcon)
                .setContentIntent(homePendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setAutoCancel(false)
                .setOngoing(true);

        MediaMetadataCompat.Builder notificationData = new MediaMetadataCompat.Builder();
        // The session may have no metadata yet. A null or empty artist falls back to the subtitle,
        // and an empty subtitle leaves no content text.
        MediaMetadataCompat metadata = session.getController().getMetadata();
        String artist = metadata != null ? metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) : null;
        if (artist != null && !artist.equals("")) {
            builder.setContentText(artist);
            // session.setMetadata below replaces the session's whole metadata with this builder,
            // so only the artist, when present, and the artwork remain in it.
            notificationData.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        } else {
            String subtitle = RadioDisplay.getSubtitle(radio);
            if(!subtitle.equals("")) {
                builder.setContentText(subtitle);
            }
        }

        // With artwork display off, the session's metadata is left unchanged.
        if (AppSettings.isShowArtwork(context)) {
            notificationData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);
            notificationData.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
            session.setMetadata(notificationData.build());
        }

        return builder;
    }

    /**
     * The same id names the channel and is passed to every builder; IMPORTANCE_LOW posts these
     * notifications without sound.
     */
    private static class ChannelValues {
        private static final String ID = "media_playback_channel";
        private static final String NAME = "Media playback";
        private static final String DESCRIPTION = "Media playback controls";
        private static final int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
    }
}
