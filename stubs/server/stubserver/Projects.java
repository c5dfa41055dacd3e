/*
 * Stand-in for the app's backend (stubs/server), project area: projects and their members. Projects
 * are made on the platform, not in the app, so tests and the operator add them through
 * StubServer.addProject; the app's project and member endpoints are registered here: joining
 * (applications and their handling), leaving, following for statistics, invitations, and the
 * members' positions, permission and removal.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Projects {

    /** A project: projectId is its 6-digit number; type 0 quality, 1 safety. */
    public static final class Project {
        public final String uuid = StubServer.newId();
        public String projectId;
        public String name;
        public int type;
        public final List<Member> members = new ArrayList<>();
        public final List<Apply> applies = new ArrayList<>();
        /** The accounts that follow this project in their statistics. */
        public final Set<Accounts.Account> followers = new HashSet<>();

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

        public Member(Accounts.Account account, int type) {
            this.account = account;
            this.type = type;
        }
    }

    /** An application to join: status 0 pending, 1 agreed, 2 refused; applySource as the app sends it. */
    public static final class Apply {
        public final String uuid = StubServer.newId();
        public final Accounts.Account account;
        public final int applySource;
        public int status;

        Apply(Accounts.Account account, int applySource) {
            this.account = account;
            this.applySource = applySource;
        }
    }

    private final StubServer server;
    final Map<String, Project> byUuid = new LinkedHashMap<>();
    /** The job titles the platform offers (project/getAllPosition). */
    final List<String> positions = new ArrayList<>(Arrays.asList("项目经理", "技术负责人", "质检员", "安全员", "施工员", "监理工程师"));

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
        server.route("project/getProjectInfoById", call -> {
            Project project = byNumber(call.field("projectId"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("projectId", project.projectId);
            result.put("projectName", project.name);
            return result;
        });
        server.route("project/applyToProject", call -> {
            Project project = byNumber(call.field("projectId"));
            if (project.member(call.account) != null) throw new Refusal("您已是该项目成员");
            for (Apply apply : project.applies) {
                if (apply.account == call.account && apply.status == 0) throw new Refusal("您已申请，请等待管理员审核");
            }
            Apply apply = new Apply(call.account, Integer.parseInt(call.field("applySource")));
            project.applies.add(apply);
            // the managers, temporary ones too, are told (message type 5)
            for (Member member : project.members) {
                if (member.type != 2) server.messages.send(member.account, 5, project, apply.uuid, call.account.name + "申请加入" + project.name);
            }
            return "";
        });
        server.route("project/getApplyIngSize", call -> {
            int size = 0;
            for (Apply apply : managed(call, project(call.field("projectUuid"))).applies) {
                if (apply.status == 0) size++;
            }
            return size;
        });
        server.route("project/getApplyList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply apply : managed(call, project(call.field("projectUuid"))).applies) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", apply.uuid);
                item.put("name", apply.account.name);
                item.put("headImgUrl", apply.account.headImgUrl);
                item.put("applySource", apply.applySource);
                item.put("status", apply.status);
                list.add(0, item);
            }
            return list;
        });
        server.route("project/dealApply", call -> {
            String status = call.field("status");
            for (Project project : byUuid.values()) {
                for (Apply apply : project.applies) {
                    if (!apply.uuid.equals(call.field("uuid"))) continue;
                    managed(call, project);
                    if (apply.status != 0) throw new Refusal("该申请已处理");
                    if (status.equals("1")) {
                        if (call.field("positionName").isEmpty()) throw new Refusal("请选择岗位");
                        if (project.member(apply.account) == null) {
                            Member member = new Member(apply.account, 2);
                            member.positionName = call.field("positionName");
                            project.members.add(member);
                        }
                    } else if (!status.equals("2")) {
                        throw new Refusal("参数错误");
                    }
                    apply.status = Integer.parseInt(status);
                    return "";
                }
            }
            throw new Refusal("申请不存在");
        });
        server.route("project/outProject", call -> {
            Project project = project(call.field("projectUuid"));
            Member member = project.member(call.account);
            if (member == null) throw new Refusal("您不是该项目成员");
            project.members.remove(member);
            project.followers.remove(call.account);
            return "";
        });
        server.route("project/getFocusProjectList", call -> {
            boolean followed = call.field("type").equals("1");
            String name = call.field("projectName");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Project project : of(call.account)) {
                if (project.followers.contains(call.account) != followed || !project.name.contains(name)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uuid", project.uuid);
                item.put("projectUuid", project.uuid);
                item.put("projectName", project.name);
                list.add(item);
            }
            return list;
        });
        server.route("project/focusProject", call -> {
            String type = call.field("type");
            if (!type.equals("1") && !type.equals("2")) throw new Refusal("参数错误");
            if (call.field("uuids").isEmpty()) throw new Refusal("请选择项目");
            List<Project> chosen = new ArrayList<>();
            for (String uuid : call.field("uuids").split(",")) {
                Project project = project(uuid);
                if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
                chosen.add(project);
            }
            for (Project project : chosen) {
                if (type.equals("1")) project.followers.add(call.account);
                else project.followers.remove(call.account);
            }
            return "";
        });
        server.route("project/getPersonByMobile", call -> {
            Accounts.Account account = server.accounts.byMobile.get(call.field("mobile"));
            if (account == null) throw new Refusal("该手机号未注册");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uuid", account.uuid);
            info.put("name", account.name);
            info.put("mobile", account.mobile);
            info.put("headImgUrl", account.headImgUrl);
            return info;
        });
        server.route("project/invite", call -> {
            Project project = managed(call, project(call.field("projectUuid")));
            Accounts.Account account = server.accounts.byMobile.get(call.field("mobile"));
            if (account == null) throw new Refusal("该手机号未注册");
            if (project.member(account) != null) throw new Refusal("该人员已是项目成员");
            if (call.field("positionName").isEmpty()) throw new Refusal("请选择岗位");
            Member member = new Member(account, 2);
            member.positionName = call.field("positionName");
            project.members.add(member);
            return "";
        });
        server.route("project/projectId", call -> {
            Project project = project(call.field("projectUuid"));
            if (project.member(call.account) == null) throw new Refusal("您不是该项目成员");
            return project.projectId;
        });
        server.route("project/getAllPosition", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : positions) {
                if (name.contains(call.field("text"))) list.add(Collections.singletonMap("name", name));
            }
            return list;
        });
        server.route("project/getProjectPersonDetail", call -> {
            Member member = memberOf(call.field("uuid"));
            if (owner(member).member(call.account) == null) throw new Refusal("您不是该项目成员");
            return item(member);
        });
        server.route("project/setPosition", call -> {
            Member member = memberOf(call.field("uuid"));
            managed(call, owner(member));
            if (call.field("positionName").isEmpty()) throw new Refusal("请选择岗位");
            member.positionName = call.field("positionName");
            return "";
        });
        server.route("project/setManageType", call -> {
            Member member = memberOf(call.field("uuid"));
            Project project = owner(member);
            Member caller = project.member(call.account);
            if (caller == null || caller.type != 0) throw new Refusal("只有管理员可以设置临时管理员");
            if (member.type == 0) throw new Refusal("不能修改管理员的权限");
            String type = call.field("type");
            if (!type.equals("1") && !type.equals("2")) throw new Refusal("参数错误");
            member.type = type.equals("1") ? 1 : 2;
            return "";
        });
        server.route("project/delPerson", call -> {
            Member member = memberOf(call.field("uuid"));
            Project project = managed(call, owner(member));
            if (member.type == 0) throw new Refusal("不能删除管理员");
            project.members.remove(member);
            project.followers.remove(member.account);
            return "";
        });
    }

    /** The project with this 6-digit number, refused when there is none. */
    private Project byNumber(String projectId) throws Refusal {
        for (Project project : byUuid.values()) {
            if (project.projectId.equals(projectId.trim())) return project;
        }
        throw new Refusal("未查询到项目");
    }

    /** The project, when the caller is its manager or temporary manager; refused otherwise. */
    private static Project managed(StubServer.Call call, Project project) throws Refusal {
        Member caller = project.member(call.account);
        if (caller == null || caller.type == 2) throw new Refusal("您没有该项目的管理权限");
        return project;
    }

    /** The membership record with this uuid, refused when there is none. */
    private Member memberOf(String uuid) throws Refusal {
        for (Project project : byUuid.values()) {
            for (Member member : project.members) {
                if (member.uuid.equals(uuid)) return member;
            }
        }
        throw new Refusal("该人员不在项目中");
    }

    private Project owner(Member member) {
        for (Project project : byUuid.values()) {
            if (project.members.contains(member)) return project;
        }
        throw new IllegalStateException();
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
