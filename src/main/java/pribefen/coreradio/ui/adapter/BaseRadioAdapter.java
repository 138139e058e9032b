/*
 * Shared base for the radio list adapters. It holds the full radio list and a filtered visible
 * list and places native ad rows among the radios. Subclasses create and bind the radio rows after
 * delegating ad rows here. Ad positions come from a SpacedSlots layout, are recorded when first
 * requested, and are rebound when a new native ad arrives.
 */
package pribefen.coreradio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

import pribefen.coreradio.App;
import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.storage.AdManager;
import pribefen.coreradio.ui.adapter2.NativeAdViewHolder;
import pribefen.coreradio.ui.adapter.layout.SpacedSlots;

@SuppressWarnings("unused")
public class BaseRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String logTag = BaseRadioAdapter.class.getSimpleName();

    // View types
    static final int TYPE_ITEM = 1;
    static final int TYPE_AD = 2;

    /**
     * Item count, view type and radio index all query this layout with the same argument 3, so the
     * three answers come from one placement of ads.
     */
    private final SpacedSlots adLayout;

    /**
     * AdUnitId for Native Ad
     */
    private final String adUnitId;
    protected final Context context;

    private List<Radio> allRadios;
    private List<Radio> visibleRadios;

    /**
     * Positions where ads are inserted
     */
    private List<Integer> adPositions;
    /**
     * Latest loaded ad, shared by every ad row; it stays null until a load delivers one.
     */
    private NativeAd nativeAd;
    /**
     * True while a request is in flight, so overlapping loads are dropped.
     */
    private boolean adLoading = false;
    AdManager store;


    public BaseRadioAdapter(Activity activity, String adUnitId) {
        ((App) activity.getApplication()).getComponent().inject(this);
        this.context = activity;
        this.allRadios = new ArrayList<>();
        this.visibleRadios = new ArrayList<>();
        this.adPositions = new ArrayList<>();
        this.adUnitId = adUnitId;

        // The load starts from the constructor and uses store, so store has to be in place before
        // this call.
        loadNativeAd();

        this.adLayout = new SpacedSlots();
        this.adLayout.setOffset(0);
        this.adLayout.setCapacity(0);
        this.adLayout.setStep(0);
    }

    @Override
    public int getItemCount() {
        // Total rows are the visible radios plus the ad slots the layout counts for that many
        // radios.
        return visibleRadios.size() + adLayout.countSlots(3, visibleRadios.size());
    }

    /**
     * Binds only ad rows, each to the current shared ad. Subclasses bind radio rows after calling
     * this.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder == null) {
            Log.e(logTag, "This should never happens, ViewHolder is null");
        } else if (holder.getItemViewType() == TYPE_AD) {
            final NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            adViewHolder.bindAd(nativeAd);
        }
    }

    /**
     * Matches each radio's search terms against the input as a case-insensitive substring and
     * collects hits into a new list, leaving allRadios untouched. An empty input matches every
     * radio.
     */
    public void filterRadios(String searchInput) {
        visibleRadios = new ArrayList<>();
        for (Radio r : allRadios) {
            String data = r.getSearchTerms();
            if (data.toLowerCase().contains(searchInput.toLowerCase())) {
                visibleRadios.add(r);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both lists receive the contents of the given list; the list object itself is not kept.
     */
    public void replaceRadios(List<Radio> list) {
        allRadios.clear();
        allRadios.addAll(list);
        visibleRadios.clear();
        visibleRadios.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A position is recorded the first time it resolves to an ad, so a later ad load can
        // refresh those rows. Nothing here removes entries, so the list only grows.
        if (adLayout.isShown(position, 3) && adLayout.isSlotAligned(position)) {
            if (!adPositions.contains(position)) {
                adPositions.add(position);
            }
            return TYPE_AD;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ad rows are built here. For any other type this returns null, so subclasses must
        // create radio rows themselves.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.native_ad, parent, false);
            holder = new NativeAdViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Shows all the radios available
     */
    public void showAllRadios() {
        visibleRadios.clear();
        visibleRadios.addAll(allRadios);
        notifyDataSetChanged();
    }

    /**
     * Loads a new native Ad and refreshes the ad rows once it arrives
     */
    public void loadNativeAd() {
        if (adLoading) {
            Log.w(logTag, "NativeAd is already loading, discarding refresh operation");
            return;
        }

        final NativeAdOptions request = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .build();

        // Both ad formats take the same steps: store the ad, then notify each recorded ad position
        // so those rows rebind to it.
        final com.google.android.gms.ads.AdLoader adLoader = store.loadNativeAd(adUnitId)
                .forAppInstallAd(ad -> {
                    nativeAd = ad;
                    if (adPositions.size() > 0) {
                        for (Integer adPosition : adPositions) {
                            notifyItemChanged(adPosition);
                        }
                    }
                })
                .forContentAd(ad -> {
                    nativeAd = ad;
                    if (adPositions.size() > 0) {
                        for (Integer adPosition : adPositions) {
                            notifyItemChanged(adPosition);
                        }
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    // Clearing the flag on both failure and success lets the next loadNativeAd
                    // call go ahead.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adLoading = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        adLoading = false;
                    }
                })
                .withNativeAdOptions(request)
                .build();
        adLoading = true;
        adLoader.loadAd(store.buildAdRequest());
    }

    //---------------------------------------------------------------------------------------
    // Ads logic

    /**
     * Gets the radio behind the position, skipping the ad slots
     *
     * @param position adapter position of a radio row
     */
    public Radio getRadio(int position) {
        int pos = adLayout.remainingAfter(position, 3, visibleRadios.size());
        return visibleRadios.get(pos);
    }
}
