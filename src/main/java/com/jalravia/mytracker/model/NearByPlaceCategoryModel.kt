/*
 * Groups NearByLocationItemModel entries under one category name in a read-only list.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep

@Keep
data class NearByPlaceCategoryModel(
    val categoryName: String,
    val placeList: List<NearByLocationItemModel>
)
