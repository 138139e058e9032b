/*
 * Lists filters with a name and a station count, narrows them by name on request and reports taps
 * to a FilterClickListener. There is one view type, and visibleFilters is what is displayed while
 * filters is the full set.
 */
package pribefen.coreradio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Filter;

public class FilterAdapter extends RecyclerView.Adapter {

    private FilterClickListener listener;

    private List<Filter> visibleFilters;
    private List<Filter> filters;

    /**
     * The given list is kept, not copied, and also starts as the visible list, so replaceFilters
     * later changes the caller's list too.
     */
    public FilterAdapter(FilterClickListener filterClickListener, List<Filter> filters) {
        this.listener = filterClickListener;
        this.filters = filters;
        visibleFilters = this.filters;
    }

    @Override
    public int getItemCount() {
        return visibleFilters.size();
    }

    // BEGIN viewHolders

    public FilterHolder createFilterHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.row_adapter_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterHolder) holder, position);
    }

    /**
     * Shows only the filters whose name contains the input string
     */
    public void filterByName(String name) {
        // Matches names as case-insensitive substrings into a new list, leaving the full list
        // unaffected. An empty name matches every filter.
        visibleFilters = new ArrayList<>();
        for (Filter f : filters) {
            if (f.getName().toLowerCase().contains(name.toLowerCase())) {
                visibleFilters.add(f);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * visibleFilters may be the same object as filters here. Clearing it after filling filters
     * still ends with both holding the new items, because it is refilled right after, and any name
     * filter in effect is dropped.
     */
    public void replaceFilters(List<Filter> filters) {
        this.filters.clear();
        this.filters.addAll(filters);
        visibleFilters.clear();
        visibleFilters.addAll(filters);
        notifyDataSetChanged();
    }

    /**
     * View holder pattern
     */
    public void bindFilterHolder(FilterHolder holder, int position) {
        final Filter filter = visibleFilters.get(position);
        // The lambda captures this row's filter, so a recycled holder reports the filter it was
        // last bound to.
        holder.rowLayout.setOnClickListener(v -> listener.onFilterSelected(filter));
        holder.titleView.setText(filter.getName());

        // The singular label is used only for a count of exactly one. The chosen string is the
        // format pattern for the count, so a pattern "%d stations" with 3 gives "3 stations".
        String labelStationsString = filter.getAmountOfRadios() == 1 ?
                holder.rowLayout.getContext().getString(AppResources.StringIds.label_station) :
                holder.rowLayout.getContext().getString(AppResources.StringIds.label_stations);

        String metadataString = String.format(Locale.getDefault(), labelStationsString, filter.getAmountOfRadios());
        holder.metadataView.setText(String.valueOf(metadataString));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    /**
     * Shows all the filters available
     */
    public void showAllFilters() {
        visibleFilters = new ArrayList<>(filters);
        notifyDataSetChanged();
    }

    public interface FilterClickListener {

        void onFilterSelected(Filter country);
    }

    /**
     * Holder of a filter row
     */
    protected static class FilterHolder extends RecyclerView.ViewHolder {

        LinearLayout rowLayout;

        TextView titleView;

        TextView metadataView;

        FilterHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(AppResources.Ids.row_filter);
            titleView = itemView.findViewById(AppResources.Ids.filter_title);
            metadataView = itemView.findViewById(AppResources.Ids.filter_metadata);
        }
    }
}
