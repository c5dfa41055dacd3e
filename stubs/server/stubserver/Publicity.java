/*
 * Stand-in for the app's backend (stubs/server), publicity area: the publicity pages of a project
 * (logo, survey, supervision content, progress photos as a JSON array of URLs, video), each with its
 * QR image.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Publicity {

    /** A publicity page. */
    public static final class Page {
        public final String uuid = StubServer.newId();
        public final Projects.Project project;
        public String logoUrl, survey, custody, progressPics, videoUrl, qrUrl;

        Page(Projects.Project project) {
            this.project = project;
        }
    }

    private final StubServer server;
    public final Map<String, Page> byUuid = new LinkedHashMap<>();

    Publicity(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("projectPublic/getProjectPublicList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Page page : byUuid.values()) {
                if (page.project.member(call.account) == null) continue;
                if (!call.field("projectUuid").isEmpty() && !page.project.uuid.equals(call.field("projectUuid"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", page.uuid);
                item.put("projectName", page.project.name);
                item.put("qrUrl", page.qrUrl);
                list.add(0, item);
            }
            return list;
        });
        server.route("projectPublic/addProjectPublic", call -> {
            if (call.field("projectUuid").isEmpty()) throw new Refusal("请选择项目");
            Projects.Project project = server.projects.project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            Page page = new Page(project);
            fill(page, call);
            page.qrUrl = QrCodes.put(server, 4, page.uuid);
            byUuid.put(page.uuid, page);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("qrUrl", page.qrUrl);
            return result;
        });
        server.route("projectPublic/updateProjectPublic", call -> {
            fill(page(call), call);
            return "";
        });
        server.route("projectPublic/getProjectPublicInfo", call -> {
            Page page = page(call);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("uuid", page.uuid);
            detail.put("logoUrl", page.logoUrl);
            detail.put("survey", page.survey);
            detail.put("custody", page.custody);
            detail.put("progressPics", page.progressPics);
            detail.put("videoUrl", page.videoUrl);
            return detail;
        });
    }

    /** The page named by the uuid field, for a member of its project. */
    private Page page(StubServer.Call call) throws Refusal {
        Page page = byUuid.get(call.field("uuid"));
        if (page == null) throw new Refusal("公示信息不存在");
        if (page.project.member(call.account) == null) throw new Refusal("您不是该项目成员");
        return page;
    }

    private static void fill(Page page, StubServer.Call call) throws Refusal {
        String pics = call.field("progressPics");
        if (call.field("logoUrl").isEmpty() && call.field("survey").trim().isEmpty() && call.field("custody").trim().isEmpty()
                && (pics.isEmpty() || pics.equals("[]")) && call.field("videoUrl").isEmpty()) {
            throw new Refusal("请至少填写一项公示内容");
        }
        page.logoUrl = call.field("logoUrl");
        page.survey = call.field("survey");
        page.custody = call.field("custody");
        page.progressPics = pics;
        page.videoUrl = call.field("videoUrl");
    }
}
