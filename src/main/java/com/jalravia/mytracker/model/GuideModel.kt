/*
 * Holds one guide step: its step label, guide text and integer image value.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class GuideModel(
    var step: String, var guide: String, var guideImage: Int
)
