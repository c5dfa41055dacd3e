/*
 * Exercises video, voice and photo attachments on the task form, the comment screen and the task
 * detail, checking both the screens and the bytes the server stores. Each test signs up a fresh
 * account with a saved project, grants the permissions, switches animations to end at once and
 * makes every media player report 2 s while being recorded in a list. Pickers are answered by
 * feeding activity results back by hand, the recorder by touch events on its button while known
 * bytes are written to its file, and players by reading Robolectric shadows. Publishing detects
 * the new task by comparing server keys before and after.
 */
package com.obvetro.supervisor.ui.media

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cache.ProjectCache
import app.event.OnExamineItemSelect
import app.event.OnExamineTypeSelect
import app.supervisor.task.AddTaskArguments
import app.ui.record.AudioRecorderManager
import app.ui.record.RecordSheetBottomFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvetro.supervisor.App
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.TaskDetailItem
import com.obvetro.supervisor.model.bean.ExamineChildItem
import com.obvetro.supervisor.model.bean.ExamineItem
import com.obvetro.supervisor.model.bean.MyProjectList
import com.obvetro.supervisor.ui.common.VideoPlayerActivity
import com.obvetro.supervisor.ui.idle
import com.obvetro.supervisor.ui.meeting.photo
import com.obvetro.supervisor.ui.meeting.pick
import com.obvetro.supervisor.ui.meeting.row
import com.obvetro.supervisor.ui.meeting.stored
import com.obvetro.supervisor.ui.next
import com.obvetro.supervisor.ui.tap
import com.obvetro.supervisor.ui.toast
import com.obvetro.supervisor.ui.type
import com.obvetro.supervisor.ui.task.AddTaskActivity
import com.obvetro.supervisor.ui.task.PhotoDetailActivity
import com.obvetro.supervisor.ui.task.TaskCommentActivity
import com.obvetro.supervisor.ui.task.TaskDetailActivity
import com.obvetro.supervisor.viewmodel.TaskViewModel
import com.obvetro.supervisor.viewmodel.TestServer
import com.obvetro.supervisor.viewmodel.await
import com.obvetro.supervisor.viewmodel.waitFor
import com.obvetro.supervisor.widget.RecordButton
import com.obvetro.supervisor.widget.RecordPlayButton
import com.zhihu.matisse.ui.PickerActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import stubserver.Tasks
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.random.Random

/**
 * The media jobs: a video (picked, published, played from the detail), a voice note (recorded in the
 * bottom sheet, played back, published, played on the detail) and photos (picked with the camera or
 * from the gallery, compressed, shown full screen with paging), on the task form, the comment screen
 * and the task detail.
 */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    companion object {
        // one account per test: the stand-in server lives as long as the JVM
        private var users = 100
    }

    /**
     * The shared server; its task store is read to find what a publish created.
     */
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var phone: String
    /**
     * Set in the setup method before every test, so both are always initialised when a test body
     * runs.
     */
    private lateinit var project: stubserver.Projects.Project

    /** Every media player the app makes, in order (each plays 2 s of sound). */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun signUpWithProject() {
        // The counter gives each test its own suffix, 100 for the first, 101 for the next, so no
        // test reuses another's account.
        phone = "13980000" + users++
        TestServer.signUp(phone, "王记录")
        project = server.addProject("三号工地", 1, phone)
        // Saving the project as the checked one makes the task form and comment screen use it
        // without a picker.
        ProjectCache.saveCheckProject(MyProjectList(project.projectId, project.name, project.uuid, 1))
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE
        )
        // animations end at once, as with animations off on a phone: each frame of one moves the
        // test clock on, so the record button's ring, animated every second, would run the clock on
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        // Every player reports a 2000 ms duration, so advancing the clock by 3 s plays any voice
        // to its end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // Records each player as it is created, so the last entry is the one the latest tap made.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    /** The task form with its check type and item chosen (the category pickers post these). */
    private fun form(): AddTaskActivity {
        val form = Robolectric.buildActivity(AddTaskActivity::class.java).setup().get()
        // The check type is posted before the item, as the pickers post them.
        EventBus.getDefault().post(OnExamineTypeSelect("安全检查"))
        EventBus.getDefault().post(OnExamineItemSelect(ExamineItem("脚手架"), ExamineChildItem("立杆间距")))
        return form
    }

    /** Publishes the form; the task the server keeps. */
    private fun publish(form: AddTaskActivity): Tasks.Task {
        // Keys present before publishing; the new task is the single one not among them, and
        // single fails if publishing made none or more than one.
        val before = server.tasks.byUuid.keys.toSet()
        form.tap(R.id.btnRightMenu)
        waitFor { form.isFinishing }
        assertEquals("发布成功", toast())
        return server.tasks.byUuid.values.single { it.uuid !in before }
    }

    /** A task with text only, published through the view model. */
    private fun task(): Tasks.Task = TaskViewModel().run {
        // The task lists the current account as checker so its detail opens for that account.
        val me = server.account(phone)
        addTask(AddTaskArguments(project.uuid, project.name, "安全检查", "脚手架", "立杆", "1", "护栏松动", "1",
            checkPerson = mutableListOf(me.name), checkerUuid = mutableListOf(me.uuid)))
        // Blocks until the view model reports the send succeeded, so the store holds the new task
        // before it is read.
        await(sendSuccessLiveData)
        server.tasks.byUuid.values.last()
    }

    /** The task's detail, as the list opens it, once it shows the task. */
    private fun detail(uuid: String): TaskDetailActivity {
        // The detail reads the task from this extra, as it does when opened from the list.
        val intent = Intent(app, TaskDetailActivity::class.java).putExtra("TASK_UUID", uuid)
        val detail = Robolectric.buildActivity(TaskDetailActivity::class.java, intent).setup().get()
        waitFor { rows(detail).isNotEmpty() }
        return detail
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(detail: TaskDetailActivity) =
        (detail.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<TaskDetailItem, *>).data

    /** Taps view [id] of the detail's first row of [type]. */
    private fun tapRow(detail: TaskDetailActivity, type: Int, id: Int, nth: Int = 0) {
        // The index counts all rows: with row types [A, 10003, B, 10003] and nth 1, the second
        // 10003 row sits at index 3.
        val position = rows(detail).withIndex().filter { it.value.type == type }[nth].index
        detail.findViewById<RecyclerView>(R.id.recyclerView).row(position, id).performClick()
        idle()
    }

    /** A file of random bytes named like a video, as the camera leaves one. */
    private fun video(dir: File, name: String) = File(dir, name).apply { writeBytes(Random.nextBytes(30_000)) }

    /**
     * Depth-first search that returns the first view of the type, or null if the tree has none.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /** The video player that [from] opened last, with its video view. */
    private fun player(from: Activity): Pair<org.robolectric.android.controller.ActivityController<VideoPlayerActivity>, ShadowVideoView> {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        // The video view is found in the player's window so its shadow reports the URI and play
        // state.
        return controller to shadowOf(find(controller.get().window.decorView, VideoView::class.java)!!)
    }

    private fun openRecorder(screen: FragmentActivity): RecordSheetBottomFragment {
        screen.tap(R.id.imbRecord)
        // Only the sheet whose dialog shows counts, so single still finds one when earlier sheets
        // remain among the fragments.
        return screen.supportFragmentManager.fragments.filterIsInstance<RecordSheetBottomFragment>().single { it.dialog?.isShowing == true }
    }

    private fun touch(view: View, action: Int, y: Float = 10f) {
        // Touches at x 10; the default y keeps the finger on the button, and a large negative y
        // slides it out.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        idle()
    }

    /**
     * Holds the sheet's record button until the recording starts, keeps it held for [millis] (the
     * microphone fills the file meanwhile), slides out when [slideOut], and lets go. Returns what the
     * microphone recorded.
     */
    private fun hold(sheet: RecordSheetBottomFragment, millis: Long, slideOut: Boolean = false): Pair<File, ByteArray> {
        val button = sheet.dialog!!.findViewById<View>(R.id.imbRecord)
        touch(button, MotionEvent.ACTION_DOWN)
        idle(1) // the long press
        // Known random bytes are written to the recorder's file after the press, so the upload can
        // be compared byte for byte.
        val sound = Random.nextBytes(4_000)
        val file = File(AudioRecorderManager.instance.getRecorderFilePath()).apply { writeBytes(sound) }
        Thread.sleep(millis)
        // The looper moves on by whole seconds: 1600 ms gives 1 and 0 gives 0, the too-short case.
        idle(millis / 1000)
        if (slideOut) touch(button, MotionEvent.ACTION_MOVE, -500f)
        // Sliding out must switch the tip to the cancel prompt before release discards the
        // recording.
        if (slideOut) assertEquals("松开手指，取消录音", sheet.dialog!!.findViewById<TextView>(R.id.txtRecordTips).text.toString())
        touch(button, MotionEvent.ACTION_UP)
        return file to sound
    }

    @Test
    fun videoPickedInTheFormIsPublishedAndPlaysFromTheDetailPausingOnLeave() {
        val form = form()
        // The link tip opens the media picker, which the test answers with the clip.
        form.tap(R.id.txtLinkTips)
        val clip = video(form.cacheDir, "site.mp4")
        pick(form, clip)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.rlVideo).visibility)
        assertNotNull(form.findViewById<android.widget.ImageView>(R.id.imgVideo).drawable)
        val task = publish(form)
        val video = task.attachments.single()
        // fileType 2 marks a video, 3 a voice and 1 a photo, as the later tests check.
        assertEquals(2, video.fileType)
        assertArrayEquals(clip.readBytes(), stored(video.fileUrl))

        val detail = detail(task.uuid)
        // Row type 10002 is the detail's video row; its continue view opens the player.
        tapRow(detail, 10002, R.id.item_task_detail_continue_tv)
        val (player, view) = player(detail)
        // The player gets the stored path turned into a full URL.
        assertEquals(App.getInstance().getFullUrl(video.fileUrl), view.videoURIString)
        assertEquals(ShadowVideoView.START, view.currentVideoState)
        // leaving the player pauses the video; coming back plays on
        player.pause()
        assertEquals(ShadowVideoView.PAUSE, view.currentVideoState)
        player.resume()
        assertEquals(ShadowVideoView.START, view.currentVideoState)
    }

    @Test
    fun voiceRecordedInTheSheetPlaysBackIsPublishedAndPlaysOnTheDetail() {
        val form = form()
        val sheet = openRecorder(form)
        val (file, sound) = hold(sheet, 1600)
        // Releasing after a long enough hold closes the sheet and shows the voice chip.
        assertFalse(sheet.isAdded)
        val chip = form.findViewById<RecordPlayButton>(R.id.btnRecordPlay)
        assertEquals(View.VISIBLE, chip.visibility)
        // played back in the form
        chip.findViewById<View>(R.id.imgBg).performClick()
        idle()
        // Playback reads the local recording, not an uploaded copy.
        assertEquals(DataSource.toDataSource(file.path), players.last().dataSource)
        assertTrue(players.last().isReallyPlaying)

        val task = publish(form)
        val voice = task.attachments.single()
        assertEquals(3, voice.fileType)
        // The chip's time text is the uploaded voice length followed by an apostrophe.
        assertEquals(chip.findViewById<TextView>(R.id.txtTime).text.toString(), voice.voiceLength + "'")
        assertArrayEquals(sound, stored(voice.fileUrl))

        // on the detail the voice plays until it ends, then its row stops showing it playing
        val detail = detail(task.uuid)
        // Row type 10001 is the voice row.
        tapRow(detail, 10001, R.id.voice_btn)
        val row = rows(detail).single { it.type == 10001 }
        assertTrue(row.playing)
        assertEquals(DataSource.toDataSource(App.getInstance().getFullUrl(voice.fileUrl)), players.last().dataSource)
        // Three seconds pass the 2 s every player reports, so completion runs and clears the row's
        // playing flag.
        idle(3)
        assertFalse(row.playing)
    }

    @Test
    fun recordingsTooShortOrSlidOutAreDiscardedTheSheetCancelsAndAClearedOneIsNotSent() {
        val form = form()
        val sheet = openRecorder(form)
        // A zero hold is refused with the too-short toast and its file deleted.
        val (short, _) = hold(sheet, 0)
        assertEquals("录制时间太短", toast())
        assertFalse(short.exists())
        val (slid, _) = hold(sheet, 1600, slideOut = true)
        assertFalse(slid.exists())
        // neither discarded recording keeps polling its level
        Thread.sleep(300)
        // After 300 ms no thread may still run code from RecordButton or its inner classes, which
        // startsWith on the class name also matches.
        assertTrue(Thread.getAllStackTraces().values.none { trace -> trace.any { it.className.startsWith(RecordButton::class.java.name) } })
        val chip = form.findViewById<RecordPlayButton>(R.id.btnRecordPlay)
        assertEquals(View.GONE, chip.visibility)
        // the cancel icon closes the sheet
        sheet.dialog!!.findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertFalse(sheet.isAdded)
        // a kept recording is cleared from its chip, and the task goes without it
        hold(openRecorder(form), 1600)
        assertEquals(View.VISIBLE, chip.visibility)
        chip.findViewById<View>(R.id.imgDel).performClick()
        idle()
        assertEquals(View.GONE, chip.visibility)
        form.type(R.id.editQuote, "只有文字")
        assertTrue(publish(form).attachments.isEmpty())
    }

    @Test
    fun oneVideoReplacesThePhotosAndAnOversizedOneIsRefused() {
        val form = form()
        val grid = form.findViewById<RecyclerView>(R.id.recyclerView)
        val video = form.findViewById<View>(R.id.rlVideo)
        form.tap(R.id.txtLinkTips)
        val picked = photo(form.cacheDir, "a.jpg")
        pick(form, picked)
        // Each grid shows one cell more than it has photos, so one photo gives two cells.
        assertEquals(2, grid.adapter!!.itemCount)
        // a picked photo that is gone by publishing fails its upload, and nothing is published
        picked.delete()
        form.tap(R.id.btnRightMenu)
        waitFor { form.isFinishing || toast() == "上传失败" }
        assertFalse(form.isFinishing)
        // over 50 MB: refused with its message, the form as it was
        form.tap(R.id.txtLinkTips)
        // 51 shl 20 is 53,477,376 bytes, just over 50 MB; setLength makes the file that long
        // without writing its bytes.
        pick(form, File(form.cacheDir, "huge.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(51L shl 20) } })
        // The refusal is a MaterialDialog; dismissing it must leave both the video area and the
        // photo grid unchanged.
        assertTrue(ShadowDialog.getLatestDialog() is MaterialDialog && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(View.GONE, video.visibility)
        assertEquals(2, grid.adapter!!.itemCount)
        // a video drops the photos and hides their grid
        form.tap(R.id.txtLinkTips)
        pick(form, video(form.cacheDir, "b.mp4"))
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals(View.GONE, grid.visibility)
        // The video drops the photo, leaving only the extra cell.
        assertEquals(1, grid.adapter!!.itemCount)
        // deleting it brings back the empty grid, and the task goes with neither
        form.tap(R.id.imgVideoDel)
        assertEquals(View.GONE, video.visibility)
        assertEquals(View.VISIBLE, grid.visibility)
        form.type(R.id.editQuote, "只有文字")
        assertTrue(publish(form).attachments.isEmpty())
    }

    @Test
    fun aCommentCarriesItsVoiceAndVideoToTheDetail() {
        val task = task()
        val detail = detail(task.uuid)
        detail.tap(R.id.txtComment)
        val comment = next<TaskCommentActivity>(detail)
        val (_, sound) = hold(openRecorder(comment), 1600)
        // In the comment screen's empty grid, the only cell's camera view opens the picker.
        comment.findViewById<RecyclerView>(R.id.recyclerView).row(0, R.id.camera_image_view).performClick()
        idle()
        val clip = video(comment.cacheDir, "rectify.mp4")
        pick(comment, clip)
        // the picked video plays from the comment screen
        comment.tap(R.id.imgPlayer)
        // Before publishing, the player plays the local file path.
        assertEquals(clip.path, player(comment).second.videoURIString)

        comment.type(R.id.editComment, "整改视频")
        comment.tap(R.id.btnRightMenu)
        waitFor { comment.isFinishing }
        // Keyed by fileType, so one voice and one video give exactly the keys 2 and 3.
        val files = task.comments.single().attachments.associateBy { it.fileType }
        assertEquals(setOf(2, 3), files.keys)
        assertArrayEquals(sound, stored(files.getValue(3).fileUrl))
        assertArrayEquals(clip.readBytes(), stored(files.getValue(2).fileUrl))
        // The comment's attachments reach the detail as a voice row and a video row.
        waitFor { rows(detail).map { it.type }.containsAll(listOf(10001, 10002)) }
        assertEquals(files.getValue(3).voiceLength, rows(detail).single { it.type == 10001 }.voiceLength)
        // a voice that can't be loaded leaves no player behind
        ShadowMediaPlayer.addException(DataSource.toDataSource(App.getInstance().getFullUrl(files.getValue(3).fileUrl)), IOException("gone"))
        tapRow(detail, 10001, R.id.voice_btn)
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
    }

    /** Answers the Matisse stand-in's picker that [from] opened with what [answer] gives; the picks reach [from]. */
    private fun pickThrough(from: Activity, answer: (chooser: Intent) -> Intent?) {
        // The picker was started for a result; its intent is kept to route the answer back.
        val started = shadowOf(from).nextStartedActivityForResult
        // Also removed from the plain started list, so later next() calls don't see it.
        shadowOf(from).nextStartedActivity
        val picker = Robolectric.buildActivity(PickerActivity::class.java, started.intent).setup().get()
        // The picker itself starts a chooser; answering it with the given intent lets the picker
        // finish with its selection.
        val chooser = shadowOf(picker).nextStartedActivityForResult.intent
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, answer(chooser))
        waitFor { picker.isFinishing }
        // The picker's own result code and intent are handed to the screen that opened it.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
    }

    @Test
    fun photosFromCameraAndGalleryAreCompressedAndPagedFullScreen() {
        val task = task()
        val detail = detail(task.uuid)
        detail.tap(R.id.txtComment)
        val comment = next<TaskCommentActivity>(detail)
        val grid = comment.findViewById<RecyclerView>(R.id.recyclerView)
        // the camera writes its shot where the picker asks
        grid.row(0, R.id.camera_image_view).performClick()
        idle()
        var shot = ByteArray(0)
        pickThrough(comment) { chooser ->
            val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
            val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The shot is written under the app's pictures folder using the URI's last path
            // segment as the file name.
            val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
            file.outputStream().use { big(it) }
            shot = file.readBytes()
            // A camera answers with no data; the picker reads the file at the output URI instead.
            null
        }
        // a photo from the gallery
        grid.row(1, R.id.camera_image_view).performClick()
        idle()
        val site = photo(comment.cacheDir, "gallery.jpg")
        // The gallery answers with the photo's file URI as data.
        pickThrough(comment) { Intent().setData(Uri.fromFile(site)) }
        // Two photos plus the extra cell give three.
        assertEquals(3, grid.adapter!!.itemCount)

        grid.row(0, R.id.imgPhoto).performClick()
        val viewer = next<PhotoDetailActivity>(comment)
        val title = viewer.findViewById<TextView>(R.id.text_toolbar_title)
        // The title counts from 1, so the first photo reads "1/2" and page 1 of the pager reads
        // "2/2".
        assertEquals("1/2", title.text.toString())
        viewer.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        assertEquals("2/2", title.text.toString())

        comment.type(R.id.editComment, "现场照片")
        comment.tap(R.id.btnRightMenu)
        waitFor { comment.isFinishing }
        val images = task.comments.single().attachments
        assertEquals(listOf(1, 1), images.map { it.fileType })
        // the camera's large shot is uploaded compressed, the small photo as it is
        val uploaded = images.map { stored(it.fileUrl) }
        // The camera shot comes back under half its size, while the small gallery photo is
        // uploaded byte for byte.
        assertTrue(uploaded.any { it.size < shot.size / 2 })
        assertTrue(uploaded.any { it.contentEquals(site.readBytes()) })

        // the detail shows them; a tap opens the viewer on that photo
        waitFor { rows(detail).count { it.type == 10003 } == 2 }
        // nth 1 taps the second photo row, so its viewer opens on "2/2".
        tapRow(detail, 10003, R.id.item_task_detail_photo_rl, 1)
        val second = next<PhotoDetailActivity>(detail)
        assertEquals("2/2", second.findViewById<TextView>(R.id.text_toolbar_title).text.toString())
    }

    /** A large, barely compressible photo (over Luban's 100 KB). */
    private fun big(out: java.io.OutputStream) {
        // A fixed seed makes the same image on every run.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        // Each pixel is random with full alpha, so the PNG of 360,000 pixels stays large, which
        // the upload check needs in order to see compression.
        for (x in 0 until 600) for (y in 0 until 600) bitmap.setPixel(x, y, random.nextInt() or (0xFF shl 24))
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    }
}
