// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK, which is not
// served here. A request only carries the strings its builder was given; no ad service is asked.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    /** Error code given to listeners when a request ends with no ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> values;

    private AdRequest(Set<String> values) {
        this.values = values;
    }

    public static class Builder {
        private final Set<String> values = new LinkedHashSet<>();

        public Builder addTestDevice(String value) {
            values.add(value);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashSet<>(values));
        }
    }
}
