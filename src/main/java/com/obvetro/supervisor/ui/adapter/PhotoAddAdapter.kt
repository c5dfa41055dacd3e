package com.obvetro.supervisor.ui.adapter

/**
 * The task screens' photo grid is the same grid as PhotoItemAddAdapter (type 1 photos, type 2 add
 * tile; child ids camera_image_view, imgPhoto, delete_image_view).
 */
typealias PhotoAddAdapter = PhotoItemAddAdapter
