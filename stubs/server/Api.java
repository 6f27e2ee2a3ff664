/*
 * Stand-in for the app's HTTP backend (test support): the endpoints that the app calls. Each answer is
 * the envelope {code, message, data} computed from the request and the Store; lists are paged by the query
 * field p (1-based, StandInServer.PAGE rows, no p = page 1) and every scalar is a string. The path decides
 * (case as the app writes it); the host matters only for the UpYun form upload.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.StandInServer.Request;
import server.StandInServer.Response;
import server.StandInServer.Upload;

class Api {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Store store;
    private final Random random = new Random();

    Api(Store store) {
        this.store = store;
    }

    Response handle(Request r) {
        if (r.host.equals("v0.api.upyun.com")) {
            return upyun(r);
        }
        if (r.path.startsWith("/article/")) {
            return article(r);
        }
        Object out;
        switch (r.path) {
            // account and settings
            case "/api/public/register": out = register(r); break;
            case "/api/public/binding_phone": out = bindPhone(r); break;
            case "/api/public/findPw": out = findPw(r); break;
            case "/api/public/logout": out = ok("退出成功", ""); break;
            case "/api/public/login": out = login(r); break;
            case "/api/public/bindUser": out = bindUser(r); break;
            case "/api/public/yinsi": return yinsi();
            case "/api/settings/Feedback": out = feedback(r); break;
            case "/api/settings/Report": out = report(r); break;
            // home feed, activities, market, search
            case "/api/index/Slider": out = ok("ok", copy(store.list("slides"))); break;
            case "/api/index/Reli": out = ok("ok", reliText()); break;
            case "/api/index/HotInforMattion": out = ok("ok", page(feed(r.has("toutiao")), r)); break;
            case "/api/Activity/NewActivityList": out = ok("ok", page(activities(null), r)); break;
            case "/api/Activity/ActivityList": out = ok("ok", page(activities(r.get("mid")), r)); break;
            case "/api/activity/ActivityInfo": out = activityInfo(r); break;
            case "/api/activity/JoinActivity": out = joinActivity(r); break;
            case "/api/market/GetGoods": out = ok("ok", page(goods(r.get("mid")), r)); break;
            case "/api/search/hotwords": out = hotwords(); break;
            case "/api/search/index": out = ok("ok", search(r.get("word"))); break;
            // idols
            case "/api/redu/idol": out = idols(r); break;
            case "/api/redu/focus": out = focus(r, true); break;
            case "/api/redu/cancelFocus": out = focus(r, false); break;
            case "/api/redu/RecommendFans": out = ok("ok", fans(r.get("mid"))); break;
            case "/api/Redu/news": out = ok("ok", page(starNews(r.get("mid"), false), r)); break;
            case "/api/Redu/piazza": out = ok("ok", page(starNews(r.get("mid"), true), r)); break;
            case "/api/Redu/video": out = ok("ok", page(starVideos(r.get("mid")), r)); break;
            case "/api/Redu/photo": out = r.get("id").isEmpty() ? ok("ok", page(albums(r.get("mid")), r)) : album(r); break;
            case "/api/Redu/xingcheng": out = strokes(r); break;
            case "/api/Redu/baike": return baike(r);
            case "/api/reli/reliData": return reliPage();
            // details, comments, likes, collections
            case "/Api/Document/NewNewsList": out = newsDetail(r); break;
            case "/Api/Document/GetComment": out = ok("ok", page(newsComments(r), r)); break;
            case "/api/redu/PhotoList_New": out = photoDetail(r); break;
            case "/api/redu/VideoList_New": out = videoDetail(r); break;
            case "/api/comment/add": out = addComment(r); break;
            case "/api/digg/AddDig": out = dig(r, model(r.get("model")), r.get("id"), true); break;
            case "/api/digg/NoDig": out = dig(r, model(r.get("model")), r.get("id"), false); break;
            case "/Api/Digg/CommentDigg": out = dig(r, "comment", r.get("pid"), true); break;
            case "/api/digg/Collect": out = collect(r, r.get("model"), r.get("id"), true); break;
            case "/api/digg/NoCollect": out = collect(r, r.get("model"), r.get("id"), false); break;
            // user, profile, my lists
            case "/api/user/GetUidInfo": out = uidInfo(r); break;
            case "/api/user/GetUserInfo": out = userByName(r); break;
            case "/api/user/Tags": out = editUser(r, "tags", true, "保存成功"); break;
            case "/api/user/UpdataNickName": out = editUser(r, "nickname", false, "修改成功"); break;
            case "/api/user/UpdataSex": out = editUser(r, "sex", false, "修改成功"); break;
            case "/api/user/EditSign": out = editUser(r, "sign", true, "修改成功"); break;
            case "/api/user/Age": out = editUser(r, "age", false, "修改成功"); break;
            case "/api/user/Area": out = editUser(r, "area", false, "修改成功"); break;
            case "/api/user/AuploadAvatar": out = avatar(r); break;
            case "/api/user/HeAttention_new": out = ok("ok", page(attention(r), r)); break;
            case "/api/user/DelFriends": out = delFriend(r); break;
            case "/api/user/UserLocation": out = location(r); break;
            case "/api/user/Collect": out = ok("ok", page(myCollects(r), r)); break;
            case "/api/user/CollectPicture": out = ok("ok", page(myCollects(r), r)); break;
            case "/api/user/DelCollect": out = delCollect(r); break;
            case "/api/user/MyOrder": out = ok("ok", page(myOrders(r), r)); break;
            case "/api/user/MySend": out = ok("ok", page(mySends(r.get("uid")), r)); break;
            case "/api/user/MyComment": out = myComments(r); break;
            case "/api/user/ReplyMySend": out = ok("ok", page(replies(r.get("uid")), r)); break;
            case "/api/user/SendMessage": out = ok("ok", page(informs(r.get("uid")), r)); break;
            // circle and nearby
            case "/api/rejv/HotCircle": out = ok("ok", page(circles(r.get("uid")), r)); break;
            case "/api/rejv/ReCircle":
                if ("GET".equals(r.method)) {
                    return circleForm(r);
                }
                return circlePost(r);
            case "/api/rejv/DelCircleFriends": out = delCircle(r); break;
            case "/api/rejv/AddDig": out = circleLike(r, true); break;
            case "/api/rejv/NoDig": out = circleLike(r, false); break;
            case "/api/rejv/Comment": out = circleComment(r); break;
            case "/api/rejv/neighbor_new": out = nearby(r); break;
            // orders, publishing
            case "/api/order/DelOrder": out = delOrder(r); break;
            case "/api/order/CreateOrder": out = createOrder(r); break;
            case "/Api/document/SendInformation": out = sendInformation(r); break;
            case "/api/document/SendActivity": out = sendActivity(r); break;
            // groups
            case "/api/group/ShowGroup": out = ok("ok", page(groups(r.get("type")), r)); break;
            case "/api/group/CreateGroup": out = createGroup(r); break;
            case "/api/group/UpdateIdNew": out = updateGroupId(r); break;
            case "/api/group/AddGroup": out = addMember(r); break;
            case "/api/group/Kicking": out = kick(r); break;
            case "/api/group/GetGroupInfo": out = groupInfo(r); break;
            default:
                return new Response(404, "application/json; charset=utf-8",
                        JSON.toJSONString(err("404", "no such endpoint: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
        return Response.json(out);
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "200");
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    static JSONObject err(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", "");
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String date(String epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(num(epochSeconds) * 1000));
    }

    static String timeAgo(String epochSeconds) {
        long s = Math.max(0, System.currentTimeMillis() / 1000 - num(epochSeconds));
        if (s < 60) {
            return "刚刚";
        }
        if (s < 3600) {
            return s / 60 + "分钟前";
        }
        if (s < 86400) {
            return s / 3600 + "小时前";
        }
        return s / 86400 + "天前";
    }

    static void add(JSONObject o, String key, long delta) {
        o.put(key, String.valueOf(Math.max(0, num(o.getString(key)) + delta)));
    }

    /** Page p (1-based; missing or bad = 1) of PAGE rows. */
    static <T> List<T> page(List<T> all, Request r) {
        int p = (int) Math.max(1, num(r.get("p")));
        int from = Math.min(all.size(), (p - 1) * StandInServer.PAGE);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + StandInServer.PAGE)));
    }

    /** Newest first: create_time, then id, descending. */
    static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> l = new ArrayList<JSONObject>(rows);
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(num(b.getString("create_time")), num(a.getString("create_time")));
                return c != 0 ? c : Long.compare(num(b.getString("id")), num(a.getString("id")));
            }
        });
        return l;
    }

    static List<JSONObject> copy(List<JSONObject> rows) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject o : rows) {
            l.add((JSONObject) o.clone());
        }
        return l;
    }

    JSONObject user(String uid) {
        return store.find("users", "uid", uid);
    }

    /** {uid, nickname, avatar} of a user; empty strings for an unknown one. */
    JSONObject userInfo(String uid) {
        JSONObject u = user(uid);
        return obj("uid", uid, "nickname", u == null ? "" : u.getString("nickname"), "avatar", u == null ? "" : u.getString("avatar"));
    }

    /** The user as the app's UserBean reads it (login, bindUser). */
    JSONObject userBean(JSONObject u) {
        return obj("uid", u.getString("uid"), "username", u.getString("username"), "nickname", u.getString("nickname"),
                "avatar", u.getString("avatar"), "score", u.getString("score"), "tags", u.getString("tags"),
                "mobile", u.getString("mobile"), "sex", u.getString("sex"), "sign", u.getString("sign"),
                "area", u.getString("area"), "age", u.getString("age"));
    }

    String idolName(String mid) {
        JSONObject i = store.find("idols", "id", mid);
        return i == null ? "" : i.getString("name");
    }

    /** The store list behind a model word of the app. */
    static String listOf(String model) {
        switch (model) {
            case "xinwen": return "news";
            case "tupian": return "photos";
            case "shipin": return "videos";
            case "comment": return "comments";
            default: return null;
        }
    }

    /** 评论 (/api/digg) and pinglun (CommentDigg) both name a comment. */
    static String model(String m) {
        return "评论".equals(m) || "pinglun".equals(m) ? "comment" : m;
    }

    boolean liked(String uid, String model, String id) {
        return !store.where("digs", "uid", uid, "model", model, "item_id", id).isEmpty();
    }

    static boolean validMobile(String m) {
        return m.matches("1\\d{10}");
    }

    // ------------------------------------------------------------------ account

    /** getcode set: SMS code for mobile; otherwise register mobile + password with that code. */
    private JSONObject register(Request r) {
        String mobile = r.get("mobile");
        if (!validMobile(mobile)) {
            return err("203", "手机格式不正确");
        }
        if (!r.get("getcode").isEmpty()) {
            String code = String.valueOf(1000 + random.nextInt(9000));
            List<JSONObject> codes = store.list("sms_codes");
            codes.removeAll(store.where("sms_codes", "mobile", mobile));
            codes.add(obj("mobile", mobile, "code", code, "create_time", now()));
            return ok("验证码已发送", code);
        }
        if (!codeIssued(r)) {
            return err("202", "验证码错误");
        }
        String password = r.get("password");
        if (password.length() < 6 || password.length() > 12) {
            return err("204", "注册失败");
        }
        if (store.find("users", "mobile", mobile) != null) {
            return err("214", "手机号已被注册");
        }
        JSONObject u = newUser(mobile, password, "用户" + mobile.substring(7), "");
        return ok("注册成功", u.getString("uid"));
    }

    private JSONObject newUser(String mobile, String password, String nickname, String avatar) {
        String uid = store.nextId("users", "uid");
        JSONObject u = obj("uid", uid, "mobile", mobile, "password", password, "username", "rd" + (10000 + num(uid)),
                "nickname", nickname, "avatar", avatar, "sex", "0", "sign", "", "area", "", "age", "", "score", "0", "tags", "");
        store.list("users").add(u);
        return u;
    }

    /** The field code is the SMS code last issued for the field mobile. */
    private boolean codeIssued(Request r) {
        JSONObject c = store.find("sms_codes", "mobile", r.get("mobile"));
        return c != null && c.getString("code").equals(r.get("code"));
    }

    /** uid, mobile, code: attach the phone to the account. */
    private JSONObject bindPhone(Request r) {
        JSONObject u = user(r.get("uid"));
        String mobile = r.get("mobile");
        if (u == null) {
            return err("202", "请求失败");
        }
        if (!validMobile(mobile)) {
            return err("203", "手机格式不正确");
        }
        if (!codeIssued(r)) {
            return err("202", "验证码错误");
        }
        JSONObject other = store.find("users", "mobile", mobile);
        if (other != null && other != u) {
            return err("214", "手机号已被注册");
        }
        u.put("mobile", mobile);
        return ok("绑定成功", u.getString("uid"));
    }

    /** mobile, password, code: set a new password. */
    private JSONObject findPw(Request r) {
        String mobile = r.get("mobile");
        if (!validMobile(mobile)) {
            return err("203", "手机格式不正确");
        }
        if (!codeIssued(r)) {
            return err("202", "验证码错误");
        }
        JSONObject u = store.find("users", "mobile", mobile);
        String password = r.get("password");
        if (u == null || password.length() < 6 || password.length() > 12) {
            return err("202", u == null ? "该手机号未注册" : "密码格式不正确");
        }
        u.put("password", password);
        return ok("密码已重置", mobile);
    }

    /** Login. Reads mobile, password. 200 → data = UserBean fields; 202 + message for an unknown phone or a wrong password. */
    private JSONObject login(Request r) {
        JSONObject u = store.find("users", "mobile", r.get("mobile"));
        if (u == null) {
            return err("202", "该手机号未注册");
        }
        if (!u.getString("password").equals(r.get("password"))) {
            return err("202", "密码错误");
        }
        return ok("登录成功", userBean(u));
    }

    /**
     * WeChat login. Reads openid, unionid, nickname, avatar (headimgurl also accepted), sex. Finds the account by
     * unionid (else openid) or creates it; data = UserBean fields plus is_bind ("1" when it has a phone, else "0").
     */
    private JSONObject bindUser(Request r) {
        String openid = r.get("openid");
        String unionid = r.get("unionid");
        if (openid.isEmpty() && unionid.isEmpty()) {
            return err("202", "缺少微信用户信息");
        }
        JSONObject u = unionid.isEmpty() ? null : store.find("users", "unionid", unionid);
        if (u == null && !openid.isEmpty()) {
            u = store.find("users", "openid", openid);
        }
        if (u == null) {
            String avatar = r.get("avatar").isEmpty() ? r.get("headimgurl") : r.get("avatar");
            u = newUser("", "", r.get("nickname").isEmpty() ? "微信用户" : r.get("nickname"), avatar);
            u.put("openid", openid);
            u.put("unionid", unionid);
            if (r.get("sex").matches("[012]")) {
                u.put("sex", r.get("sex"));
            }
        }
        JSONObject data = userBean(u);
        data.put("is_bind", u.getString("mobile").isEmpty() ? "0" : "1");
        return ok("登录成功", data);
    }

    private Response yinsi() {
        JSONObject p = store.find("pages", "name", "yinsi");
        return Response.html(page(p.getString("title"), "<p>" + esc(p.getString("body")) + "</p>"));
    }

    private JSONObject feedback(Request r) {
        if (r.get("content").isEmpty()) {
            return err("202", "请填写反馈内容");
        }
        store.list("feedback").add(obj("uid", r.get("uid"), "content", r.get("content"), "type", r.get("type"), "create_time", now()));
        return ok("提交成功", "");
    }

    private JSONObject report(Request r) {
        if (r.get("content").isEmpty()) {
            return err("202", "请填写举报内容");
        }
        if (user(r.get("by_uid")) == null) {
            return err("202", "被举报的用户不存在");
        }
        store.list("reports").add(obj("uid", r.get("uid"), "by_uid", r.get("by_uid"), "content", r.get("content"),
                "is_group", r.get("is_group"), "create_time", now()));
        return ok("举报成功", "");
    }

    // ------------------------------------------------------------------ home

    /** Today's date with the almanac line of the day. */
    private String reliText() {
        Calendar c = Calendar.getInstance();
        List<JSONObject> reli = store.list("reli");
        JSONObject day = reli.get(c.get(Calendar.DAY_OF_YEAR) % reli.size());
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]
                + " 宜：" + day.getString("yi") + " 忌：" + day.getString("ji");
    }

    private Response reliPage() {
        StringBuilder b = new StringBuilder("<h2>" + esc(reliText()) + "</h2><ul>");
        for (JSONObject d : store.list("reli")) {
            b.append("<li>宜：").append(esc(d.getString("yi"))).append(" 忌：").append(esc(d.getString("ji"))).append("</li>");
        }
        return Response.html(page("星历", b.append("</ul>").toString()));
    }

    /** Comments on an item: for an album, the comments on its photos. */
    private int commentCount(String model, String id) {
        if ("album".equals(model)) {
            int n = 0;
            for (JSONObject p : store.where("photos", "album_id", id)) {
                n += store.where("comments", "model", "tupian", "item_id", p.getString("id")).size();
            }
            return n;
        }
        return store.where("comments", "model", model, "item_id", id).size();
    }

    /** A news, video or album row as the feeds show it (InformationEntity / StarNewsEntity / SearchEntity). */
    private JSONObject feedItem(JSONObject o, String modelTitle, String modelId, String model) {
        JSONObject info = userInfo(o.getString("uid"));
        return obj("id", o.getString("id"), "title", o.getString("title"), "cover", o.getString("cover"),
                "model_title", modelTitle, "model_id", modelId, "view", o.getString("view"),
                "comment", String.valueOf(commentCount(model, o.getString("id"))),
                "create_time", o.getString("create_time"), "create_date", date(o.getString("create_time"), "yyyy-MM-dd HH:mm"),
                "media_id", o.getString("media_id"), "media_name", idolName(o.getString("media_id")),
                "uid", o.getString("uid"), "userinfo", info);
    }

    private List<JSONObject> feed(boolean headline) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject n : store.list("news")) {
            all.add(feedItem(n, "新闻", "2", "xinwen"));
        }
        for (JSONObject v : store.list("videos")) {
            all.add(feedItem(v, "视频", "3", "shipin"));
        }
        for (JSONObject a : store.list("albums")) {
            all.add(feedItem(a, "相册", "5", "album"));
        }
        all = newest(all);
        if (headline) {
            // the headline list: the most viewed first
            Collections.sort(all, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(num(b.getString("view")), num(a.getString("view")));
                }
            });
        }
        return all;
    }

    private JSONObject activityRow(JSONObject a) {
        return obj("id", a.getString("id"), "title", a.getString("title"), "img", a.getString("img"),
                "starttime", a.getString("starttime"), "endtime", a.getString("endtime"), "type", a.getString("type"),
                "price", a.getString("price"), "member", a.getString("member"), "media_id", a.getString("media_id"));
    }

    /** All activities, or those of idol mid, newest first. */
    private List<JSONObject> activities(String mid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : newest(mid == null ? store.list("activities") : store.where("activities", "media_id", mid))) {
            out.add(activityRow(a));
        }
        return out;
    }

    private JSONObject activityInfo(Request r) {
        JSONObject a = store.find("activities", "id", r.get("id"));
        if (a == null) {
            return err("202", "活动不存在");
        }
        JSONArray join = new JSONArray();
        for (JSONObject j : store.where("joins", "activity_id", a.getString("id"))) {
            join.add(obj("member_id", j.getString("member_id"), "price", j.getString("price"), "member", userInfo(j.getString("member_id"))));
        }
        JSONObject d = activityRow(a);
        d.put("type", "1".equals(a.getString("type")) ? "1" : "召集");
        d.put("activty_info", a.getString("info"));
        d.put("user", userInfo(a.getString("uid")));
        d.put("join", join);
        return ok("ok", d);
    }

    /** member_id, activty_id, price: join a recruit activity. */
    private JSONObject joinActivity(Request r) {
        JSONObject a = store.find("activities", "id", r.get("activty_id"));
        String member = r.get("member_id");
        if (a == null || user(member) == null) {
            return err("202", a == null ? "活动不存在" : "请先登录");
        }
        if (!store.where("joins", "activity_id", a.getString("id"), "member_id", member).isEmpty()) {
            return err("203", "您已经参加过召集");
        }
        if (num(a.getString("endtime")) * 1000 < System.currentTimeMillis()) {
            return err("202", "活动已结束");
        }
        store.list("joins").add(obj("activity_id", a.getString("id"), "member_id", member,
                "price", r.get("price").isEmpty() ? "0" : r.get("price"), "create_time", now()));
        add(a, "member", 1);
        return ok("召集成功", a.getString("member"));
    }

    private List<JSONObject> goods(String mid) {
        List<JSONObject> rows = mid.isEmpty() ? store.list("goods") : store.where("goods", "media_id", mid);
        return copy(rows);
    }

    private JSONObject hotwords() {
        JSONArray words = new JSONArray();
        for (JSONObject w : store.list("hotwords")) {
            words.add(w.getString("word"));
        }
        return ok("ok", words);
    }

    private List<JSONObject> search(String word) {
        String w = word.toLowerCase();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : feed(false)) {
            if (o.getString("title").toLowerCase().contains(w)) {
                out.add(obj("id", o.getString("id"), "title", o.getString("title"), "model_title", o.getString("model_title")));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ idols

    private JSONObject idolRow(JSONObject i) {
        return obj("id", i.getString("id"), "name", i.getString("name"), "avatar", i.getString("avatar"),
                "description", i.getString("description"), "fans", String.valueOf(store.where("follows", "mid", i.getString("id")).size()));
    }

    private JSONObject idols(Request r) {
        JSONArray followed = new JSONArray();
        JSONArray others = new JSONArray();
        for (JSONObject i : store.list("idols")) {
            boolean f = !store.where("follows", "uid", r.get("uid"), "mid", i.getString("id")).isEmpty();
            (f ? followed : others).add(idolRow(i));
        }
        return ok("ok", obj("idols", followed, "no_idols", others));
    }

    /** uid, mid: follow or unfollow an idol; data = the idol's fan count. */
    private JSONObject focus(Request r, boolean on) {
        String uid = r.get("uid");
        String mid = r.get("mid");
        JSONObject idol = store.find("idols", "id", mid);
        if (idol == null) {
            return err("202", "明星不存在");
        }
        if (user(uid) == null) {
            return err("202", "请先登录");
        }
        List<JSONObject> existing = store.where("follows", "uid", uid, "mid", mid);
        if (on == !existing.isEmpty()) {
            return err("202", on ? "您已经关注过了" : "您还没有关注");
        }
        if (on) {
            store.list("follows").add(obj("uid", uid, "mid", mid));
        } else {
            store.list("follows").removeAll(existing);
        }
        return ok(on ? "关注成功" : "已取消关注", idolRow(idol).getString("fans"));
    }

    /** The idol's followers, highest score first. */
    private List<JSONObject> fans(String mid) {
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (JSONObject f : store.where("follows", "mid", mid)) {
            JSONObject u = user(f.getString("uid"));
            if (u != null) {
                users.add(u);
            }
        }
        Collections.sort(users, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(num(b.getString("score")), num(a.getString("score")));
            }
        });
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : users) {
            out.add(userInfo(u.getString("uid")));
        }
        return out;
    }

    /** News of idol mid (and with albums for the piazza), newest first. */
    private List<JSONObject> starNews(String mid, boolean withAlbums) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : store.where("news", "media_id", mid)) {
            out.add(feedItem(n, "新闻", "2", "xinwen"));
        }
        if (withAlbums) {
            for (JSONObject a : store.where("albums", "media_id", mid)) {
                out.add(feedItem(a, "相册", "5", "album"));
            }
        }
        return newest(out);
    }

    private List<JSONObject> starVideos(String mid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject v : newest(store.where("videos", "media_id", mid))) {
            JSONObject row = feedItem(v, "视频", "3", "shipin");
            row.put("source", v.getString("source"));
            out.add(row);
        }
        return out;
    }

    /** An album's digg and collect: the sums over its photos. */
    private JSONObject albumRow(JSONObject a) {
        long digg = 0;
        long collect = 0;
        for (JSONObject p : store.where("photos", "album_id", a.getString("id"))) {
            digg += num(p.getString("digg"));
            collect += num(p.getString("collect"));
        }
        JSONObject row = feedItem(a, "相册", "5", "album");
        row.put("digg", String.valueOf(digg));
        row.put("collect", String.valueOf(collect));
        return row;
    }

    private List<JSONObject> albums(String mid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : newest(store.where("albums", "media_id", mid))) {
            out.add(albumRow(a));
        }
        return out;
    }

    /** Album detail (body id): its photos; each open counts a view. */
    private JSONObject album(Request r) {
        JSONObject a = store.find("albums", "id", r.get("id"));
        if (a == null) {
            return err("202", "相册不存在");
        }
        add(a, "view", 1);
        JSONArray imgs = new JSONArray();
        for (JSONObject p : store.where("photos", "album_id", a.getString("id"))) {
            imgs.add(obj("id", p.getString("id"), "path", p.getString("path")));
        }
        JSONObject d = albumRow(a);
        d.put("author", userInfo(a.getString("uid")).getString("nickname"));
        d.put("imgList", imgs);
        return ok("ok", d);
    }

    /** The idol's itinerary, latest date first; message = the idol's avatar path. */
    private JSONObject strokes(Request r) {
        JSONObject idol = store.find("idols", "id", r.get("mid"));
        if (idol == null) {
            return err("202", "明星不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>(store.where("strokes", "media_id", idol.getString("id")));
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("date").compareTo(a.getString("date"));
            }
        });
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : rows) {
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.getString("date")));
            } catch (Exception e) {
                // keep today
            }
            out.add(obj("id", s.getString("id"), "time", new SimpleDateFormat("MM-dd").format(c.getTime()),
                    "week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "title", s.getString("title"),
                    "date", s.getString("date"), "destination", s.getString("destination")));
        }
        return ok(idol.getString("avatar"), page(out, r));
    }

    private Response baike(Request r) {
        JSONObject idol = store.find("idols", "id", r.get("mid"));
        if (idol == null) {
            return Response.html(page("百科", "<p>没有这位明星</p>"));
        }
        return Response.html(page(idol.getString("name"), "<h2>" + esc(idol.getString("name")) + "</h2><p>"
                + esc(idol.getString("description")) + "</p><p>" + esc(idol.getString("baike")) + "</p>"));
    }

    // ------------------------------------------------------------------ details, comments, likes

    /** uid, id: the news with the user's like and collect state; each open counts a view. */
    private JSONObject newsDetail(Request r) {
        JSONObject n = store.find("news", "id", r.get("id"));
        if (n == null) {
            return err("202", "新闻不存在");
        }
        add(n, "view", 1);
        String uid = r.get("uid");
        JSONObject author = userInfo(n.getString("uid"));
        return ok("ok", obj("id", n.getString("id"), "title", n.getString("title"), "author", author.getString("nickname"),
                "view", n.getString("view"), "article", "/article/" + n.getString("id") + ".html",
                "diggStatus", liked(uid, "xinwen", n.getString("id")) ? "1" : "0", "digg", n.getString("digg"),
                "collectStatus", store.where("collects", "uid", uid, "model", "xinwen", "item_id", n.getString("id")).isEmpty() ? "0" : "1",
                "collect", n.getString("collect"), "create_time", n.getString("create_time"),
                "author_avatar", author.getString("avatar"), "uid", n.getString("uid"), "media_id", n.getString("media_id")));
    }

    private Response article(Request r) {
        String id = r.path.replaceAll("\\D", "");
        JSONObject n = store.find("news", "id", id);
        if (n == null) {
            return new Response(404, "text/html; charset=utf-8", "<p>not found</p>".getBytes(StandardCharsets.UTF_8));
        }
        return Response.html(page(n.getString("title"), "<h2>" + esc(n.getString("title")) + "</h2><p>" + esc(n.getString("content")) + "</p>"));
    }

    private List<JSONObject> commentsOn(String model, String id) {
        return newest(store.where("comments", "model", model, "item_id", id));
    }

    /** A comment as the photo and video screens read it (VideoCommentEntity). */
    private JSONObject videoComment(JSONObject c, String uid, String sourceTitle) {
        JSONObject u = userInfo(c.getString("uid"));
        String liked = liked(uid, "comment", c.getString("id")) ? "1" : "0";
        return obj("id", c.getString("id"), "uid", c.getString("uid"), "nickname", u.getString("nickname"),
                "avatar", u.getString("avatar"), "content", c.getString("content"), "member_id", c.getString("uid"),
                "digg", c.getString("digg"), "pid", c.containsKey("pid") ? c.getString("pid") : "0",
                "create_time", c.getString("create_time"), "is_digg", liked,
                "create_date", date(c.getString("create_time"), "yyyy-MM-dd HH:mm"), "source_title", sourceTitle);
    }

    /** ?uid=&id=: the comments on news id (NewsCommentEntity). */
    private List<JSONObject> newsComments(Request r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : commentsOn("xinwen", r.get("id"))) {
            out.add(obj("id", c.getString("id"), "content", c.getString("content"), "member_id", c.getString("uid"),
                    "digg", c.getString("digg"), "pid", c.containsKey("pid") ? c.getString("pid") : "0",
                    "create_time", c.getString("create_time"),
                    "commentDiggStatus", liked(r.get("uid"), "comment", c.getString("id")) ? "1" : "0",
                    "timeago", timeAgo(c.getString("create_time")),
                    "userinfo", userInfo(c.getString("uid")), "cont", String.valueOf(store.where("comments", "pid", c.getString("id")).size())));
        }
        return out;
    }

    /** pid [, p]: the photo with its counts and a page of its comments. */
    private JSONObject photoDetail(Request r) {
        JSONObject p = store.find("photos", "id", r.get("pid"));
        if (p == null) {
            return err("202", "图片不存在");
        }
        String title = itemTitle("photos", p);
        JSONArray comments = new JSONArray();
        for (JSONObject c : page(commentsOn("tupian", p.getString("id")), r)) {
            comments.add(videoComment(c, r.get("uid"), title));
        }
        return ok("ok", obj("id", p.getString("id"), "path", p.getString("path"), "digg", p.getString("digg"),
                "collect", p.getString("collect"), "album_id", p.getString("album_id"), "title", title, "comment", comments));
    }

    /** uid, id [, p]: the video, its play path and a page of its comments; page 1 counts a view. */
    private JSONObject videoDetail(Request r) {
        JSONObject v = store.find("videos", "id", r.get("id"));
        if (v == null) {
            return err("202", "视频不存在");
        }
        if (num(r.get("p")) <= 1) {
            add(v, "view", 1);
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : page(commentsOn("shipin", v.getString("id")), r)) {
            comments.add(videoComment(c, r.get("uid"), v.getString("title")));
        }
        JSONObject info = obj("id", v.getString("id"), "title", v.getString("title"), "create_time", v.getString("create_time"),
                "view", v.getString("view"), "author", userInfo(v.getString("uid")).getString("nickname"),
                "source", v.getString("source"), "cover", v.getString("cover"), "collect", v.getString("collect"));
        return ok("ok", obj("video_path", v.getString("video_path"), "info", info, "comment", comments));
    }

    /** uid, model (xinwen|tupian|shipin), id, content: a new comment, returned as a 1-element array. */
    private JSONObject addComment(Request r) {
        String model = r.get("model");
        String list = listOf(model);
        if (user(r.get("uid")) == null) {
            return err("202", "请先登录");
        }
        JSONObject item = list == null || "comments".equals(list) ? null : store.find(list, "id", r.get("id"));
        if (item == null) {
            return err("202", "评论的内容不存在");
        }
        if (r.get("content").isEmpty()) {
            return err("202", "评论内容不能为空");
        }
        JSONObject c = obj("id", store.nextId("comments", "id"), "model", model, "item_id", r.get("id"), "uid", r.get("uid"),
                "content", r.get("content"), "pid", "0", "digg", "0", "create_time", now());
        store.list("comments").add(c);
        JSONArray data = new JSONArray();
        data.add(videoComment(c, r.get("uid"), itemTitle(list, item)));
        return ok("评论成功", data);
    }

    /** The title that the comments on an item carry as source_title: a photo's is its album's. */
    private String itemTitle(String list, JSONObject item) {
        if ("photos".equals(list)) {
            JSONObject album = store.find("albums", "id", item.getString("album_id"));
            return album == null ? "" : album.getString("title");
        }
        return item.getString("title");
    }

    /** uid + (model, id): like or unlike; data = the new like count. */
    private JSONObject dig(Request r, String model, String id, boolean on) {
        String uid = r.get("uid");
        String list = listOf(model);
        JSONObject item = list == null ? null : store.find(list, "id", id);
        if (item == null) {
            return err("202", "内容不存在");
        }
        if (user(uid) == null) {
            return err("202", "请先登录");
        }
        List<JSONObject> existing = store.where("digs", "uid", uid, "model", model, "item_id", id);
        if (on == !existing.isEmpty()) {
            return err("202", on ? "您已经赞过了" : "您还没有赞过");
        }
        if (on) {
            store.list("digs").add(obj("uid", uid, "model", model, "item_id", id, "create_time", now()));
        } else {
            store.list("digs").removeAll(existing);
        }
        add(item, "digg", on ? 1 : -1);
        return ok(on ? "点赞成功" : "已取消点赞", item.getString("digg"));
    }

    /** uid + (model, id): collect or uncollect; data = the new collect count. */
    private JSONObject collect(Request r, String model, String id, boolean on) {
        String uid = r.get("uid");
        String list = listOf(model);
        JSONObject item = list == null || "comments".equals(list) ? null : store.find(list, "id", id);
        if (item == null) {
            return err("202", "内容不存在");
        }
        if (user(uid) == null) {
            return err("202", "请先登录");
        }
        List<JSONObject> existing = store.where("collects", "uid", uid, "model", model, "item_id", id);
        if (on == !existing.isEmpty()) {
            return err("202", on ? "您已经收藏过了" : "您还没有收藏");
        }
        if (on) {
            store.list("collects").add(obj("uid", uid, "model", model, "item_id", id, "create_time", now()));
        } else {
            store.list("collects").removeAll(existing);
        }
        add(item, "collect", on ? 1 : -1);
        return ok(on ? "收藏成功" : "已取消收藏", item.getString("collect"));
    }

    // ------------------------------------------------------------------ user

    /** uid: the profile (PersonalUserEntity) and the user's published articles. */
    private JSONObject uidInfo(Request r) {
        JSONObject u = user(r.get("uid"));
        if (u == null) {
            return err("202", "用户不存在");
        }
        JSONObject profile = obj("uid", u.getString("uid"), "nickname", u.getString("nickname"), "avatar", u.getString("avatar"),
                "sign", u.getString("sign"), "area", u.getString("area"), "huanxin_id", u.getString("username"),
                "score", u.getString("score"), "sex", u.getString("sex"), "age", u.getString("age"), "tags", u.getString("tags"));
        return ok("ok", obj("user", profile, "document", mySends(u.getString("uid"))));
    }

    /** username (the chat name): uid, nickname, avatar, score. */
    private JSONObject userByName(Request r) {
        JSONObject u = store.find("users", "username", r.get("username"));
        if (u == null) {
            return err("202", "用户不存在");
        }
        return ok("ok", obj("uid", u.getString("uid"), "nickname", u.getString("nickname"), "avatar", u.getString("avatar"),
                "score", u.getString("score"), "username", u.getString("username")));
    }

    /**
     * Profile edits. Reads uid and the field of the same name: tags (comma-joined), nickname, sex ("0"|"1"|"2"),
     * sign, age (a number), area. data = the new value.
     */
    private JSONObject editUser(Request r, String field, boolean mayBeEmpty, String message) {
        JSONObject u = user(r.get("uid"));
        String v = r.get(field);
        if (u == null) {
            return err("202", "用户不存在");
        }
        if ((!mayBeEmpty && v.isEmpty()) || ("sex".equals(field) && !v.matches("[012]")) || ("age".equals(field) && !v.matches("\\d{1,3}"))) {
            return err("202", "内容不正确");
        }
        u.put(field, v);
        return ok(message, v);
    }

    /** Avatar. Reads uid and a file part "avatar" (stored and served) or a field "avatar" (a path); data = the new path. */
    private JSONObject avatar(Request r) {
        JSONObject u = user(r.get("uid"));
        if (u == null) {
            return err("202", "用户不存在");
        }
        Upload f = r.files.get("avatar");
        String path = f != null ? saveUpload("avatar", f) : r.get("avatar");
        if (path.isEmpty()) {
            return err("202", "请选择头像");
        }
        u.put("avatar", path);
        return ok("修改成功", path);
    }

    /** Stores an uploaded file and returns the path it is served at. */
    private String saveUpload(String dir, Upload f) {
        String name = f.filename == null ? "" : f.filename;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".png";
        String path = "/uploads/" + dir + "/" + (store.list("uploads").size() + 1) + ext;
        putUpload(path, f);
        return path;
    }

    private void putUpload(String path, Upload f) {
        List<JSONObject> ups = store.list("uploads");
        ups.removeAll(store.where("uploads", "path", path));
        JSONObject o = obj("path", path, "filename", f.filename, "content_type", f.contentType, "create_time", now());
        o.put("bytes", f.bytes);
        ups.add(o);
    }

    /** uid, type: "1" whom uid follows, "2" uid's fans (ContactsEntity). */
    private List<JSONObject> attention(Request r) {
        String uid = r.get("uid");
        boolean fansOf = "2".equals(r.get("type"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject f : store.where("user_follows", fansOf ? "aid" : "uid", uid)) {
            JSONObject u = user(f.getString(fansOf ? "uid" : "aid"));
            if (u != null) {
                JSONObject c = userInfo(u.getString("uid"));
                c.put("username", u.getString("username"));
                out.add(c);
            }
        }
        return out;
    }

    private JSONObject delFriend(Request r) {
        List<JSONObject> rel = store.where("user_follows", "uid", r.get("uid"), "aid", r.get("aid"));
        if (rel.isEmpty()) {
            return err("202", "不是好友");
        }
        store.list("user_follows").removeAll(rel);
        return ok("删除成功", "");
    }

    /** uid, longitude, latitude: the user's last position. */
    private JSONObject location(Request r) {
        if (user(r.get("uid")) == null) {
            return err("202", "用户不存在");
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lng = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return err("202", "位置不正确");
        }
        store.list("locations").removeAll(store.where("locations", "uid", r.get("uid")));
        store.list("locations").add(obj("uid", r.get("uid"), "latitude", String.valueOf(lat), "longitude", String.valueOf(lng), "time", now()));
        return ok("ok", "");
    }

    /**
     * /api/user/Collect (discern "1" news, "2" video) and /api/user/CollectPicture: the user's collections,
     * latest first; row_id (and id for pictures) = the collected item's id.
     */
    private List<JSONObject> myCollects(Request r) {
        boolean pictures = r.path.endsWith("CollectPicture");
        String model = pictures ? "tupian" : "2".equals(r.get("discern")) ? "shipin" : "xinwen";
        List<JSONObject> mine = store.where("collects", "uid", r.get("uid"), "model", model);
        Collections.reverse(mine);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : mine) {
            JSONObject item = store.find(listOf(model), "id", c.getString("item_id"));
            if (item == null) {
                continue;
            }
            if (pictures) {
                out.add(obj("id", item.getString("id"), "path", item.getString("path")));
                continue;
            }
            JSONObject idol = store.find("idols", "id", item.getString("media_id"));
            JSONObject col = obj("id", item.getString("id"), "title", item.getString("title"),
                    "media_name", idol == null ? "" : idol.getString("name"), "media_avatar", idol == null ? "" : idol.getString("avatar"),
                    "create_time", item.getString("create_time"), "cover", item.getString("cover"));
            out.add(obj("row_id", item.getString("id"), "collect", col));
        }
        return out;
    }

    /** uid, discern ("1" news, "2" video, "3" picture), row_id (the item id). */
    private JSONObject delCollect(Request r) {
        String model = "1".equals(r.get("discern")) ? "xinwen" : "2".equals(r.get("discern")) ? "shipin" : "3".equals(r.get("discern")) ? "tupian" : "";
        if (model.isEmpty()) {
            return err("202", "类型不正确");
        }
        return collect(r, model, r.get("row_id"), false);
    }

    /** An order as OrderGoodsEntity; goods = the goods, or for a support order the activity. */
    private JSONObject orderRow(JSONObject o) {
        JSONObject goods;
        if ("1".equals(o.getString("type"))) {
            JSONObject a = store.find("activities", "id", o.getString("item_id"));
            goods = obj("id", o.getString("item_id"), "name", a == null ? "" : a.getString("title"),
                    "price", o.getString("pay_money"), "cover", a == null ? "" : a.getString("img"));
        } else {
            JSONObject g = store.find("goods", "id", o.getString("item_id"));
            goods = obj("id", o.getString("item_id"), "name", g == null ? "" : g.getString("name"),
                    "price", g == null ? "0" : g.getString("price"), "cover", g == null ? "" : g.getString("cover"));
        }
        return obj("id", o.getString("id"), "uid", o.getString("uid"), "type", o.getString("type"), "ordernum", o.getString("ordernum"),
                "buy_sum", o.getString("buy_sum"), "pay_money", o.getString("pay_money"), "consignee", o.getString("consignee"),
                "phone", o.getString("phone"), "shipping_address", o.getString("shipping_address"),
                "create_time", o.getString("create_time"), "goods", goods);
    }

    /** uid, type ("0" goods, "1" support). */
    private List<JSONObject> myOrders(Request r) {
        String type = "1".equals(r.get("type")) ? "1" : "0";
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : newest(store.where("orders", "uid", r.get("uid"), "type", type))) {
            out.add(orderRow(o));
        }
        return out;
    }

    /** The user's published articles (MyPublishEntity), latest first. */
    private List<JSONObject> mySends(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject s : newest(store.where("sends", "uid", uid))) {
            out.add(obj("id", s.getString("id"), "title", s.getString("title"), "media", idolName(s.getString("media_id")),
                    "time", date(s.getString("create_time"), "yyyy-MM-dd HH:mm"), "status", s.getString("status"),
                    "cover", s.getString("cover")));
        }
        return out;
    }

    /** uid: the user's comments, each with the commented item's id and model. */
    private JSONObject myComments(Request r) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : newest(store.where("comments", "uid", r.get("uid")))) {
            out.add(obj("id", c.getString("item_id"), "comment_id", c.getString("id"), "content", c.getString("content"),
                    "create_time", c.getString("create_time"), "model_title", c.getString("model")));
        }
        return ok("ok", obj("comment", page(out, r)));
    }

    /**
     * Messages "mine". Reads uid [, p]. The replies others made to uid's circle comments, latest first, as
     * MessageMineEntity {id (the reply), content (uid's comment), pid, cid, to_member_id, huifu {content,
     * create_time}, user {uid, nickname, avatar} (who replied)}.
     */
    private List<JSONObject> replies(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : newest(store.list("circle_comments"))) {
            JSONObject parent = store.find("circle_comments", "id", c.getString("parent_id"));
            if (parent == null || !uid.equals(parent.getString("uid")) || uid.equals(c.getString("uid"))) {
                continue;
            }
            out.add(obj("id", c.getString("id"), "content", parent.getString("title"), "pid", parent.getString("id"),
                    "cid", c.getString("cid"), "to_member_id", uid,
                    "huifu", obj("content", c.getString("title"), "create_time", c.getString("create_time")),
                    "user", userInfo(c.getString("uid"))));
        }
        return out;
    }

    /** Notices. Reads uid [, p]. The notices to uid and to everyone, latest first: {id, content, create_time}. */
    private List<JSONObject> informs(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : newest(store.list("messages"))) {
            if ("0".equals(m.getString("uid")) || uid.equals(m.getString("uid"))) {
                out.add(obj("id", m.getString("id"), "content", m.getString("content"), "create_time", m.getString("create_time")));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ circle, nearby

    private JSONObject circleComment(JSONObject c) {
        JSONObject u = userInfo(c.getString("uid"));
        JSONObject parent = store.find("circle_comments", "id", c.getString("parent_id"));
        JSONObject to = parent == null ? obj("uid", "", "nickname", "") : userInfo(parent.getString("uid"));
        return obj("id", c.getString("id"), "uid", c.getString("uid"), "title", c.getString("title"),
                "parent_id", c.getString("parent_id"), "create_time", c.getString("create_time"),
                "user", obj("uid", u.getString("uid"), "nickname", u.getString("nickname")),
                "huifu_user", obj("uid", to.getString("uid"), "nickname", to.getString("nickname")));
    }

    /** All circle posts, latest first, with the like state of uid and their comments (oldest first). */
    private List<JSONObject> circles(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : newest(store.list("circles"))) {
            String cid = c.getString("id");
            JSONArray images = new JSONArray();
            JSONArray paths = c.getJSONArray("images");
            for (int i = 0; paths != null && i < paths.size(); i++) {
                images.add(obj("path", paths.getString(i)));
            }
            List<JSONObject> cs = newest(store.where("circle_comments", "cid", cid));
            Collections.reverse(cs);
            JSONArray comments = new JSONArray();
            for (JSONObject cc : cs) {
                comments.add(circleComment(cc));
            }
            out.add(obj("id", cid, "uid", c.getString("uid"), "title", c.getString("title"), "create_time", c.getString("create_time"),
                    "zan", String.valueOf(store.where("circle_likes", "cid", cid).size()),
                    "is_praise", store.where("circle_likes", "cid", cid, "uid", uid).isEmpty() ? "0" : "1",
                    "user", userInfo(c.getString("uid")), "images_ids", images, "comment", comments));
        }
        return out;
    }

    /** The page the app opens to write a post; it posts (multipart uid, title, image) back to the same path. */
    private Response circleForm(Request r) {
        return Response.html(page("发布动态", "<form method=\"post\" enctype=\"multipart/form-data\" action=\"/api/rejv/ReCircle\">"
                + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(r.get("uid")) + "\">"
                + "<textarea name=\"title\" placeholder=\"说点什么\"></textarea>"
                + "<input type=\"file\" name=\"image\" accept=\"image/*\">"
                + "<button type=\"submit\">发布</button></form>"));
    }

    private Response circlePost(Request r) {
        String msg;
        if (user(r.get("uid")) == null) {
            msg = "请先登录";
        } else if (r.get("title").isEmpty() && r.files.isEmpty()) {
            msg = "请填写内容";
        } else {
            JSONArray images = new JSONArray();
            for (Upload f : r.files.values()) {
                if (f.bytes.length > 0) {
                    images.add(saveUpload("circle", f));
                }
            }
            JSONObject c = obj("id", store.nextId("circles", "id"), "uid", r.get("uid"), "title", r.get("title"), "create_time", now());
            c.put("images", images);
            store.list("circles").add(c);
            msg = "发布成功";
        }
        return Response.html(page("发布动态", "<p>" + msg + "</p><script>alert('" + msg + "');"
                + "if (window.demo) { demo.adrdMethod(); }</script>"));
    }

    /** uid, cid: delete the user's own post. */
    private JSONObject delCircle(Request r) {
        JSONObject c = store.find("circles", "id", r.get("cid"));
        if (c == null || !c.getString("uid").equals(r.get("uid"))) {
            return err("202", "删除失败");
        }
        store.list("circles").remove(c);
        store.list("circle_likes").removeAll(store.where("circle_likes", "cid", r.get("cid")));
        store.list("circle_comments").removeAll(store.where("circle_comments", "cid", r.get("cid")));
        return ok("删除成功", "");
    }

    /** uid, cid: like or unlike a post; data = the new like count. */
    private JSONObject circleLike(Request r, boolean on) {
        String uid = r.get("uid");
        String cid = r.get("cid");
        if (store.find("circles", "id", cid) == null || user(uid) == null) {
            return err("202", on ? "点赞失败" : "取消失败");
        }
        List<JSONObject> existing = store.where("circle_likes", "cid", cid, "uid", uid);
        if (on == !existing.isEmpty()) {
            return err("202", on ? "您已经赞过了" : "您还没有赞过");
        }
        if (on) {
            store.list("circle_likes").add(obj("uid", uid, "cid", cid));
        } else {
            store.list("circle_likes").removeAll(existing);
        }
        return ok(on ? "点赞成功" : "已取消", String.valueOf(store.where("circle_likes", "cid", cid).size()));
    }

    /**
     * Circle comment. Reads uid, cid (the post), content, parent_id ("0" or the id of the comment replied to;
     * the replied-to user is that comment's author). data = the new CircleCommentsEntity.
     */
    private JSONObject circleComment(Request r) {
        String cid = r.get("cid");
        String parentId = r.get("parent_id").isEmpty() ? "0" : r.get("parent_id");
        if (user(r.get("uid")) == null || store.find("circles", "id", cid) == null) {
            return err("202", "评论失败");
        }
        if (r.get("content").isEmpty()) {
            return err("202", "评论内容不能为空");
        }
        if (!"0".equals(parentId) && store.where("circle_comments", "id", parentId, "cid", cid).isEmpty()) {
            return err("202", "回复的评论不存在");
        }
        JSONObject c = obj("id", store.nextId("circle_comments", "id"), "cid", cid, "uid", r.get("uid"),
                "title", r.get("content"), "parent_id", parentId, "create_time", now());
        store.list("circle_comments").add(c);
        return ok("评论成功", circleComment(c));
    }

    /** uid, longitude, latitude: the other users with a stored position, nearest first; meter = km. */
    private JSONObject nearby(Request r) {
        final double lat;
        final double lng;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lng = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return err("202", "位置不正确");
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject l : store.list("locations")) {
            JSONObject u = user(l.getString("uid"));
            if (u == null || u.getString("uid").equals(r.get("uid"))) {
                continue;
            }
            double km = distance(lat, lng, Double.parseDouble(l.getString("latitude")), Double.parseDouble(l.getString("longitude")));
            JSONObject nu = userInfo(u.getString("uid"));
            nu.put("sex", u.getString("sex"));
            JSONObject row = obj("meter", String.format(java.util.Locale.ROOT, "%.1f", km), "user", nu);
            row.put("km", km);
            out.add(row);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km"));
            }
        });
        for (JSONObject o : out) {
            o.remove("km");
        }
        return ok("ok", r.has("p") ? page(out, r) : out);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ orders, publishing

    private JSONObject delOrder(Request r) {
        JSONObject o = store.find("orders", "id", r.get("id"));
        if (o == null || !o.getString("uid").equals(r.get("uid"))) {
            return err("202", "删除失败");
        }
        store.list("orders").remove(o);
        return ok("删除成功", "");
    }

    /**
     * New order. Reads uid, type ("0" goods, default; "1" support), id (goods id, or activity id for support),
     * buy_sum (goods, default 1), pay_money (support amount; for goods it is price x buy_sum), consignee, phone,
     * address (all three needed for goods). A support order also joins the activity and adds the amount to its
     * member. data = the order as MyOrder lists it.
     */
    private JSONObject createOrder(Request r) {
        String uid = r.get("uid");
        boolean support = "1".equals(r.get("type"));
        if (user(uid) == null) {
            return err("202", "请先登录");
        }
        String payMoney;
        String buySum = r.get("buy_sum").isEmpty() ? "1" : r.get("buy_sum");
        if (support) {
            JSONObject a = store.find("activities", "id", r.get("id"));
            if (a == null || !"1".equals(a.getString("type"))) {
                return err("202", "活动不存在");
            }
            if (num(r.get("pay_money")) <= 0) {
                return err("202", "请填写金额");
            }
            payMoney = String.valueOf(num(r.get("pay_money")));
            buySum = "1";
            store.list("joins").add(obj("activity_id", a.getString("id"), "member_id", uid, "price", payMoney, "create_time", now()));
            add(a, "member", num(payMoney));
        } else {
            JSONObject g = store.find("goods", "id", r.get("id"));
            if (g == null) {
                return err("202", "商品不存在");
            }
            if (num(buySum) < 1) {
                return err("202", "数量不正确");
            }
            if (r.get("consignee").isEmpty() || r.get("phone").isEmpty() || r.get("address").isEmpty()) {
                return err("202", "请填写收货信息");
            }
            payMoney = String.valueOf(num(g.getString("price")) * num(buySum));
        }
        String id = store.nextId("orders", "id");
        JSONObject o = obj("id", id, "uid", uid, "type", support ? "1" : "0",
                "ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, "item_id", r.get("id"),
                "buy_sum", buySum, "pay_money", payMoney, "consignee", r.get("consignee"), "phone", r.get("phone"),
                "shipping_address", r.get("address"), "create_time", now());
        store.list("orders").add(o);
        return ok("下单成功", orderRow(o));
    }

    /** alldata = JSON {uid, media_id, title, cover, content, pictures}: a submission under review. */
    private JSONObject sendInformation(Request r) {
        JSONObject d;
        try {
            d = JSON.parseObject(r.get("alldata"));
        } catch (Exception e) {
            d = null;
        }
        if (d == null || user(d.getString("uid")) == null || d.getString("title") == null || d.getString("title").isEmpty()) {
            return err("202", "发布失败");
        }
        JSONObject s = obj("id", store.nextId("sends", "id"), "uid", d.getString("uid"), "media_id", d.getString("media_id"),
                "title", d.getString("title"), "cover", d.getString("cover"), "content", d.getString("content"),
                "status", "2", "create_time", now());
        s.put("pictures", d.getJSONArray("pictures") == null ? new JSONArray() : d.getJSONArray("pictures"));
        store.list("sends").add(s);
        return ok("提交成功，等待审核", s.getString("id"));
    }

    /**
     * uid, mid (the star), title, type ("1" support, "2" recruit), price, endtime (epoch s), info, file img:
     * a new activity of the star, open from now until endtime.
     */
    private JSONObject sendActivity(Request r) {
        if (user(r.get("uid")) == null) {
            return err("202", "请先登录");
        }
        if (r.get("title").isEmpty() || !("1".equals(r.get("type")) || "2".equals(r.get("type")))) {
            return err("202", "请填写标题和类型");
        }
        double price;
        try {
            price = Double.parseDouble(r.get("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return err("202", "金额不正确");
        }
        if (num(r.get("endtime")) <= num(now())) {
            return err("202", "截止时间不正确");
        }
        Upload img = r.files.get("img");
        JSONObject a = obj("id", store.nextId("activities", "id"), "media_id", r.get("mid"), "uid", r.get("uid"),
                "title", r.get("title"), "type", r.get("type"), "price", r.get("price"), "member", "0",
                "img", img == null ? "" : saveUpload("activity", img), "starttime", now(), "endtime", r.get("endtime"),
                "info", r.get("info"), "create_time", now());
        store.list("activities").add(a);
        return ok("发布成功", a.getString("id"));
    }

    // ------------------------------------------------------------------ groups

    private JSONObject groupRow(JSONObject g) {
        return obj("id", g.getString("id"), "huanxin_id", g.getString("huanxin_id"), "name", g.getString("name"),
                "describe", g.getString("describe"), "avatar", g.getString("avatar"), "count", g.getString("count"),
                "type", g.getString("type"), "owner", g.getString("owner"));
    }

    /** Groups of a type, newest first. */
    private List<JSONObject> groups(String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : newest(store.where("groups", "type", type))) {
            out.add(groupRow(g));
        }
        return out;
    }

    /** Multipart uid (owner chat name), name, describe, avatar (file), type: a new group; data = its server id. */
    private JSONObject createGroup(Request r) {
        String owner = r.get("uid");
        if (owner.isEmpty() || r.get("name").isEmpty()) {
            return err("202", "创建失败");
        }
        if (!store.where("groups", "owner", owner).isEmpty()) {
            return err("203", "每人只能创建一个群");
        }
        String id = store.nextId("groups", "id");
        Upload f = r.files.get("avatar");
        JSONObject g = obj("id", id, "huanxin_id", "", "owner", owner, "name", r.get("name"), "describe", r.get("describe"),
                "avatar", f == null ? "" : saveUpload("group", f), "type", r.get("type").isEmpty() ? "1" : r.get("type"),
                "count", "0", "create_time", now());
        store.list("groups").add(g);
        return ok("创建成功", id);
    }

    /** id (server id), root_uid (owner), huanxin_id: attach the chat group id. */
    private JSONObject updateGroupId(Request r) {
        JSONObject g = store.find("groups", "id", r.get("id"));
        if (g == null || !g.getString("owner").equals(r.get("root_uid")) || r.get("huanxin_id").isEmpty()) {
            return err("202", "创建群失败");
        }
        g.put("huanxin_id", r.get("huanxin_id"));
        return ok("ok", g.getString("id"));
    }

    /** id (chat group id), uid (chat name): add a member. */
    private JSONObject addMember(Request r) {
        JSONObject g = store.find("groups", "huanxin_id", r.get("id"));
        String name = r.get("uid");
        if (g == null || name.isEmpty()) {
            return err("202", "添加失败");
        }
        if (!store.where("group_members", "group_id", g.getString("id"), "username", name).isEmpty()) {
            return err("202", "已经是群成员");
        }
        if (num(g.getString("count")) >= 2000) {
            return err("202", "该群已满");
        }
        store.list("group_members").add(obj("group_id", g.getString("id"), "username", name));
        add(g, "count", 1);
        return ok("添加成功", g.getString("count"));
    }

    /** id (chat group id), uid (owner chat name), member (chat name): remove a member. */
    private JSONObject kick(Request r) {
        JSONObject g = store.find("groups", "huanxin_id", r.get("id"));
        if (g == null || !g.getString("owner").equals(r.get("uid"))) {
            return err("202", "删除失败");
        }
        List<JSONObject> m = store.where("group_members", "group_id", g.getString("id"), "username", r.get("member"));
        if (m.isEmpty()) {
            return err("202", "删除失败");
        }
        store.list("group_members").removeAll(m);
        add(g, "count", -1);
        return ok("删除成功", g.getString("count"));
    }

    /** Group detail. Reads id (server id or chat group id). data = the group row plus members [{uid, username, nickname, avatar}]. */
    private JSONObject groupInfo(Request r) {
        JSONObject g = store.find("groups", "id", r.get("id"));
        if (g == null) {
            g = store.find("groups", "huanxin_id", r.get("id"));
        }
        if (g == null) {
            return err("202", "群不存在");
        }
        JSONArray members = new JSONArray();
        for (JSONObject m : store.where("group_members", "group_id", g.getString("id"))) {
            JSONObject u = store.find("users", "username", m.getString("username"));
            members.add(obj("uid", u == null ? "" : u.getString("uid"), "username", m.getString("username"),
                    "nickname", u == null ? m.getString("username") : u.getString("nickname"), "avatar", u == null ? "" : u.getString("avatar")));
        }
        JSONObject d = groupRow(g);
        d.put("members", members);
        return ok("ok", d);
    }

    // ------------------------------------------------------------------ UpYun form upload, HTML

    /** POST /<bucket> multipart file, policy (base64 JSON with bucket, save-key), signature: stores the file. */
    private Response upyun(Request r) {
        Upload f = r.files.get("file");
        JSONObject policy = null;
        try {
            policy = JSON.parseObject(new String(Base64.getDecoder().decode(r.get("policy")), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // stays null
        }
        String bucket = r.path.replaceAll("^/|/$", "");
        if (f == null || policy == null || r.get("signature").isEmpty() || !bucket.equals(policy.getString("bucket"))) {
            JSONObject e = new JSONObject(true);
            e.put("code", 400);
            e.put("message", f == null ? "no file" : "bad policy");
            return new Response(400, "application/json; charset=utf-8", e.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        String path = saveKey(policy.getString("save-key"), f);
        putUpload(path, f);
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("message", "ok");
        o.put("url", path);
        o.put("time", System.currentTimeMillis() / 1000);
        return Response.json(o);
    }

    /** The save-key with UpYun's {year} {mon} {day} {hour} {min} {sec} {random} {random32} {filename} {suffix} {.suffix} {filemd5}. */
    private String saveKey(String key, Upload f) {
        String name = f.filename == null ? "file" : f.filename;
        int dot = name.lastIndexOf('.');
        String suffix = dot < 0 ? "" : name.substring(dot + 1);
        if (key == null || key.isEmpty()) {
            key = "/uploads/upyun/{random32}{.suffix}";
        }
        String md5 = "";
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(f.bytes)) {
                b.append(String.format("%02x", x));
            }
            md5 = b.toString();
        } catch (Exception e) {
            // MD5 is always there
        }
        String random32 = String.format("%016x%016x", random.nextLong(), random.nextLong());
        String[] keys = {"{year}", "yyyy", "{mon}", "MM", "{day}", "dd", "{hour}", "HH", "{min}", "mm", "{sec}", "ss"};
        Date d = new Date();
        for (int i = 0; i < keys.length; i += 2) {
            key = key.replace(keys[i], new SimpleDateFormat(keys[i + 1]).format(d));
        }
        key = key.replace("{random32}", random32).replace("{random}", random32.substring(0, 16))
                .replace("{filename}", dot < 0 ? name : name.substring(0, dot)).replace("{.suffix}", suffix.isEmpty() ? "" : "." + suffix)
                .replace("{suffix}", suffix).replace("{filemd5}", md5);
        return key.startsWith("/") ? key : "/" + key;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }
}
