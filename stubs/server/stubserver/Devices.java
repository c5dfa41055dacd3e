/*
 * Stand-in for the app's backend (stubs/server), device area: each account's device templates, the
 * devices of the projects it is a member of (their QR image is kept in the object store) and the
 * devices' inspection records (publish/publishDeviceCheck).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps account templates and project devices in memory, in insertion order, with each device's
 * inspection records kept in the order they were published. Templates are visible only to their
 * owner, and devices and their records only to members of the device's project, as checked by
 * device(). Adding a device stores a QR image through QrCodes and keeps its url. The record list
 * is returned newest first, and getDeviceInfo reports the record that was added last.
 */
public final class Devices {

    /** A template an account saved: templateJson is the JSON array of its rows. */
    public static final class Template {
        public final String uuid = StubServer.newId();
        public Accounts.Account owner;
        public String name;
        public String json;
    }

    /** A device of a project; div1Json to div4Json and checkItem are kept as the app sent them. */
    public static final class Device {
        public final String uuid = StubServer.newId();
        public Projects.Project project;
        public String name, no, position, div1Json, div2Json, div3Json, div4Json, checkItem, qrUrl;
        public final List<Record> records = new ArrayList<>();
    }

    /** An inspection record of a device: the publishDeviceCheck fields, its publisher and time. */
    public static final class Record {
        public Accounts.Account publisher;
        public String publishTime;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    private static final String[] RECORD_FIELDS = {"checkItemParent", "grade", "checkContent", "infoNoteText",
            "taskResult", "abarbeitungPerson", "abarbeitungerUuid", "allottedTime", "checkPerson", "checkerUuid",
            "checkTime", "location", "imageUrl", "videoUrl", "voiceUrl", "voiceLength"};

    private final StubServer server;
    public final Map<String, Template> templates = new LinkedHashMap<>();
    public final Map<String, Device> byUuid = new LinkedHashMap<>();

    Devices(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("device/getDeviceTemplateList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Template template : templates.values()) {
                if (template.owner != call.account) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", template.uuid);
                item.put("templateName", template.name);
                item.put("templateJson", template.json);
                list.add(item);
            }
            return list;
        });
        server.route("device/addDeviceTemplate", call -> {
            if (call.field("templateName").trim().isEmpty()) throw new Refusal("请输入模板名称");
            Template template = new Template();
            template.owner = call.account;
            template.name = call.field("templateName");
            template.json = call.field("templateJson");
            templates.put(template.uuid, template);
            return "";
        });
        server.route("device/delDeviceTemplate", call -> {
            Template template = templates.get(call.field("uuid"));
            if (template == null || template.owner != call.account) throw new Refusal("模板不存在");
            templates.remove(template.uuid);
            return "";
        });
        server.route("device/getDeviceList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String projectUuid = call.field("projectUuid");
            for (Device device : byUuid.values()) {
                if (device.project.member(call.account) == null) continue;
                if (!projectUuid.isEmpty() && !device.project.uuid.equals(projectUuid)) continue;
                if (!device.name.contains(call.field("deviceName"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", device.uuid);
                item.put("deviceName", device.name);
                item.put("deviceNo", device.no);
                item.put("devicePosition", device.position);
                item.put("qrUrl", device.qrUrl);
                list.add(item);
            }
            return list;
        });
        server.route("device/addDevice", call -> {
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            Device device = new Device();
            device.project = project;
            fill(device, call);
            device.qrUrl = QrCodes.put(server, 1, device.uuid);
            byUuid.put(device.uuid, device);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("qrUrl", device.qrUrl);
            result.put("deviceName", device.name);
            result.put("deviceNo", device.no);
            result.put("devicePosition", device.position);
            return result;
        });
        server.route("device/updateDevice", call -> {
            fill(device(call.field("uuid"), call.account), call);
            return "";
        });
        server.route("device/getDeviceInfo", call -> {
            Device device = device(call.field("uuid"), call.account);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uuid", device.uuid);
            info.put("projectUuid", device.project.uuid);
            info.put("projectName", device.project.name);
            info.put("deviceName", device.name);
            info.put("div1Json", device.div1Json);
            info.put("div2Json", device.div2Json);
            info.put("div3Json", device.div3Json);
            info.put("div4Json", device.div4Json);
            info.put("checkItem", device.checkItem);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("supervisionDevice", info);
            result.put("totalNum", device.records.size());
            if (!device.records.isEmpty()) {
                Record latest = device.records.get(device.records.size() - 1);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("publishTime", latest.publishTime);
                record.put("publisherName", latest.publisher.name);
                record.put("taskResult", Integer.parseInt(latest.fields.get("taskResult")));
                result.put("latestRecord", record);
            }
            return result;
        });
        server.route("publish/publishDeviceCheck", call -> {
            Device device = device(call.field("deviceUuid"), call.account);
            if (!call.field("taskResult").matches("[123]")) throw new Refusal("请选择检查结果");
            if (call.field("taskResult").equals("3")
                    && (call.field("abarbeitungerUuid").isEmpty() || call.field("allottedTime").isEmpty())) {
                throw new Refusal("请选择整改人及整改期限");
            }
            Record record = new Record();
            record.publisher = call.account;
            record.publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (String name : RECORD_FIELDS) record.fields.put(name, call.field(name));
            device.records.add(record);
            Map<String, Object> result = new LinkedHashMap<>();
            // The flag is sent as the string "true" or "false", true only for the device's first
            // record.
            result.put("isFirstPublish", String.valueOf(device.records.size() == 1));
            return result;
        });
        server.route("device/getDeviceCheckRecordList", call -> {
            Device device = device(call.field("uuid"), call.account);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Record record : device.records) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("publisherImage", record.publisher.headImgUrl);
                item.put("publisherName", record.publisher.name);
                item.put("publishTime", record.publishTime);
                item.put("projectName", device.project.name);
                item.put("checkType", "设备巡检");
                item.put("checkItemParent", record.fields.get("checkItemParent"));
                item.put("grade", record.fields.get("grade"));
                item.put("taskResult", Integer.parseInt(record.fields.get("taskResult")));
                item.put("abarbeitungStatus", record.fields.get("taskResult").equals("3") ? 1 : 0);
                item.put("abarbeitungPerson", record.fields.get("abarbeitungPerson"));
                item.put("allottedTime", record.fields.get("allottedTime"));
                list.add(0, item);
            }
            return list;
        });
    }

    /** The device with this uuid, refused when there is none or the account is not in its project. */
    Device device(String uuid, Accounts.Account account) throws Refusal {
        Device device = byUuid.get(uuid);
        if (device == null) throw new Refusal("设备不存在");
        if (device.project.member(account) == null) throw new Refusal("您不是该项目成员");
        return device;
    }

    private static void fill(Device device, StubServer.Call call) throws Refusal {
        if (call.field("deviceName").trim().isEmpty()) throw new Refusal("请填写设备名称");
        device.name = call.field("deviceName");
        device.no = call.field("deviceNo");
        device.position = call.field("devicePosition");
        device.div1Json = call.field("div1Json");
        device.div2Json = call.field("div2Json");
        device.div3Json = call.field("div3Json");
        device.div4Json = call.field("div4Json");
        device.checkItem = call.field("checkItem");
    }
}
