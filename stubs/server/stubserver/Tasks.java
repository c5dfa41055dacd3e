/*
 * Stand-in for the app's backend (stubs/server), check task area: the check records (publish/*),
 * their attachments, comments and rectification. Records are public so that other areas (the
 * statistics) can read them. The record lists also hold meetings (Meetings), as the app's lists do.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class Tasks {

    /** Names of grade 1-3 and task result 1-3 as the detail shows them. */
    static final String[] GRADES = {"", "一般", "较大", "重大"};
    static final String[] RESULTS = {"", "通过检查", "口头警告", "需要整改"};

    /**
     * A check record. grade 1 ordinary, 2 larger, 3 major; result 1 passed, 2 verbal warning,
     * 3 rectify; status (rectification) 0 none, 1 pending, 2 done in time, 3 done late, 4 overdue
     * (see {@link #status()}). Times are "yyyy-MM-dd HH:mm", the deadline "yyyy-MM-dd".
     */
    public static final class Task {
        public final String uuid = StubServer.newId();
        public final int businessType = 1;
        /** When it was kept, to order it among the meetings. */
        public final long created = System.nanoTime();
        public Projects.Project project;
        public Accounts.Account publisher;
        public String checkType = "";
        public String checkItemParent = "";
        public String checkItemSon = "";
        public int grade;
        public int result;
        public int status;
        public String text = "";
        public final List<Accounts.Account> rectifiers = new ArrayList<>();
        public final List<Accounts.Account> checkers = new ArrayList<>();
        public String allottedTime = "";
        public String checkTime = "";
        public String location = "";
        public String publishTime = "";
        public final List<Attachment> attachments = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();

        /** The rectification status as of now: a pending one past its deadline is overdue. */
        public int status() {
            return status == 1 && !allottedTime.isEmpty() && allottedTime.compareTo(today()) < 0 ? 4 : status;
        }

        /** Checked in this period: "yyyy" or "yyyy-MM". */
        public boolean in(String period) {
            return checkTime.startsWith(period);
        }

        /** The publisher, a rectifier or a checker. */
        public boolean involves(Accounts.Account account) {
            return publisher == account || rectifiers.contains(account) || checkers.contains(account);
        }
    }

    /** A file of a task or comment: fileType 1 image, 2 video, 3 voice. */
    public static final class Attachment {
        public final String uuid = StubServer.newId();
        public final int fileType;
        public final String fileUrl;
        public final String voiceLength;

        Attachment(int fileType, String fileUrl, String voiceLength) {
            this.fileType = fileType;
            this.fileUrl = fileUrl;
            this.voiceLength = voiceLength;
        }
    }

    /** A comment: type 1 plain, 2 by a checker, 3 a rectification report by a rectifier. */
    public static final class Comment {
        public Accounts.Account author;
        public int type;
        public String text = "";
        public String rectification = "";
        public String publishTime = "";
        public final List<Attachment> attachments = new ArrayList<>();
    }

    private final StubServer server;
    public final Map<String, Task> byUuid = new LinkedHashMap<>();

    Tasks(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("publish/publishInfo", call -> {
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            Task task = new Task();
            task.project = project;
            task.publisher = call.account;
            task.checkType = call.field("checkType");
            task.checkItemParent = call.field("checkItemParent");
            task.checkItemSon = call.field("checkItemSon");
            task.grade = number(call.field("grade"), 1, 3, "隐患等级有误");
            task.result = number(call.field("taskResult"), 1, 3, "检查结果有误");
            task.text = call.field("infoNoteText");
            task.checkers.addAll(accounts(project, call.field("checkerUuid")));
            if (task.checkers.isEmpty()) throw new Refusal("请选择复检人");
            if (task.result == 3) {
                task.rectifiers.addAll(accounts(project, call.field("abarbeitungerUuid")));
                task.allottedTime = call.field("allottedTime");
                if (task.rectifiers.isEmpty() || task.allottedTime.isEmpty()) throw new Refusal("请选择整改人和整改期限");
                task.status = 1;
            }
            task.checkTime = call.field("checkTime");
            task.location = call.field("location");
            task.publishTime = now();
            attach(task.attachments, call);
            return add(task).uuid;
        });
        server.route("publish/getPublishInfoList", call -> {
            String key = call.field("checkText");
            // a meeting has no result, status, grade, type or item: any of those filters leaves it out
            boolean meetings = (call.field("checkResult") + call.field("abarbeitungStatus") + call.field("grade")
                    + call.field("checkType") + call.field("checkItem")).isEmpty();
            return records(task -> task.involves(call.account)
                    && matches(call.field("checkResult"), task.result)
                    && matches(call.field("abarbeitungStatus"), task.status())
                    && matches(call.field("grade"), task.grade)
                    && (call.field("checkType").isEmpty() || call.field("checkType").equals(task.checkType))
                    && (call.field("checkItem").isEmpty() || call.field("checkItem").equals(task.checkItemParent))
                    && (key.isEmpty() || (task.text + task.project.name + task.checkType + task.checkItemParent
                    + task.checkItemSon + task.location).contains(key)),
                    meeting -> meetings && meeting.project.member(call.account) != null
                            && (meeting.theme + meeting.project.name).contains(key));
        });
        server.route("publish/getMyRecheckedReabarbeitungedCount", call -> {
            int rectify = 0, recheck = 0;
            for (Task task : byUuid.values()) {
                if (task.result != 3) continue;
                boolean open = task.status() == 1 || task.status() == 4;
                if (open && task.rectifiers.contains(call.account)) rectify++;
                if (!open && task.checkers.contains(call.account)) recheck++;
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("reabarbeitungedCount", rectify);
            counts.put("recheckedCount", recheck);
            return counts;
        });
        server.route("publish/getMyParticipantTask", call -> {
            Accounts.Account account = null;
            for (Accounts.Account one : server.accounts.byMobile.values()) {
                if (one.uuid.equals(call.field("accountUuid"))) account = one;
            }
            Accounts.Account member = account;
            return records(task -> task.project.uuid.equals(call.field("projectUuid")) && task.involves(member)
                            && task.project.member(call.account) != null,
                    meeting -> meeting.project.uuid.equals(call.field("projectUuid"))
                            && (meeting.publisher == member || meeting.attendees.contains(member))
                            && meeting.project.member(call.account) != null);
        });
        server.route("publish/getPublishInfo", call -> detail(task(call)));
        server.route("publish/delPublishInfo", call -> {
            if (server.meetings.byUuid.containsKey(call.field("uuid"))) return server.meetings.delete(call);
            Task task = task(call);
            if (task.publisher != call.account) throw new Refusal("只有发起人可以删除");
            byUuid.remove(task.uuid);
            return "";
        });
        server.route("publish/publishComment", call -> {
            Task task = byUuid.get(call.field("publishUuid"));
            if (task == null) throw new Refusal("检查不存在");
            if (task.project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            if (call.field("contentText").isEmpty() && call.field("imageUrl").isEmpty() && call.field("videoUrl").isEmpty()
                    && call.field("voiceUrl").isEmpty()) throw new Refusal("说点什么吧");
            Comment comment = new Comment();
            comment.author = call.account;
            comment.text = call.field("contentText");
            comment.rectification = call.field("abarbeitungComment");
            if (!comment.rectification.isEmpty()) {
                if (!task.rectifiers.contains(call.account)) throw new Refusal("您不是该检查的整改人");
                comment.type = 3;
            } else {
                comment.type = task.checkers.contains(call.account) ? 2 : task.rectifiers.contains(call.account) ? 3 : 1;
            }
            comment.publishTime = now();
            attach(comment.attachments, call);
            task.comments.add(comment);
            return "";
        });
        server.route("publish/finishAbarbeitung", call -> {
            Task task = task(call);
            int status = number(call.field("abarbeitungStatus"), 2, 3, "整改状态有误");
            if (!task.checkers.contains(call.account) && !task.rectifiers.contains(call.account)) {
                throw new Refusal("您不是该检查的整改人或复检人");
            }
            if (task.status != 1) throw new Refusal("该检查无待完成的整改");
            task.status = status;
            return "";
        });
        server.route("publish/getCheckerOrAbarbeitungerList", call -> {
            Task task = task(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Accounts.Account account : "1".equals(call.field("type")) ? task.rectifiers : task.checkers) {
                Projects.Member member = task.project.member(account);
                if (member != null) list.add(Projects.item(member));
            }
            return list;
        });
    }

    /** Keeps the record; a record to rectify starts pending, and each rectifier gets a message (type 1). */
    Task add(Task task) {
        if (task.result == 3 && task.status == 0) task.status = 1;
        byUuid.put(task.uuid, task);
        for (Accounts.Account rectifier : task.rectifiers) {
            server.messages.send(rectifier, 1, task.project, task.uuid, task.publisher.name + "指派给您一条整改：" + task.checkItemParent);
        }
        return task;
    }

    /** The task named by the uuid field, for a member of its project. */
    private Task task(StubServer.Call call) throws Refusal {
        Task task = byUuid.get(call.field("uuid"));
        if (task == null) throw new Refusal("检查不存在");
        if (task.project.member(call.account) == null) throw new Refusal("您不是该项目成员");
        return task;
    }

    /** The records and the meetings (businessType 3) that pass, newest first, as the record lists show them. */
    private List<Map<String, Object>> records(Predicate<Task> task, Predicate<Meetings.Meeting> meeting) {
        TreeMap<Long, Map<String, Object>> rows = new TreeMap<>(Collections.reverseOrder());
        for (Task one : byUuid.values()) {
            if (task.test(one)) rows.put(one.created, row(one));
        }
        for (Meetings.Meeting one : server.meetings.byUuid.values()) {
            if (meeting.test(one)) rows.put(one.created, Meetings.row(one));
        }
        return new ArrayList<>(rows.values());
    }

    /** The project's members among these account uuids (comma separated). */
    private static List<Accounts.Account> accounts(Projects.Project project, String uuids) throws Refusal {
        List<Accounts.Account> list = new ArrayList<>();
        for (String uuid : uuids.split(",")) {
            if (uuid.isEmpty()) continue;
            Accounts.Account found = null;
            for (Projects.Member member : project.members) {
                if (member.account.uuid.equals(uuid)) found = member.account;
            }
            if (found == null) throw new Refusal("所选人员不是该项目成员");
            if (!list.contains(found)) list.add(found);
        }
        return list;
    }

    /** The media fields of publishInfo and publishComment as attachments. */
    private static void attach(List<Attachment> list, StubServer.Call call) {
        for (String url : call.field("imageUrl").split(",")) {
            if (!url.isEmpty()) list.add(new Attachment(1, url, ""));
        }
        if (!call.field("videoUrl").isEmpty()) list.add(new Attachment(2, call.field("videoUrl"), ""));
        if (!call.field("voiceUrl").isEmpty()) list.add(new Attachment(3, call.field("voiceUrl"), call.field("voiceLength")));
    }

    /** An empty filter matches all; else its number must equal the value. */
    private static boolean matches(String filter, int value) {
        return filter.isEmpty() || filter.equals(String.valueOf(value));
    }

    private static int number(String value, int min, int max, String error) throws Refusal {
        try {
            int n = Integer.parseInt(value);
            if (n >= min && n <= max) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Refusal(error);
    }

    private static String names(List<Accounts.Account> accounts) {
        StringBuilder names = new StringBuilder();
        for (Accounts.Account account : accounts) names.append(names.length() == 0 ? "" : ",").append(account.name);
        return names.toString();
    }

    /** A task as ExamineTask. */
    static Map<String, Object> row(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", task.uuid);
        item.put("businessType", task.businessType);
        item.put("publisher", task.publisher.name);
        item.put("publisherImage", task.publisher.headImgUrl);
        item.put("projectName", task.project.name);
        item.put("checkType", task.checkType);
        item.put("checkItemParent", task.checkItemParent);
        item.put("checkItemSon", task.checkItemSon);
        item.put("checkTime", task.checkTime);
        item.put("grade", task.grade);
        item.put("taskResult", task.result);
        item.put("abarbeitungStatus", task.status());
        item.put("abarbeitungPerson", names(task.rectifiers));
        item.put("allottedTime", task.allottedTime);
        item.put("location", task.location);
        return item;
    }

    /** A task as TaskDetail, with its comments. */
    private static Map<String, Object> detail(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", task.uuid);
        item.put("publisherName", task.publisher.name);
        item.put("projectName", task.project.name);
        item.put("checkType", task.checkType);
        item.put("checkItemSon", task.checkItemSon);
        item.put("grade", GRADES[task.grade]);
        item.put("infoNoteText", task.text);
        item.put("abarbeitungStatus", task.status());
        item.put("taskResult", task.result);
        item.put("taskResultName", RESULTS[task.result]);
        item.put("abarbeitungPerson", names(task.rectifiers));
        item.put("allottedTime", task.allottedTime);
        item.put("checkPerson", names(task.checkers));
        item.put("checkTime", task.checkTime);
        item.put("location", task.location);
        item.put("taskAttachmentList", attachments(task.attachments));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment comment : task.comments) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("headImgUrl", comment.author.headImgUrl);
            row.put("commentator", comment.author.name);
            row.put("type", comment.type);
            row.put("publishTime", comment.publishTime);
            row.put("contentText", comment.text);
            row.put("commentAttachmentList", attachments(comment.attachments));
            comments.add(row);
        }
        item.put("commentList", comments);
        return item;
    }

    private static List<Map<String, Object>> attachments(List<Attachment> attachments) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Attachment attachment : attachments) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uuid", attachment.uuid);
            row.put("fileType", attachment.fileType);
            row.put("fileUrl", attachment.fileUrl);
            row.put("voiceLength", attachment.voiceLength);
            list.add(row);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
