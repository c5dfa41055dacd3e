/*
 * Stand-in for the app's backend (stubs/server), check records: the records kept for the home list,
 * the pending counts, the check list and the statistics. Each record is added through add(), which
 * also sends its rectifiers a message, as the server does when a task is assigned.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tasks {

    /** A check record: grade 1-3; taskResult 1 passed, 2 verbal warning, 3 rectify; abarbeitungStatus
     *  1 to rectify, 2 rectified on time, 3 rectified late, 4 overdue; times "yyyy-MM-dd HH:mm". */
    public static final class Task {
        public final String uuid = StubServer.newId();
        public final Projects.Project project;
        public final Accounts.Account publisher;
        public String checkType = "";
        public String checkItemParent = "";
        public String checkItemSon = "";
        public int grade = 1;
        public int taskResult = 1;
        public int abarbeitungStatus = 0;
        public final List<Accounts.Account> rectifiers = new ArrayList<>();
        public final List<Accounts.Account> checkers = new ArrayList<>();
        public String allottedTime = "";
        public String checkTime = "";
        public String location = "";

        Task(Projects.Project project, Accounts.Account publisher) {
            this.project = project;
            this.publisher = publisher;
        }

        /** Published by this account, or it rectifies or checks it. */
        boolean involves(Accounts.Account account) {
            return publisher == account || rectifiers.contains(account) || checkers.contains(account);
        }

        /** Checked in this period: "yyyy" or "yyyy-MM". */
        boolean in(String period) {
            return checkTime.startsWith(period);
        }
    }

    private final StubServer server;
    final List<Task> list = new ArrayList<>();

    Tasks(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("publish/getPublishInfoList", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Task task : list) {
                if (!task.involves(call.account)
                        || !matches(call.field("checkResult"), String.valueOf(task.taskResult))
                        || !matches(call.field("abarbeitungStatus"), String.valueOf(task.abarbeitungStatus))
                        || !matches(call.field("grade"), String.valueOf(task.grade))
                        || !matches(call.field("checkType"), task.checkType)
                        || !matches(call.field("checkItem"), task.checkItemParent)
                        || !(task.checkItemParent + task.checkItemSon + task.location).contains(call.field("checkText"))) {
                    continue;
                }
                items.add(0, item(task));
            }
            return items;
        });
        server.route("publish/getMyRecheckedReabarbeitungedCount", call -> {
            int rectify = 0, recheck = 0;
            for (Task task : list) {
                if (task.taskResult != 3) continue;
                boolean open = task.abarbeitungStatus == 1 || task.abarbeitungStatus == 4;
                if (open && task.rectifiers.contains(call.account)) rectify++;
                if (!open && task.checkers.contains(call.account)) recheck++;
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("reabarbeitungedCount", rectify);
            counts.put("recheckedCount", recheck);
            return counts;
        });
    }

    /** Keeps the record; a record to rectify starts open, and each rectifier gets a message (type 1). */
    Task add(Task task) {
        if (task.taskResult == 3 && task.abarbeitungStatus == 0) task.abarbeitungStatus = 1;
        list.add(task);
        for (Accounts.Account rectifier : task.rectifiers) {
            server.messages.send(rectifier, 1, task.project, task.uuid, task.publisher.name + "指派给您一条整改：" + task.checkItemParent);
        }
        return task;
    }

    /** The record with this uuid, or null. */
    Task task(String uuid) {
        for (Task task : list) {
            if (task.uuid.equals(uuid)) return task;
        }
        return null;
    }

    /** A filter that is blank takes every value. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** A record as ExamineTask (businessType 1: a check task). */
    static Map<String, Object> item(Task task) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", task.uuid);
        item.put("businessType", 1);
        item.put("publisher", task.publisher.name);
        item.put("publisherImage", task.publisher.headImgUrl);
        item.put("projectName", task.project.name);
        item.put("checkType", task.checkType);
        item.put("checkItemParent", task.checkItemParent);
        item.put("checkItemSon", task.checkItemSon);
        item.put("checkTime", task.checkTime);
        item.put("grade", task.grade);
        item.put("taskResult", task.taskResult);
        item.put("abarbeitungStatus", task.abarbeitungStatus);
        List<String> names = new ArrayList<>();
        for (Accounts.Account rectifier : task.rectifiers) names.add(rectifier.name);
        item.put("abarbeitungPerson", String.join(",", names));
        item.put("allottedTime", task.allottedTime);
        item.put("location", task.location);
        return item;
    }
}
