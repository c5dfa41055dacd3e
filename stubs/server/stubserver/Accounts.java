/*
 * Stand-in for the app's backend (stubs/server), account area: captcha images, SMS codes,
 * registration, login sessions and the user's own info (AccountApi). SMS codes are printed, not sent.
 */
package stubserver;

import stubserver.StubServer.Call;
import stubserver.StubServer.Refusal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Keeps accounts, login tokens, captcha texts and SMS codes in in-memory maps, and registers one
 * handler per backend path on the shared StubServer when register() is called. An SMS code is
 * stored under the client id plus its purpose (sendType 1, 2 or 4). Registration, password reset
 * and phone change check the captcha and that code before they change the account, then drop the
 * code. A token from open/login maps back to its account until open/logOut removes it.
 */
public final class Accounts {

    /** A registered user. */
    public static final class Account {
        public final String uuid = StubServer.newId();
        public String mobile;
        public String pwd;
        public String name;
        public String headImgUrl = "";
        public int pushSwitch = 1;
    }

    /** An SMS code sent to a phone for one purpose (sendType). */
    private static final class SentCode {
        final String mobile;
        final String code;

        SentCode(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int REGISTER = 1, RESET_PWD = 2, CHANGE_PHONE = 4;

    private final StubServer server;
    final Map<String, Account> byMobile = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    /** Captcha text by client id. */
    final Map<String, String> captchas = new HashMap<>();
    /** SMS code by client id + ":" + sendType. */
    private final Map<String, SentCode> codes = new HashMap<>();
    /**
     * Last code sent to each phone, whatever its purpose, kept package-visible so code in this
     * package can read a code that was only printed.
     */
    final Map<String, String> lastSms = new HashMap<>();

    Accounts(StubServer server) {
        this.server = server;
    }

    void register() {
        server.context("/kaptcha/get", exchange -> {
            String uuid = StubServer.parseForm(exchange.getRequestURI().getRawQuery()).get("uuid");
            if (uuid == null || uuid.isEmpty()) {
                StubServer.send(exchange, 400, null, new byte[0]);
                return;
            }
            String text = String.valueOf(1000 + RANDOM.nextInt(9000));
            synchronized (server) {
                captchas.put(uuid, text);
            }
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            StubServer.send(exchange, 200, "image/png", drawCaptcha(text));
        });
        server.route("kaptcha/check", call -> {
            checkCaptcha(call, call.field("tryCode"), true);
            return "";
        });
        server.route("open/doSendAuthCode", call -> {
            String mobile = call.field("mobile");
            int type = sendType(call);
            checkMobile(mobile);
            checkCaptcha(call, call.field("tryCode"), true);
            boolean registered = byMobile.containsKey(mobile);
            if (type == REGISTER && registered) throw new Refusal("该手机号已注册");
            if (type == RESET_PWD && !registered) throw new Refusal("该手机号未注册");
            if (type == CHANGE_PHONE && registered) throw new Refusal("该手机号已被使用");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(call.clientId + ":" + type, new SentCode(mobile, code));
            lastSms.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            System.out.flush();
            return "";
        });
        server.route("open/doValidateAuthCode", call -> {
            checkCode(call, call.field("code"), sendType(call), null);
            return "";
        });
        server.route("open/doDestroyCodeKey", call -> {
            codes.remove(call.clientId + ":" + sendType(call));
            return "";
        });
        server.route("open/register", call -> {
            String mobile = call.field("mobile");
            checkMobile(mobile);
            checkCaptcha(call, call.field("tryCode"), false);
            if (byMobile.containsKey(mobile)) throw new Refusal("该手机号已注册");
            if (call.field("name").trim().isEmpty()) throw new Refusal("请输入姓名");
            if (call.field("pwd").isEmpty()) throw new Refusal("请输入密码");
            checkCode(call, call.field("authCode"), REGISTER, mobile);
            Account account = new Account();
            account.mobile = mobile;
            account.pwd = call.field("pwd");
            account.name = call.field("name").trim();
            byMobile.put(mobile, account);
            codes.remove(call.clientId + ":" + REGISTER);
            return "";
        });
        server.route("open/login", call -> {
            Account account = byMobile.get(call.field("mobile"));
            if (account == null || !account.pwd.equals(call.field("pwd"))) throw new Refusal("账号或密码错误");
            String token = StubServer.newId();
            tokens.put(token, account);
            Map<String, Object> bean = info(account);
            bean.put("token", token);
            return bean;
        });
        server.route("open/logOut", call -> {
            tokens.remove(call.token);
            return "";
        });
        server.route("open/resetLoginPwd", call -> {
            String mobile = call.field("mobile");
            checkCaptcha(call, call.field("tryCode"), false);
            Account account = byMobile.get(mobile);
            if (account == null) throw new Refusal("该手机号未注册");
            checkCode(call, call.field("authCode"), RESET_PWD, mobile);
            account.pwd = newPassword(call);
            codes.remove(call.clientId + ":" + RESET_PWD);
            return "";
        });
        server.route("my/resetLoginPwd", call -> {
            checkCaptcha(call, call.field("tryCode"), false);
            checkCode(call, call.field("authCode"), RESET_PWD, call.account.mobile);
            call.account.pwd = newPassword(call);
            codes.remove(call.clientId + ":" + RESET_PWD);
            return "";
        });
        server.route("my/getAccountInfo", call -> info(call.account));
        server.route("my/setName", call -> {
            String name = call.field("name").trim();
            if (name.isEmpty()) throw new Refusal("请输入姓名");
            call.account.name = name;
            return "";
        });
        server.route("my/updateMobile", call -> {
            String mobile = call.field("newMobile");
            checkMobile(mobile);
            checkCaptcha(call, call.field("tryCode"), false);
            if (byMobile.containsKey(mobile)) throw new Refusal("该手机号已被使用");
            checkCode(call, call.field("authCode"), CHANGE_PHONE, mobile);
            byMobile.remove(call.account.mobile);
            call.account.mobile = mobile;
            byMobile.put(mobile, call.account);
            codes.remove(call.clientId + ":" + CHANGE_PHONE);
            return "";
        });
        server.route("my/setHeadImg", call -> {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(call.field("base64"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) throw new Refusal("头像上传失败");
            call.account.headImgUrl = server.objects.put("upload/head/" + StubServer.newId() + ".jpg", image);
            return call.account.headImgUrl;
        });
        server.route("my/setPushSwitch", call -> {
            String value = call.field("pushSwitch");
            if (!value.equals("1") && !value.equals("0")) throw new Refusal("参数错误");
            call.account.pushSwitch = Integer.parseInt(value);
            return "";
        });
    }

    /** MyInfo (and, with a token, AccountBean): projectSize 0 means the user still has to join a project. */
    private Map<String, Object> info(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("accountUuid", account.uuid);
        info.put("uuid", account.uuid);
        info.put("name", account.name);
        info.put("mobile", account.mobile);
        info.put("headImgUrl", account.headImgUrl);
        info.put("pushSwitch", account.pushSwitch);
        info.put("projectSize", server.projects.of(account).size());
        return info;
    }

    private static int sendType(Call call) throws Refusal {
        String type = call.field("sendType");
        if (!type.equals("" + REGISTER) && !type.equals("" + RESET_PWD) && !type.equals("" + CHANGE_PHONE)) {
            throw new Refusal("发送类型错误");
        }
        return Integer.parseInt(type);
    }

    private static void checkMobile(String mobile) throws Refusal {
        if (!mobile.matches("1\\d{10}")) throw new Refusal("请输入正确的手机号");
    }

    /** Sending an SMS code requires the captcha; the later steps check the tryCode they bring, when not blank. */
    private void checkCaptcha(Call call, String tryCode, boolean required) throws Refusal {
        if (tryCode.isEmpty() && !required) return;
        String text = captchas.get(call.clientId);
        if (text == null || !text.equalsIgnoreCase(tryCode.trim())) throw new Refusal("图片验证码错误");
    }

    /** The code must be the one last sent to this client for this purpose (and to this phone when given). */
    private void checkCode(Call call, String code, int type, String mobile) throws Refusal {
        SentCode sent = codes.get(call.clientId + ":" + type);
        if (sent == null || !sent.code.equals(code.trim()) || (mobile != null && !sent.mobile.equals(mobile))) {
            throw new Refusal("短信验证码错误");
        }
    }

    private static String newPassword(Call call) throws Refusal {
        String pwd = call.field("newLoginPwd");
        if (pwd.isEmpty()) throw new Refusal("请输入新密码");
        return pwd;
    }

    /** Draws the digits as seven-segment strokes (no font needed) over a few noise lines. */
    private static byte[] drawCaptcha(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // segments a..g of 0-9: bit 0 = a (top) ... bit 6 = g (middle)
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 48);
        g.setStroke(new BasicStroke(1));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(120), RANDOM.nextInt(48), RANDOM.nextInt(120), RANDOM.nextInt(48));
        }
        g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < text.length(); i++) {
            int bits = segments[text.charAt(i) - '0'];
            int x = 12 + i * 27, y = 8 + RANDOM.nextInt(5), w = 14, h = 14;
            int[][] lines = {{x, y, x + w, y}, {x + w, y, x + w, y + h}, {x + w, y + h, x + w, y + 2 * h},
                    {x, y + 2 * h, x + w, y + 2 * h}, {x, y + h, x, y + 2 * h}, {x, y, x, y + h}, {x, y + h, x + w, y + h}};
            g.setColor(new Color(RANDOM.nextInt(0x80), RANDOM.nextInt(0x80), RANDOM.nextInt(0x80)));
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) g.drawLine(lines[s][0], lines[s][1], lines[s][2], lines[s][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
