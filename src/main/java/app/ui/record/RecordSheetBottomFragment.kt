/*
 * Presents a hold-to-talk recording panel as a bottom sheet that stays fully expanded.
 * onCreateDialog inflates the panel, binds its views and attaches listeners. State changes
 * reported by the RecordButton reset and then reveal the tip views and are passed on to
 * viewUpdater. A finished recording goes to the listener set through setRecordOverListener before
 * the sheet closes. mBottomSheetBehavior is assigned in onCreateDialog and read again in onStart,
 * so it relies on the dialog being created first.
 */
package app.ui.record

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvetro.supervisor.R
import com.obvetro.supervisor.widget.RecordButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.jetbrains.anko.sdk27.coroutines.onClick

class RecordSheetBottomFragment: BottomSheetDialogFragment(){
    /**
     * 取消事件
     */
    private lateinit var imgCancel: ImageView
    /**
     * 文案
     */
    internal lateinit var txtTalk: AppCompatTextView
    /**
     * 按钮
     */
    private lateinit var recordButton: RecordButton
    private lateinit var clyRecordBox: ConstraintLayout
    internal lateinit var lyRecordAndLevel: LinearLayout
    internal lateinit var imgRecordCancel: AppCompatImageView
    private lateinit var imgRecord: AppCompatImageView
    private lateinit var imgLevel: AppCompatImageView
    /**
     * tips
     */
    internal lateinit var txtRecordTips: AppCompatTextView
    /**
     * 底部状态视图
     */
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<View>

    private var mListener: RecordFinishCallback ?= null

    /** 录音状态的提示文案 */
    private val viewUpdater = RecordViewUpdater(this)

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        //自定义调起视图
        val topLayout = View.inflate(context, R.layout.fragment_record, null)
        imgCancel = topLayout.findViewById(R.id.imgCancel)
        txtTalk = topLayout.findViewById(R.id.txtTalk)
        recordButton = topLayout.findViewById(R.id.recordButton)
        clyRecordBox = topLayout.findViewById(R.id.clyRecordBox)
        lyRecordAndLevel = topLayout.findViewById(R.id.lyRecordAndLevel)
        imgRecordCancel = topLayout.findViewById(R.id.imgRecordCancel)
        imgRecord = topLayout.findViewById(R.id.imgRecord)
        imgLevel = topLayout.findViewById(R.id.imgLevel)
        txtRecordTips = topLayout.findViewById(R.id.txtRecordTips)
        // The click is handed to a RecordSheetCancelAction built around this fragment, invoked
        // with the click scope and the clicked view.
        imgCancel.onClick {
            RecordSheetCancelAction(this@RecordSheetBottomFragment)(this, it)
        }

        //添加状态回调
        recordButton.setOnRecordChangeListener(object : RecordListener {

            @SuppressLint("RestrictedApi")
            override fun onRecordStateChange(mState: RecordState) {
                //修改状态视图
                txtTalk.text = mState.msg
                //添加视图UI
                recordTipsBoxReset()
                when(mState){
                    RecordState.STATE_RECORDING -> {
                        //录制中
                        clyRecordBox.visibility = View.VISIBLE
                        lyRecordAndLevel.visibility = View.VISIBLE
                    }
                    RecordState.STATE_NORMAL -> {
                        clyRecordBox.visibility = View.VISIBLE
                    }
                    RecordState.STATE_WANT_TO_CANCEL -> {
                        clyRecordBox.visibility = View.VISIBLE
                        imgRecordCancel.visibility = View.VISIBLE
                    }
                }
                // Runs after the visibility changes above, so anything viewUpdater sets is applied
                // last.
                viewUpdater.onRecordStateChange(mState)
            }

            @SuppressLint("RestrictedApi")
            override fun onRecordFinished(path: String, length: Float) {
                //返回成功
                mListener?.onRecordFinish(path, length)
                dismiss()
            }

            override fun onRecordLevelChange(level: Int) {
            }

            override fun onRecordIdle() = viewUpdater.onRecordIdle()

        })
        dialog.setContentView(topLayout)
        // topLayout was inflated without a root, so it has a parent only after setContentView;
        // this line must stay below that call.
        val parent = topLayout.parent as View
        mBottomSheetBehavior = BottomSheetBehavior.from(parent)
        //添加Behavior回调
        mBottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            //各状态的监听
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any other state, such as collapsed or hidden after a drag, is switched straight
                // back, so a drag does not leave the sheet collapsed or hidden.
                if (newState != BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            //拖动过程中的回调
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onCreateDialog builds the dialog, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully on each start instead of at its default peek height.
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * 取消：关闭弹窗
     */
    fun onCancelClick() {
        dismiss()
    }

    /**
     * 设置录制监听
     */
    fun setRecordOverListener(listener: RecordFinishCallback){
        this.mListener = listener
    }

    /**
     * 提示重置
     */
    internal fun recordTipsBoxReset(){
        clyRecordBox.visibility = View.GONE
        lyRecordAndLevel.visibility = View.GONE
        imgRecordCancel.visibility = View.GONE
        // Restores the default hint ('slide finger up to cancel recording'). Being internal,
        // recordTipsBoxReset can also be called by other classes in the module.
        txtRecordTips.text = "手指上滑，取消录音"
    }
}
