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
import com.google.android.gms.ads.b.c;
import com.google.android.gms.ads.b.g;
import com.google.android.gms.ads.b.h;
import com.google.android.gms.ads.b.i;
import com.google.android.gms.ads.b.j;

import java.util.List;

import pribefen.coreradio.AppResources;

/**
 * The ad layout is inflated once per holder and attached on the first bind. Later binds only
 * replace its contents.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private static final String tag = NativeAdViewHolder.class.getSimpleName();

    private final Context context;
    private final ViewGroup container;
    private h nativeView;
    private j installView;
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

        // attachToRoot is false because the view is added to the wrapper on the first bind, not
        // directly to the container.
        adView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.native_ad, container, false);

        informationPlaceholder = adView.findViewById(AppResources.Ids.native_ad_information_placeholder);
        informationView = adView.findViewById(AppResources.Ids.native_ad_information);
        imageView = (ImageView) adView.findViewById(AppResources.Ids.native_ad_image);
        headlineView = (TextView) adView.findViewById(AppResources.Ids.native_ad_headline);
        bodyView = (TextView) adView.findViewById(AppResources.Ids.native_ad_body);
        ctaView = (TextView) adView.findViewById(AppResources.Ids.native_ad_call_to_action_button);
    }


    public void bindAd(c nativeAd) {
        if (nativeAd instanceof g) {
            bindContentAd((g) nativeAd);
        } else if (nativeAd instanceof i) {
            bindInstallAd((i) nativeAd);
        }
    }

    private void bindContentAd(g contentAd) {
        if (installView != null && adView.getParent() == installView) {
            installView.removeView(adView);
            adBound = false;
        }
        // Created when this kind of ad takes the holder. Later binds of it reuse the same wrapper
        // and its registered child views.
        if (!adBound) {
            nativeView = new h(context);
            nativeView.setImageView(imageView);
            nativeView.setHeadlineView(headlineView);
            nativeView.setBodyView(bodyView);
            nativeView.setCallToActionView(ctaView);
        }

        informationPlaceholder.setVisibility(View.GONE);
        informationView.setVisibility(View.VISIBLE);

        if (imageView != null) {
            // Clears the previous ad's image so it does not stay visible while the new one loads
            // or when none is available.
            imageView.setImageResource(0);
            // A ready drawable is used first. The second source is loaded only when there is no
            // drawable.
            if (contentAd.e().a() != null) {
                imageView.setImageDrawable(contentAd.e().a());
            } else if (contentAd.e().b() != null) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(context)
                        .load(contentAd.e().b())
                        .apply(options)
                        .into(imageView);
            }
        }

        if (headlineView != null) {
            headlineView.setText(contentAd.b());
        }

        if (bodyView != null) {
            bodyView.setText(contentAd.d());
        }

        if (ctaView != null) {
            ctaView.setText(contentAd.f());
        }

        if (nativeView != null) {
            nativeView.setNativeAd(contentAd);
        }

        // On the first bind the container's previous children are removed, so the wrapper becomes
        // its only child.
        if (!adBound) {
            nativeView.addView(adView);

            container.removeAllViews();
            container.addView(nativeView);
        }

        // Set only after the wrapper is attached, so the first-bind steps above run once per kind.
        adBound = true;
    }

    private void bindInstallAd(i installAd) {
        if (nativeView != null && adView.getParent() == nativeView) {
            nativeView.removeView(adView);
            adBound = false;
        }
        if (!adBound) {
            installView = new j(context);
            installView.setImageView(imageView);
            installView.setHeadlineView(headlineView);
            installView.setBodyView(bodyView);
            installView.setCallToActionView(ctaView);
        }

        informationPlaceholder.setVisibility(View.GONE);
        informationView.setVisibility(View.VISIBLE);

        if (imageView != null) {
            imageView.setImageResource(0);

            // Only the first image is used. A null or empty list leaves the image cleared.
            List<c.b_2> images = installAd.c();
            if (images != null && images.size() > 0) {
                c.b_2 image = images.get(0);

                if (image.a() != null) {
                    imageView.setImageDrawable(image.a());
                } else if (image.b() != null) {
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    Glide.with(context)
                            .load(image.b())
                            .apply(options)
                            .into(imageView);
                }
            }
        }

        if (headlineView != null) {
            headlineView.setText(installAd.b());
        }

        if (bodyView != null) {
            bodyView.setText(installAd.d());
        }

        if (ctaView != null) {
            ctaView.setText(installAd.f());
        }

        if (installView != null) {
            installView.setNativeAd(installAd);
        }

        // Attaching happens once, after the content is filled in.
        if (!adBound) {
            installView.addView(adView);

            container.removeAllViews();
            container.addView(installView);
        }

        adBound = true;
    }

}
