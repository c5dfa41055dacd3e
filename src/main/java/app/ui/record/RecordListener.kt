package app.ui.record

//录音事件
interface RecordListener
