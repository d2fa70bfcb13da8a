/*
 * Shared settings and helpers for the photo flow. Images are kept in a "photos" folder under the
 * app's files dir, which runInPhotoDir creates on demand before handing it to the caller. File
 * names, FileProvider Uris and a log-and-return-null exception wrapper are also provided here.
 */
package com.zalvania.bangongli.module.camera

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.zalvania.bangongli.util.LogUtils
import java.io.File

object PhotoScanConfig {
    /**
     * 存储图片的文件夹
     */
    const val PHOTO_SAVE_PATH = "photos"

    /**
     * 支持的图片类型
     */
    val allowSelectMimeTypes = arrayOf("image/jpg", "image/jpeg", "image/png")

    /**
     * 生成图片名称
     */
    fun generatePhotoName(): String{
        // The name is the current milliseconds, an underscore and a random integer from 0 to 9998.
        return "${System.currentTimeMillis()}_${(Math.random() * 9999).toInt()}"
    }
}

/**
 * 文件转换成Uri
 *
 */
fun Context.fileToUri(file: File): Uri {
    // FileProvider throws IllegalArgumentException if the file lies outside the paths configured
    // for this authority.
    return FileProvider.getUriForFile(this,
        "com.zalvania.bangongli.FileProvider",
        file
    )
}


// 随便在一个想全try catch的地方用
inline fun <T> runInBugHandler(block: () -> T): T? {
    return try {
        block()
    } catch (e: Exception){
        LogUtils.e(e.message)
        null
    }
}

/**
 * 在图片文件夹中执行，文件夹不存在时先创建
 */
fun Context.runInPhotoDir(block: (file: File) -> Unit) {
    block.invoke(File(this.filesDir, PhotoScanConfig.PHOTO_SAVE_PATH)
        .also {
            if (!it.exists()){
                // mkdir creates only the last level, which is enough because filesDir already
                // exists; its result is not checked.
                it.mkdir()
            }
        })
}
