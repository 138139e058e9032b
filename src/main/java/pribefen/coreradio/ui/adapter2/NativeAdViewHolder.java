/*
 * Shows a native ad of either the app-install or the content kind inside a list row. The
 * constructor inflates one ad layout and keeps its child views. Each bind fills those views from
 * the ad and registers them on a platform ad wrapper of the matching kind. It then places that
 * wrapper, holding the layout, into the row's container. The single layout moves between wrappers
 * as the ad kind changes, tracked by adBound.
 */
package pribefen.coreradio.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import pribefen.coreradio.AppResources;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private static final String tag = NativeAdViewHolder.class.getSimpleName();

    private final Context context;
    private final ViewGroup container;
    /**
     * One wrapper per ad kind. Each is null until an ad of its kind is first bound, and is
     * replaced by a new instance whenever the holder switches to that kind.
     */
    private NativeAppInstallAdView installView;
    private NativeContentAdView contentView;
    private final View adView;
    private final View informationPlaceholder;
    private final View informationView;
    private final ImageView imageView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final TextView ctaView;

    /**
     * One flag covers both the content and install paths. Whichever runs first creates and
     * attaches its wrapper, and later calls of the same kind skip that step; an ad of the other
     * kind takes the ad layout out of that wrapper and clears the flag.
     */
    private boolean adBound = false;

    public NativeAdViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        container = (ViewGroup) itemView.findViewById(AppResources.Ids.native_ad);

        // Inflated once with attachToRoot false, so it has no parent until a bind adds it to a
        // wrapper. Every wrapper then reuses the same child views.
        adView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.native_ad, container, false);

        informationPlaceholder = adView.findViewById(AppResources.Ids.native_ad_information_placeholder);
        informationView = adView.findViewById(AppResources.Ids.native_ad_information);
        imageView = (ImageView) adView.findViewById(AppResources.Ids.native_ad_image);
        headlineView = (TextView) adView.findViewById(AppResources.Ids.native_ad_headline);
        bodyView = (TextView) adView.findViewById(AppResources.Ids.native_ad_body);
        ctaView = (TextView) adView.findViewById(AppResources.Ids.native_ad_call_to_action_button);
    }


    /**
     * Any other NativeAd subtype is ignored and leaves the row as it was.
     */
    public void bindAd(NativeAd nativeAd) {
        if (nativeAd instanceof NativeAppInstallAd) {
            bindInstallAd((NativeAppInstallAd) nativeAd);
        } else if (nativeAd instanceof NativeContentAd) {
            bindContentAd((NativeContentAd) nativeAd);
        }
    }

    private void bindInstallAd(NativeAppInstallAd installAd) {
        // The layout must leave the content wrapper because an Android view can have only one
        // parent. Clearing the flag also forces a fresh install wrapper below.
        if (contentView != null && adView.getParent() == contentView) {
            contentView.removeView(adView);
            adBound = false;
        }
        // Created when this kind of ad takes the holder. Later binds of it reuse the same wrapper
        // and its registered child views.
        if (!adBound) {
            // The asset views are registered on the wrapper here, before setNativeAd is called on
            // it further down.
            installView = new NativeAppInstallAdView(context);
            installView.setImageView(imageView);
            installView.setHeadlineView(headlineView);
            installView.setBodyView(bodyView);
            installView.setCallToActionView(ctaView);
        }

        // Done on every bind, so the filled fields are visible whatever state the layout started
        // in.
        informationPlaceholder.setVisibility(View.GONE);
        informationView.setVisibility(View.VISIBLE);

        if (imageView != null) {
            // Clears the previous ad's image first, so a recycled row shows nothing rather than an
            // old picture. This covers the time while a URI loads and the case where the icon has
            // neither a drawable nor a URI.
            imageView.setImageResource(0);
            // A ready drawable is used directly. Only when it is missing is the URI loaded through
            // Glide, centre-cropped.
            if (installAd.getIcon().getDrawable() != null) {
                imageView.setImageDrawable(installAd.getIcon().getDrawable());
            } else if (installAd.getIcon().getUri() != null) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(context)
                        .load(installAd.getIcon().getUri())
                        .apply(options)
                        .into(imageView);
            }
        }

        if (headlineView != null) {
            headlineView.setText(installAd.getHeadline());
        }

        if (bodyView != null) {
            bodyView.setText(installAd.getBody());
        }

        if (ctaView != null) {
            ctaView.setText(installAd.getCallToAction());
        }

        if (installView != null) {
            installView.setNativeAd(installAd);
        }

        if (!adBound) {
            installView.addView(adView);

            // Clears whatever the container held, including a wrapper of the other kind, before
            // attaching this one, so the row shows exactly one ad wrapper.
            container.removeAllViews();
            container.addView(installView);
        }

        // Set only after the wrapper is attached, so the first-bind steps above run once per kind.
        adBound = true;
    }

    private void bindContentAd(NativeContentAd contentAd) {
        // Mirrors the install path: detaching the layout from an install wrapper lets it join a
        // new content wrapper.
        if (installView != null && adView.getParent() == installView) {
            installView.removeView(adView);
            adBound = false;
        }
        if (!adBound) {
            contentView = new NativeContentAdView(context);
            contentView.setImageView(imageView);
            contentView.setHeadlineView(headlineView);
            contentView.setBodyView(bodyView);
            contentView.setCallToActionView(ctaView);
        }

        informationPlaceholder.setVisibility(View.GONE);
        informationView.setVisibility(View.VISIBLE);

        if (imageView != null) {
            imageView.setImageResource(0);

            // Only the first image is shown. A null or empty list leaves the image view cleared.
            List<NativeAd.Image> images = contentAd.getImages();
            if (images != null && images.size() > 0) {
                NativeAd.Image image = images.get(0);

                if (image.getDrawable() != null) {
                    imageView.setImageDrawable(image.getDrawable());
                } else if (image.getUri() != null) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context)
                            .load(image.getUri())
                            .apply(options)
                            .into(imageView);
                }
            }
        }

        if (headlineView != null) {
            headlineView.setText(contentAd.getHeadline());
        }

        if (bodyView != null) {
            bodyView.setText(contentAd.getBody());
        }

        if (ctaView != null) {
            ctaView.setText(contentAd.getCallToAction());
        }

        if (contentView != null) {
            contentView.setNativeAd(contentAd);
        }

        if (!adBound) {
            contentView.addView(adView);

            container.removeAllViews();
            container.addView(contentView);
        }

        adBound = true;
    }

}
