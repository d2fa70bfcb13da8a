/*
 * Shows a centered dialog asking the user to turn on the device location service and reports the
 * outcome to the ILocationServiceListener given to show. The submit button opens the system
 * location settings through IntentUtils, passing this fragment and a request code.
 * onActivityResult then checks whether the service is now on, calls success or failure, and
 * dismisses. The cancel button reports failure and dismisses at once. The listener is held only in
 * a field set by the three-argument show, so with the inherited show no callbacks fire.
 */
package com.zalvania.bangongli.location;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvania.bangongli.databinding.DialogLocationserviceBinding;
import com.zalvania.bangongli.util.IntentUtils;
import com.zalvania.bangongli.util.ScreenUtils;

public class LocationServiceDialog extends AppCompatDialogFragment {

    private DialogLocationserviceBinding binding;
    private ILocationServiceListener mLocationServiceListener = null;

    /**
     * Request code that onActivityResult compares against to recognize the return from the
     * location settings screen.
     */
    private int locationServiceRequestCode = 1;
    private Fragment mFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DialogLocationserviceBinding.inflate(inflater, container,
                false);
        // Saved so the anonymous submit listener can hand this fragment to
        // IntentUtils.openLocationService.
        mFragment = this;
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowProperty();
    }

    /**
     * Called from onStart, once the dialog window exists, so the new layout params apply; the
     * width is 90% of the screen, e.g. a 1080 px wide screen gives 972 px.
     */
    protected void setWindowProperty() {
        final Window win = getDialog().getWindow();

        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.9);

        win.setAttributes(params);
    }

    /**
     * Records the listener that the cancel button and onActivityResult notify; both check it for
     * null, so a missing listener only skips the callbacks.
     */
    public void show(FragmentManager fragmentManager, String tag, ILocationServiceListener locationServiceListener) {
        super.show(fragmentManager, tag);
        this.mLocationServiceListener = locationServiceListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvPermissionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocationServiceListener != null) {
                    mLocationServiceListener.onLocationServiceOpenFailure();
                }
                LocationServiceDialog.this.dismiss();
            }
        });
        // Does not dismiss: the dialog stays open until onActivityResult decides success or
        // failure.
        binding.tvPermissionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openLocationService(mFragment, locationServiceRequestCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or on devices below Android 6.0, are ignored and
        // leave the dialog open.
        if (requestCode == locationServiceRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (IntentUtils.checkLocationServiceOpen(getContext())) {
                if (mLocationServiceListener != null)
                    mLocationServiceListener.onLocationServiceOpenSuccess();
            } else {
                if (mLocationServiceListener != null)
                    mLocationServiceListener.onLocationServiceOpenFailure();
            }
            this.dismiss();
        }
    }
}
