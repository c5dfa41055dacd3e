/*
 * Stand-in for the app's backend (stubs/server), material area: the material acceptance records of a
 * project (name, model, batch, entry, maker, certificate, use, acceptance), each with its QR image.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Materials {

    /** The fields of material/addMaterial and material/updateMaterial, in the app's order. */
    static final List<String> FIELDS = Arrays.asList("name", "model", "batchNo", "inTime", "inNum", "proCompany",
            "qualifiedNo", "usePosition", "acceptResult", "acceptPerson");

    /** A material: fields by their form names. */
    public static final class Material {
        public final String uuid = StubServer.newId();
        public final Projects.Project project;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String qrUrl;

        Material(Projects.Project project) {
            this.project = project;
        }
    }

    private final StubServer server;
    public final Map<String, Material> byUuid = new LinkedHashMap<>();

    Materials(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("material/getMaterialList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Material material : byUuid.values()) {
                if (material.project.member(call.account) == null) continue;
                if (!call.field("projectUuid").isEmpty() && !material.project.uuid.equals(call.field("projectUuid"))) continue;
                if (!material.fields.get("name").contains(call.field("name"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", material.uuid);
                item.put("name", material.fields.get("name"));
                item.put("model", material.fields.get("model"));
                item.put("batchNo", material.fields.get("batchNo"));
                item.put("qrUrl", material.qrUrl);
                list.add(0, item);
            }
            return list;
        });
        server.route("material/addMaterial", call -> {
            if (call.field("projectUuid").isEmpty()) throw new Refusal("请选择项目");
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            Material material = new Material(project);
            fill(material, call);
            material.qrUrl = QrCodes.put(server, 3, material.uuid);
            byUuid.put(material.uuid, material);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("uuid", material.uuid);
            result.put("qrUrl", material.qrUrl);
            return result;
        });
        server.route("material/updateMaterial", call -> {
            fill(material(call), call);
            return "";
        });
        server.route("material/getMaterialInfo", call -> {
            Material material = material(call);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("uuid", material.uuid);
            detail.put("projectName", material.project.name);
            detail.putAll(material.fields);
            return detail;
        });
    }

    /** The material named by the uuid field, for a member of its project. */
    private Material material(StubServer.Call call) throws Refusal {
        Material material = byUuid.get(call.field("uuid"));
        if (material == null) throw new Refusal("材料不存在");
        if (material.project.member(call.account) == null) throw new Refusal("您不是该项目成员");
        return material;
    }

    private static void fill(Material material, StubServer.Call call) throws Refusal {
        if (call.field("name").trim().isEmpty()) throw new Refusal("请输入材料名称");
        for (String field : FIELDS) material.fields.put(field, call.field(field));
    }
}
