/*
 * Binds a recently played radio row. On top of the base row, it wires a popup menu whose remove
 * entry hands the radio to the listener's onRadioRemoved.
 */
package pribefen.coreradio.ui.adapter2;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.listener.RadioSelectionListener;

public class RecentRadioViewHolder extends RadioViewHolder {

    private final ImageView popMenu;

    public RecentRadioViewHolder(View itemView, RadioSelectionListener actions) {
        super(itemView, actions);

        popMenu = (ImageView) itemView.findViewById(AppResources.Ids.radio_pop_menu);
    }

    @Override
    public void bind(Radio radio) {
        super.bind(radio);

        // Set again on each bind with that bind's radio. The popup is inflated afresh on each tap,
        // and only the remove-recent item is handled; other items return false.
        this.popMenu.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(context, popMenu);
            popupMenu.getMenuInflater().inflate(AppResources.MenuIds.menu_recent_radios_popup, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                boolean handled = false;
                if (item.getItemId() == AppResources.Ids.popup_menu_remove_recent) {
                    actions.onRadioRemoved(radio);
                    handled = true;
                }
                return handled;
            });
            popupMenu.show();
        });

    }

}
