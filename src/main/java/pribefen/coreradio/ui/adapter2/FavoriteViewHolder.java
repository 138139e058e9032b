/*
 * Binds a favourite radio row. The base holder fills the name, subtitle and logo, and this one
 * adds the play count and a popup menu. The menu's remove entry passes the radio to the shared
 * listener's onRadioRemoved.
 */
package pribefen.coreradio.ui.adapter2;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.listener.RadioSelectionListener;

public class FavoriteViewHolder extends RadioViewHolder {

    private final ImageView popMenu;
    private final TextView playCount;

    public FavoriteViewHolder(View itemView, RadioSelectionListener actions) {
        super(itemView, actions);

        popMenu = (ImageView) itemView.findViewById(AppResources.Ids.radio_pop_menu);
        playCount = (TextView) itemView.findViewById(AppResources.Ids.radio_sub_metadata);
    }

    @Override
    public void bind(Radio radio) {
        super.bind(radio);

        playCount.setText(String.valueOf(radio.getNumPlayed()));

        // The listener is set again on every bind and captures that bind's radio, so a recycled
        // row removes the radio it currently shows.
        popMenu.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(context, popMenu);
            popupMenu.getMenuInflater().inflate(AppResources.MenuIds.menu_favorite_popup, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                boolean handled = false;
                if (item.getItemId() == AppResources.Ids.popup_menu_remove_favorites) {
                    actions.onRadioRemoved(radio);
                    handled = true;
                }
                // Only the remove item is handled; any other item returns false.
                return handled;
            });
            popupMenu.show();
        });

    }

}
