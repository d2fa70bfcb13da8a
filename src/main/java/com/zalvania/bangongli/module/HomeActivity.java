/*
 * Hosts the bottom-navigation home screen and registers the update check when created. Tapping the
 * person tab while the user level is 0 opens the login screen and keeps the current tab selected.
 * The home and message tabs are simply accepted, and unknown items are rejected.
 */
package com.zalvania.bangongli.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvania.bangongli.R;
import com.zalvania.bangongli.base.BaseActivity;
import com.zalvania.bangongli.common.CheckUserLevelDelegate;
import com.zalvania.bangongli.common.UpdateDelegate;
import com.zalvania.bangongli.databinding.ActivityHomeBinding;
import com.zalvania.bangongli.module.launcher.LoginActivity;

public class HomeActivity extends BaseActivity {

    private ActivityHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateDelegate.attach(this);
        binding = ActivityHomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        BottomNavigationView view = findViewById(R.id.navi_home);
        // Returning true lets the tapped item become selected; returning false keeps the previous
        // selection.
        view.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navi_home:
                case R.id.navi_message:
                    break;
                case R.id.navi_person:
                    // Level 0: user not logged in, go to login instead of selecting
                    if (CheckUserLevelDelegate.userLevel() == 0) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            return true;
        });
        // With a reselect listener set, tapping the active tab again bypasses the selection
        // listener and does nothing.
        view.setOnNavigationItemReselectedListener(item -> {
        });
    }
}
