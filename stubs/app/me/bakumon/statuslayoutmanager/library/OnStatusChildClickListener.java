// Stand-in for me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener (StatusLayoutManager library, not served).
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
