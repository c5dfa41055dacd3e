/*
 * Uploads local media files to an OSS bucket with short-lived STS credentials read from a config
 * repository, and reports each stage through a LiveData of UploadState. upLoadFiles publishes a
 * start state, then either a config error or the result of the list upload, then a finish state,
 * and posts progress from the IO dispatcher back to the UI. The list upload compresses images,
 * appends videos and voice recordings, uploads them one at a time under random UUID keys and
 * replaces each file's local path with its remote path. suspendUploadFile uploads one file without
 * touching the LiveData and returns the remote path.
 */
package com.obvetro.supervisor.viewmodel

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import app.base.AppContextWrapper
import com.obvetro.supervisor.base.BaseViewModel
import com.obvetro.supervisor.model.bean.OosConfig
import app.config.ConfigRepository
import app.storage.AppDirectories
import app.supervisor.task.UploadError
import app.supervisor.task.UploadFile
import app.supervisor.task.UploadFinish
import app.supervisor.task.UploadProgress
import app.supervisor.task.UploadStart
import app.supervisor.task.UploadState
import app.supervisor.task.UploadSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import java.io.File
import java.net.URLEncoder
import java.util.UUID

open class UploadViewModel : BaseViewModel() {

    private val configRepo by lazy { ConfigRepository() }

    /**
     * Each stage replaces the previous value, so an observer must react to whichever field of
     * UploadState is set rather than expect a combined state.
     */
    val uploadLiveData = MutableLiveData<UploadState>()

    /** uploadLiveData and upLoadFiles under the names the screens use. */
    val uploadState get() = uploadLiveData

    fun upload(activity: Activity, files: List<UploadFile>) = upLoadFiles(activity, files)

    fun uploadFiles(activity: Activity, files: List<UploadFile>) = upLoadFiles(activity, files)

    fun upLoadFiles(activity: Activity, files: List<UploadFile>) {
        launchOnUI {
            //上传开始
            uploadLiveData.value = UploadState(onStart = UploadStart(files.size))
            //获取流配置
            val config = configRepo.getOssConfig().result
            // Without a config no upload is attempted; the error state is followed by the finish
            // state all the same.
            val uploadState = if (config == null) {
                UploadState(onError = UploadError("获取文件服务器配置失败"))
            } else {
                //上传
                uploadFileListOSS(activity, config, files) {
                    // progress is reported from the IO dispatcher, so the update is posted back to the UI
                    launchOnUI {
                        // The index is zero-based in the reordered list, so after the second of
                        // three files this reports 2.
                        uploadLiveData.value = UploadState(onProgress = UploadProgress(it + 1))
                    }
                }
            }
            // Set after all uploads return, so the success or error value reaches observers before
            // the finish value.
            uploadLiveData.value = uploadState
            //上传结束
            uploadLiveData.value = UploadState(onFinish = UploadFinish())
        }
    }

    suspend fun suspendUploadFile(file: UploadFile): String {
        // An empty string stands for both a missing config and a failed upload.
        val config = configRepo.getOssConfig().result ?: return ""
        val uploadState = uploadFileOOS(config, file)
        // The single success entry is the passed file itself, whose path was already replaced by
        // the remote path.
        return uploadState.onSuccess?.path?.get(0)?.path ?: ""
    }

    /**
     * The caller's UploadFile is mutated on success, so its path afterwards points to the remote
     * location.
     */
    private suspend fun uploadFileOOS(config: OosConfig, file: UploadFile): UploadState = withContext(Dispatchers.IO) {
        val uploadState = UploadState()
        // A random prefix to the file name keeps two uploads of files with the same name from
        // sharing an object key.
        val fileName = URLEncoder.encode(UUID.randomUUID().toString() + "_" + File(file.path).name, "UTF-8")
        // The whole name, UUID, underscore and original name, is URL-encoded before it joins the
        // bucket directory.
        val objectKey = config.fileDir + fileName
        // The derived path becomes the file's new path only after the put succeeds.
        val path = config.getDirName(objectKey)
        // 构造上传请求

        val put = PutObjectRequest(config.bucket, objectKey, file.path)
        try {
            OSSLog.enableLog()
            // A fresh client is built for every upload with the credentials from this config.
            val credentialProvider = OSSStsTokenCredentialProvider(config.accessKeyId, config.accessKeySecret, config.stsToken)
            val conf = ClientConfiguration()
            conf.connectionTimeout = 60 * 1000 // 连接超时
            conf.socketTimeout = 60 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            val endpoint = "https://" + config.endpoint
            val oss = OSSClient(AppContextWrapper.instance, endpoint, credentialProvider, conf)
            // putObject blocks until the upload ends, which is why the whole method runs on the IO
            // dispatcher.
            oss.putObject(put)
            file.path = path
            uploadState.onSuccess = UploadSuccess(listOf(file))
        } catch (e: ClientException) {
            // Local exception, such as a network exception
            uploadState.onError = UploadError("上传失败")
        } catch (e: ServiceException) {
            // Service exception
            uploadState.onError = UploadError("上传到文件服务器失败")
        }
        uploadState
    }

    /**
     * Stops at the first failing file. On failure the state holds only the error.
     */
    private suspend fun uploadFileListOSS(activity: Activity, config: OosConfig, files: List<UploadFile>, progressBlock: suspend CoroutineScope.(Int) -> Unit): UploadState = withContext(Dispatchers.IO) {
        val uploadState = UploadState()
        val successList = arrayListOf<UploadFile>()
        // 图片压缩
        val uploadFileList = arrayListOf<UploadFile>()
        // Compressed images are only added after the whole loop. If any image throws, the
        // original images go into the upload list instead.
        try {
            val imageList = arrayListOf<UploadFile>()
            // Type matching is by exact string; files whose type is not IMAGE, VIDEO or VOICE are
            // never uploaded.
            val imageFileList = files.filter { it.type == "IMAGE" }
            imageFileList.forEach {
                // Images below 100 KB are left as they are by Luban; compressed copies are written
                // to the images directory.
                val imageFile = Luban.with(activity)
                        .ignoreBy(100)
                        .setTargetDir(AppDirectories.imagesDir)
                        .load(File(it.path))
                        .get()
                if (imageFile == null) {
                    imageList.add(it)
                } else {
                    // A new UploadFile is created for each compressed image, so the caller's image
                    // objects keep their local paths while video and voice objects get their paths
                    // replaced.
                    imageList.add(UploadFile(imageFile[0].path, it.type, it.duration))
                }
            }
            Log.e("supervisor", "imageFileList = $imageList")
            uploadFileList.addAll(imageList)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback uses the caller's original image objects uncompressed.
            uploadFileList.addAll(files.filter { it.type == "IMAGE" })
        }
        val videoList = files.filter { it.type == "VIDEO" }
        val voiceList = files.filter { it.type == "VOICE" }
        // Upload order is images, then videos, then voice recordings, whatever the input order;
        // progress indices follow this order.
        uploadFileList.addAll(videoList)
        uploadFileList.addAll(voiceList)
        Log.e("supervisor", "videoFileList = $videoList")
        Log.e("supervisor", "voiceFileList = $voiceList")
        Log.e("UploadViewModel", "压缩前:${files.size},压缩后:${uploadFileList.size}")

        // 构造上传请求
        for (index in uploadFileList.indices) {
            val uploadFile = uploadFileList[index]
            val file = File(uploadFile.path)
            // extension after the last dot, or the whole name when there is none
            var extension = file.name
            if (extension != null && extension.isNotEmpty()) {
                val dotIndex = extension.lastIndexOf('.')
                if (dotIndex > -1 && dotIndex < extension.length - 1) {
                    extension = extension.substring(dotIndex + 1)
                }
            }
            val fileName = UUID.randomUUID().toString() + "." + extension
            val objectKey = config.fileDir + URLEncoder.encode(fileName, "UTF-8")
            val path = config.getDirName(objectKey)
            val put = PutObjectRequest(config.bucket, objectKey, file.path)
            try {
                OSSLog.enableLog()
                val credentialProvider = OSSStsTokenCredentialProvider(config.accessKeyId, config.accessKeySecret, config.stsToken)
                val conf = ClientConfiguration()
                conf.connectionTimeout = 60 * 1000 // 连接超时
                conf.socketTimeout = 60 * 1000 // socket超时
                conf.maxConcurrentRequest = 5 // 最大并发请求数
                conf.maxErrorRetry = 2 // 失败后最大重试次数
                val endpoint = "https://" + config.endpoint
                val oss = OSSClient(AppContextWrapper.instance, endpoint, credentialProvider, conf)
                // Each file gets its own client with 60 second timeouts and two retries.
                val putResult = oss.putObject(put) // 上传
                Log.e("UploadViewModel", "putResult = $putResult")
                uploadFile.path = path
                successList.add(uploadFile)
                // The callback runs in this IO scope, which is why the caller switches back to the
                // UI before touching LiveData.
                progressBlock.invoke(this, index)
            } catch (e: ClientException) {
                // Local exception, such as a network exception
                Log.e("UploadViewModel", "ClientException = $e")
                uploadState.onError = UploadError()
                // Files uploaded before the failure stay in the bucket and keep their replaced
                // paths, but are not reported.
                successList.clear()
                break
            } catch (e: ServiceException) {
                // Service exception
                Log.e("UploadViewModel", "ServiceException = $e")
                uploadState.onError = UploadError("上传到文件服务器失败")
                successList.clear()
                break
            }
        }
        // With no eligible files the loop never runs and the result is a success with an empty
        // list.
        if (uploadState.onError == null) uploadState.onSuccess = UploadSuccess(successList)
        uploadState
    }

}
