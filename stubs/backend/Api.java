/*
 * Keeps the whole backend in memory, read once from a JSON seed, and answers each Request under
 * one lock in handle. route picks a handler by path alone, whatever the host or method, and each
 * handler returns a {code, message, data} object, or a Reply for pictures, redirects and 404s.
 * Seeded picture names become PICTURES urls and are drawn on request as one-colour PNGs sized from
 * the -WxH part of the name, while uploads are kept as sent. Lists are cut into pages of PAGE
 * items by page().
 */
package backend;

import android.media.ExifInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's state and answers (see {@link Backend}): users, works, tags, follows, likes,
 * comments, articles, contests and notices seeded from data.json, kept in memory and changed by the
 * requests. Answers are {code, message, data} shaped as each caller reads them; lists page by the
 * caller's page parameter, {@value #PAGE} to a page. It serves the pictures it hands out (uploaded
 * bytes; a plain one-colour PNG for each seeded picture, its size in its name) and their EXIF.
 */
public final class Api {

    static final int PAGE = 5;
    static final String PICTURES = "http://img.gallery.example/pic/";
    private static final String[] EXIF = {"Make", "Model", "FocalLength", "ApertureValue", "ExposureTime",
            "ISOSpeedRatings", "ExposureBiasValue", "LensModel"};

    /** One request: its path (whatever the host) and its query, form and multipart values. */
    public static final class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        String p(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }
    }

    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String location;
    }

    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> tags = new LinkedHashMap<>();
    /** Newest first, as are comments, articles and contests. */
    public final List<JSONObject> works = new ArrayList<>();
    /** Pairs {follower, followed} and {user, work}, oldest first. */
    public final List<String[]> follows = new ArrayList<>();
    public final List<String[]> likes = new ArrayList<>();
    public final List<JSONObject> comments = new ArrayList<>();
    public final List<JSONObject> articles = new ArrayList<>();
    public final List<JSONObject> contests = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> registrations = new ArrayList<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<JSONObject> articleCates = new ArrayList<>();
    private final List<JSONObject> contestCates = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, int[]> sizes = new HashMap<>();
    private final Set<String> seeded = new HashSet<>();
    private final Map<String, String> shortUrls = new LinkedHashMap<>();
    private final JSONObject newUser;
    private final Random random = new Random();
    private int seq = 1000;

    Api(InputStream data) throws IOException, JSONException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = data.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        data.close();
        JSONObject seed = new JSONObject(text.toString("UTF-8"));
        newUser = pictures(seed.getJSONObject("newUser"));
        for (JSONObject user : list(seed, "users")) {
            users.put(user.getString("id"), pictures(user));
        }
        JSONObject tagNames = seed.getJSONObject("tags");
        for (Iterator<String> ids = tagNames.keys(); ids.hasNext(); ) {
            String id = ids.next();
            tags.put(id, tagNames.getString(id));
        }
        for (JSONObject work : list(seed, "works")) {
            works.add(pictures(work).put("activity_id", work.optString("activity_id", "0")));
        }
        for (String pairs : new String[]{"follows", "likes"}) {
            JSONArray array = seed.getJSONArray(pairs);
            for (int i = 0; i < array.length(); i++) {
                (pairs.equals("follows") ? follows : likes).add(new String[]{array.getJSONArray(i).getString(0), array.getJSONArray(i).getString(1)});
            }
        }
        comments.addAll(list(seed, "comments"));
        articleCates.addAll(list(seed, "article_cates"));
        contestCates.addAll(list(seed, "contest_cates"));
        for (JSONObject article : list(seed, "articles")) {
            articles.add(pictures(article).put("contests", html(article.getString("contests"))));
        }
        for (JSONObject contest : list(seed, "contests")) {
            JSONArray menu = contest.optJSONArray("menu");
            for (int i = 0; menu != null && i < menu.length(); i++) {
                menu.getJSONObject(i).put("contents", html(menu.getJSONObject(i).getString("contents")));
            }
            contests.add(pictures(contest));
        }
        for (JSONObject notice : list(seed, "notices")) {
            notices.add(pictures(notice));
        }
        for (List<JSONObject> newestFirst : Arrays.asList(works, comments, articles, contests, notices)) {
            Collections.sort(newestFirst, (a, b) -> b.optString("create_te").compareTo(a.optString("create_te")));
        }
    }

    synchronized Reply handle(Request r) {
        try {
            Object answer = route(r);
            if (answer instanceof Reply) {
                return (Reply) answer;
            }
            Reply reply = new Reply();
            reply.body = answer.toString().getBytes(StandardCharsets.UTF_8);
            return reply;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object route(Request r) throws JSONException {
        String path = r.path;
        switch (path) {
            case "/common/code/get_code":
            case "/api/api_register/get_code":
                return sendCode(r.p("mobile"), r.p("code_type"));
            case "/login":
                return smsLogin(r);
            case "/api/api_login/login":
                return passwordLogin(r);
            case "/api/api_register/register":
                return register(r);
            case "/api_register/find_pwd":
                return findPassword(r);
            case "/api/api_login/perfection_member":
                return perfectInfo(r);
            case "/user_pic_upload":
            case "/api/api_center/edit_face":
                return uploadFace(r);
            case "/improve_user_data":
            case "/api/api_center/edit_user_info":
                return editProfile(r);
            case "/feed_back":
                return feedback(r);
            case "/upload_file_production":
                return r.files.get("image") == null ? fail(400, "请选择图片")
                        : users.get(r.p("user_id")) == null ? fail(400, "请先登录") : ok("上传成功", store(r.files.get("image")));
            case "/save_production":
                return saveWork(r);
            case "/like_production":
            case "/api/api_production/like_production":
                return like(r.p("user_id"), r.p("production_id"));
            case "/member_attention":
            case "/api/api_production/attention_user":
                return follow(r.p("user_id"), r.params.containsKey("attr_user_id") ? r.p("attr_user_id") : r.p("attention_user_id"));
            case "/production_details":
            case "/test/api_production/details":
                return workDetails(r, path.startsWith("/test"));
            case "/collect_production_member":
                return likers(r);
            case "/get_tag_production":
                return tagWorks(r);
            case "/my":
            case "/member_ta_like_production_item":
            case "/participation_activity_production":
            case "/my_attention_member_production":
                return workList(r);
            case "/my_attention":
            case "/consider_me":
            case "/member_ta_attention":
            case "/member_ta_consider_me":
                return userList(r);
            case "/":
                return feed(r);
            case "/read":
            case "/menu_lists":
                return path.equals("/read") ? readList(r) : menu(articleCates, articles, "/read", "/read?cate_id=");
            case "/details":
                return article(r.p("id"), false);
            case "/selection":
                return contestList(r, "");
            case "/selection_menu":
                return menu(contestCates, contests, "/selection", "/selection/");
            case "/selection_alone":
                return contestPage(r.p("activity_id"));
            case "/activity_from_addition":
                return signUp(r, contest(r.p("activity_id")));
            case "/comment_list":
            case "/api/api_common/common_lists":
                return commentList(r, path.startsWith("/api"));
            case "/add_comment":
            case "/api/api_common/create_common":
                return addComment(r);
            case "/2/short_url/shorten.json":
                return shorten(r.p("url_long"));
            default:
                if (path.startsWith("/pic/")) {
                    return picture(path.substring(5));
                } else if (path.startsWith("/selection/")) {
                    return contestList(r, path.substring(11));
                } else if (path.startsWith("/api/article/")) {
                    return article(path.substring(path.lastIndexOf('/') + 1), true);
                }
                Reply reply = new Reply();
                reply.body = new byte[0];
                reply.location = shortUrls.get("http://t.cn" + path);
                reply.status = reply.location == null ? 404 : 302;
                return reply;
        }
    }

    // ---- accounts ----

    private JSONObject sendCode(String mobile, String type) throws JSONException {
        if (!mobile.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        } else if (type.equals("1") && byMobile(mobile) != null) {
            return fail(400, "该手机号已注册");
        } else if (type.equals("2") && byMobile(mobile) == null) {
            return fail(400, "该手机号未注册");
        }
        smsCodes.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return ok("验证码已发送", null);
    }

    private boolean takeCode(Request r) {
        boolean right = !r.p("code").isEmpty() && r.p("code").equals(smsCodes.get(r.p("mobile")));
        if (right) {
            smsCodes.remove(r.p("mobile"));
        }
        return right;
    }

    /** 200 for a user with a profile, 201 for a new number (a new id) or one whose profile is not filled in. */
    private JSONObject smsLogin(Request r) throws JSONException {
        if (!takeCode(r)) {
            return fail(400, "验证码错误");
        }
        JSONObject user = byMobile(r.p("mobile"));
        if (user == null) {
            user = addUser(r.p("mobile"), "");
        }
        return answer(user.optString("username").isEmpty() ? 201 : 200, "登录成功", userOut(user, null).put("temporary", r.p("user_id")));
    }

    private JSONObject passwordLogin(Request r) throws JSONException {
        JSONObject user = byMobile(r.p("mobile"));
        if (user == null) {
            return fail(400, "用户不存在");
        } else if (r.p("password").isEmpty() || !r.p("password").equals(user.optString("password"))) {
            return fail(400, "密码错误");
        }
        return answer(user.optString("username").isEmpty() ? 201 : 200, "登录成功", userBean(user));
    }

    private JSONObject register(Request r) throws JSONException {
        JSONObject error = passwordError(r, r.p("password_repeat"));
        if (error != null) {
            return error;
        } else if (byMobile(r.p("mobile")) != null) {
            return fail(400, "该手机号已注册");
        } else if (!takeCode(r)) {
            return fail(400, "验证码错误");
        }
        addUser(r.p("mobile"), r.p("password"));
        return ok("注册成功", null);
    }

    private JSONObject findPassword(Request r) throws JSONException {
        JSONObject error = passwordError(r, r.p("repeat_password"));
        JSONObject user = byMobile(r.p("mobile"));
        if (error != null) {
            return error;
        } else if (user == null) {
            return fail(400, "该手机号未注册");
        } else if (!takeCode(r)) {
            return fail(400, "验证码错误");
        }
        user.put("password", r.p("password"));
        return ok("密码修改成功", null);
    }

    private JSONObject passwordError(Request r, String repeat) throws JSONException {
        return r.p("password").isEmpty() ? fail(400, "请输入密码")
                : !r.p("password").equals(repeat) ? fail(400, "两次输入的密码不一致") : null;
    }

    private JSONObject perfectInfo(Request r) throws JSONException {
        JSONObject user = users.get(r.p("id"));
        if (user == null) {
            return fail(400, "用户不存在");
        } else if (r.p("username").isEmpty()) {
            return fail(400, "请输入用户名");
        }
        user.put("username", r.p("username")).put("email", r.p("email")).put("qq", r.p("qq"));
        return ok("资料已完善", userBean(user));
    }

    /** user_pic_upload (image, type 1 face / 2 background) and the older edit_face (face): a data URI. */
    private JSONObject uploadFace(Request r) throws JSONException {
        JSONObject user = users.get(r.p("user_id"));
        String uri = r.params.containsKey("face") ? r.p("face") : r.p("image");
        byte[] bytes = uri.indexOf(',') < 0 ? new byte[0] : Base64.getMimeDecoder().decode(uri.substring(uri.indexOf(',') + 1));
        if (user == null) {
            return fail(400, "请先登录");
        } else if (bytes.length < 8) {
            return fail(400, "图片无效");
        }
        String url = store(bytes);
        user.put(r.p("type").equals("2") ? "background" : "face", url);
        if (r.params.containsKey("face")) {
            String plain = url.substring(7);
            return ok("头像已更新", new JSONObject().put("face", plain).put("face_thumbnail", plain));
        }
        return ok("上传成功", url);
    }

    /** improve_user_data (username, sex, face, background, introduce) and the older edit_user_info (username, qq, phone, email). */
    private JSONObject editProfile(Request r) throws JSONException {
        JSONObject user = users.get(r.p("user_id"));
        if (user == null) {
            return fail(400, "请先登录");
        }
        boolean older = r.params.containsKey("phone");
        if (!older && r.p("username").isEmpty()) {
            return fail(400, "请填写昵称");
        } else if (older && byMobile(r.p("phone")) != null && byMobile(r.p("phone")) != user) {
            return fail(400, "该手机号已被使用");
        }
        // a picture not uploaded yet comes as "" and keeps the one stored; so does an empty phone
        for (String key : older ? new String[]{"qq", "email", "phone"} : new String[]{"username", "sex", "face", "background", "introduce"}) {
            if (r.params.containsKey(key) && (!r.p(key).isEmpty() || key.equals("introduce") || key.equals("qq") || key.equals("email"))) {
                user.put(key.equals("phone") ? "mobile" : key, r.p(key));
            }
        }
        return ok("保存成功", older ? null : userOut(user, null));
    }

    private JSONObject feedback(Request r) throws JSONException {
        if (r.p("content").isEmpty()) {
            return fail(400, "请填写反馈内容");
        }
        feedback.add(new JSONObject().put("user_id", r.p("user_id")).put("username", r.p("username"))
                .put("contact", r.p("contact")).put("content", r.p("content")).put("create_te", now()));
        return ok("感谢您的反馈", null);
    }

    // ---- works, likes, follows, comments ----

    /** Tags come '#'-separated by name; a name that is a running contest's tag or title puts the work in that contest. */
    private JSONObject saveWork(Request r) throws JSONException {
        String picture = r.p("picture");
        if (users.get(r.p("user_id")) == null) {
            return fail(400, "请先登录");
        } else if (r.p("title").isEmpty()) {
            return fail(400, "请设置作品介绍");
        } else if (!picture.startsWith(PICTURES) || !pictures.containsKey(name(picture))) {
            return fail(400, "请先上传图片");
        }
        Set<String> ids = new LinkedHashSet<>();
        String contestId = "0";
        for (String name : r.p("tag").split("#")) {
            String id = null;
            for (JSONObject contest : contests) {
                if (contest.getString("title").equals(name.trim()) && contest.getInt("activity_status") == 1) {
                    id = contest.getString("tag");
                }
            }
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                id = id == null && tag.getValue().equals(name.trim()) ? tag.getKey() : id;
            }
            if (id == null && !name.trim().isEmpty()) {
                id = String.valueOf(tags.size() + 1);
                tags.put(id, name.trim());
            }
            for (JSONObject contest : contests) {
                if (contest.getString("tag").equals(id) && contest.getInt("activity_status") == 1) {
                    contestId = contest.getString("id");
                }
            }
            if (id != null) {
                ids.add(id);
            }
        }
        String id = next();
        works.add(0, new JSONObject().put("id", id).put("user_id", r.p("user_id")).put("title", r.p("title"))
                .put("describe", r.p("title")).put("tag", join(ids)).put("picture", picture).put("hits", 0)
                .put("create_te", now()).put("activity_id", contestId));
        return ok("发布成功", id);
    }

    private JSONObject like(String userId, String workId) throws JSONException {
        if (users.get(userId) == null) {
            return fail(400, "请先登录");
        } else if (work(workId) == null) {
            return fail(400, "作品不存在");
        }
        boolean liked = toggle(likes, userId, workId);
        return ok(liked ? "已收藏" : "已取消收藏", liked ? "1" : "0");
    }

    private JSONObject follow(String userId, String otherId) throws JSONException {
        if (users.get(userId) == null) {
            return fail(400, "请先登录");
        } else if (users.get(otherId) == null) {
            return fail(400, "用户不存在");
        } else if (userId.equals(otherId)) {
            return fail(400, "不能关注自己");
        }
        boolean following = toggle(follows, userId, otherId);
        return ok(following ? "关注成功" : "已取消关注", following ? 1 : 0);
    }

    private JSONObject workDetails(Request r, boolean older) throws JSONException {
        JSONObject work = work(r.p("production_id"));
        if (work == null) {
            return fail(400, "作品不存在");
        }
        work.put("hits", work.getInt("hits") + 1);
        if (!older) {
            return ok("成功", workOut(work, r.p("user_id")));
        }
        JSONObject out = workOut(work, r.p("user_id"));
        int[] size = size(work.getString("picture"));
        JSONObject paroduction = new JSONObject().put("id", work.get("id")).put("title", work.get("title"))
                .put("user_id", work.get("user_id")).put("u_id", work.get("user_id")).put("username", out.get("username"))
                .put("picture", work.getString("picture").substring(7)).put("face", out.getString("face").substring(7))
                .put("describe", work.get("describe")).put("tag", out.get("tag_name")).put("school", "").put("params_info", "")
                .put("hits", work.get("hits")).put("comment_num", out.get("production_comment_total"))
                .put("like_num", out.get("production_like_total")).put("is_like_status", out.get("is_like"))
                .put("is_attention_status", out.get("is_attention"))
                .put("picture_size", new JSONObject().put("0", size[0]).put("1", size[1]).toString())
                .put("created_te", work.get("create_te")).put("updated_te", work.get("create_te"));
        return ok("成功", new JSONObject().put("paroduction", paroduction).put("common", commentList(r, true).get("data")));
    }

    private JSONObject likers(Request r) throws JSONException {
        if (work(r.p("production_id")) == null) {
            return fail(400, "作品不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i)[1].equals(r.p("production_id"))) {
                JSONObject member = userOut(users.get(likes.get(i)[0]), r.p("user_id"));
                items.add(new JSONObject().put("user_id", member.get("id")).put("is_attention", member.get("is_attention"))
                        .put("member_info", member));
            }
        }
        return ok("成功", page(items, r));
    }

    private JSONObject tagWorks(Request r) throws JSONException {
        String tag = r.p("t");
        if (!tags.containsKey(tag)) {
            return fail(400, "标签不存在");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject work : works) {
            if (Arrays.asList(work.getString("tag").split("#")).contains(tag)) {
                items.add(workOut(work, r.p("user_id")));
            }
        }
        Object contest = new JSONArray();
        for (JSONObject c : contests) {
            contest = c.getString("tag").equals(tag) ? contestOut(c) : contest;
        }
        return ok("成功", page(items, r).put("tag_name", new JSONObject().put("id", tag).put("name", tags.get(tag))
                .put("create_te", "")).put("activity_item", contest));
    }

    /** my and member_ta_like_production_item (type 1 own works, 2 liked), a contest's entries, the followed users' works. */
    private JSONObject workList(Request r) throws JSONException {
        String viewer = r.params.containsKey("login_user_id") ? r.p("login_user_id") : r.p("user_id");
        JSONObject user = users.get(r.p("user_id"));
        List<JSONObject> items = new ArrayList<>();
        if (r.path.equals("/participation_activity_production")) {
            if (contest(r.p("activity_id")) == null) {
                return fail(400, "赛事不存在");
            }
            for (JSONObject work : works) {
                if (work.getString("activity_id").equals(r.p("activity_id"))) {
                    items.add(workOut(work, viewer));
                }
            }
            return ok("成功", page(items, r));
        } else if (user == null) {
            return fail(400, r.path.equals("/member_ta_like_production_item") ? "用户不存在" : "请先登录");
        } else if (r.p("type").equals("2")) {
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i)[0].equals(r.p("user_id"))) {
                    items.add(workOut(work(likes.get(i)[1]), viewer));
                }
            }
        } else {
            boolean followed = r.path.equals("/my_attention_member_production");
            for (JSONObject work : works) {
                if (followed ? has(follows, r.p("user_id"), work.getString("user_id")) : work.getString("user_id").equals(r.p("user_id"))) {
                    items.add(workOut(work, viewer));
                }
            }
            if (followed && page(r) > (items.size() + PAGE - 1) / PAGE) {
                return ok("暂无更多作品", new JSONArray());
            }
        }
        return ok("成功", page(items, r).put("user_info", userOut(user, viewer)));
    }

    /** my_attention / member_ta_attention: whom user_id follows; consider_me / member_ta_consider_me: who follows user_id. */
    private JSONObject userList(Request r) throws JSONException {
        if (users.get(r.p("user_id")) == null) {
            return fail(400, "用户不存在");
        }
        String viewer = r.params.containsKey("login_user_id") ? r.p("login_user_id") : r.p("user_id");
        boolean followers = r.path.endsWith("consider_me");
        List<JSONObject> items = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            String[] pair = follows.get(i);
            if (pair[followers ? 1 : 0].equals(r.p("user_id"))) {
                items.add(userOut(users.get(pair[followers ? 0 : 1]), viewer));
            }
        }
        return ok("成功", page(items, r));
    }

    /** Comments newest first: comment_list pages from end_id (the last id of the page before); the older common_lists sends all. */
    private JSONObject commentList(Request r, boolean older) throws JSONException {
        JSONObject work = work(r.p("production_id"));
        if (work == null) {
            return fail(400, "作品不存在");
        }
        JSONArray items = new JSONArray();
        boolean after = r.p("end_id").isEmpty() || r.p("end_id").equals("0");
        String endId = r.p("end_id");
        for (JSONObject comment : comments) {
            if (!comment.getString("production_id").equals(work.getString("id"))) {
                continue;
            } else if (!after) {
                after = comment.getString("id").equals(r.p("end_id"));
                continue;
            } else if (!older && items.length() == PAGE) {
                break;
            }
            JSONObject user = userOut(users.get(comment.getString("user_id")), null);
            if (older) {
                JSONObject replied = comment(comment.optString("repey_id"));
                String to = replied == null ? work.getString("user_id") : replied.getString("user_id");
                items.put(new JSONObject().put("id", comment.get("id")).put("user_id", user.get("id")).put("username", user.get("username"))
                        .put("to_user_id", to).put("to_username", users.get(to).getString("username")).put("m_to_user_id", to)
                        .put("b_user_id", work.get("user_id")).put("production_id", work.get("id"))
                        .put("repey_id", comment.optString("repey_id", "0")).put("contents", comment.get("comment"))
                        .put("created_te", comment.get("create_te")).put("status", "1"));
            } else {
                items.put(user.put("user_id", user.get("id")).put("id", comment.get("id")).put("comment", comment.get("comment"))
                        .put("create_te", comment.get("create_te")).put("production_id", work.get("id")).put("status", "1"));
                endId = comment.getString("id");
            }
        }
        return ok("成功", older ? items : new JSONObject().put("item", items).put("end_id", endId));
    }

    /** add_comment (comment) and the older create_common (contents, repey_id). */
    private JSONObject addComment(Request r) throws JSONException {
        String text = r.params.containsKey("contents") ? r.p("contents") : r.p("comment");
        if (users.get(r.p("user_id")) == null) {
            return fail(400, "请先登录");
        } else if (work(r.p("production_id")) == null) {
            return fail(400, "作品不存在");
        } else if (text.isEmpty()) {
            return fail(400, "请输入评论内容");
        }
        JSONObject comment = new JSONObject().put("id", next()).put("user_id", r.p("user_id"))
                .put("production_id", r.p("production_id")).put("comment", text)
                .put("repey_id", r.params.containsKey("repey_id") ? r.p("repey_id") : "0").put("create_te", now());
        comments.add(0, comment);
        return ok("评论成功", comment);
    }

    /** The recommended feed: notices (type 1), articles (2), contests (3) and works (5), newest first, with two handpicked users. */
    private JSONObject feed(Request r) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        String[] names = {"", "公告", "文章", "活动", "", "作品"};
        for (int type : new int[]{1, 2, 3, 5}) {
            for (JSONObject source : type == 1 ? notices : type == 2 ? articles : type == 3 ? contests : works) {
                JSONObject data = type == 1 ? pictureSizes(new JSONObject(source.toString()), "picture")
                        : type == 2 ? articleOut(source) : type == 3 ? contestOut(source) : workOut(source, r.p("user_id"));
                entries.add(new JSONObject().put("id", type + "_" + source.get("id")).put("r_id", source.get("id"))
                        .put("type", String.valueOf(type)).put("type_name", names[type]).put("status", "1")
                        .put("create_te", source.get("create_te")).put("data", data));
            }
        }
        Collections.sort(entries, (a, b) -> b.optString("create_te").compareTo(a.optString("create_te")));
        List<JSONObject> byFans = new ArrayList<>(users.values());
        Collections.sort(byFans, (a, b) -> count(follows, 1, b.optString("id")) - count(follows, 1, a.optString("id")));
        JSONArray handpicked = new JSONArray();
        for (JSONObject user : byFans.subList(0, Math.min(2, byFans.size()))) {
            JSONObject out = userOut(user, r.p("user_id"));
            JSONObject latest = null;
            for (JSONObject work : works) {
                latest = latest == null && work.getString("user_id").equals(out.getString("id")) ? work : latest;
            }
            handpicked.put(new JSONObject().put("id", out.get("id")).put("data", out).put("fans_total", out.get("fans_total"))
                    .put("production_total", out.get("production_total")).put("r_id", latest == null ? "" : latest.get("id"))
                    .put("message", latest == null ? "" : latest.get("title")).put("type", "4").put("type_name", "美图作者"));
        }
        return ok("成功", page(entries, r).put("handpick_user", handpicked));
    }

    // ---- articles and contests ----

    private JSONObject readList(Request r) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject article : articles) {
            if (r.p("cate_id").isEmpty() || article.getString("cate_id").equals(r.p("cate_id"))) {
                items.add(articleOut(article));
            }
        }
        JSONObject page = page(items, r);
        return ok("成功", new JSONObject().put("item", page.get("item")).put("page", page.get("page_item")).put("item_total", items.size()));
    }

    private JSONObject menu(List<JSONObject> cates, List<JSONObject> all, String url, String cateUrl) throws JSONException {
        JSONArray menu = new JSONArray().put(new JSONObject().put("catename", "全部").put("count", all.size()).put("url", url));
        for (JSONObject cate : cates) {
            menu.put(new JSONObject().put("catename", cate.get("catename")).put("count", count(all, "cate_id", cate.getString("id")))
                    .put("url", cateUrl + cate.get("id")));
        }
        return ok("成功", menu);
    }

    /** details?id= (contests is the page's HTML, article_szie the sizes of its pictures) and the older api/article/{id}. */
    private JSONObject article(String id, boolean older) throws JSONException {
        JSONObject article = null;
        for (JSONObject a : articles) {
            article = a.getString("id").equals(id) ? a : article;
        }
        if (article == null) {
            return fail(400, "文章不存在");
        }
        article.put("hits", article.getInt("hits") + 1);
        JSONObject out = articleOut(article);
        if (older) {
            int[] size = size(article.getString("picture"));
            return ok("成功", new JSONObject().put("id", id).put("p_id", "0").put("u_id", "0").put("username", "")
                    .put("title", article.get("title")).put("content", article.get("contests")).put("hits", article.get("hits"))
                    .put("top_picture", article.getString("picture").substring(7))
                    .put("top_picture_size", new JSONObject().put("0", size[0]).put("1", size[1]).toString())
                    .put("created_te", article.get("create_te")).put("updated_te", article.get("create_te")));
        }
        return ok("成功", out.put("contests", article.get("contests")).put("share_picture", article.get("picture"))
                .put("article_szie", sizesIn(article.getString("contests"))));
    }

    private JSONObject contestList(Request r, String cate) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject contest : contests) {
            if (cate.isEmpty() || contest.getString("cate_id").equals(cate)) {
                items.add(contestOut(contest));
            }
        }
        return ok("成功", page(items, r).get("item"));
    }

    private JSONObject contestPage(String id) throws JSONException {
        JSONObject contest = contest(id);
        if (contest == null) {
            return fail(400, "赛事不存在");
        }
        JSONArray menu = new JSONArray();
        JSONArray pages = contest.optJSONArray("menu");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            String contents = pages.getJSONObject(i).getString("contents");
            menu.put(new JSONObject().put("title", pages.getJSONObject(i).get("title")).put("contents", contents)
                    .put("picture_sizes", sizesIn(contents).toString()));
        }
        return ok("成功", contestOut(contest).put("share_picture", contest.get("picture")).put("menu_info", menu));
    }

    /** A contest's registration form: every field of its form is required. */
    private JSONObject signUp(Request r, JSONObject contest) throws JSONException {
        if (users.get(r.p("user_id")) == null) {
            return fail(400, "请先登录");
        } else if (contest == null) {
            return fail(400, "赛事不存在");
        }
        JSONObject entry = new JSONObject().put("user_id", r.p("user_id")).put("activity_id", contest.get("id"));
        JSONArray form = contest.optJSONArray("form");
        for (int i = 0; form != null && i < form.length(); i++) {
            String name = form.getJSONObject(i).getString("name");
            if (r.p(name).isEmpty()) {
                return fail(400, form.getJSONObject(i).getString("title") + "为必填项");
            }
            entry.put(name, r.p(name));
        }
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).getString("user_id").equals(r.p("user_id"))
                    && registrations.get(i).getString("activity_id").equals(contest.getString("id"))) {
                registrations.remove(i);
            }
        }
        registrations.add(entry);
        return ok("报名成功", null);
    }

    // ---- pictures and short urls ----

    private Reply picture(String name) throws JSONException {
        boolean exif = name.endsWith("@infoexif");
        name = name.indexOf('@') < 0 ? name : name.substring(0, name.indexOf('@'));
        Reply reply = new Reply();
        byte[] bytes = pictures.get(name);
        if (bytes == null && seeded.contains(name)) {
            int[] size = size(name);
            BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x606060 + (name.hashCode() & 0x7f7f7f));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = png.toByteArray();
        }
        if (bytes == null) {
            reply.status = 404;
            reply.body = new byte[0];
        } else if (exif) {
            JSONObject tags = new JSONObject();
            try {
                ExifInterface reader = new ExifInterface(new ByteArrayInputStream(bytes));
                for (String tag : EXIF) {
                    if (reader.getAttribute(tag) != null) {
                        tags.put(tag, new JSONObject().put("value", reader.getAttribute(tag)));
                    }
                }
            } catch (IOException e) {
                // no EXIF to read
            }
            reply.body = tags.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            reply.type = bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            reply.body = bytes;
        }
        return reply;
    }

    private String store(byte[] bytes) {
        String name = "u" + next() + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
        pictures.put(name, bytes);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                sizes.put(name, new int[]{image.getWidth(), image.getHeight()});
            }
        } catch (IOException e) {
            // not an image ImageIO reads: the default size stands
        }
        return PICTURES + name;
    }

    private int[] size(String url) {
        String name = name(url);
        Matcher size = Pattern.compile("-(\\d+)x(\\d+)\\.").matcher(name);
        return sizes.containsKey(name) ? sizes.get(name)
                : size.find() ? new int[]{Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))} : new int[]{200, 200};
    }

    private JSONObject sizesIn(String html) throws JSONException {
        JSONObject sizes = new JSONObject();
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        while (src.find()) {
            int[] size = size(src.group(1));
            sizes.put(src.group(1), new JSONObject().put("width", size[0]).put("height", size[1]));
        }
        return sizes;
    }

    /** Weibo's short_url/shorten.json: one short url per long url, kept, and redirected when asked for. */
    private JSONObject shorten(String longUrl) throws JSONException {
        if (longUrl.isEmpty()) {
            return new JSONObject().put("error", "miss required parameter (url_long)").put("error_code", 10016);
        }
        String shortUrl = null;
        for (Map.Entry<String, String> entry : shortUrls.entrySet()) {
            shortUrl = entry.getValue().equals(longUrl) ? entry.getKey() : shortUrl;
        }
        if (shortUrl == null) {
            shortUrl = "http://t.cn/s" + Integer.toString(shortUrls.size() + 1, 36);
            shortUrls.put(shortUrl, longUrl);
        }
        return new JSONObject().put("urls", new JSONArray().put(new JSONObject().put("url_short", shortUrl)
                .put("url_long", longUrl).put("type", 0).put("result", true)));
    }

    // ---- answers ----

    private JSONObject userOut(JSONObject user, String viewer) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "mobile", "username", "sex", "introduce", "face", "background", "rank_name",
                "rank_icon", "email", "qq", "create_te"}) {
            out.put(key, user.optString(key));
        }
        String id = user.getString("id");
        return out.put("user_id", id).put("reg_time", user.optString("create_te")).put("status", "1").put("temporary", "")
                .put("recommend", "0").put("production_total", count(works, "user_id", id)).put("fans_total", count(follows, 1, id))
                .put("is_attention", has(follows, viewer, id) ? 1 : 0);
    }

    private JSONObject userBean(JSONObject user) throws JSONException {
        return new JSONObject().put("id", user.get("id")).put("username", user.optString("username")).put("qq", user.optString("qq"))
                .put("face", user.optString("face")).put("phone", user.optString("mobile")).put("email", user.optString("email"))
                .put("introduce", user.optString("introduce")).put("type", "1").put("register_type", "3").put("status", "1")
                .put("login_status", "1");
    }

    private JSONObject workOut(JSONObject work, String viewer) throws JSONException {
        JSONObject owner = userOut(users.get(work.getString("user_id")), viewer);
        String id = work.getString("id");
        List<String> names = new ArrayList<>();
        for (String tag : work.getString("tag").split("#")) {
            names.add(tags.containsKey(tag) ? tags.get(tag) : "");
        }
        JSONObject out = new JSONObject(work.toString());
        return pictureSizes(out, "picture").put("artwork_picture", work.get("picture")).put("aid", work.get("activity_id"))
                .put("tag_name", join(names)).put("update_te", work.get("create_te")).put("status", "1").put("recommend", "0")
                .put("production_like_total", count(likes, 1, id)).put("production_comment_total", count(comments, "production_id", id))
                .put("is_like", has(likes, viewer, id) ? 1 : 0).put("is_attention", owner.get("is_attention"))
                .put("username", owner.get("username")).put("face", owner.get("face")).put("mobile", owner.get("mobile"))
                .put("production_member_info", owner);
    }

    private JSONObject articleOut(JSONObject article) throws JSONException {
        String catename = "";
        for (JSONObject cate : articleCates) {
            catename = cate.getString("id").equals(article.getString("cate_id")) ? cate.getString("catename") : catename;
        }
        JSONObject out = new JSONObject(article.toString());
        out.remove("contests");
        return pictureSizes(out, "picture").put("catename", catename).put("status", "1").put("type", "1").put("recommend", "1")
                .put("user_id", "0").put("gather_url", "").put("update_te", article.get("create_te"))
                .put("url", "http://www.articles.example/read/p/" + article.get("id") + ".html");
    }

    /** activity_status 1 takes entries (the screens show their join button for it), 3 has ended. */
    private JSONObject contestOut(JSONObject contest) throws JSONException {
        String id = contest.getString("id");
        Set<String> people = new HashSet<>();
        for (JSONObject work : works) {
            if (work.getString("activity_id").equals(id)) {
                people.add(work.getString("user_id"));
            }
        }
        JSONArray form = contest.optJSONArray("form");
        String formValue = form == null ? "" : new JSONObject().put("data_pre", form).toString();
        JSONObject out = new JSONObject(contest.toString());
        out.remove("menu");
        out.remove("form");
        int status = contest.getInt("activity_status");
        return pictureSizes(out, "picture").put("app_picture", contest.get("picture")).put("m_picture", contest.get("picture"))
                .put("tag_name", tags.get(contest.getString("tag"))).put("status", "1").put("recommend", "1").put("alias", "")
                .put("user_id", "0").put("activity_status_name", status == 1 ? "进行中" : status == 3 ? "已结束" : "未开始")
                .put("participation_days", count(works, "activity_id", id)).put("participation_number", people.size())
                .put("is_form_addition", form == null ? "0" : "1").put("form_value", formValue).put("connector_form_value", formValue);
    }

    private JSONObject pictureSizes(JSONObject out, String key) throws JSONException {
        int[] size = size(out.getString(key));
        return out.put("picture_sizes", new JSONObject().put("width", size[0]).put("height", size[1]));
    }

    /** One page of items with its page_item; past the end the page is empty. */
    private JSONObject page(List<JSONObject> items, Request r) throws JSONException {
        int page = page(r);
        JSONArray item = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(items.size(), page * PAGE); i++) {
            item.put(items.get(i));
        }
        return new JSONObject().put("item", item).put("page_item", new JSONObject().put("page", page).put("page_size", PAGE)
                .put("item_total", items.size()).put("total_page", (items.size() + PAGE - 1) / PAGE));
    }

    private static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.p("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return answer(200, message, data);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return answer(code, message, null);
    }

    private static JSONObject answer(int code, String message, Object data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", code).put("message", message);
        return data == null ? answer : answer.put("data", data);
    }

    // ---- state helpers ----

    private JSONObject addUser(String mobile, String password) throws JSONException {
        JSONObject user = new JSONObject(newUser.toString()).put("id", next()).put("mobile", mobile)
                .put("password", password).put("create_te", now());
        users.put(user.getString("id"), user);
        return user;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (!mobile.isEmpty() && user.optString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject work(String id) throws JSONException {
        return find(works, id);
    }

    private JSONObject contest(String id) throws JSONException {
        return find(contests, id);
    }

    private JSONObject comment(String id) throws JSONException {
        return find(comments, id);
    }

    private static JSONObject find(List<JSONObject> list, String id) throws JSONException {
        for (JSONObject item : list) {
            if (item.getString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean has(List<String[]> pairs, String a, String b) {
        for (String[] pair : pairs) {
            if (pair[0].equals(a) && pair[1].equals(b)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the pair, or takes it away if it was there; true when it is there now. */
    private static boolean toggle(List<String[]> pairs, String a, String b) {
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i)[0].equals(a) && pairs.get(i)[1].equals(b)) {
                pairs.remove(i);
                return false;
            }
        }
        pairs.add(new String[]{a, b});
        return true;
    }

    private static int count(List<String[]> pairs, int side, String id) {
        int n = 0;
        for (String[] pair : pairs) {
            n += pair[side].equals(id) ? 1 : 0;
        }
        return n;
    }

    private static int count(List<JSONObject> items, String key, String id) {
        int n = 0;
        for (JSONObject item : items) {
            n += item.optString(key).equals(id) ? 1 : 0;
        }
        return n;
    }

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The seeded picture names of a record become the urls this stand-in serves them under. */
    private JSONObject pictures(JSONObject record) throws JSONException {
        for (String key : new String[]{"face", "background", "rank_icon", "picture"}) {
            if (record.has(key)) {
                seeded.add(record.getString(key));
                record.put(key, PICTURES + record.getString(key));
            }
        }
        return record;
    }

    private String html(String html) {
        Matcher name = Pattern.compile("PIC/([^\"]+)").matcher(html);
        while (name.find()) {
            seeded.add(name.group(1));
        }
        return html.replace("PIC/", PICTURES);
    }

    private static String name(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.indexOf('@') < 0 ? name : name.substring(0, name.indexOf('@'));
    }

    private static String join(Iterable<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(joined.length() > 0 ? "#" : "").append(part);
        }
        return joined.toString();
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
