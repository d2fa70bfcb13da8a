/*
 * Lets the user take a photo with the back camera or pick an image through the system document
 * picker, then opens the result screen with it. Camera setup runs asynchronously once
 * ProcessCameraProvider is ready, and imageCapture stays null until binding succeeds. Both the
 * capture path and the picker path end in savePhoto. savePhoto writes the original and a
 * downscaled JPEG into the app's photo folder on the IO scheduler, then navigates on the main
 * thread, passing both FileProvider Uri strings.
 */
package com.zalvania.bangongli.module.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.zalvania.bangongli.R
import com.zalvania.bangongli.base.BaseFragment
import com.zalvania.bangongli.util.Toaster
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/** Combination of system UI visibility flags used for immersive full screen mode */
const val FLAGS_FULLSCREEN = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

/**
 * 拍照或从相册选图，存原图和压缩图后进入识别页
 */
class CameraXHomeFragment : BaseFragment() {

    /**
     * Set only after the camera is bound; while it is null, capture taps are ignored.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            val resolver = requireContext().contentResolver
            // The extension comes from the picked document's MIME type, for example image/png
            // gives "png". When the resolver reports no type or MimeTypeMap knows none, it falls
            // back to "jpg".
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
            // The copy runs inside savePhoto's background callable, so stream I/O stays off the
            // main thread. A null stream throws there and ends in the save-failure toast.
            savePhoto(ext) { file ->
                resolver.openInputStream(uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_camera_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.camera_capture_button)!!.setOnClickListener { takePhoto() }
        view.findViewById<View>(R.id.photo_view_button)!!.setOnClickListener {
            // The picker only offers documents whose type is in
            // PhotoScanConfig.allowSelectMimeTypes.
            pickPhoto.launch(PhotoScanConfig.allowSelectMimeTypes)
        }
        val previewView = view.findViewById<PreviewView>(R.id.view_finder)!!
        val future = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor, so the view and the fragment lifecycle are
        // touched on the UI thread.
        future.addListener({
            // Without a camera (or once the view is gone) only the album stays usable.
            runInBugHandler {
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)
                val capture = ImageCapture.Builder().build()
                val provider = future.get()
                // Clears use cases bound earlier, for example by a previous view of this fragment.
                // Binding to viewLifecycleOwner then stops the camera when the view is destroyed.
                provider.unbindAll()
                provider.bindToLifecycle(
                    viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture
                )
                // Assigned only after bindToLifecycle returned, so takePhoto never uses an unbound
                // capture.
                imageCapture = capture
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, because the system can clear immersive flags while the
        // fragment is paused.
        view?.systemUiVisibility = FLAGS_FULLSCREEN
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        capture.takePicture(ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // With the default JPEG capture format, plane 0 holds the whole compressed
                    // image, so its remaining bytes are the file content.
                    val buffer = image.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
                    // The bytes are already copied, so the proxy is closed at once; an unclosed
                    // ImageProxy blocks further captures.
                    image.close()
                    savePhoto("jpg") { it.writeBytes(bytes) }
                }

                override fun onError(exception: ImageCaptureException) {
                    Toaster.show("拍照失败，请重试")
                }
            })
    }

    /**
     * Writes the original with [write] and a smaller JPEG copy (sampled down past 1280 px), then
     * opens ScanResultFragment with both as FileProvider Uris.
     */
    private fun savePhoto(ext: String, write: (File) -> Unit) {
        // The background work uses the application context, which stays valid even if the fragment
        // detaches before the save finishes.
        val context = requireContext().applicationContext
        Single.fromCallable {
            // Filled inside runInPhotoDir, whose block runs synchronously, so it is set before
            // being returned.
            lateinit var uris: Pair<Uri, Uri>
            context.runInPhotoDir { dir ->
                val name = PhotoScanConfig.generatePhotoName()
                val origin = File(dir, "$name.$ext")
                write(origin)
                // A bounds-only decode reads outWidth and outHeight without allocating pixels.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(origin.path, options)
                // The longer side is divided by 1280 with integer division, with a minimum of 1.
                // For 4000x3000 this gives 3, which the decoder rounds down to the power of two 2,
                // producing 2000x1500. A 1000 px image gives 0, which becomes 1, so it is kept at
                // full size.
                options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 1280)
                options.inJustDecodeBounds = false
                val compressed = File(dir, "${name}_compressed.jpg")
                compressed.outputStream().use {
                    // If the file cannot be decoded, decodeFile returns null, the compress call
                    // throws, and the error callback shows the failure toast.
                    BitmapFactory.decodeFile(origin.path, options)
                        .compress(Bitmap.CompressFormat.JPEG, 70, it)
                }
                uris = context.fileToUri(origin) to context.fileToUri(compressed)
            }
            uris
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(untilDestroyScope<Pair<Uri, Uri>>())
            .subscribe({ (origin, compressed) ->
                findNavController().navigate(
                    R.id.action_camera_to_result, bundleOf(
                        "camera_origin_url" to origin.toString(),
                        "camera_compressed_url" to compressed.toString()
                    )
                )
            }, { Toaster.show("图片保存失败，请重试") })
    }
}
