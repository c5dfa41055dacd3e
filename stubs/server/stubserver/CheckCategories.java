/*
 * Stand-in for the app's backend (stubs/server), check-category area: each project's check types
 * (projectCheckType/*), check items and their sub-items (projectCheckItem/*). A project starts with
 * the default sets below, and "reset" puts them back. Nothing in the app names the defaults, so
 * they are a small plain set of this stand-in's own.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each project's check types and two-level check items in memory, built from the defaults
 * the first time catalogue() is asked for that project. Every route reaches its data through
 * catalogue(), either directly or by way of find(), and catalogue() refuses callers who are not
 * members of the project. Items and sub-items are looked up by scanning all catalogues for the
 * uuid. The public methods at the end read the same map under the server lock.
 */
public final class CheckCategories {

    static final String[] DEFAULT_TYPES = {"日常巡查", "专项检查", "验收检查"};

    /** Default check items, each with its sub-items as name, content pairs. */
    static final String[][][] DEFAULT_ITEMS = {
            {{"安全管理"}, {"安全技术交底", "施工前应进行书面安全技术交底，交底人和被交底人签字确认"},
                    {"安全教育培训", "作业人员进场前应接受安全教育并考核合格"}},
            {{"文明施工"}, {"现场围挡", "施工现场应连续设置围挡，材料坚固、稳定、整洁"}},
    };

    /** A check type, check item or sub-item (content only for sub-items). */
    static final class Entry {
        final String uuid = StubServer.newId();
        final String projectUuid;
        String name;
        String content;
        final List<Entry> sons = new ArrayList<>();

        Entry(String projectUuid, String name, String content) {
            this.projectUuid = projectUuid;
            this.name = name;
            this.content = content;
        }
    }

    /** One project's check types and check items. */
    static final class Catalogue {
        final List<Entry> types = new ArrayList<>();
        final List<Entry> items = new ArrayList<>();
    }

    private final StubServer server;
    private final Map<String, Catalogue> byProject = new LinkedHashMap<>();

    CheckCategories(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("projectCheckType/getProjectCheckTypeList", call -> list(catalogue(call, call.field("projectUuid")).types));
        server.route("projectCheckType/addProjectCheckType", call -> {
            Catalogue catalogue = catalogue(call, call.field("projectUuid"));
            return add(catalogue.types, call.field("projectUuid"), name(call.field("name")), null);
        });
        server.route("projectCheckType/updateProjectCheckType", call -> {
            find(call, call.field("uuid"), false).name = name(call.field("name"));
            return "";
        });
        server.route("projectCheckType/delProjectCheckType", call -> {
            Entry type = find(call, call.field("uuid"), false);
            byProject.get(type.projectUuid).types.remove(type);
            return "";
        });
        server.route("projectCheckType/reset", call -> {
            resetTypes(catalogue(call, call.field("projectUuid")), call.field("projectUuid"));
            return "";
        });

        server.route("projectCheckItem/getParentCategoryList", call -> list(catalogue(call, call.field("projectUuid")).items));
        server.route("projectCheckItem/addParentCategory", call -> {
            Catalogue catalogue = catalogue(call, call.field("projectUuid"));
            return add(catalogue.items, call.field("projectUuid"), name(call.field("name")), null);
        });
        // newName "" keeps the name
        server.route("projectCheckItem/updateParentCategory", call -> {
            Entry item = find(call, call.field("uuid"), true);
            if (!call.field("newName").isEmpty()) item.name = name(call.field("newName"));
            return "";
        });
        server.route("projectCheckItem/delParentCategory", call -> {
            Entry item = find(call, call.field("uuid"), true);
            byProject.get(item.projectUuid).items.remove(item);
            return "";
        });
        server.route("projectCheckItem/reset", call -> {
            resetItems(catalogue(call, call.field("projectUuid")), call.field("projectUuid"));
            return "";
        });

        // Sub-items live under their parent item, which also names the project.
        server.route("projectCheckItem/getSonCategoryList", call -> list(find(call, call.field("parentUuid"), true).sons));
        server.route("projectCheckItem/addSonCategory", call -> {
            Entry parent = find(call, call.field("parentUuid"), true);
            return add(parent.sons, parent.projectUuid, name(call.field("name")), call.field("content"));
        });
        server.route("projectCheckItem/updateSonCategory", call -> {
            Entry son = son(find(call, call.field("parentUuid"), true), call.field("uuid"));
            if (!call.field("newName").isEmpty()) son.name = name(call.field("newName"));
            son.content = call.field("content");
            return "";
        });
        server.route("projectCheckItem/delSonCategory", call -> {
            for (Catalogue catalogue : byProject.values()) {
                for (Entry item : catalogue.items) {
                    for (Entry son : item.sons) {
                        if (!son.uuid.equals(call.field("uuid"))) continue;
                        catalogue(call, son.projectUuid);
                        item.sons.remove(son);
                        return "";
                    }
                }
            }
            throw new Refusal("子类目不存在");
        });
    }

    /** The project's catalogue (the defaults on first use); refused unless the caller is a member. */
    private Catalogue catalogue(StubServer.Call call, String projectUuid) throws Refusal {
        Projects.Project project = server.projects.project(projectUuid);
        if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
        Catalogue catalogue = byProject.get(projectUuid);
        if (catalogue == null) {
            catalogue = new Catalogue();
            resetTypes(catalogue, projectUuid);
            resetItems(catalogue, projectUuid);
            byProject.put(projectUuid, catalogue);
        }
        return catalogue;
    }

    /** The check item (or type) with this uuid in a project of the caller. */
    private Entry find(StubServer.Call call, String uuid, boolean item) throws Refusal {
        for (Catalogue catalogue : byProject.values()) {
            for (Entry entry : item ? catalogue.items : catalogue.types) {
                if (!entry.uuid.equals(uuid)) continue;
                catalogue(call, entry.projectUuid);
                return entry;
            }
        }
        throw new Refusal(item ? "检查项不存在" : "检查类型不存在");
    }

    private static Entry son(Entry parent, String uuid) throws Refusal {
        for (Entry son : parent.sons) {
            if (son.uuid.equals(uuid)) return son;
        }
        throw new Refusal("子类目不存在");
    }

    private static String name(String name) throws Refusal {
        if (name.trim().isEmpty()) throw new Refusal("请输入名称");
        return name;
    }

    private static String add(List<Entry> list, String projectUuid, String name, String content) {
        Entry entry = new Entry(projectUuid, name, content);
        list.add(entry);
        return entry.uuid;
    }

    private static void resetTypes(Catalogue catalogue, String projectUuid) {
        catalogue.types.clear();
        for (String name : DEFAULT_TYPES) add(catalogue.types, projectUuid, name, null);
    }

    private static void resetItems(Catalogue catalogue, String projectUuid) {
        catalogue.items.clear();
        for (String[][] item : DEFAULT_ITEMS) {
            Entry entry = new Entry(projectUuid, item[0][0], null);
            for (int i = 1; i < item.length; i++) add(entry.sons, projectUuid, item[i][0], item[i][1]);
            catalogue.items.add(entry);
        }
    }

    /** Entries as ExamineItem (uuid, name) or ExamineChildItem (with content). */
    private static List<Map<String, Object>> list(List<Entry> entries) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry entry : entries) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uuid", entry.uuid);
            row.put("name", entry.name);
            if (entry.content != null) row.put("content", entry.content);
            list.add(row);
        }
        return list;
    }

    // ---- what tests read ----

    /** The project's check type names, in order ([] before its first use). */
    public List<String> typeNames(String projectUuid) {
        synchronized (server) {
            Catalogue catalogue = byProject.get(projectUuid);
            return catalogue == null ? new ArrayList<>() : names(catalogue.types);
        }
    }

    /** The project's check item names, in order. */
    public List<String> itemNames(String projectUuid) {
        synchronized (server) {
            Catalogue catalogue = byProject.get(projectUuid);
            return catalogue == null ? new ArrayList<>() : names(catalogue.items);
        }
    }

    /** The sub-items of the project's check item of this name, as name to content. */
    public Map<String, String> sons(String projectUuid, String itemName) {
        synchronized (server) {
            Map<String, String> sons = new LinkedHashMap<>();
            for (Entry item : byProject.get(projectUuid).items) {
                if (!item.name.equals(itemName)) continue;
                for (Entry son : item.sons) sons.put(son.name, son.content);
            }
            return sons;
        }
    }

    private static List<String> names(List<Entry> entries) {
        List<String> names = new ArrayList<>();
        for (Entry entry : entries) names.add(entry.name);
        return names;
    }
}
