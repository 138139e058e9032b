/*
 * Shows the main radio list mixed with the base adapter's ad rows. Radio rows use the standard row
 * layout and a holder wired to the selection listener, and ad rows are left to the base class.
 */
package pribefen.coreradio.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.ui.adapter2.RadioViewHolder;
import pribefen.coreradio.ui.listener.RadioSelectionListener;

@SuppressWarnings("unused")
public class RadioAdapter extends BaseRadioAdapter {
    private final RadioSelectionListener listener;

    public RadioAdapter(Activity context, RadioSelectionListener listener, String adUnitId) {
        super(context, adUnitId);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Ad rows are bound by the base call. Radio rows map their position through getRadio, so
        // the ad slots before them are skipped.
        super.onBindViewHolder(holder, i);

        // Radio row
        if (holder.getItemViewType() == BaseRadioAdapter.TYPE_ITEM) {
            final RadioViewHolder radioHolder = (RadioViewHolder) holder;
            radioHolder.bind(getRadio(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only radio rows are built here; every other type goes to the base class for its ad
        // holder.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.row_adapter_radios, parent, false);
            return new RadioViewHolder(itemView, listener);
        } else { //TYPE_AD
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }
}
