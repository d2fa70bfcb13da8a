/*
 * Hosts the camera screens: it inflates its view binding, sets it as the content view, and hands
 * Up navigation to the navigation host fragment. Other screens open it through start.
 */
package com.zalvania.bangongli.module.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.navigation.findNavController
import com.zalvania.bangongli.R
import com.zalvania.bangongli.base.BaseActivity
import com.zalvania.bangongli.common.RxBus
import com.zalvania.bangongli.databinding.ActivityCameraBinding
import com.zalvania.bangongli.event.OpenAlbumEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class CameraActivity : BaseActivity() {
    lateinit var binding: ActivityCameraBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initData()
    }

    private fun initData() {
        RxBus.flowable(OpenAlbumEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(this.untilDestroyScope())
            .subscribe {

            }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up first pops the nav graph's back stack, and falls back to the default activity
        // behaviour only when that stack has nothing left to pop.
        return findNavController(R.id.nav_host_fragment).navigateUp()
                || super.onSupportNavigateUp()
    }

    companion object {
        /**
         * No extras are passed, so the camera flow always starts from the graph's start
         * destination.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CameraActivity::class.java))
        }
    }
}
