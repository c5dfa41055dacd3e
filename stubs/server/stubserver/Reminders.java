/*
 * Stand-in for the app's backend (stubs/server), task reminder area (TaskRemindApi): the reminders a
 * user sets for the projects they are a member of; saved, listed per project, opened or paused and
 * deleted by the user who set them. An open reminder that falls due sends its owner a message.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Reminders {

    /** A reminder: businessType 1 check, 2 device; remindFrequency 1 once, 2 weekly, 3 monthly; isOpen 1 on, 2 paused. */
    public static final class Reminder {
        public final String uuid = StubServer.newId();
        public Accounts.Account owner;
        public Projects.Project project;
        public int businessType;
        public String checkType, checkItem, checkItemSon, deviceUuid, remindTime;
        public int remindFrequency;
        public int isOpen = 1;
        /** The day it was saved or last opened: repeated days are due from then on. */
        LocalDate since = LocalDate.now();
        /** The due times already told, each once. */
        final Set<String> sent = new HashSet<>();

        /**
         * Its due times up to now ("yyyy-MM-dd HH:mm"): a one-time reminder at its date and time; a
         * weekly one on its week days (1 Monday to 7 Sunday, or named 周一 to 周日) and a monthly one on
         * its days of the month, each such day since {@link #since}.
         */
        List<String> due(String now) {
            List<String> due = new ArrayList<>();
            if (remindFrequency == 1) {
                if (remindTime.compareTo(now) <= 0) due.add(remindTime);
                return due;
            }
            List<String> days = new ArrayList<>();
            for (String day : remindTime.split(",")) {
                int weekday = "一二三四五六日".indexOf(day.isEmpty() ? ' ' : day.charAt(day.length() - 1)) + 1;
                days.add(remindFrequency == 2 && weekday > 0 ? String.valueOf(weekday) : day);
            }
            for (LocalDate day = since; !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                int number = remindFrequency == 2 ? day.getDayOfWeek().getValue() : day.getDayOfMonth();
                if (days.contains(String.valueOf(number))) due.add(day.toString());
            }
            return due;
        }
    }

    private final StubServer server;
    final Map<String, Reminder> byUuid = new LinkedHashMap<>();

    Reminders(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("taskRemind/saveTaskRemind", call -> {
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            int frequency = number(call.field("remindFrequency"));
            if (frequency < 1 || frequency > 3) throw new Refusal("提醒频率有误");
            if (call.field("remindTime").isEmpty()) throw new Refusal("请选择提醒时间");
            Reminder reminder = call.field("uuid").isEmpty() ? new Reminder() : reminder(call);
            reminder.owner = call.account;
            reminder.project = project;
            reminder.businessType = number(call.field("businessType"));
            reminder.checkType = call.field("checkType");
            reminder.checkItem = call.field("checkItem");
            reminder.checkItemSon = call.field("checkItemSon");
            reminder.deviceUuid = call.field("deviceUuid");
            reminder.remindFrequency = frequency;
            reminder.remindTime = call.field("remindTime");
            reminder.since = LocalDate.now();
            byUuid.put(reminder.uuid, reminder);
            return reminder.uuid;
        });
        server.route("taskRemind/getTaskRemind", call -> {
            Reminder reminder = reminder(call);
            Map<String, Object> item = item(reminder);
            item.put("projectUuid", reminder.project.uuid);
            item.put("businessType", reminder.businessType);
            item.put("checkItemSon", reminder.checkItemSon);
            item.put("deviceUuid", reminder.deviceUuid);
            return item;
        });
        server.route("taskRemind/operateTaskRemind", call -> {
            Reminder reminder = reminder(call);
            int type = number(call.field("type"));
            if (type != 1 && type != 2) throw new Refusal("操作类型有误");
            reminder.isOpen = type;
            reminder.since = LocalDate.now();
            return "";
        });
        server.route("taskRemind/delTaskRemind", call -> {
            byUuid.remove(reminder(call).uuid);
            return "";
        });
        server.route("taskRemind/getTaskRemindList", call -> {
            String projectUuid = call.field("projectUuid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Reminder reminder : of(call.account)) {
                if (projectUuid.isEmpty() || reminder.project.uuid.equals(projectUuid)) list.add(item(reminder));
            }
            return list;
        });
    }

    /** The reminders this account set, in the order they were made. */
    List<Reminder> of(Accounts.Account account) {
        List<Reminder> list = new ArrayList<>();
        for (Reminder reminder : byUuid.values()) {
            if (reminder.owner == account) list.add(reminder);
        }
        return list;
    }

    /**
     * Sends the account a message for each due time of its open reminders not told yet: a check
     * reminder as a new-task reminder (type 7), a device one as a device-inspection reminder (type 9).
     */
    void remind(Accounts.Account account) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Reminder reminder : of(account)) {
            if (reminder.isOpen != 1) continue;
            for (String due : reminder.due(now)) {
                if (!reminder.sent.add(due)) continue;
                Devices.Device device = server.devices.byUuid.get(reminder.deviceUuid);
                Messages.Message message = reminder.businessType == 2
                        ? server.messages.send(account, 9, reminder.project, reminder.uuid, "设备巡检提醒：" + (device == null ? "" : device.name))
                        : server.messages.send(account, 7, reminder.project, reminder.uuid, "检查提醒：" + reminder.checkType + " " + reminder.checkItem);
                message.checkItem = reminder.checkItem;
                message.deviceUuid = reminder.deviceUuid;
            }
        }
    }

    /** The caller's reminder named by the uuid field, refused when there is none. */
    private Reminder reminder(StubServer.Call call) throws Refusal {
        Reminder reminder = byUuid.get(call.field("uuid"));
        if (reminder == null || reminder.owner != call.account) throw new Refusal("提醒不存在");
        return reminder;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A reminder as WorkNotificationItemBean. */
    private static Map<String, Object> item(Reminder reminder) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", reminder.uuid);
        item.put("projectName", reminder.project.name);
        item.put("checkType", reminder.checkType);
        item.put("checkItem", reminder.checkItem);
        item.put("isOpen", reminder.isOpen);
        item.put("remindFrequency", reminder.remindFrequency);
        item.put("remindTime", reminder.remindTime);
        return item;
    }
}
