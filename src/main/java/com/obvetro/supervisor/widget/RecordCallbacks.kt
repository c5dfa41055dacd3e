/*
 * Typealiases that give app-level callback and layout types a name in this package; each one is
 * the same type, not a wrapper.
 */
package com.obvetro.supervisor.widget

/** 删除录音的回调(同[app.base.callback.RecordClearCallback]) */
typealias RecordClearCallback = app.base.callback.RecordClearCallback

/**
 * Same type as RecordClearCallback above.
 */
typealias OnRecordClearListener = app.base.callback.RecordClearCallback

/** 时间选择确认(同[app.listener.OnConfirmClickListener]) */
typealias OnConfirmClickListener = app.listener.OnConfirmClickListener

/** 统计页的下拉刷新网页布局(同[app.widget.SmartRefreshWebLayout]) */
typealias SmartRefreshWebLayout = app.widget.SmartRefreshWebLayout
