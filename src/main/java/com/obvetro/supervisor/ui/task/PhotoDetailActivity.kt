/*
 * Provides a full-screen photo pager. start puts a list of photo strings and a starting index into
 * the intent. initView reads them, gives the list to a PhotoDetailAdapter inside a ViewPager2, and
 * jumps to the chosen page. It also keeps the toolbar title showing the current position as
 * "n/total".
 */
package com.obvetro.supervisor.ui.task

import android.content.Context
import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

import com.obvetro.supervisor.R
import com.obvetro.supervisor.base.BaseToolBarActivity
import com.obvetro.supervisor.ui.adapter.PhotoDetailAdapter

class PhotoDetailActivity : BaseToolBarActivity() {

    companion object {
        /**
         * These extra keys must match the ones read in initView.
         */
        fun start(context: Context, photoList: ArrayList<String>, index : Int) {
            val intent = Intent(context, PhotoDetailActivity::class.java)
            intent.putStringArrayListExtra("PHOTO_LIST", photoList)
            intent.putExtra("CHECK_PHOTO_INDEX", index)
            context.startActivity(intent)
        }
    }

    // layout resource id
    override fun getLayoutId() = 2131492949

    override fun initView() {
        super.initView()
        val photoList = intent.getStringArrayListExtra("PHOTO_LIST")
        val index = intent.getIntExtra("CHECK_PHOTO_INDEX",0)
        // Without the list, no adapter, page or title is set.
        if(photoList != null){
            // The index is zero-based, so index 0 in a three-photo list shows "1/3".
            setToolbarTitle("${index+1}/${photoList.size}")
            findViewById<ViewPager2>(R.id.viewPager2).adapter = PhotoDetailAdapter(photoList)
            // The adapter is set first so that the requested page exists.
            findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(index)
            findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    // The title is recomputed on each page change, so moving to position 4 of 5
                    // photos shows "5/5".
                    setToolbarTitle("${position+1}/${photoList.size}")
                }
            })
        }


    }

}
