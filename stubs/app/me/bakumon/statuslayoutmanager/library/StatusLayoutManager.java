// Stand-in for me.bakumon.statuslayoutmanager.library.StatusLayoutManager (StatusLayoutManager library, not served):
// only the Builder the app calls; it keeps the content view and the click listener.
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public class StatusLayoutManager {
    private final View contentLayout;
    private final OnStatusChildClickListener onStatusChildClickListener;

    private StatusLayoutManager(Builder builder) {
        contentLayout = builder.contentLayout;
        onStatusChildClickListener = builder.onStatusChildClickListener;
    }

    public static final class Builder {
        private final View contentLayout;
        private OnStatusChildClickListener onStatusChildClickListener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.onStatusChildClickListener = listener;
            return this;
        }

        /**
         * Stores both only; the library's manager swaps in empty or error layouts and calls the
         * listener.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
