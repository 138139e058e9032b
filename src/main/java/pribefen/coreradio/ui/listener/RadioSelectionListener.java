package pribefen.coreradio.ui.listener;

import pribefen.coreradio.domain.Radio;

/**
 * What a radio row reports: a tap on the row, and the remove item of its popup menu.
 */
public interface RadioSelectionListener {

    void onRadioSelected(Radio radio);

    void onRadioRemoved(Radio radio);
}
