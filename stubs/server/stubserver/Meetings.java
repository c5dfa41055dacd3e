/*
 * Stand-in for the app's backend (stubs/server), meeting area: meetings published in a project, their
 * sign-ins, minutes photos and comments. A meeting is one of the platform's publish records, so it
 * also answers publish/delPublishInfo for its uuid.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Meetings {

    /** A meeting: attendees as picked by the publisher; signed in the order they signed in. */
    public static final class Meeting {
        public final String uuid = StubServer.newId();
        public final Projects.Project project;
        public final Accounts.Account publisher;
        /** When it was published, to order it among the check records. */
        public final long created = System.nanoTime();
        public String theme, startTime, duration, remark, qrCode;
        public final List<Accounts.Account> attendees = new ArrayList<>();
        public final List<Accounts.Account> signed = new ArrayList<>();
        /** Minutes photos: image uuid to URL. */
        public final Map<String, String> images = new LinkedHashMap<>();
        /** Comments, each as the app's Comment. */
        public final List<Map<String, Object>> comments = new ArrayList<>();

        Meeting(Projects.Project project, Accounts.Account publisher) {
            this.project = project;
            this.publisher = publisher;
        }
    }

    private final StubServer server;
    public final Map<String, Meeting> byUuid = new LinkedHashMap<>();

    Meetings(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("publish/getMeetingList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Meeting meeting : byUuid.values()) {
                if (meeting.project.member(call.account) == null) continue;
                if (!call.field("projectUuid").isEmpty() && !meeting.project.uuid.equals(call.field("projectUuid"))) continue;
                if (!meeting.theme.contains(call.field("meetingTheme"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", meeting.uuid);
                item.put("meetingTheme", meeting.theme);
                item.put("publisher", meeting.publisher.name);
                item.put("qrCode", meeting.qrCode);
                list.add(0, item);
            }
            return list;
        });
        server.route("publish/publishMeeting", call -> {
            if (call.field("projectUuid").isEmpty()) throw new Refusal("请选择项目");
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            if (call.field("meetingTheme").trim().isEmpty()) throw new Refusal("请输入会议主题");
            Meeting meeting = new Meeting(project, call.account);
            for (String uuid : call.field("attendeeUuid").split(",")) {
                if (uuid.isEmpty()) continue;
                Projects.Member member = null;
                for (Projects.Member m : project.members) {
                    if (m.account.uuid.equals(uuid)) member = m;
                }
                if (member == null) throw new Refusal("参会人员不是该项目成员");
                if (!meeting.attendees.contains(member.account)) meeting.attendees.add(member.account);
            }
            if (meeting.attendees.isEmpty()) throw new Refusal("请选择参会人员");
            meeting.theme = call.field("meetingTheme");
            meeting.startTime = call.field("meetingStartTime");
            meeting.duration = call.field("meetingDuration");
            meeting.remark = call.field("remark");
            meeting.qrCode = QrCodes.put(server, 2, meeting.uuid);
            byUuid.put(meeting.uuid, meeting);
            for (Accounts.Account attendee : meeting.attendees) {
                server.messages.send(attendee, 6, project, meeting.uuid, meeting.publisher.name + "邀请您参加会议：" + meeting.theme);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("meetingTheme", meeting.theme);
            result.put("qrCode", meeting.qrCode);
            return result;
        });
        server.route("publish/getPublishMeetingInfo", call -> detail(meeting(call, call.field("uuid"))));
        server.route("publish/meetingSign", call -> {
            Meeting meeting = meeting(call, call.field("uuid"));
            if (!meeting.attendees.contains(call.account)) throw new Refusal("您不是本次会议的参会人员");
            if (meeting.signed.contains(call.account)) throw new Refusal("您已签到");
            meeting.signed.add(call.account);
            return "";
        });
        server.route("publish/uploadMeetingImage", call -> {
            Meeting meeting = published(call, call.field("uuid"));
            List<String> urls = new ArrayList<>();
            for (String url : call.field("imageUrl").split(",")) {
                if (!url.isEmpty()) urls.add(url);
            }
            if (urls.isEmpty()) throw new Refusal("请选择会议纪要图片");
            if (meeting.images.size() + urls.size() > 9) throw new Refusal("最多上传9张会议纪要");
            for (String url : urls) meeting.images.put(StubServer.newId(), url);
            return "";
        });
        server.route("publish/delMeetingImage", call -> {
            for (Meeting meeting : byUuid.values()) {
                if (!meeting.images.containsKey(call.field("uuid"))) continue;
                published(call, meeting.uuid).images.remove(call.field("uuid"));
                return "";
            }
            throw new Refusal("会议纪要不存在");
        });
        // shared with the other publish records (check tasks): here only a meeting's uuid is known
    }

    /** publish/delPublishInfo for a meeting's uuid (Tasks keeps the route, the path is shared). */
    Object delete(StubServer.Call call) throws Refusal {
        byUuid.remove(published(call, call.field("uuid")).uuid);
        return "";
    }

    /**
     * Adds a comment to the meeting, as publish/publishComment does for a publish record: text,
     * photo and video URLs, and a voice with its length in seconds (blank when none).
     */
    public void comment(Meeting meeting, Accounts.Account account, String text, List<String> images,
                        String videoUrl, String voiceUrl, String voiceLength) {
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (String url : images) attachments.add(attachment(1, url, ""));
        if (!videoUrl.isEmpty()) attachments.add(attachment(2, videoUrl, ""));
        if (!voiceUrl.isEmpty()) attachments.add(attachment(3, voiceUrl, voiceLength));
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("headImgUrl", account.headImgUrl);
        comment.put("commentator", account.name);
        comment.put("type", 1);
        comment.put("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comment.put("contentText", text);
        comment.put("commentAttachmentList", attachments);
        meeting.comments.add(comment);
    }

    private static Map<String, Object> attachment(int fileType, String url, String voiceLength) {
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("uuid", StubServer.newId());
        attachment.put("fileType", fileType);
        attachment.put("fileUrl", url);
        attachment.put("voiceLength", voiceLength);
        return attachment;
    }

    /** The meeting with this uuid, for a member of its project. */
    private Meeting meeting(StubServer.Call call, String uuid) throws Refusal {
        Meeting meeting = byUuid.get(uuid);
        if (meeting == null) throw new Refusal("会议不存在");
        if (meeting.project.member(call.account) == null) throw new Refusal("您不是该项目成员");
        return meeting;
    }

    /** The meeting with this uuid, for its publisher only. */
    private Meeting published(StubServer.Call call, String uuid) throws Refusal {
        Meeting meeting = meeting(call, uuid);
        if (meeting.publisher != call.account) throw new Refusal("只有会议发起人可以操作");
        return meeting;
    }

    /** A meeting as a row of the record lists (ExamineTask, businessType 3): the start time as its time. */
    static Map<String, Object> row(Meeting meeting) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", meeting.uuid);
        item.put("businessType", 3);
        item.put("publisher", meeting.publisher.name);
        item.put("publisherImage", meeting.publisher.headImgUrl);
        item.put("projectName", meeting.project.name);
        item.put("meetingTheme", meeting.theme);
        item.put("checkTime", meeting.startTime);
        return item;
    }

    /** A meeting as MeetingDetailBean: attendeeList holds those who signed in. */
    private static Map<String, Object> detail(Meeting meeting) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("uuid", meeting.uuid);
        detail.put("projectName", meeting.project.name);
        detail.put("meetingTheme", meeting.theme);
        detail.put("meetingStartTime", meeting.startTime);
        detail.put("meetingDuration", meeting.duration);
        detail.put("remark", meeting.remark);
        List<Map<String, Object>> signed = new ArrayList<>();
        for (Accounts.Account account : meeting.signed) {
            Projects.Member member = meeting.project.member(account);
            if (member != null) signed.add(Projects.item(member));
        }
        detail.put("attendeeList", signed);
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map.Entry<String, String> image : meeting.images.entrySet()) {
            Map<String, Object> attachment = attachment(1, image.getValue(), "");
            attachment.put("uuid", image.getKey());
            images.add(attachment);
        }
        detail.put("meetingImageList", images);
        detail.put("commentList", meeting.comments);
        return detail;
    }
}
