package com.obvetro.supervisor.ui.record

/** 录音按钮的状态监听(同[app.ui.record.RecordListener]) */
typealias IRecordListener = app.ui.record.RecordListener

/** 录音完成的回调(同[app.ui.record.RecordFinishCallback]) */
typealias OnRecordFinishListener = app.ui.record.RecordFinishCallback
