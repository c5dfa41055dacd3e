/*
 * Handles Luban compression callbacks for TaskDetailActivity. Both success and error call
 * onCompressFinished first; after that, success opens the upload dialog with the compressed file's
 * path, and error shows a toast.
 */
package com.obvetro.supervisor.ui.task

import android.util.Log
import android.widget.Toast

import top.zibin.luban.OnCompressListener

import java.io.File

class ImageCompressListener(private val activity: TaskDetailActivity) : OnCompressListener {
    override fun onSuccess(file: File?) {
        activity.onCompressFinished()
        // A null file still ends compression but opens no dialog.
        if (file != null) {
            Log.e(file::class.java.simpleName, "file.path = ${file.path}")
            activity.uploadHelper.value.show(activity.supportFragmentManager, path = file.path)
        }
    }

    override fun onStart() {
    }

    override fun onError(throwable: Throwable) {
        Toast.makeText(activity, "图片压缩失败", Toast.LENGTH_SHORT).show()
        activity.onCompressFinished()
    }
}
