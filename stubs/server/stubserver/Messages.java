/*
 * Stand-in for the app's backend (stubs/server), message area: the messages the server sends an
 * account when something happens for it (a task assigned, a join request, a meeting...), kept per
 * account, and the app's message endpoints (list, read one, read all).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messages {

    /** A message: isRead 2 unread, 1 read; type as MessageListItem says; mid the task or meeting uuid. */
    public static final class Message {
        public final String uuid = StubServer.newId();
        public final Accounts.Account to;
        public final int type;
        public int isRead = 2;
        public String mid = "";
        public String projectUuid = "";
        public String projectName = "";
        public String deviceUuid = "";
        public String checkItem = "";
        public String content = "";
        public final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());

        Message(Accounts.Account to, int type) {
            this.to = to;
            this.type = type;
        }
    }

    private final StubServer server;
    final List<Message> list = new ArrayList<>();

    Messages(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("message/getMessageList", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Message message : of(call.account)) items.add(0, item(message));
            return items;
        });
        server.route("message/readMessage", call -> {
            for (Message message : of(call.account)) {
                if (message.uuid.equals(call.field("uuid"))) {
                    message.isRead = 1;
                    return "";
                }
            }
            throw new Refusal("消息不存在");
        });
        server.route("message/readAllMessage", call -> {
            for (Message message : of(call.account)) message.isRead = 1;
            return "";
        });
    }

    /** Sends this account a message about the project (null for none). */
    Message send(Accounts.Account to, int type, Projects.Project project, String mid, String content) {
        Message message = new Message(to, type);
        message.mid = mid;
        if (project != null) {
            message.projectUuid = project.uuid;
            message.projectName = project.name;
        }
        message.content = content;
        list.add(message);
        return message;
    }

    /** This account's messages, oldest first, with those of its reminders that fell due. */
    List<Message> of(Accounts.Account account) {
        server.reminders.remind(account);
        List<Message> mine = new ArrayList<>();
        for (Message message : list) {
            if (message.to == account) mine.add(message);
        }
        return mine;
    }

    private static Map<String, Object> item(Message message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", message.uuid);
        item.put("isRead", message.isRead);
        item.put("type", message.type);
        item.put("mid", message.mid);
        item.put("projectUuid", message.projectUuid);
        item.put("projectName", message.projectName);
        item.put("deviceUuid", message.deviceUuid);
        item.put("checkItem", message.checkItem);
        item.put("content", message.content);
        item.put("createTime", message.createTime);
        return item;
    }
}
