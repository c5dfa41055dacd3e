/*
 * Stand-in for the app's backend (stubs/server), statistics area, all computed from the stored check
 * records (Tasks): the statistics web pages the app shows (html/forwardPersonal, forwardProject,
 * forwardComprehensive: queryTime "yyyy" or "yyyy-MM"), the project rankings (count/getRankingList)
 * and the check-list document (pdf/get: a PDF of the chosen records, served under checklist/).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Statistics {

    private final StubServer server;
    /** Generated check lists by file name. */
    final Map<String, byte[]> documents = new HashMap<>();

    Statistics(StubServer server) {
        this.server = server;
    }

    void register() {
        page("html/forwardPersonal", query -> {
            Accounts.Account account = account(query.get("accountUuid"));
            List<Tasks.Task> mine = new ArrayList<>(), toRectify = new ArrayList<>();
            for (Tasks.Task task : server.tasks.byUuid.values()) {
                if (!task.in(query.get("queryTime"))) continue;
                if (task.publisher == account) mine.add(task);
                if (task.rectifiers.contains(account)) toRectify.add(task);
            }
            return "<h3>" + account.name + "</h3>" + figures(mine) + "<p>我的整改：" + toRectify.size()
                    + "，已完成：" + done(toRectify) + "</p>";
        });
        page("html/forwardProject", query -> {
            Projects.Project project = server.projects.project(query.get("projectUuid"));
            return "<h3>" + project.name + "</h3>" + figures(of(project, query.get("queryTime")));
        });
        page("html/forwardComprehensive", query -> {
            Accounts.Account account = account(query.get("accountUuid"));
            StringBuilder html = new StringBuilder();
            for (Projects.Project project : server.projects.of(account)) {
                html.append("<h4>").append(project.name).append("</h4>").append(figures(of(project, query.get("queryTime"))));
            }
            return html + "<p><a href=\"javascript:window.android.openProjectRanking()\">项目检查排名</a> "
                    + "<a href=\"javascript:window.android.openMendRanking()\">整改情况排名</a></p>";
        });
        server.route("count/getRankingList", call -> {
            boolean byChecks = "1".equals(call.field("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Projects.Project project : server.projects.of(call.account)) {
                List<Tasks.Task> tasks = of(project, call.field("queryTime"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("projectName", project.name);
                row.put("count", byChecks ? String.valueOf(tasks.size()) : rate(tasks));
                row.put("value", byChecks ? tasks.size() : done(tasks) * 100.0 / Math.max(1, rectify(tasks).size()));
                rows.add(row);
            }
            rows.sort(Comparator.comparing(row -> -((Number) row.get("value")).doubleValue()));
            for (Map<String, Object> row : rows) row.remove("value");
            return rows;
        });
        server.route("pdf/get", call -> {
            List<String> lines = new ArrayList<>();
            for (Object uuid : (List<?>) call.json()) {
                Tasks.Task task = server.tasks.byUuid.get(String.valueOf(uuid));
                if (task == null || !task.involves(call.account)) throw new Refusal("检查记录不存在");
                lines.add(task.checkTime + " " + task.project.name + " " + task.checkItemParent + " " + task.checkItemSon
                        + " " + Tasks.RESULTS[task.result]);
            }
            if (lines.isEmpty()) throw new Refusal("请选择检查记录");
            String name = StubServer.newId() + ".pdf";
            documents.put(name, pdf("检查单", lines));
            return server.baseUrl() + "checklist/" + name;
        });
        server.context("/checklist/", exchange -> {
            byte[] document;
            synchronized (server) {
                document = documents.get(exchange.getRequestURI().getPath().substring("/checklist/".length()));
            }
            if (document == null) StubServer.send(exchange, 404, null, new byte[0]);
            else StubServer.send(exchange, 200, "application/pdf", document);
        });
    }

    /** A page that the app's web view opens (no token header): an HTML body from the query fields. */
    private interface Page {
        String body(Map<String, String> query) throws Refusal;
    }

    private void page(String path, Page page) {
        server.context("/" + path, exchange -> {
            String html;
            synchronized (server) {
                try {
                    html = page.body(StubServer.parseForm(exchange.getRequestURI().getRawQuery()));
                } catch (Refusal refusal) {
                    html = "<p>" + refusal.getMessage() + "</p>";
                }
            }
            StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
                    + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    private Accounts.Account account(String uuid) throws Refusal {
        for (Accounts.Account account : server.accounts.byMobile.values()) {
            if (account.uuid.equals(uuid)) return account;
        }
        throw new Refusal("账号不存在");
    }

    /** The project's records checked in the period. */
    private List<Tasks.Task> of(Projects.Project project, String period) {
        List<Tasks.Task> tasks = new ArrayList<>();
        for (Tasks.Task task : server.tasks.byUuid.values()) {
            if (task.project == project && task.in(period)) tasks.add(task);
        }
        return tasks;
    }

    private static List<Tasks.Task> rectify(List<Tasks.Task> tasks) {
        List<Tasks.Task> list = new ArrayList<>();
        for (Tasks.Task task : tasks) {
            if (task.result == 3) list.add(task);
        }
        return list;
    }

    private static int count(List<Tasks.Task> tasks, int status) {
        int n = 0;
        for (Tasks.Task task : rectify(tasks)) {
            if (task.status() == status) n++;
        }
        return n;
    }

    private static int done(List<Tasks.Task> tasks) {
        return count(tasks, 2) + count(tasks, 3);
    }

    /** Rectified share of the records to rectify, "-" when there are none. */
    private static String rate(List<Tasks.Task> tasks) {
        int total = rectify(tasks).size();
        return total == 0 ? "-" : Math.round(done(tasks) * 100.0 / total) + "%";
    }

    private static String figures(List<Tasks.Task> tasks) {
        int warned = 0;
        for (Tasks.Task task : tasks) {
            if (task.result == 2) warned++;
        }
        return "<p>检查次数：" + tasks.size() + "</p><p>口头警告：" + warned + "</p><p>需要整改：" + rectify(tasks).size()
                + "</p><p>待整改：" + count(tasks, 1) + "，按时完成：" + count(tasks, 2) + "，超时完成：" + count(tasks, 3)
                + "，超时未整改：" + count(tasks, 4) + "</p><p>整改率：" + rate(tasks) + "</p>";
    }

    /** A one-page PDF: the title and one line per record, in the reader's built-in Chinese font. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 800 Td <" + hex(title) + "> Tj /F1 10 Tf");
        for (String line : lines) text.append(" 0 -20 Td <").append(hex(line)).append("> Tj");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 6 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_16BE)) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1), 0, text.length());
    }
}
