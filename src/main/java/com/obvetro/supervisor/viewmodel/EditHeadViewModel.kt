/*
 * Compresses a picked image with Luban into the app images directory, Base64-encodes the first
 * compressed file and sends that string through the repository. On success the returned value is
 * published to editHeadResult and written into the cached login user as its head image, while the
 * other cached fields are kept.
 */
package com.obvetro.supervisor.viewmodel

import android.util.Base64
import androidx.lifecycle.MutableLiveData
import app.base.AppContextWrapper
import app.cache.AccountCache
import app.storage.AppDirectories
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.MyInfo
import com.obvetro.supervisor.model.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import java.io.FileInputStream

class EditHeadViewModel : BaseViewModel() {
    private val repository: UserRepository by lazy { UserRepository() }
    val editHeadResult = MutableLiveData<String>()

    /**
     * Compression and file reading block, so the whole conversion runs on Dispatchers.IO.
     */
    private suspend fun imgPathToBase64(path: String): String = withContext(Dispatchers.IO) {
        //压缩图片
        val compressor = Luban.with(AppContextWrapper.context)
        compressor.load(path)
        compressor.setTargetDir(AppDirectories.getImagesDir())
        val file = compressor.get()
        // Stays an empty string when compression yields no file, so no encoding is attempted.
        var base64: String? = ""
        if (file != null && file.isNotEmpty()) {
            val inputFile = file[0]
            try {
                val inputStream = FileInputStream(inputFile)
                // The buffer is sized to the whole file, so one read can cover the compressed
                // image.
                val buffer = ByteArray(inputFile.length().toInt())
                inputStream.read(buffer)
                inputStream.close()
                base64 = Base64.encodeToString(buffer, Base64.DEFAULT)
            } catch (e: Exception) {
                e.printStackTrace()
                base64 = null
            }
        }
        base64!!
    }

    fun editHead(headPath: String) {
        launch(block = {
            val base64 = imgPathToBase64(headPath)
            repository.editHead(base64)
        }, success = { result ->
            editHeadResult.value = result.orEmpty()
            //保存用户信息
            val loginUser = AccountCache.getLoginUser()
            loginUser?.let {
                // The server result replaces only the head image field; mobile, name, uuid and
                // projectSize are copied from the cached user.
                val myInfo = MyInfo(
                    result.orEmpty(),
                    it.mobile,
                    it.name,
                    it.uuid,
                    it.projectSize
                )
                AccountCache.saveLoginUser(myInfo)
            }
        })
    }
}
