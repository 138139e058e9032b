/*
 * Shows radios as tiles, each with its logo or, without one, the name's first letter on a coloured
 * background, and passes taps to a RadioClickListener. The list is kept as given, and nothing here
 * changes it.
 */
package pribefen.coreradio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.util.LetterColors;
import pribefen.coreradio.util.RadioDisplay;

public class GridRecentRadiosAdapter extends RecyclerView.Adapter {

    private static final String logTag = GridRecentRadiosAdapter.class.getSimpleName();
    private final RadioClickListener listener;

    private final List<Radio> radios;

    public GridRecentRadiosAdapter(RadioClickListener filterClickListener, List<Radio> radios) {
        this.listener = filterClickListener;
        this.radios = radios;
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    // BEGIN viewHolders

    public GridRadioHolder createGridRadioHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.row_adapter_grid_recent_radios, parent, false);
        return new GridRadioHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GridRadioHolder) holder, position);
    }

    /**
     * View holder pattern
     */
    public void bindHolder(GridRadioHolder holder, int position) {
        final Radio radio = radios.get(position);
        holder.rowLayout.setOnClickListener(v -> listener.onRadioSelected(radio));
        final String radioName = radio.getName();
        holder.nameView.setText(radioName);

        //Logo
        final Context context = holder.imageView.getContext();
        int logoDrawable = RadioDisplay.getLogoResId(context, radio);
        // A resource id of 0 means no logo. Both branches set both views' visibility because
        // recycled holders may still show the other state.
        if (logoDrawable != 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.fallbackTextView.setVisibility(View.GONE);
            // Glide loads the drawable into the image view asynchronously.
            Glide.with(context)
                    .load(logoDrawable)
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.fallbackTextView.setVisibility(View.VISIBLE);
            // Shows only the first character, so "Rock FM" shows "R", and picks the colour from
            // that same character. The name must therefore be non-empty.
            holder.fallbackTextView.setText(radioName.toCharArray(), 0, 1);
            int res = LetterColors.getLetterColor(context, radioName.toCharArray()[0]);
            holder.fallbackTextView.setBackgroundColor(res);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridRadioHolder(parent, viewType);
    }

    public interface RadioClickListener {
        void onRadioSelected(Radio radio);
    }

    /**
     * Holder of a recent radio tile
     */
    static class GridRadioHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;

        ImageView imageView;

        TextView fallbackTextView;

        TextView nameView;

        public GridRadioHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(AppResources.Ids.recent_radio_layout);
            imageView = itemView.findViewById(AppResources.Ids.recent_radio_image);
            fallbackTextView = itemView.findViewById(AppResources.Ids.recent_radio_image_text);
            nameView = itemView.findViewById(AppResources.Ids.recent_radio_name);
        }
    }
}
