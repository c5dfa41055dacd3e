/*
 * Bundles one nullable, mutable slot per upload stage, all null by default, so callers fill in
 * only the stages reached.
 */
package app.supervisor.task

data class UploadState(
    var onStart: UploadStart? = null,
    var onSuccess: UploadSuccess? = null,
    var onError: UploadError? = null,
    var onProgress: UploadProgress? = null,
    var onFinish: UploadFinish? = null
) {
    /** The stages under the names the screens read. */
    val start get() = onStart
    val progress get() = onProgress
    val success get() = onSuccess
    val error get() = onError
    val finish get() = onFinish
    /**
     * Both complete and finish read the same onFinish slot.
     */
    val complete get() = onFinish
}
