/*
 * Shows the original photo as the background. In onCreateView it reads the compressed copy,
 * Base64-encodes it and strips whitespace, then posts it with its file suffix and the stored
 * user's token (or an empty token) to the image search API. On success it opens the returned H5
 * URL in HWebViewActivity and finishes the host activity. A failure while reading or in the
 * request hides the loading indicator and passes the error to ErrorConsumer.
 */
package com.zalvania.bangongli.module.camera

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.material.transition.MaterialSharedAxis
import com.zalvania.bangongli.base.BaseFragment
import com.zalvania.bangongli.common.ReactiveUser
import com.zalvania.bangongli.common.RequestParam
import com.zalvania.bangongli.common.ResponseDataMapper
import com.zalvania.bangongli.databinding.FragmentScanResultBinding
import com.zalvania.bangongli.entity.request.CameraXParam
import com.zalvania.bangongli.glide.ImageLoader
import com.zalvania.bangongli.module.web.HWebViewActivity
import com.zalvania.bangongli.entity.HAdvertisementVO
import com.zalvania.bangongli.net.ApiProvider
import com.zalvania.bangongli.net.ErrorConsumer
import com.zalvania.bangongli.common.AutoDisposableUtils
import com.zalvania.bangongli.util.FileUtils
import com.zalvania.bangongli.util.QMUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import java.util.regex.Matcher
import java.util.regex.Pattern

class ScanResultFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws.
     */
    var _binding: FragmentScanResultBinding?= null
    val binding: FragmentScanResultBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScanResultBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    private fun initView(){
        binding.ivBack.setOnClickListener { findNavController().popBackStack() }
        val originUrl = arguments?.getString("camera_origin_url")
        val compressedUrl = arguments?.getString("camera_compressed_url")
        ImageLoader.load(Uri.parse(originUrl), binding.background)

        // Every exit below, whether success, request error or synchronous exception, calls
        // hideLoading.
        showLoading(requireContext(), "识别中")
        try {
            val param = CameraXParam()
            // A null context, resolver or stream is turned into FileNotFoundException, so the
            // request below is not sent. The stream is closed once read.
            context?.contentResolver?.openInputStream(Uri.parse(compressedUrl))?.use {
                // Base64.DEFAULT inserts line breaks into the output, and replaceBlank removes
                // them before the string is sent.
                val file = Base64.encodeToString(it.readBytes(), Base64.DEFAULT)
                val fileExtension = FileUtils.getFileSuffix(compressedUrl)
                param.setFile(replaceBlank(file))
                param.setFilE_EXTENSION(fileExtension)

                // The token is sent only when a stored user exists and has a non-empty token; in
                // every other case an empty string is sent.
                if (ReactiveUser.exists()) {
                    val vo = ReactiveUser.read()
                    if (QMUtil.isNotEmpty(vo?.getToken())) {
                        param.setToken(vo?.getToken())
                    }else {
                        param.setToken("")
                    }
                }else {
                    param.setToken("")
                }
            } ?: throw FileNotFoundException(compressedUrl)
            ApiProvider.getBaipinApi()
                .getAppImgSearch(RequestParam.build(param))
                .map(ResponseDataMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDisposableUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                .subscribe({
                    hideLoading()
                    val hAdvertisementVO = HAdvertisementVO()
                    hAdvertisementVO.setJumpType("1")
                    hAdvertisementVO.setLinkurl(it?.getH5url())
                    HWebViewActivity.start(context, hAdvertisementVO)
                    // Finishing the host activity removes the camera screens, so Back from the web
                    // page does not return to them.
                    activity?.finish()
                },{
                    hideLoading()
                    ErrorConsumer.handlerError(context, it)
                })
        }catch (e: Exception){
            hideLoading()
            ErrorConsumer.handlerError(context, e)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entering slides forward along the X axis and returning slides back.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view so the destroyed view hierarchy is not retained.
        _binding = null
    }

    private fun replaceBlank(str: String?): String {
        var dest = ""
        if (str != null) {
            // Removes every whitespace run; the pattern can also match empty strings, but those
            // remove nothing. For example, "ab\ncd " becomes "abcd", and a null input gives "".
            val p: Pattern = Pattern.compile("\\s*|\t|\r|\n")
            val m: Matcher = p.matcher(str)
            dest = m.replaceAll("")
        }
        return dest
    }
}
