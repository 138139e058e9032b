/*
 * Binds one radio to a list row: its name, an optional subtitle, and either a logo image or a
 * coloured first-letter badge. Taps on the row are reported to the shared RadioSelectionListener.
 * Subclasses call bind first and then add their own views and menus, reusing the context and
 * actions fields.
 */
package pribefen.coreradio.ui.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import pribefen.coreradio.AppResources;
import pribefen.coreradio.domain.Radio;
import pribefen.coreradio.ui.listener.RadioSelectionListener;
import pribefen.coreradio.util.LetterColors;
import pribefen.coreradio.util.RadioDisplay;

public class RadioViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;
    protected final RadioSelectionListener actions;
    private final RelativeLayout row;
    private final ImageView logo;
    private final TextView logoText;
    private final TextView nameText;
    private final TextView metadataText;

    public RadioViewHolder(View itemView, RadioSelectionListener actions) {
        super(itemView);

        context = itemView.getContext();
        this.actions = actions;

        row = (RelativeLayout) itemView.findViewById(AppResources.Ids.row_radio);
        logo = (ImageView) itemView.findViewById(AppResources.Ids.radio_image);
        logoText = (TextView) itemView.findViewById(AppResources.Ids.radio_image_text);
        nameText = (TextView) itemView.findViewById(AppResources.Ids.radio_name);
        metadataText = (TextView) itemView.findViewById(AppResources.Ids.radio_metadata);
    }

    public void bind(Radio radio) {
        // Registered again on every bind with the current radio, so a recycled row reports the
        // radio it now shows.
        row.setOnClickListener(view -> {
            this.actions.onRadioSelected(radio);
        });

        String name = radio.getName();
        if (nameText != null) {
            nameText.setText(name);
        }

        if (metadataText != null) {
            String information = RadioDisplay.getSubtitle(radio);
            // An empty subtitle hides the line. Both branches set visibility because a recycled
            // row may have been hidden for a previous radio.
            if (information.equals("")) {
                metadataText.setVisibility(View.GONE);
            } else {
                metadataText.setVisibility(View.VISIBLE);
                metadataText.setText(information);
            }
        }

        int radioLogo = RadioDisplay.getLogoResId(context, radio);
        // A resource id of 0 means there is no logo. Any other id is loaded into the image with
        // Glide and the letter badge is hidden.
        if (radioLogo != 0) {
            logo.setVisibility(View.VISIBLE);
            logoText.setVisibility(View.GONE);
            Glide.with(this.context)
                    .load(radioLogo)
                    .into(logo);
        } else {
            // No logo available: show the first letter of the name on a coloured background
            logo.setVisibility(View.GONE);
            logoText.setVisibility(View.VISIBLE);
            // Shows only the first character. For example, the name "Rock" gives the badge "R",
            // with the colour LetterColors picks for 'R'.
            logoText.setText(name.toCharArray(), 0, 1);
            int letterColor = LetterColors.getLetterColor(context, name.toCharArray()[0]);
            logoText.setBackgroundColor(letterColor);
        }

    }

}
