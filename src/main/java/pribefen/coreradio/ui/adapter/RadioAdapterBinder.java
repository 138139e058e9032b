/*
 * Sets the package-private ad store field of a radio adapter from this package.
 */
package pribefen.coreradio.ui.adapter;

import pribefen.coreradio.storage.AdManager;

public final class RadioAdapterBinder {
    public static void setRadioStore(BaseRadioAdapter adapter, AdManager store) {
        adapter.store = store;
    }
}
