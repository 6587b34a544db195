/* Route table of the stand-in for the app's own backend: "module/method" -> handler over the record store.
   Answers are {code, msg, data} with code 0 on success; reads filter and page the stored records, writes change them. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Each route key maps to a lambda that receives a Req. Req resolves the caller from a matching
 * token or, only when no token is sent, from userId. A handler throws Fail to answer with an error
 * body instead of data. answer is synchronized, so the server's pool threads change the shared
 * records and SMS codes one at a time. Responses are mostly deep copies made by with() with
 * derived fields added, such as like counts, distances and purchase state. Stored records change
 * only where a handler edits them directly, for example view counters, settings and coordinates.
 */
final class Routes {
    static final double LAT = 23.127937, LON = 113.275394;
    private final Store s;
    private final Map<String, Function<Req, JsonObject>> t = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    private static final class Fail extends RuntimeException {
        final JsonObject body;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            body = o("code", code, "msg", msg, "data", null);
        }
    }

    final class Req {
        final Map<String, String> p;
        final JsonObject me;

        Req(Map<String, String> p) {
            this.p = p;
            String tok = p.getOrDefault("token", "");
            int id = num(p.get("userId"));
            me = s.all("users").stream().filter(u -> !tok.isEmpty() && tok.equals(str(u, "token"))).findFirst()
                    .orElse(tok.isEmpty() && id > 0 ? s.get("users", id) : null);
        }

        String s(String k) {
            return p.getOrDefault(k, "").trim();
        }

        int i(String k) {
            return num(p.get(k));
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(p.get(k));
            } catch (RuntimeException e) {
                return def;
            }
        }

        int uid() {
            return me == null ? 0 : Routes.i(me, "id");
        }

        JsonObject need() {
            if (me == null) throw new Fail(1, "请先登录");
            return me;
        }
    }

    Routes(Store store) {
        s = store;
        account();
        feed();
        spots();
        courses();
        vip();
    }

    boolean has(String key) {
        return t.containsKey(key);
    }

    synchronized JsonElement answer(String key, Map<String, String> p) {
        Function<Req, JsonObject> f = t.get(key);
        if (f == null) return null;
        try {
            return f.apply(new Req(p));
        } catch (Fail e) {
            return e.body;
        }
    }

    private void on(String keys, Function<Req, JsonObject> f) {
        for (String k : keys.split(" ")) t.put(k, f);
    }

    // ---- helpers

    static int num(Object v) {
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : num(e.getAsString());
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Backend.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> l) {
        return Backend.GSON.toJsonTree(l).getAsJsonArray();
    }

    static JsonObject ok(Object data) {
        return o("code", 0, "msg", "成功", "data", data == null ? JsonNull.INSTANCE : data);
    }

    static JsonObject done(String msg) {
        return o("code", 0, "msg", msg, "data", 0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject with(JsonObject r, Object... kv) {
        JsonObject c = r.deepCopy();
        o(kv).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    private <T> List<T> page(List<T> l, Req r, int def) {
        int size = size(r, def), from = (Math.max(r.i("page"), 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static int size(Req r, int def) {
        for (String k : new String[]{"count", "size", "rows"}) if (r.i(k) > 0) return r.i(k);
        return def;
    }

    private static int pages(List<?> l, Req r, int def) {
        int size = size(r, def);
        return (l.size() + size - 1) / size;
    }

    static int meters(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return (int) (12742000 * Math.asin(Math.sqrt(a)));
    }

    private static int dist(JsonObject rec, Req r) {
        return meters(r.d("lat", LAT), r.d("lon", LON), dbl(rec, "lat"), dbl(rec, "lon"));
    }

    private static Comparator<JsonObject> near(Req r) {
        return Comparator.comparingInt(x -> dist(x, r));
    }

    private static Predicate<JsonObject> inView(Req r) {
        boolean centre = r.d("lat1", 0) != 0 || r.d("lon1", 0) != 0; // (0,0): no map centre yet, the user's position
        double lat = centre ? r.d("lat1", 0) : r.d("lat", LAT), lon = centre ? r.d("lon1", 0) : r.d("lon", LON);
        int zoom = r.i("grade");
        return x -> zoom <= 0 || meters(lat, lon, dbl(x, "lat"), dbl(x, "lon")) <= 4e7 / Math.pow(2, zoom);
    }

    private static List<JsonObject> shown(List<JsonObject> l) { // for the lists that print the distance as it comes
        l.forEach(x -> x.addProperty("distance", i(x, "distance") < 1000 ? i(x, "distance") + "m"
                : String.format(Locale.US, "%.1fkm", i(x, "distance") / 1000.0)));
        return l;
    }

    private static boolean like(JsonObject x, String k, String q) {
        return !q.isEmpty() && str(x, k).contains(q);
    }

    private JsonObject user(int id) {
        JsonObject u = s.get("users", id);
        return u == null ? o("id", id, "name", "", "img", "") : u;
    }

    private JsonObject toggle(Req r, String kind, Object target, boolean on, String okOn, String okOff) {
        r.need();
        s.set(kind, target, r.uid(), on);
        return done(on ? okOn : okOff);
    }

    private JsonObject track(Req r, String what) {
        s.all("events").add(with(o("what", what, "user", r.uid(), "time", now()), "params", r.p));
        return done("ok");
    }

    // ---- account, login, me, notices

    private JsonObject login(JsonObject u) {
        return o("name", str(u, "name"), "token", str(u, "token"), "img", str(u, "img"), "tel", str(u, "tel"),
                "sex", str(u, "sex"), "user_id", i(u, "id"));
    }

    private void checkCode(Req r) {
        String phone = r.s("phoneNum"), code = smsCodes.get(phone);
        if (code == null || !code.equals(r.s("sCode"))) throw new Fail(1, "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject newUser(String tel, String name, String sex, String img) {
        return s.add("users", o("name", name.isEmpty() ? "用户" + tel.substring(Math.max(0, tel.length() - 4)) : name,
                "img", img.isEmpty() ? "http://pic.app.example/seed/avatar.jpg" : img, "tel", tel,
                "sex", sex.isEmpty() ? "无" : sex, "remark", "", "token", UUID.randomUUID().toString(), "isVip", false,
                "expire_date", "", "background_img", "", "openIds", new JsonObject()));
    }

    private JsonObject byTel(String tel) {
        return s.all("users").stream().filter(u -> tel.equals(str(u, "tel"))).findFirst().orElse(null);
    }

    private JsonObject byOpenId(String type, String id) {
        return s.all("users").stream().filter(u -> !id.isEmpty() && id.equals(str(u.getAsJsonObject("openIds"), type)))
                .findFirst().orElse(null);
    }

    private List<JsonObject> notices(Req r, String kind) {
        return s.where("notices", n -> kind.equals(str(n, "kind")) && (i(n, "user_id") == 0 || i(n, "user_id") == r.uid())
                && !s.has("noticeDel", i(n, "id"), r.uid()));
    }

    private void account() {
        on("sms/sendSecuritycode", r -> {
            String phone = r.s("phoneNum");
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            smsCodes.put(phone, code);
            System.out.println("[backend] code for " + phone + ": " + code);
            return done("验证码已发送");
        });
        on("sms/checkSecuritycode", r -> {
            checkCode(r);
            JsonObject u = byTel(r.s("phoneNum"));
            boolean fresh = u == null;
            if (fresh) u = newUser(r.s("phoneNum"), "", "", "");
            return o("code", 0, "msg", fresh ? "注册成功" : "登录成功", "data", login(u));
        });
        on("sms/otherLogin", r -> {
            JsonObject u = byOpenId(r.s("loginType"), r.s("code"));
            return u == null ? o("code", 0, "msg", "请绑定手机号", "data", login(new JsonObject()))
                    : o("code", 0, "msg", "登录成功", "data", login(u));
        });
        on("sms/otherAddPhoneNum", r -> {
            checkCode(r);
            if (byTel(r.s("phoneNum")) != null) return o("code", 2, "msg", "该账号已被注册请直接登录", "data", null);
            JsonObject u = newUser(r.s("phoneNum"), r.s("userName"), r.s("sex"), r.s("userImg"));
            u.getAsJsonObject("openIds").addProperty(r.s("loginType"), r.s("code"));
            return o("code", 0, "msg", "绑定成功", "data", login(u));
        });
        on("amyc/getThreeOpenId", r -> {
            JsonObject ids = r.need().getAsJsonObject("openIds");
            return ok(o("qq", ids.has("qq") ? "是" : "否", "sina", ids.has("sina") ? "是" : "否",
                    "wechat", ids.has("wechat") ? "是" : "否"));
        });
        on("amyc/mergedAccount", r -> {
            JsonObject u = r.need(), other = byOpenId(r.s("loginType"), r.s("code"));
            if (other != null) other.getAsJsonObject("openIds").remove(r.s("loginType"));
            u.getAsJsonObject("openIds").addProperty(r.s("loginType"), r.s("code"));
            return done("绑定成功");
        });
        on("amyc/cancelUser", r -> {
            int id = i(r.need(), "id");
            s.remove("users", u -> i(u, "id") == id);
            return done("注销成功");
        });
        on("amyc/changeTel", r -> {
            JsonObject u = r.need();
            checkCode(r);
            if (byTel(r.s("phoneNum")) != null) throw new Fail(1, "该手机号已被使用");
            u.addProperty("tel", r.s("phoneNum"));
            return done("修改成功");
        });
        on("sms/updateUserInfo", r -> {
            JsonObject u = r.need();
            if (r.s("name").isEmpty()) throw new Fail(1, "请输入昵称");
            u.addProperty("name", r.s("name"));
            if (!r.s("sex").isEmpty()) u.addProperty("sex", r.s("sex"));
            if (!r.s("img").isEmpty()) u.addProperty("img", r.s("img"));
            return done("修改成功");
        });
        on("amyc/getUserSetting", r -> {
            JsonObject u = r.need();
            if (!u.has("setting")) u.add("setting", o("comment", 1, "like", 1, "follow", 1, "system", 1));
            return ok(u.get("setting"));
        });
        on("amyc/myUserSetting", r -> {
            r.need().add("setting", o("comment", r.i("comment"), "like", r.i("like"), "follow", r.i("follow"),
                    "system", r.i("system")));
            return done("设置成功");
        });
        on("amyc/getMyHome", r -> {
            JsonObject u = r.need();
            int id = i(u, "id");
            return ok(o("img", str(u, "img"), "name", str(u, "name"), "remark", str(u, "remark"),
                    "unread", notices(r, "system").size() + notices(r, "activity").size(),
                    "isVip", u.get("isVip").getAsBoolean(), "expire_date", str(u, "expire_date"),
                    "background_img", str(u, "background_img"),
                    "dynmicCount", s.where("dynamics", d -> i(d, "userId") == id).size(),
                    "followUser", s.targets("followUser", id).size(), "follow", s.count("followUser", id),
                    "publicity_pictures_new", str(s.cfg, "publicity"), "commission", i(u, "commission")));
        });
        on("home/updateMyBackgroundImg", r -> {
            r.need().addProperty("background_img", r.s("imgUrl"));
            return done("修改成功");
        });
        on("napai/getOtherUserHomeUserInfo", r -> {
            JsonObject u = user(r.i("openUserId") > 0 ? r.i("openUserId") : r.uid());
            return ok(o("img", str(u, "img"), "name", str(u, "name"), "remark", str(u, "remark")));
        });
        on("amyc/getAndroidExamine", r -> ok(s.cfg.get("examine")));
        on("amyc/getUserGroupIsTest", r -> ok(r.me == null ? 0 : i(r.me, "testGroup")));
        on("amyc/resetLoc", r -> {
            if (i(r.need(), "testGroup") != 1) throw new Fail(1, "没有修改权限");
            JsonObject p = s.get("pics", r.i("id"));
            if (p == null) throw new Fail(1, "图片不存在");
            p.addProperty("lat", r.d("lat", dbl(p, "lat")));
            p.addProperty("lon", r.d("lon", dbl(p, "lon")));
            return done("修改成功");
        });
        on("amyc/getWechatByPage", r -> ok(str(s.cfg.getAsJsonObject("wechat"), r.s("group")).isEmpty()
                ? str(s.cfg, "wechatDefault") : str(s.cfg.getAsJsonObject("wechat"), r.s("group"))));
        on("amyc/getSystemNotice", r -> noticePage(r, "system"));
        on("amyc/getActivityNotice", r -> noticePage(r, "activity"));
        on("amyc/deleteNotice", r -> toggle(r, "noticeDel", r.i("noticeId"), true, "删除成功", ""));
        on("amyc/addClickRecord acc/addRecord amyc/takePhotoUpload home/addCourseLearnRecord firstPage/addVipPicId",
                r -> track(r, r.s("type")));
        on("demo/uploadImage", r -> {
            String token = "standin-" + UUID.randomUUID();
            s.upTokens.add(token);
            return o("uptoken", token);
        });
        // Any code is accepted, and the openid and unionid are simply "wx-" plus that code.
        // WeChat's own endpoint instead requires the app's appid and secret and rejects a code it
        // did not issue, one that has expired, or one that was already used.
        on("oauth2/access_token", r -> o("access_token", UUID.randomUUID().toString(), "expires_in", 7200,
                "openid", "wx-" + r.s("code"), "unionid", "wx-" + r.s("code")));
        // Every openid gets the same fixed nickname and avatar, and the answer leaves out fields
        // that WeChat's userinfo returns, such as unionid, privilege, and the province, city and
        // country fields.
        on("sns/userinfo", r -> o("openid", r.s("openid"), "nickname", "微信用户", "sex", 0,
                "headimgurl", "http://pic.app.example/seed/avatar.jpg"));
    }

    private JsonObject noticePage(Req r, String kind) {
        List<JsonObject> l = notices(r, kind);
        l.sort(Comparator.comparing((JsonObject n) -> str(n, "update_time")).reversed());
        return ok(o("pageCount", pages(l, r, 10), "mess", page(l, r, 10)));
    }

    // ---- home feed, posts, comments, activities, AI records

    private JsonObject dyn(JsonObject d, Req r) {
        int id = i(d, "id");
        JsonObject u = user(i(d, "userId"));
        JsonObject land = s.get("lands", i(d, "landId"));
        JsonObject img = d.getAsJsonArray("images").size() > 0 ? d.getAsJsonArray("images").get(0).getAsJsonObject()
                : o("img_url", "", "width", 0, "height", 0);
        return with(d, "isLike", s.has("likeDyn", id, r.uid()) ? "1" : "0", "like_num", s.count("likeDyn", id),
                "is_like", s.has("likeDyn", id, r.uid()) ? 1 : 0,
                "isCollect", s.has("collectDyn", id, r.uid()) ? "1" : "0", "collection_num", s.count("collectDyn", id),
                "comment_num", s.where("comments", c -> i(c, "dynId") == id).size(),
                "name", str(u, "name"), "username", str(u, "name"), "img", str(u, "img"), "user_id", i(u, "id"),
                "landName", land == null ? "" : str(land, "name"), "way", str(d, "type"),
                "cover", with(img, "cover", str(img, "img_url"), "dyn_id", id), "width", i(img, "width"),
                "height", i(img, "height"));
    }

    private List<JsonObject> dyns(Req r, Predicate<JsonObject> p) {
        List<JsonObject> l = s.where("dynamics", p.and(d -> !locked(r, i(d, "id"))));
        l.sort(Comparator.comparing((JsonObject d) -> str(d, "update_time")).reversed());
        return page(l, r, 10).stream().map(d -> dyn(d, r)).collect(Collectors.toList());
    }

    private JsonObject comment(JsonObject c, Req r) {
        int id = i(c, "id");
        JsonObject u = user(i(c, "user_id")), parent = s.get("comments", i(c, "parent_id"));
        JsonObject pu = parent == null ? new JsonObject() : user(i(parent, "user_id"));
        return with(c, "name", str(u, "name"), "img", str(u, "img"), "isLike", s.has("likeComment", id, r.uid()) ? "1" : "0",
                "like_num", s.count("likeComment", id), "replyName", str(pu, "name"), "replyUserId", i(pu, "id"),
                "replyImg", str(pu, "img"), "time", str(c, "update_time"), "top", i(c, "top"),
                "isCommentGuanfang", i(u, "official") == 1 ? "官方" : "", "isLikeGuanfang", "", "noticeUserId", i(pu, "id"),
                "parentComment", o("name", str(pu, "name"), "message", parent == null ? "" : str(parent, "message")));
    }

    private JsonObject commentPage(Req r, int dynId) {
        List<JsonObject> all = s.where("comments", c -> i(c, "dynId") == dynId), top = new ArrayList<>();
        for (JsonObject c : all) if (i(c, "root_id") == 0) top.add(c);
        List<JsonObject> mess = page(top, r, 10).stream().map(c -> {
            List<JsonObject> replies = all.stream().filter(x -> i(x, "root_id") == i(c, "id"))
                    .map(x -> comment(x, r)).collect(Collectors.toList());
            return with(comment(c, r), "comment", replies, "count", replies.size());
        }).collect(Collectors.toList());
        return ok(o("mess", mess, "commentCount", all.size(), "commentSumCount", all.size(), "pageCount", pages(top, r, 10),
                "noticeUserId", ""));
    }

    private JsonObject activityItem(JsonObject a) {
        int id = i(a, "id");
        return with(a, "dynamiccount", s.where("dynamics", d -> i(d, "activityId") == id).size());
    }

    private JsonObject openDynamic(Req r, int id) {
        JsonObject d = s.get("dynamics", id);
        if (d == null) throw new Fail(1, "内容不存在");
        if (locked(r, id)) throw new Fail(1, "购买本书或开通会员后可查看");
        d.addProperty("lookcount", i(d, "lookcount") + 1);
        JsonObject land = s.get("lands", i(d, "landId"));
        JsonObject out = dyn(d, r);
        out.addProperty("type", d.has("format") ? i(d, "format") : 5);
        out.remove("cover");
        out.add("lands", arr(land == null ? List.of() : List.of(o("id", i(land, "id"), "name", str(land, "name")))));
        out.addProperty("typename", str(d, "type"));
        out.add("comment", commentPage(r, id).getAsJsonObject("data").get("mess"));
        return ok(out);
    }

    private void feed() {
        on("home/getHomePageTopTab", r -> ok(s.where("labels", l -> str(l, "kind").equals("top"))));
        on("home/getHomePageLabel2", r -> ok(s.where("labels", l -> str(l, "kind").equals("home"))));
        on("home/getStudyPageAllTypeLabel",
                r -> ok(s.where("labels", l -> str(l, "kind").equals("study"))));
        on("home/getHomePageLabelData", r -> ok(dyns(r, d -> i(d, "activityId") == 0
                && (r.i("label") == 0 || i(d, "label") == r.i("label")))));
        on("home/getHomePageLabelData2", r -> {
            JsonObject l = s.get("labels", r.i("label"));
            if (l == null || !str(l, "name").equals("推荐")) return t.get("home/getHomePageLabelData").apply(r);
            List<JsonObject> cells = s.where("dynamics", d -> i(d, "activityId") == 0 && !locked(r, i(d, "id"))).stream().map(d -> dyn(d, r))
                    .map(d -> !str(d, "type").equals("图文书") ? with(d, "cover", str(d.getAsJsonObject("cover"), "img_url"))
                            : with(d, "cover", str(d.getAsJsonObject("cover"), "img_url"), "way", "节", "id", bookSection(i(d, "id"))))
                    .collect(Collectors.toList());
            cells.addAll(s.all("feed"));
            cells.sort(Comparator.comparing((JsonObject d) -> str(d, "update_time")).reversed());
            return ok(page(cells, r, 10));
        });
        on("home/getLabelDataByLand", r -> ok(dyns(r, d -> i(d, "landId") == r.i("landId"))));
        on("home/openDynamic", r -> openDynamic(r, r.i("id")));
        on("home/openMaeBookSection", r -> {
            JsonObject sec = section(r.i("id"));
            if (sec == null) throw new Fail(1, "内容不存在");
            return openDynamic(r, i(sec, "dynId"));
        });
        on("home/addDynamicLike", r -> toggle(r, "likeDyn", post(r, "id"), true, "点赞成功", ""));
        on("home/removeDynamicLike", r -> toggle(r, "likeDyn", post(r, "id"), false, "", "取消点赞"));
        on("home/addDynamicCollect", r -> toggle(r, "collectDyn", post(r, "id"), true, "收藏成功", ""));
        on("home/removeDynamicCollect", r -> toggle(r, "collectDyn", post(r, "id"), false, "", "取消收藏"));
        on("firstPage/getDynamicCommentByType", r -> commentPage(r, post(r, "dynId")));
        on("firstPage/addDynamicComment", r -> {
            r.need();
            if (r.s("message").isEmpty() && r.s("image").isEmpty()) throw new Fail(1, "评论内容不能为空");
            JsonObject parent = s.get("comments", r.i("parentId"));
            int root = parent == null ? 0 : i(parent, "root_id") == 0 ? i(parent, "id") : i(parent, "root_id");
            s.add("comments", o("dynId", post(r, "dynId"), "user_id", r.uid(), "message", r.s("message"),
                    "parent_id", parent == null ? 0 : i(parent, "id"), "root_id", root, "dynimage", r.s("image"),
                    "update_time", now()));
            return done("评论成功");
        });
        on("adc/deleteDynamicComment", r -> {
            r.need();
            int id = r.i("commentId");
            if (!s.remove("comments", c -> i(c, "id") == id && i(c, "user_id") == r.uid()))
                throw new Fail(1, "只能删除自己的评论");
            s.remove("comments", c -> i(c, "root_id") == id);
            return done("删除成功");
        });
        on("adc/addDynamicCommentLike", r -> toggle(r, "likeComment", r.i("commentId"), true, "点赞成功", ""));
        on("adc/deleteDynamicCommentLike", r -> toggle(r, "likeComment", r.i("commentId"), false, "", "取消点赞"));
        on("adc/reportDynamic", r -> {
            r.need();
            s.add("reports", o("dynId", r.i("dynId"), "reportType", r.s("reportType"), "user", r.uid(), "time", now()));
            return done("举报成功，我们会尽快处理");
        });
        on("acc/getMyDynamic", r -> {
            int id = r.i("openUserId") > 0 ? r.i("openUserId") : r.need().get("id").getAsInt();
            return ok(dyns(r, d -> i(d, "userId") == id));
        });
        on("acc/deleteMyDynamic", r -> {
            r.need();
            if (!s.remove("dynamics", d -> i(d, "id") == r.i("dynId") && i(d, "userId") == r.uid()))
                throw new Fail(1, "只能删除自己的动态");
            return done("删除成功");
        });
        on("acc/getActivityList", r -> ok(page(s.all("activities"), r, 10).stream().map(this::activityItem)
                .collect(Collectors.toList())));
        on("acc/getOneActivity", r -> {
            JsonObject a = s.get("activities", r.i("id"));
            if (a == null) throw new Fail(1, "活动不存在");
            return ok(activityItem(a));
        });
        on("acc/getActivityDynamic", r -> ok(dyns(r, d -> i(d, "activityId") == r.i("id"))));
        on("acc/addActivityDynamic", r -> {
            r.need();
            JsonObject act = s.get("activities", r.i("id"));
            if (act != null && now().substring(0, 10).compareTo(str(act, "end")) > 0) throw new Fail(1, "活动已结束，不能再投稿");
            List<JsonObject> imgs = new ArrayList<>();
            for (String u : r.s("urls").split(",")) if (!u.isBlank()) imgs.add(o("img_url", u.trim(), "width", 0, "height", 0));
            s.add("dynamics", o("userId", r.uid(), "type", "动态", "title", "", "message", r.s("message"), "label", 0,
                    "landId", 0, "activityId", r.i("id"), "images", imgs, "lookcount", 0, "update_time", now()));
            return done("发布成功");
        });
        on("home/getAiPhotoRecord", r -> {
            List<JsonObject> mine = s.where("aiRecords", a -> i(a, "userId") == r.uid());
            mine.sort(Comparator.comparingInt((JsonObject a) -> i(a, "id")).reversed());
            return ok(o("aiRecord", page(mine, r, 10), "freeCount", Math.max(0, i(s.cfg, "aiFreeCount") - mine.size()),
                    "popup", o("code", 1, "msg", "暂无弹窗", "data", o("pic_url", "", "html", "", "id", 0)),
                    "commentPopup", o("code", 1, "msg", "暂无弹窗")));
        });
        on("home/getCommentDynamic", r -> {
            List<JsonObject> l = s.where("dynamics", d -> str(d, "type").equals("动态") && i(d, "activityId") == 0);
            if (l.isEmpty()) throw new Fail(1, "暂无点评作品");
            return ok(i(l.get(0), "id"));
        });
        on("home/getCommentTemplate", r -> ok(s.cfg.get("commentTemplates")));
        on("image/comment", r -> {
            String[] urls = r.s("images").split("\\s*,\\s*");
            List<String> out = new ArrayList<>();
            for (String url : urls) {
                byte[] file = null;
                String text = null;
                try {
                    file = s.files.get(URI.create(url).getPath().replaceFirst("^/", ""));
                    if (file != null) text = Critique.of(file);
                } catch (IOException | RuntimeException ignored) {
                }
                if (text == null) return o("code", 404, "message", file == null ? "图片不存在，请重新上传" : "无法识别该图片", "data", List.of());
                out.add(text);
            }
            for (int k = 0; k < urls.length; k++)
                s.add("aiRecords", o("userId", r.uid(), "image", urls[k], "result", out.get(k), "rgdt", now()));
            return o("code", 200, "message", "点评完成", "data", out);
        });
        on("page/getStudentProductShareContent", r -> ok(s.cfg.get("shareContent")));
        on("jiaowuStudentProductShow/getListByType jiaowuStudentProductShow/getListByType2", r -> ok(page(
                s.where("works", w -> (r.s("type1").isEmpty() || r.s("type1").equals(str(w, "type1")))
                        && (r.s("type2").isEmpty() || r.s("type2").equals(str(w, "type2"))
                        || r.s("type3").equals(str(w, "type2")))), r, 10)));
    }

    // ---- photo spots (lands/points), pictures, cities, search, templates

    private int picCount(int landId) {
        return s.where("pics", p -> i(p, "landId") == landId).size();
    }

    private JsonObject land(JsonObject l, Req r) {
        int id = i(l, "id"), n = picCount(id);
        return with(l, "firstphoto", str(l, "picUrl"), "sumPic", n, "picCount", n, "count", n, "piccount", n,
                "pointcount", n, "distance", dist(l, r), "land_id", id, "lanId", id, "order", id,
                "picId", s.where("pics", p -> i(p, "landId") == id).stream().mapToInt(p -> i(p, "id")).min().orElse(0),
                "isFollow", s.has("followLand", id, r.uid()) ? 1 : 0, "iscollect", s.has("followLand", id, r.uid()) ? 1 : 0, "likecount", s.count("followLand", id), "isLike", s.has("followLand", id, r.uid()) ? "1" : "0",
                "type", "景点", "clickCount", i(l, "clickCount"), "pay_count", s.where("orders", o -> i(o, "landpicId") == id
                        && o.get("paid").getAsBoolean()).size());
    }

    private List<JsonObject> lands(Req r, Predicate<JsonObject> p) {
        List<JsonObject> l = s.where("lands", p);
        l.sort(near(r));
        return l.stream().map(x -> land(x, r)).collect(Collectors.toList());
    }

    private JsonObject pic(JsonObject p, Req r) {
        int id = i(p, "id");
        JsonObject l = s.get("lands", i(p, "landId"));
        int likes = s.count("likePic", id);
        return with(p, "isLike", s.has("likePic", id, r.uid()) ? "1" : "0", "like", s.has("likePic", id, r.uid()), "likecount", likes,
                "like_num", likes, "isCollection", s.has("collectPic", id, r.uid()) ? 1 : 0,
                "collectionNum", s.count("collectPic", id), "distance", dist(p, r), "picId", id,
                "name", l == null ? "" : str(l, "name"), "type_name", l == null ? "" : str(l, "type_name"),
                "sumPic", l == null ? 0 : picCount(i(l, "id")), "isRoute", false, "firstphoto", str(p, "picUrl"),
                "piccount", l == null ? 0 : picCount(i(l, "id")));
    }

    private List<JsonObject> pics(Req r, Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> l = s.where("pics", p);
        l.sort(order);
        return l.stream().map(x -> pic(x, r)).collect(Collectors.toList());
    }

    private JsonObject city(JsonObject c, Req r) {
        String name = str(c, "name");
        return with(c, "selected", false, "point", s.where("lands", l -> name.equals(str(l, "city"))).isEmpty() ? 0 : 1,
                "distance", dist(c, r), "city", name, "type", "城市", "way", "城市",
                "pointcount", s.where("lands", l -> name.equals(str(l, "city"))).size(), "firstphoto", str(c, "picUrl"),
                "count", s.where("lands", l -> name.equals(str(l, "city"))).size());
    }

    private JsonObject cityNamed(String name) {
        return s.all("cities").stream().filter(c -> !name.isEmpty() && name.startsWith(str(c, "name"))).findFirst().orElse(null);
    }

    private JsonObject suggestion(JsonObject x, String type) {
        return o("name", str(x, "name"), "type", type, "id", i(x, "id"), "way", type, "cou_id", i(x, "id"),
                "click_count", i(x, "clickCount") + i(x, "click_num"));
    }

    private List<JsonObject> search(String q, int max) {
        List<JsonObject> out = new ArrayList<>();
        s.where("cities", c -> q.isEmpty() || like(c, "name", q)).forEach(c -> out.add(suggestion(c, "城市")));
        s.where("lands", c -> q.isEmpty() || like(c, "name", q)).forEach(c -> out.add(suggestion(c, "景点")));
        s.where("courses", c -> List.of("视频课", "图文书", "无内容课").contains(str(c, "type")) // the types IndexSearchActivity opens
                && (q.isEmpty() || like(c, "name", q))).forEach(c -> out.add(suggestion(c, str(c, "type"))));
        for (JsonObject c : s.all("courses")) // a video section opens in the player (视频课), a post's section as the post (图文书)
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("section")) {
                    JsonObject x = e.getAsJsonObject();
                    if (like(x, "name", q) && (x.has("dynId") || str(x, "type").equals("视频")))
                        out.add(with(suggestion(x, x.has("dynId") ? "图文书" : "视频课"), "way", "节", "cou_id", i(c, "id")));
                }
        out.sort(Comparator.comparingInt((JsonObject x) -> i(x, "click_count")).reversed());
        return out.subList(0, Math.min(max, out.size()));
    }

    private JsonObject addPic(Req r, JsonObject land) {
        for (String url : r.s("picurl").split(",")) {
            JsonObject p = s.add("pics", o("landId", i(land, "id"), "userId", r.uid(), "picUrl", url.trim(),
                    "picName", str(land, "name"), "lat", dbl(land, "lat"), "lon", dbl(land, "lon"), "width", 1080, "height", 720,
                    "clickCount", 0, "is_pay", "免费", "price", 0, "device", r.s("device"), "theme", r.s("theme"),
                    "preface", r.s("preface"), "changjing", r.s("changjingimage"), "rgdt", now()));
            if (str(land, "picUrl").isEmpty()) land.addProperty("picUrl", str(p, "picUrl"));
        }
        return o("code", 0, "msg", "上传成功", "pointid", i(land, "id"));
    }

    private boolean bought(int user, String type, int goods) {
        return !s.where("orders", x -> i(x, "user") == user && str(x, "goodsType").equals(type)
                && i(x, "goodsId") == goods && x.get("paid").getAsBoolean()).isEmpty();
    }

    private boolean vip(Req r) {
        return r.me != null && r.me.get("isVip").getAsBoolean();
    }

    private boolean mayView(Req r, JsonObject pic) {
        return !str(pic, "is_pay").equals("付费") || vip(r) || bought(r.uid(), "pic", i(pic, "id"));
    }

    private void spots() {
        on("firstPage/getCenterPointLands", r -> ok(shown(lands(r, r.s("city").isEmpty() ? inView(r) : l -> r.s("city").startsWith(str(l, "city"))))));
        on("firstPage/getCenterPointPics firstPage/getCenterPointPics1",
                r -> { // these send the map centre as lat/lon and the user as lat1/lon1
                    Map<String, String> p = new HashMap<>(r.p);
                    p.put("lat", r.s("lat1"));
                    p.put("lon", r.s("lon1"));
                    p.put("lat1", r.s("lat"));
                    p.put("lon1", r.s("lon"));
                    Req q = new Req(p);
                    return ok(shown(pics(q, inView(q), near(q))));
                });
        on("firstPage/getCityPoint", r -> {
            JsonObject c = cityNamed(r.s("city"));
            if (c == null) throw new Fail(1, "暂无该城市");
            return ok(city(c, r));
        });
        on("firstPage/queryCity", r -> ok(s.where("cities", c -> r.s("message").isEmpty() || like(c, "name", r.s("message")))
                .stream().map(c -> city(c, r)).collect(Collectors.toList())));
        on("photo/getDestinationRecommendAllCity photo/getDestinationRecommendCity",
                r -> ok(s.all("cities").stream().map(c -> city(c, r)).collect(Collectors.toList())));
        on("firstPage/queryLanByDistance", r -> {
            String q = r.s("message");
            JsonObject named = s.all("lands").stream().filter(x -> str(x, "name").equals(q)).findFirst().orElse(null);
            JsonObject c = named == null ? cityNamed(q) : null;
            JsonObject l = named != null ? named : c == null ? s.all("lands").stream().filter(x -> like(x, "name", q)).findFirst().orElse(null) : null;
            List<JsonObject> found = c != null ? lands(r, x -> str(x, "city").equals(str(c, "name")))
                    : lands(r, x -> q.isEmpty() || like(x, "name", q) || like(x, "city", q));
            JsonObject at = c != null ? c : l != null ? l : o("lat", r.d("lat", LAT), "lon", r.d("lon", LON));
            boolean none = l == null && found.isEmpty(); // no spot there: a city without a lon, which leads to contributing one
            return ok(o("flag", c != null || none ? "城市" : "景点", "lat", dbl(at, "lat"), "lon", none ? "" : dbl(at, "lon"),
                    "name", c != null ? str(c, "name") : l != null ? str(l, "name") : q,
                    "land_id", l == null ? 0 : i(l, "id"), "cityCover", c == null ? "" : str(c, "picUrl"),
                    "message", page(found, r, 20)));
        });
        on("firstPage/queryAssociation", r -> ok(search(r.s("mess"), 10)));
        on("photo/getHotSearch", r -> ok(search("", 8)));
        on("napai/getHotCityAndLand", r -> ok(o("host_city", search("", 20).stream()
                        .filter(x -> str(x, "type").equals("城市")).collect(Collectors.toList()),
                "host_land", s.all("lands").stream().sorted(Comparator.comparingInt((JsonObject x) -> i(x, "clickCount"))
                        .reversed()).map(x -> land(x, r)).limit(8).collect(Collectors.toList()))));
        on("firstPage/getSearchCity", r -> {
            String q = r.s("message");
            List<JsonObject> out = s.where("cities", c -> like(c, "name", q)).stream().map(c -> city(c, r))
                    .collect(Collectors.toList());
            out.addAll(lands(r, x -> like(x, "name", q)));
            return ok(shown(out));
        });
        on("firstPage/openScenicSpotById firstPage/openScenicSpotByIdDina",
                r -> ok(page(pics(r, p -> i(p, "landId") == r.i("id"), near(r)), r, 20)));
        on("firstPage/getMoreNearbyImgByDistance", r -> ok(page(pics(r, p -> true, near(r)), r, 20)));
        on("firstPage/getMoreNearbyImgByClickCount", r -> ok(page(pics(r, p -> true,
                Comparator.comparingInt((JsonObject p) -> i(p, "clickCount")).reversed()), r, 20)));
        on("firstPage/getAllPicByLandId", r -> {
            JsonObject p = s.get("pics", r.i("picId"));
            int land = p == null ? r.i("picId") : i(p, "landId");
            return ok(pics(r, x -> i(x, "landId") == land, near(r)));
        });
        on("firstPage/getPicsScreen", r -> {
            JsonObject p = s.get("pics", r.i("picId"));
            return ok(pics(r, x -> p == null || i(x, "landId") == i(p, "landId"), near(r)));
        });
        on("firstPage/getPictureInfo", r -> {
            JsonObject p = s.get("pics", r.i("id"));
            if (p == null) throw new Fail(1, "图片不存在");
            p.addProperty("clickCount", i(p, "clickCount") + 1);
            JsonObject u = user(i(p, "userId")), l = s.get("lands", i(p, "landId"));
            int id = i(p, "id");
            JsonArray images = new JsonArray(); // the set's first image is the photo itself, then any more the set holds
            images.add(o("picUrl", str(p, "picUrl"), "id", id, "lat", dbl(p, "lat"), "lon", dbl(p, "lon")));
            if (p.has("more_images")) images.addAll(p.getAsJsonArray("more_images"));
            return ok(with(pic(p, r), "images", images, "headimg", str(u, "img"), "name", str(u, "name"), "userid", i(u, "id"),
                    "landname", l == null ? "" : str(l, "name"), "shebei", str(p, "device"), "ticai", str(p, "theme"),
                    "introduce", l == null ? "" : str(l, "introduce"), "imagesmore", "", "isupdate", i(p, "userId") == r.uid() ? 1 : 0,
                    "iscollect", s.has("collectPic", id, r.uid()) ? 1 : 0, "islike", s.has("likePic", id, r.uid()) ? 1 : 0,
                    "collectcount", s.count("collectPic", id)));
        });
        on("firstPage/getPicLonlat", r -> {
            JsonObject p = s.get("pics", r.i("picid"));
            if (p == null) throw new Fail(1, "图片不存在");
            return ok(o("lat", (int) dbl(p, "lat"), "lon", (int) dbl(p, "lon")));
        });
        on("firstPage/updatePicLonlat", r -> {
            r.need();
            JsonObject p = s.get("pics", r.i("picid"));
            if (p == null) throw new Fail(1, "图片不存在");
            p.addProperty("lat", r.d("lat", 0));
            p.addProperty("lon", r.d("lon", 0));
            return done("位置已保存");
        });
        on("firstPage/picDoLike", r -> toggle(r, "likePic", r.i("picId"), true, "点赞成功", ""));
        on("firstPage/picNoLike", r -> toggle(r, "likePic", r.i("picId"), false, "", "取消点赞"));
        on("firstPage/picDoCollect", r -> toggle(r, "collectPic", r.i("picId"), true, "收藏成功", ""));
        on("firstPage/picNoCollect", r -> toggle(r, "collectPic", r.i("picId"), false, "", "取消收藏"));
        on("napai/addUserFollowLand", r -> toggle(r, "followLand", r.i("landId"), true, "关注成功", ""));
        on("napai/deleteFollowLand", r -> toggle(r, "followLand", r.i("landId"), false, "", "取消关注"));
        on("napai/getFollowLand", r -> ok(s.targets("followLand", i(r.need(), "id")).stream().map(id -> s.get("lands", id))
                .filter(Objects::nonNull).map(l -> land(l, r)).collect(Collectors.toList())));
        on("home/getCollectionPic", r -> ok(page(s.targets("collectPic", i(r.need(), "id")).stream()
                .map(id -> s.get("pics", id)).filter(Objects::nonNull).map(p -> pic(p, r)).collect(Collectors.toList()), r, 10)));
        on("home/getCollectionPhotoYelp", r -> ok(page(s.targets("collectDyn", i(r.need(), "id")).stream()
                .map(id -> s.get("dynamics", id)).filter(Objects::nonNull).map(d -> {
                    JsonObject x = dyn(d, r), c = x.getAsJsonObject("cover");
                    return with(x, "cover_url", str(c, "img_url"));
                }).collect(Collectors.toList()), r, 10)));
        on("Near/picIsBuy", r -> {
            JsonObject p = s.get("pics", r.i("id"));
            if (p == null) throw new Fail(1, "图片不存在");
            return ok(o("flag", mayView(r, p) ? "可查看" : "需购买", "price", dbl(p, "price")));
        });
        on("Near/showContentNative1Pay", r -> {
            JsonObject p = s.get("pics", r.i("id"));
            if (p == null) throw new Fail(1, "图片不存在");
            if (!mayView(r, p)) throw new Fail(1, "购买照片或开通会员后可查看拍摄指导");
            List<JsonObject> shots = s.where("pics", x -> i(x, "landId") == i(p, "landId")).stream()
                    .map(x -> o("picUrl", str(x, "picUrl"), "id", i(x, "id"))).collect(Collectors.toList());
            JsonObject land = s.get("lands", i(p, "landId"));
            return ok(o("isVip", vip(r), "shotMess", shots, "picName", str(p, "picName"), "lat", dbl(p, "lat"), "lon", dbl(p, "lon"),
                    "cityName", land == null ? "" : str(land, "city")));
        });
        // user-contributed points are lands
        on("firstPage/getNearPointList", r -> ok(shown(page(lands(r, l -> r.s("city").isEmpty()
                || r.s("city").startsWith(str(l, "city"))), r, 20))));
        on("firstPage/getPointByCity", r -> ok(lands(r, l -> r.s("city").isEmpty() || r.s("city").startsWith(str(l, "city")))));
        on("firstPage/getPointByType", r -> ok(lands(r, l -> true)));
        on("firstPage/getPointDistance", r -> ok(lands(r, l -> dist(l, r) < 500)));
        on("firstPage/getPointInfo firstPage/getPicByPoint", r -> {
            JsonObject l = s.get("lands", r.i("pointid"));
            if (l == null) throw new Fail(1, "机位不存在");
            String type = r.s("type").equals("全部") ? "" : r.s("type");
            List<JsonObject> imgs = pics(r, p -> i(p, "landId") == r.i("pointid") && (type.isEmpty()
                    || type.equals(str(p, "theme"))), near(r));
            return ok(with(land(l, r), "images", imgs, "point", land(l, r)));
        });
        on("firstPage/getReleasePointImage", r -> ok(s.cfg.get("releaseIntro")));
        on("firstPage/getDeviceTheme", r -> ok(s.cfg.get("deviceTheme")));
        on("firstPage/addPoint", r -> {
            r.need();
            if (r.s("pointname").isEmpty()) throw new Fail(1, "请填写机位名称");
            JsonObject l = s.add("lands", o("name", r.s("pointname"), "city", r.s("cityname").replaceFirst("市$", ""), "lat", r.d("lat", LAT),
                    "lon", r.d("lon", LON), "picUrl", "", "type_name", r.s("theme"),
                    "width", 0, "height", 0, "introduce", r.s("preface"), "clickCount", 0, "userId", r.uid()));
            return addPic(r, l);
        });
        on("firstPage/addPointPic", r -> {
            r.need();
            JsonObject l = s.get("lands", r.i("pointid"));
            if (l == null) throw new Fail(1, "机位不存在");
            return addPic(r, l);
        });
        on("photoTemplate/getPhotoTemplateByCity", r -> ok(s.where("templates", x -> r.s("city").startsWith(str(x, "city")))));
        on("photoTemplate/queryPhotoTemplateIsExist",
                r -> ok(s.where("templates", x -> r.s("city").startsWith(str(x, "city"))).isEmpty() ? 0 : 1));
        on("photoTemplate/addUserPhotoTemp", r -> {
            r.need();
            return ok(i(s.add("userPhotos", o("user", r.uid(), "photoUrl", r.s("photoUrl"), "tempId", r.i("tempId"))), "id"));
        });
    }

    // ---- courses, sections, reviews, calendar

    private JsonObject course(JsonObject c, Req r) {
        int id = i(c, "id");
        return with(c, "cou_id", id, "ct_name", str(c, "type").equals("旅行攻略书") ? "旅行攻略书" : "系列课程", "isLook", owns(r, c), "isPay", joined(r, c),
                "wantLearn", s.has("wantLearn", id, r.uid()) ? 0 : 1, "cs_id", 0);
    }

    private boolean owns(Req r, JsonObject c) {
        return !str(c, "is_pay").equals("付费") || vip(r) || bought(r.uid(), "A", i(c, "id"));
    }

    /** A free course is the user's once joined (加入学习), a paid one once bought (or for a VIP). */
    private boolean joined(Req r, JsonObject c) {
        return str(c, "is_pay").equals("付费") ? owns(r, c) : s.has("addLearn", i(c, "id"), r.uid());
    }

    private JsonObject courseOr404(int id) {
        JsonObject c = s.get("courses", id);
        if (c == null) throw new Fail(1, "课程不存在");
        return c;
    }

    private List<JsonObject> studied(Req r) {
        return s.where("studyRecords", x -> i(x, "user") == r.uid());
    }

    /** The post that a request's id names: a book section ("图文书") stands for the post it shows. */
    private int post(Req r, String key) {
        JsonObject sec = r.s("type").equals("图文书") ? section(r.i(key)) : null;
        return sec == null ? r.i(key) : i(sec, "dynId");
    }

    /** Whether post dynId is the text of a paid book section that the user has neither bought nor may read as a VIP. */
    private boolean locked(Req r, int dynId) {
        JsonObject sec = section(bookSection(dynId));
        return sec != null && !mayRead(r, sec, s.get("courses", i(sec, "cou_id")));
    }

    /** A section is open to all when free, else to whoever owns its course. */
    private boolean mayRead(Req r, JsonObject sec, JsonObject course) {
        return str(sec, "state").contains("免费") || owns(r, course);
    }

    /** The id of the book section that shows post dynId. */
    private int bookSection(int dynId) {
        for (JsonObject c : s.all("courses"))
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                for (JsonElement sec : ch.getAsJsonObject().getAsJsonArray("section"))
                    if (i(sec.getAsJsonObject(), "dynId") == dynId) return i(sec.getAsJsonObject(), "id");
        return 0;
    }

    private JsonObject section(int secId) {
        for (JsonObject c : s.all("courses"))
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                for (JsonElement sec : ch.getAsJsonObject().getAsJsonArray("section"))
                    if (i(sec.getAsJsonObject(), "id") == secId) return with(sec.getAsJsonObject(), "cou_id", i(c, "id"),
                            "course", str(c, "name"), "cover_url", str(c, "cover_url"), "course_type", str(c, "type"));
        return null;
    }

    private JsonObject studyItem(JsonObject rec) {
        JsonObject sec = section(i(rec, "sectionId"));
        return o("id", i(rec, "id"), "date", str(rec, "date"), "cover_url", sec == null ? "" : str(sec, "cover_url"),
                "jindu", str(rec, "jindu"), "seco", 0, "type", rec.has("type") ? str(rec, "type") : "节", "duration", "",
                "sec_id", i(rec, "sectionId"), "cou_id", i(rec, "couId"), "course_type", sec == null ? "" : str(sec, "course_type"),
                "user_id", i(rec, "user"), "name", sec == null ? "" : str(sec, str(rec, "type").equals("课程") ? "course" : "name"), "rgdt", str(rec, "date"));
    }

    private List<JsonObject> courseCards(Predicate<JsonObject> p, Req r) {
        return s.where("courses", p).stream().map(c -> course(c, r)).collect(Collectors.toList());
    }

    /** The picture books, typed 图文 as the book lists read them. */
    private List<JsonObject> maeBooks(Req r) {
        return courseCards(c -> str(c, "type").equals("图文书"), r).stream().map(c -> with(c, "type", "图文")).collect(Collectors.toList());
    }

    private void courses() {
        on("appCourseUrl/getCourseLoopImg", r -> ok(o("loopImg", s.where("banners", b -> str(b, "place").equals("course")),
                "tips", s.where("banners", b -> str(b, "place").equals("courseTips")).stream().findFirst()
                        .orElse(o("img_url", "", "html_url", "", "jump_type", "")))));
        on("appCourseUrl/getCourseTypeList", r -> {
            // A course stands in each category ("人像摄影", "后期修图" ...) its "category" list names.
            Map<String, List<JsonObject>> by = new java.util.LinkedHashMap<>();
            for (JsonObject c : courseCards(c -> List.of("视频课", "无内容课").contains(str(c, "type")), r)) // the types the tiles open
                for (JsonElement k : c.getAsJsonArray("category")) by.computeIfAbsent(k.getAsString(), x -> new ArrayList<>()).add(c);
            List<JsonObject> out = new ArrayList<>();
            by.forEach((k, v) -> out.add(o("type", k, "courseList", v)));
            return ok(out);
        });
        on("appCourseUrl/getCourseTypeDetail", r -> {
            JsonObject c = course(courseOr404(r.i("couId")), r);
            return ok(o("poster", str(c, "poster_url"), "info", c, "detail", c.get("detail_img_list"),
                    "dagang", c.get("detail_img_list")));
        });
        on("home/getCourseByLabel", r -> {
            // a title asks for the last study label whose name holds it, the one CourseCategoryActivity selects
            JsonObject l = s.where("labels", x -> str(x, "kind").equals("study") && (r.i("label") == i(x, "id")
                    || !r.s("label").isEmpty() && str(x, "name").contains(r.s("label")))).stream().reduce((a, b) -> b).orElse(null);
            return ok(page(courseCards(c -> !str(c, "type").equals("旅行攻略书") && (r.s("label").isEmpty()
                    || l != null && l.getAsJsonArray("courses").contains(c.get("id"))), r), r, 10));
        });
        on("home/getMaeBook", r -> ok(maeBooks(r)));
        on("appCourseUrl/getCatalogById", r -> {
            JsonObject c = courseOr404(r.i("id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                List<JsonObject> secs = new ArrayList<>();
                for (JsonElement x : ch.getAsJsonObject().getAsJsonArray("section")) {
                    boolean may = mayRead(r, x.getAsJsonObject(), c);
                    secs.add(with(x.getAsJsonObject(), "is_buy", may ? "是" : "否", "is_pay", may ? "否" : "是"));
                }
                out.add(with(ch.getAsJsonObject(), "section", secs));
            }
            return ok(out);
        });
        on("appCourseUrl/allSectionByCou_id appCourseUrl/allSectionByCou_id1", r -> {
            JsonObject c = courseOr404(r.i("cou_id"));
            List<JsonObject> cat = new ArrayList<>();
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                for (JsonElement x : ch.getAsJsonObject().getAsJsonArray("section")) {
                    JsonObject sec = x.getAsJsonObject();
                    int id = i(sec, "id");
                    if (!str(sec, "type").equals("视频")) continue; // text sections open in the reader, not the player
                    cat.add(o("id", id, "name", str(sec, "name"), "url", str(sec, "url"), "isCollection", s.has("collectSection", id, r.uid()) ? 0 : 1, // 0: collected, as the player reads it
                            "is_pay", str(sec, "state").contains("免费") ? "否" : "是", "jindu", studied(r).stream()
                                    .filter(y -> i(y, "sectionId") == id).mapToInt(y -> i(y, "jindu")).reduce((a, b) -> b).orElse(0)));
                }
            int sec = cat.stream().anyMatch(x -> i(x, "id") == r.i("secId")) ? r.i("secId") : cat.isEmpty() ? 0 : i(cat.get(0), "id");
            return ok(o("courseName", str(c, "name"), "classHour", cat.size(), "clickNum", i(c, "click_num"),
                    "isPlay", owns(r, c) ? 0 : 1, "section", o("id", sec), "catalog", cat));
        });
        on("appCourseUrl/readM3U8", r -> { // a video's playlist entries and their size in MB, read from the playlist served for it
            String url = r.s("url");
            if (!url.toLowerCase().endsWith(".m3u8")) throw new Fail(1, "不是可下载的视频");
            List<String> segs = Backend.playlist(url.substring(url.lastIndexOf('/') + 1)).lines().filter(x -> !x.startsWith("#"))
                    .collect(Collectors.toList());
            return with(ok(segs), "size", Math.round(segs.size() * (double) Backend.SEGMENT / (1 << 20)));
        });
        on("appCourseUrl/getCourseBookDetails appCourseUrl/mobileCourseDetail", r -> {
            JsonObject c = courseOr404(r.i("id") > 0 ? r.i("id") : r.i("couId"));
            c.addProperty("click_num", i(c, "click_num") + 1);
            JsonObject x = course(c, r);
            return ok(with(x, "couseMess", x, "taocan", List.of(), "price", c.get("activity_price"))); // the amount the order charges
        });
        on("appCourseUrl/openCourse", r -> {
            JsonObject c = course(courseOr404(r.i("courseId")), r);
            return ok(with(c, "isExchange", 0, "buyButton", joined(r, c) ? 0 : 1));
        });
        on("appCourseUrl/openGonglue", r -> ok(course(courseOr404(r.i("courseId")), r)));
        on("appCourseUrl/queryCourseDetailByCourseId", r -> {
            JsonObject c = courseOr404(r.i("courseId"));
            return ok(with(c, "price", c.get("activity_price"), "userName", r.me == null ? "" : str(r.me, "name")));
        });
        on("appCourseUrl/getEvaluateByCouId", r -> {
            List<JsonObject> l = s.where("evaluations", e -> i(e, "couId") == r.i("id"));
            JsonObject c = s.get("courses", r.i("id"));
            boolean may = c != null && joined(r, c) && l.stream().noneMatch(e -> i(e, "user_id") == r.uid());
            JsonObject res = ok(o("isEval", may, "count", l.size(),
                    "eval", page(l, r, 10).stream().map(e -> {
                        JsonObject u = user(i(e, "user_id"));
                        return with(e, "img", str(u, "img"), "user_name", str(u, "name"));
                    }).collect(Collectors.toList())));
            res.addProperty("pageCount", pages(l, r, 10));
            return res;
        });
        on("appCourseUrl/addCourseEvaluate", r -> {
            r.need();
            if (r.s("mess").isEmpty()) throw new Fail(1, "请填写评价内容");
            List<JsonObject> imgs = new ArrayList<>();
            for (String u : r.s("imgArr").split(",")) if (!u.isBlank()) imgs.add(o("img_url", u.trim()));
            s.add("evaluations", o("couId", r.i("courseId"), "user_id", r.uid(), "ce_message", r.s("mess"),
                    "ce_date", now(), "evalImg", imgs));
            return done("评价成功");
        });
        on("appCourseUrl/deleteCourseEvaluate", r -> {
            r.need();
            if (!s.remove("evaluations", e -> i(e, "id") == r.i("id") && i(e, "user_id") == r.uid()))
                throw new Fail(1, "只能删除自己的评价");
            return done("删除成功");
        });
        on("appCourseUrl/getIsCollection", r -> ok(o("isCollection", s.has("collectSection", r.i("sectionId"), r.uid()) ? "1" : "0")));
        on("appCourseUrl/addChapterCollection", r -> toggle(r, "collectSection", r.i("chapterId"), true, "收藏成功", ""));
        on("appCourseUrl/deleteChapterCollection", r -> toggle(r, "collectSection", r.i("chapterId"), false, "", "取消收藏"));
        on("appCourseUrl/addWantToLearn", r -> toggle(r, "wantLearn", r.i("cou_id"), true, "已加入想学", ""));
        on("appCourseUrl/delWantToLearn", r -> toggle(r, "wantLearn", r.i("cou_id"), false, "", "已取消想学"));
        on("appCourseUrl/addAddLearn", r -> toggle(r, "addLearn", r.i("cou_id"), true, "已加入学习", ""));
        on("appCourseUrl/delAddLearn", r -> toggle(r, "addLearn", r.i("cou_id"), false, "", "已移出学习"));
        on("appCourseUrl/getBuyCourse", r -> {
            int u = i(r.need(), "id");
            return ok(courseCards(c -> s.has("addLearn", i(c, "id"), u) || bought(u, "A", i(c, "id")), r).stream()
                    .map(c -> with(c, "jindu", studied(r).stream().filter(x -> i(x, "couId") == i(c, "id"))
                            .map(x -> str(x, "jindu")).reduce((a, b) -> b).orElse("0"))).collect(Collectors.toList()));
        });
        for (boolean camera : new boolean[]{false, true}) // collected video sections, the camera manual's (course 2) under 相机使用
            on(camera ? "home/getCollectionCamera" : "home/getCollectionVideo", r -> ok(page(s.targets("collectSection", i(r.need(), "id"))
                .stream().map(this::section).filter(x -> x != null && str(x, "type").equals("视频") && (i(x, "cou_id") == 2) == camera).map(x -> with(x, "cs_id", i(x, "id"),
                        "cover_url", str(x, "section_cover"), "width", 16, "height", 9)).collect(Collectors.toList()), r, 10)));
        on("home/getCollectionBook", r -> {
            int u = i(r.need(), "id");
            return ok(page(courseCards(c -> str(c, "type").endsWith("书") && s.has("wantLearn", i(c, "id"), u), r).stream()
                    .map(c -> with(c, "cou_id", i(c, "id"))).collect(Collectors.toList()), r, 10));
        });
        on("appCourseUrl/addSectionRecord", r -> {
            r.need();
            String day = now().substring(0, 10);
            s.remove("studyRecords", x -> i(x, "user") == r.uid() && i(x, "sectionId") == r.i("sectionId") && str(x, "date").equals(day));
            s.add("studyRecords", o("user", r.uid(), "couId", r.i("couId"), "sectionId", r.i("sectionId"),
                    "jindu", r.s("jindu"), "date", day));
            return done("记录成功");
        });
        on("home/getLearnTimes", r -> {
            int days = (int) studied(r).stream().map(x -> str(x, "date")).distinct().count();
            return ok(o("times", days, "tips", days == 0 ? "今天开始学摄影吧" : "已坚持学习" + days + "天", "flag", 0));
        });
        on("home/getCanlendar", r -> ok(studied(r).stream().map(x -> str(x, "date")).distinct().map(d -> o("date", d,
                "year", d.substring(0, 4), "month", d.substring(5, 7), "day", d.substring(8, 10), "icon", ""))
                .collect(Collectors.toList())));
        on("home/getStudyCanlendar", r -> {
            List<JsonObject> day = studied(r).stream().filter(x -> str(x, "date").equals(r.s("date")))
                    .map(this::studyItem).collect(Collectors.toList());
            Function<String, List<JsonObject>> of = type -> day.stream().filter(x -> str(x, "course_type").equals(type))
                    .collect(Collectors.toList());
            return ok(o("videoList", of.apply("视频课"), "bookList", of.apply("图文书"), "cameraList", of.apply("相机"),
                    "liveList", of.apply("直播")));
        });
        on("home/addCourseLearnPlan", r -> {
            r.need();
            int sec = r.i("id");
            if (r.s("type").equals("课程")) {
                sec = 0;
                for (JsonElement ch : courseOr404(r.i("id")).getAsJsonArray("chapters"))
                    for (JsonElement x : ch.getAsJsonObject().getAsJsonArray("section")) if (sec == 0) sec = i(x.getAsJsonObject(), "id");
            }
            JsonObject x = section(sec);
            if (x == null) throw new Fail(1, "课程不存在");
            for (String d : r.s("dates").split(","))
                if (!d.isBlank()) s.add("studyRecords", o("user", r.uid(), "couId", i(x, "cou_id"), "sectionId", sec, "jindu", "0",
                        "date", d.trim(), "type", r.s("type")));
            return done("已加入学习日历");
        });
        on("home/updateStudyCanlendar", r -> {
            r.need();
            JsonObject x = s.all("studyRecords").stream().filter(y -> i(y, "id") == r.i("id") && i(y, "user") == r.uid())
                    .findFirst().orElseThrow(() -> new Fail(1, "记录不存在"));
            x.addProperty("date", r.s("date"));
            return done("调整成功");
        });
        on("home/deleteStudyCanlendar", r -> {
            r.need();
            if (!s.remove("studyRecords", x -> i(x, "id") == r.i("id") && i(x, "user") == r.uid())) throw new Fail(1, "记录不存在");
            return done("删除成功");
        });
        on("appCourseUrl/getFreeRegion", r -> {
            JsonObject txt = s.cfg.getAsJsonObject("freeRegion");
            List<JsonObject> free = courseCards(c -> !str(c, "is_pay").equals("付费"), r);
            Function<String, List<JsonObject>> daily = type -> s.where("daily", d -> str(d, "type").equals(type));
            return ok(o("maeBook", with(txt, "data", maeBooks(r)),
                    "mobile", with(txt, "data", daily.apply("手机摄影技巧"), "cover", ""),
                    "camera", with(txt, "data", daily.apply("相机摄影教程"), "cover", ""),
                    "vip", with(txt, "data", free), "live", with(txt, "data", List.of()),
                    "freevip", with(txt, "currentData", free, "nextData", List.of(),
                            "currentTitle", "", "nextTitle", "")));
        });
        on("appCourseUrl/getDailyDataByType", r -> ok(with(s.cfg.getAsJsonObject("freeRegion"), "cover", "",
                "data", page(s.where("daily", d -> r.s("type").isEmpty() || r.s("type").equals(str(d, "type"))), r, 10))));
        on("appCourseUrl/getVipCourseFree", r -> {
            List<JsonObject> free = courseCards(c -> !str(c, "is_pay").equals("付费"), r);
            return ok(with(s.cfg.getAsJsonObject("freeRegion"), "currentTitle", "本期免费", "currentData", free,
                    "nextTitle", "下期预告", "nextData", List.of(), "myFreeTitle", ""));
        });
        on("firstPage/getClubUrl", r -> ok(str(s.cfg, "clubUrl")));
        on("home/getShopUrl", r -> ok(str(s.cfg, "shopUrl")));
        on("home/getGoToStore", r -> ok(s.cfg.get("goToStore")));
        on("home/getAntCoinsMyPopup home/getAntCourseLearnPopup home/getFreeCourseLearnPopup home/getVipBuySuccessPopup home/getVipPopup",
                r -> o("code", 1, "msg", "暂无弹窗", "data", o("pic_url", "", "jump_type", "", "html", "", "id", 0)));
        on("napai/getPaySuccessPopup", r -> o("code", 1, "msg", "链接不存在", "data", ""));
    }

    // ---- VIP, invitations, orders (payments never complete here)

    private JsonObject vipPage(Req r) {
        JsonObject p = s.get("pics", r.i("picId"));
        JsonObject l = p == null ? null : s.get("lands", i(p, "landId"));
        List<JsonObject> offers = s.all("vips").stream().map(v -> with(v, "select", false)).collect(Collectors.toList());
        return ok(with(s.cfg.getAsJsonObject("vipPage"), "vip", offers, "taocan", List.of(),
                "land", l == null ? o("pay_count", 0, "picUrl", "", "name", "", "lanId", 0) : land(l, r)));
    }

    /** Offers list the paid courses whose ct_name opens their page: video courses (系列课程) and travel guides. */
    private boolean offered(JsonObject c) {
        return str(c, "is_pay").equals("付费") && List.of("视频课", "旅行攻略书").contains(str(c, "type"));
    }

    private String inviteCode(int user) {
        return "MAE" + (1000 + user);
    }

    private void vip() {
        on("firstPage/getVipDetailImage", r -> {
            JsonObject u = r.me == null ? o("img", "", "name", "") : r.me;
            return ok(o("vipIntroduceImages", s.cfg.getAsJsonObject("vipPage").get("images"), "vipImages", "",
                    "userInfo", o("img", str(u, "img"), "name", str(u, "name"), "userId", r.uid(), "sex", str(u, "sex"),
                            "remark", str(u, "remark"), "balance", i(u, "balance"), "commission", i(u, "commission"),
                            "birthday", str(u, "birthday"), "address", str(u, "address")),
                    "isVip", vip(r) ? 1 : 0, "expirationTime", r.me == null ? "" : str(r.me, "expire_date")));
        });
        on("firstPage/getSuperVipMess", r -> {
            JsonObject v = s.all("vips").stream().filter(x -> str(x, "type").equals("超级会员")).findFirst().orElse(new JsonObject());
            return ok(o("android_price", dbl(v, "activity_price"), "id", i(v, "id")));
        });
        on("firstPage/getUserInfo firstPage/getVipListByAndroid", this::vipPage);
        on("firstPage/getVipPrivilege", r -> {
            List<JsonElement> l = new ArrayList<>();
            s.cfg.getAsJsonArray("privileges").forEach(x -> {
                if (r.s("type").isEmpty() || r.s("type").equals(str(x.getAsJsonObject(), "type"))) l.add(x);
            });
            return ok(l);
        });
        on("appCourseUrl/getTaocan", r -> ok(with(s.cfg.getAsJsonObject("taocan"), "taocan", courseCards(this::offered, r).stream()
                .map(c -> with(c, "former_cou_id", i(c, "id"))).collect(Collectors.toList()))));
        on("appCourseUrl/getActivityCourse", r -> ok(with(s.cfg.getAsJsonObject("activityCourse"), "courseList",
                courseCards(this::offered, r).stream().map(c -> with(c, "activity_cover_url",
                        str(c, "cover_url"))).collect(Collectors.toList()))));
        on("firstPage/verificationCodeTest", r -> s.where("users", u -> inviteCode(i(u, "id")).equals(r.s("code"))).isEmpty()
                ? o("code", 1, "msg", "邀请码无效") : o("code", 0, "msg", "邀请码有效"));
        on("appCourseUrl/addExchangeCourse", r -> {
            r.need();
            throw new Fail(1, "兑换码无效");
        });
        on("firstPage/getImmediateInvitation", r -> {
            String code = inviteCode(i(r.need(), "id"));
            return ok(o("code", code, "invList", s.where("orders", x -> code.equals(str(x, "invitation_code"))
                    && x.get("paid").getAsBoolean()).stream().map(x -> o("tel", str(user(i(x, "user")), "tel")
                    .replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2"), "price", str(x, "price"))).collect(Collectors.toList())));
        });
        on("nativePay/1 nativePay/2", r -> {
            r.need();
            JsonObject order = s.add("orders", o("user", r.uid(), "goodsType", r.s("goodsType"), "goodsId", r.i("goodsId"),
                    "landpicId", r.i("landpicId"), "price", r.s("price"), "invitation_code", r.s("invitation_code"), "paid", false,
                    "time", now()));
            System.out.println("[backend] order " + i(order, "id") + " recorded unpaid: no payment channel here");
            return o("code", 1, "msg", "支付通道不可用", "key", "", "appid", "", "partnerid", "", "prepayid", "",
                    "package", "", "noncestr", "", "timestamp", "", "sign", "");
        });
    }
}
