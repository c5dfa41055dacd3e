/*
 * Holds one task being added as mutable strings and string lists, each empty by default; the body
 * gives several a second name that reads and writes the same backing property.
 */
package app.supervisor.task

/**
 * Only the constructor properties enter equals, hashCode, copy and toString; the aliases hold no
 * state of their own.
 */
data class AddTaskArguments(
    var projectUuid: String = "",
    var projectName: String = "",
    var checkType: String = "",//任务类型
    var checkItemParent: String = "",//大任务内容
    var checkItemSon: String = "",//小任务内容
    var grade: String = "",//质量级别
    var infoNoteText: String = "",//文本信息
    var taskResult: String = "",//扣分/奖/罚

    var abarbeitungPerson: MutableList<String> = mutableListOf(),//被检查人/组
    var abarbeitungerUuid: MutableList<String> = mutableListOf(),//被检查人UUIDList
    var allottedTime: String = "",//分配时间

    var checkPerson: MutableList<String> = mutableListOf(),//检查员/组
    var checkerUuid: MutableList<String> = mutableListOf(),//检查员UUIDList
    var checkTime: String = "",//检查时间

    var location: String = "",//位置信息
    var imageUrl: MutableList<String> = mutableListOf(),//图片
    var videoUrl: String = "",//视频
    var voiceUrl: String = "",//录音
    var voiceLength : String = ""
) {
    /** The fields under the names the add-task screen writes. */
    var checkItem by this::checkItemParent
    var checkItemChild by this::checkItemSon
    /**
     * Setting content to "ok" makes infoNoteText read "ok", and the reverse.
     */
    var content by this::infoNoteText
    /**
     * Reads hand back the same list object as abarbeitungPerson, so adding to it changes both
     * names.
     */
    var rectificationPeople by this::abarbeitungPerson
    var rectificationPeopleUuid by this::abarbeitungerUuid
    var rectificationTime by this::allottedTime
    var examinePeople by this::checkPerson
    var examinePeopleUuid by this::checkerUuid
    var address by this::location
    var pathList by this::imageUrl
    var pathVideo by this::videoUrl
    var timeVoice by this::voiceUrl
    var timeTotal by this::voiceLength
}
