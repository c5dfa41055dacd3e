/*
 * Stand-in for the app's backend (stubs/server), project area: projects and their members. Projects
 * are made on the platform, not in the app, so tests and the operator add them through
 * StubServer.addProject; the app's project and member endpoints are registered here.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Projects {

    /** A project: projectId is its 6-digit number; type 0 quality, 1 safety. */
    public static final class Project {
        public final String uuid = StubServer.newId();
        public String projectId;
        public String name;
        public int type;
        public final List<Member> members = new ArrayList<>();

        /** The membership of this account, or null. */
        public Member member(Accounts.Account account) {
            for (Member member : members) {
                if (member.account == account) return member;
            }
            return null;
        }
    }

    /** A membership: uuid is the membership record; type 0 manager, 1 temporary manager, 2 member. */
    public static final class Member {
        public final String uuid = StubServer.newId();
        public final Accounts.Account account;
        public int type;
        public String positionName = "";

        Member(Accounts.Account account, int type) {
            this.account = account;
            this.type = type;
        }
    }

    private final StubServer server;
    final Map<String, Project> byUuid = new LinkedHashMap<>();

    Projects(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("project/getProjectList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Project project : of(call.account)) {
                if (!project.name.contains(call.field("projectName"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("projectId", project.projectId);
                item.put("projectName", project.name);
                item.put("projectUuid", project.uuid);
                item.put("type", project.type);
                list.add(item);
            }
            return list;
        });
        server.route("project/getProjectPersons", call -> {
            Project project = project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Member member : project.members) {
                if (member.account.name.contains(call.field("name"))) list.add(item(member));
            }
            return list;
        });
        // a project found by its 6-digit number, for joining it
        server.route("project/getProjectInfoById", call -> {
            for (Project project : byUuid.values()) {
                if (!project.projectId.equals(call.field("projectId"))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("projectId", project.projectId);
                item.put("projectName", project.name);
                return item;
            }
            throw new Refusal("项目不存在");
        });
    }

    Project add(String name, int type, Accounts.Account manager) {
        Project project = new Project();
        project.projectId = String.valueOf(100000 + byUuid.size() + 1);
        project.name = name;
        project.type = type;
        project.members.add(new Member(manager, 0));
        byUuid.put(project.uuid, project);
        return project;
    }

    /** The project with this uuid, refused when there is none. */
    Project project(String uuid) throws Refusal {
        Project project = byUuid.get(uuid);
        if (project == null) throw new Refusal("项目不存在");
        return project;
    }

    /** The projects this account is a member of, in the order they were made. */
    List<Project> of(Accounts.Account account) {
        List<Project> list = new ArrayList<>();
        for (Project project : byUuid.values()) {
            if (project.member(account) != null) list.add(project);
        }
        return list;
    }

    /** A member as MemberListItem. */
    static Map<String, Object> item(Member member) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uuid", member.uuid);
        item.put("accountUuid", member.account.uuid);
        item.put("name", member.account.name);
        item.put("mobile", member.account.mobile);
        item.put("headImgUrl", member.account.headImgUrl);
        item.put("positionName", member.positionName);
        item.put("type", member.type);
        return item;
    }
}
