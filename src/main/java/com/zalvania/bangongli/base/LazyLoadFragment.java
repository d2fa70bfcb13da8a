/*
 * Delays onLazyLoad until the fragment both has a view and is visible to the user, then calls it
 * at most once per instance. Whichever of onViewCreated or setUserVisibleHint meets the last
 * condition makes the call.
 */
package com.zalvania.bangongli.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class LazyLoadFragment extends BaseFragment {

    private boolean mIsViewCreated = false;
    private boolean mIsLoaded = false;

    protected abstract void onLazyLoad();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIsViewCreated = true;
        if (getUserVisibleHint() && !mIsLoaded) {
            onLazyLoad();
            mIsLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsViewCreated && isVisibleToUser && !mIsLoaded) {
            onLazyLoad();
            mIsLoaded = true;
        }
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }
}
