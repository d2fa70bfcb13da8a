package com.zalvania.bangongli.module.camera

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A Parcelable record of one saved image: a Long datetime plus the Uri strings of its original and
 * compressed copies.
 */
@Parcelize
data class ImageAnalysisSaved(val datetime: Long,
                              val pathUri: String,
                              val compressedPathUri: String ): Parcelable
