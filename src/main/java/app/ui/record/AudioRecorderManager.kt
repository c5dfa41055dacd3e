/*
 * Records microphone audio into a new AAC (ADTS) file in the recording directory, through one
 * shared instance. prepareAudio creates the file and starts the recorder, and calls its callback
 * only once recording has begun. getVoiceLevel reads the amplitude while recording. release stops
 * the recorder, and cancel also deletes the file.
 */
package app.ui.record

import android.media.MediaRecorder
import android.util.Log
import app.storage.AppDirectories
import java.io.File
import java.util.UUID

/**
 * 录音的逻辑
 */
class AudioRecorderManager private constructor() {

    /** 当前录音文件的完整路径（<uuid>.aac） */
    private var currentFilePath: String = ""

    private var recordDir = AppDirectories.recordingDir
    private var isPrepared = false
    private var recorder: MediaRecorder? = null

    /**
     * Any setup exception is printed and swallowed, so wellPrepared does not run and isPrepared
     * stays false.
     */
    fun prepareAudio(wellPrepared: () -> Unit) {
        Log.e("prepareAudio", "mDirString=$recordDir")
        try {
            isPrepared = false
            val dir = File(recordDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // 文件名 = UUID + .aac（ADTS）
            val fileName = UUID.randomUUID().toString() + ".aac"
            val file = File(dir, fileName)

            // The path is stored before the recorder is built, so cancel can still find the file
            // if prepare fails.
            currentFilePath = file.absolutePath
            recorder = MediaRecorder()
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder?.setOutputFile(currentFilePath)

            recorder?.prepare()
            recorder?.start()

            isPrepared = true
            Log.e("prepareAudio", "已经开始录制")
            wellPrepared()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getRecorderFilePath(): String {
        return currentFilePath
    }
    /**
     * 停止录音
     */
    fun release() {
        // stop throws if nothing was recorded. The catch still releases the recorder and keeps
        // that from skipping the reset of recorder to null.
        try {
            recorder?.apply {
                stop()
                release()
            }
        } catch (e: Exception) {
            recorder?.release()
        }
        recorder = null
    }


    /**
     * The recorder is released first so it closes the file, and only then is the file deleted.
     */
    fun cancel() {
        release()
        if (currentFilePath.isNotBlank()) {
            File(currentFilePath).delete()
            currentFilePath = ""
        }
    }

    /**
     * The lazy SYNCHRONIZED initializer builds one instance on first access.
     */
    companion object {
        /**
         * 单例
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioRecorderManager()
        }
    }


    /**
     * Maps amplitude to 1..maxLevel. With maxLevel 7: 0 gives 1, 16384 gives 7*16384/32768+1 = 4,
     * and 32767 gives 7. With no recorder it returns 1.
     */
    fun getVoiceLevel(maxLevel: Int): Int {
        if (isPrepared) {
            try {
                // getMaxAmplitude 最大为 32767
                return maxLevel * (recorder?.maxAmplitude ?: return 1) / 32768 + 1
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return 1
    }


}
