package com.obvetro.supervisor.model.bean

/**
 * Temporary credentials and place for Aliyun OSS uploads (oss/getOssAccess).
 */
data class OosConfig(
    val endpoint: String = "",
    val bucket: String = "",
    val fileDir: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val stsToken: String = ""
) {
    /**
     * The public URL of an uploaded object.
     */
    fun getDirName(objectKey: String): String = "https://$bucket.$endpoint/$objectKey"
}
