// Stand-in for the app's backend server (the real one can't be had): the endpoint table of
// app.net.MeowApi (paths relative to BackendServer.API_PREFIX) and its handlers, grouped by area.
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import stubs.server.BackendServer.ApiError;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.Store.Apply;
import stubs.server.Store.Cmt;
import stubs.server.Store.Moment;
import stubs.server.Store.Notice;
import stubs.server.Store.Pet;
import stubs.server.Store.Photo;
import stubs.server.Store.Post;
import stubs.server.Store.Topic;
import stubs.server.Store.User;

import static stubs.server.Json.obj;
import static stubs.server.Store.now;

@SuppressWarnings("unchecked")
final class Api {
    private final BackendServer srv;
    private final Store s;
    private final Random random = new Random();

    private Api(BackendServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    static void register(BackendServer srv) throws java.io.IOException {
        Api a = new Api(srv);
        a.seed();
        a.users();
        a.pets();
        a.moments();
        a.community();
        a.catalogue();
        a.misc();
    }

    private void on(String route, Handler h) {
        srv.routes.put(route, h);
    }

    // ---- helpers ----

    static ApiError fail(int errorCode, String msg) {
        return new ApiError(1000, errorCode, msg);
    }

    private User me(Req r) {
        if (r.sid == null || r.sid.isEmpty()) throw new ApiError(2001, null, "请先登录");
        String id = s.sessions.get(r.sid);
        if (id == null) throw new ApiError(2002, null, "登录已失效");
        return s.users.get(id);
    }

    private String viewer(Req r) {
        return r.sid == null ? null : s.sessions.get(r.sid);
    }

    private User user(String id) {
        User u = s.users.get(id);
        if (u == null) throw fail(30003, "用户不存在");
        return u;
    }

    private Pet pet(String id) {
        Pet p = s.pets.get(id);
        if (p == null) throw fail(30003, "宠物不存在");
        return p;
    }

    private Pet ownPet(Req r, String id) {
        Pet p = pet(id);
        if (!p.owner.equals(me(r).id)) throw fail(40003, "没有权限");
        return p;
    }

    private Moment moment(String id) {
        Moment m = s.moments.get(id);
        if (m == null) throw fail(30001, "该内容不存在");
        return m;
    }

    private Post post(String id) {
        Post p = s.posts.get(id);
        if (p == null) throw fail(30001, "该内容不存在");
        return p;
    }

    private Topic topic(String id) {
        Topic t = s.topics.get(id);
        if (t == null) throw fail(40001, "该内容不存在");
        return t;
    }

    private Cmt comment(String parent, String id) {
        Cmt c = s.comments.get(id);
        if (c == null || !c.parent.equals(parent)) throw fail(30002, "该内容不存在");
        return c;
    }

    /** A list parameter sent as a JSON array string or as comma-separated ids. */
    static Set<String> ids(String v) {
        Set<String> out = new HashSet<>();
        if (v == null || v.isBlank()) return out;
        Object j = Json.tryParse(v);
        if (j instanceof List) for (Object o : (List<Object>) j) out.add(o instanceof Number ? String.valueOf(((Number) o).longValue()) : String.valueOf(o));
        else for (String x : v.replace("[", "").replace("]", "").replace("\"", "").split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    /** Reads a media value (the client's serialised Media object, or a bare URL) into url and sizes. */
    static Photo media(String v, Store s) {
        Photo ph = new Photo();
        ph.id = s.nid();
        ph.time = now();
        Object j = Json.tryParse(v);
        if (!(j instanceof Map)) {
            ph.url = v != null && v.startsWith("http") ? v : null;
            return ph;
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) j).entrySet()) {
            String k = e.getKey().toLowerCase();
            Object o = e.getValue();
            if (o instanceof String && ((String) o).startsWith("http")) ph.url = (String) o;
            if (!(o instanceof Number)) continue;
            int n = ((Number) o).intValue();
            if (k.contains("width") || k.equals("w")) ph.width = n;
            else if (k.contains("height") || k.equals("h")) ph.height = n;
            else if (k.contains("duration")) ph.duration = n;
            else if (k.equals("cls") || k.contains("media")) ph.mediaType = n;
            else if (k.equals("type")) ph.type = n;
            else if (k.contains("time")) ph.time = ((Number) o).longValue();
        }
        return ph;
    }

    private String mediaUrl(String v) {
        return v == null || v.isEmpty() ? null : media(v, s).url;
    }

    private static Map<String, Object> list(String key, List<?> items, Object... more) {
        Map<String, Object> m = obj(key, items);
        for (int k = 0; k + 1 < more.length; k += 2) m.put((String) more[k], more[k + 1]);
        return m;
    }

    // ---- starting data ----

    private void seed() throws java.io.IOException {
        Map<String, Object> d = s.data;
        for (Object o : (List<Object>) d.getOrDefault("users", List.of())) {
            Map<String, Object> m = (Map<String, Object>) o;
            User u = newUser((String) m.get("code"));
            u.nickname = (String) m.getOrDefault("nickname", u.nickname);
            u.avatar = (String) m.getOrDefault("avatar", u.avatar);
            u.privacy = ((Number) m.getOrDefault("privacy", 0L)).intValue();
        }
        for (Object o : (List<Object>) d.getOrDefault("pets", List.of())) {
            Map<String, Object> m = (Map<String, Object>) o;
            Pet p = newPet(s.userByCode.get((String) m.get("owner")), (String) m.get("name"),
                    ((Number) m.getOrDefault("birthday", 0L)).longValue(), ((Number) m.getOrDefault("gender", 0L)).intValue(), null);
            p.cate = ((Number) m.getOrDefault("cate", 0L)).intValue();
        }
        for (Object o : (List<Object>) d.getOrDefault("topics", List.of())) {
            Map<String, Object> m = (Map<String, Object>) o;
            Topic t = new Topic();
            t.id = String.valueOf(m.get("id"));
            t.title = (String) m.get("title");
            t.desc = (String) m.get("description");
            t.thumb = (String) m.getOrDefault("thumb", s.placeholder("topic", t.id));
            t.type = ((Number) m.getOrDefault("type", 0L)).intValue();
            t.cate = ((Number) m.getOrDefault("cate", 0L)).intValue();
            t.tagStyles = (List<Object>) m.getOrDefault("tag_styles", new ArrayList<>());
            t.ctime = t.updateTime = now();
            t.extra = m;
            s.topics.put(t.id, t);
        }
        for (Object o : (List<Object>) d.getOrDefault("breeds", List.of())) {
            Map<String, Object> b = (Map<String, Object>) o;
            b.putIfAbsent("image_url", s.placeholder("breed", String.valueOf(b.get("id"))));
        }
        Map<String, Object> filters = (Map<String, Object>) d.getOrDefault("filters", new LinkedHashMap<>());
        for (Object cats : filters.values())
            for (Object c : (List<Object>) cats)
                for (Object sub : (List<Object>) ((Map<String, Object>) c).getOrDefault("sub_categories", List.of()))
                    for (Object f : (List<Object>) ((Map<String, Object>) sub).getOrDefault("filters", List.of()))
                        pack("filter", (Map<String, Object>) f, "filter_key");
        for (Object c : (List<Object>) d.getOrDefault("stickers", List.of())) {
            Map<String, Object> cat = (Map<String, Object>) c;
            for (Object o : (List<Object>) cat.getOrDefault("stickers", List.of())) {
                Map<String, Object> st = (Map<String, Object>) o;
                String id = String.valueOf(st.get("id"));
                String url = srv.putAsset(BackendServer.RES + "img/sticker/" + id + ".png",
                        BackendServer.png((String) st.getOrDefault("color", "#3366cc"), 128, 128), "image/png");
                st.putIfAbsent("resource", url);
                st.putIfAbsent("thumb", url);
                st.putIfAbsent("category", cat.get("name"));
            }
        }
        for (Object o : (List<Object>) d.getOrDefault("emojis", List.of())) pack("emoji", (Map<String, Object>) o, null);
    }

    /** Zips an item's "files" into a served archive and puts its URL, md5 and thumbnail in the item. */
    private void pack(String kind, Map<String, Object> item, String folderKey) throws java.io.IOException {
        String id = String.valueOf(item.get("id"));
        Map<String, Object> files = (Map<String, Object>) item.remove("files");
        byte[] zip = BackendServer.zip(folderKey == null ? id : String.valueOf(item.get(folderKey)),
                files == null ? new LinkedHashMap<>() : files);
        String url = srv.putAsset(BackendServer.RES + "zip/" + kind + "/" + id + ".zip", zip, "application/zip");
        item.putIfAbsent("resource", url);
        item.putIfAbsent("md5", BackendServer.md5(zip));
        item.putIfAbsent("thumb", s.placeholder(kind, id));
    }

    private User newUser(String code) {
        User u = new User();
        u.id = s.nid();
        u.code = code;
        u.nickname = "喵友" + u.id;
        u.avatar = s.placeholder("avatar", u.id);
        u.ctime = now();
        s.users.put(u.id, u);
        if (code != null) s.userByCode.put(code, u.id);
        return u;
    }

    private Pet newPet(String owner, String name, long birthday, int gender, String avatar) {
        Pet p = new Pet();
        p.id = s.nid();
        p.owner = owner;
        p.name = name;
        p.birthday = birthday;
        p.gender = gender;
        p.ctime = now();
        p.avatar = avatar != null ? avatar : s.placeholder("pet", p.id);
        s.pets.put(p.id, p);
        return p;
    }

    // ---- users ----

    private void users() {
        on("GET login/weixin", r -> {
            String code = r.need("code");
            if (code.isBlank()) throw fail(40000, "登录失败");
            String id = s.userByCode.get(code);
            User u = id != null ? s.users.get(id) : newUser(code);
            String sid = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(sid, u.id);
            return s.loginJson(u, sid);
        });
        on("GET user/center", r -> {
            User me = me(r);
            return obj("user_center", s.userCenterJson(me, me.id));
        });
        on("GET user/info", r -> obj("user_center", s.userCenterJson(user(r.need("user_id")), viewer(r))));
        on("GET user/posts", r -> {
            User u = user(r.need("user_id"));
            List<Post> mine = Store.after(s.postsWhere(p -> p.userId.equals(u.id)), r.opt("since_id", ""),
                    r.integer("limit", 20), p -> p.id);
            List<Object> out = new ArrayList<>();
            for (Post p : mine) {
                Topic t = s.topics.get(p.topicId);
                out.add(obj("id", p.id, "action_type", 0, "time", p.ctime,
                        "content", obj("text", t == null ? p.text : t.title, "entities", List.of()),
                        "target", obj("id", s.link("post", "post_id", p.id), "image_url", s.postThumb(p),
                                "text", p.text, "is_video", p.video == null ? 0 : 1, "post_type", t != null && t.cate == 1 ? 2 : 1),
                        "user_id", p.userId));
            }
            return obj("notices", out);
        });
        on("POST user/follow", r -> {
            User me = me(r), u = user(r.need("user_id"));
            if (u == me) throw fail(40003, "不能关注自己");
            if (me.following.add(u.id)) {
                u.followers.add(me.id);
                s.notify(u.id, me.id, 10, "关注了你", s.link("user", "user_id", me.id), me.avatar, null, 0, 0);
            }
            return null;
        });
        on("POST user/unfollow", r -> {
            User me = me(r), u = user(r.need("user_id"));
            me.following.remove(u.id);
            u.followers.remove(me.id);
            return null;
        });
        on("POST user/remove_followship", r -> {
            User me = me(r), u = user(r.need("user_id"));
            me.followers.remove(u.id);
            u.following.remove(me.id);
            return null;
        });
        on("POST user/update", r -> {
            User me = me(r);
            if (!me.id.equals(r.opt("id", me.id))) throw fail(40003, "没有权限");
            String nick = r.str("nickname"), avatar = mediaUrl(r.str("avatar"));
            if (nick != null && !nick.isBlank()) me.nickname = nick.trim();
            if (avatar != null) me.avatar = avatar;
            return obj("user", s.userJson(me, me.id));
        });
        on("POST user/privacy/update", r -> {
            User me = me(r);
            if (!me.id.equals(r.opt("id", me.id))) throw fail(40003, "没有权限");
            me.privacy = r.integer("value", 0);
            return null;
        });
        on("GET user/following_list", r -> {
            User u = user(r.need("user_id"));
            List<User> l = Store.page(new ArrayList<>(u.following), r.integer("start", 0), r.integer("limit", 20))
                    .stream().map(s.users::get).collect(Collectors.toList());
            return list("users", l.stream().map(x -> s.userJson(x, viewer(r))).collect(Collectors.toList()), "total", u.following.size());
        });
        on("GET user/follower_list", r -> {
            User u = user(r.need("user_id"));
            List<User> l = Store.page(new ArrayList<>(u.followers), r.integer("start", 0), r.integer("limit", 20))
                    .stream().map(s.users::get).collect(Collectors.toList());
            return list("users", l.stream().map(x -> s.userJson(x, viewer(r))).collect(Collectors.toList()), "total", u.followers.size());
        });
    }

    // ---- pets ----

    private Map<String, Object> followStatus(Pet p, String viewer) {
        int st = s.followStatus(p, viewer);
        return obj("pet_id", p.id, "follow_status", st, "status", st, "follow_num", p.followers.size());
    }

    /** Follows without approval; the owner's list counts the new followers in one entry per pet. */
    private void follow(Pet p, String userId) {
        p.followers.put(userId, now());
        s.visits.put(userId + "/" + p.id, s.mark());
        Apply fence = null;
        for (Apply a : s.applies) if (a.type == 2 && a.petId.equals(p.id)) fence = a;
        if (fence == null) {
            fence = new Apply();
            fence.id = p.id;
            fence.to = p.owner;
            fence.petId = p.id;
            fence.type = 2;
            s.applies.add(fence);
        }
        fence.from = userId;
        fence.count++;
        fence.time = now();
    }

    private void pets() {
        on("POST pet/new", r -> {
            User me = me(r);
            String name = r.need("name");
            if (name.isBlank()) throw fail(40000, "请填写名字");
            String avatar = mediaUrl(r.str("avatar"));
            Pet p = newPet(me.id, name.trim(), r.num("birthday", 0), r.integer("gender", 0), avatar);
            return s.petJson(p, me.id, null);
        });
        on("POST pet/update", r -> {
            Pet p = ownPet(r, r.need("id"));
            String avatar = mediaUrl(r.str("avatar"));
            if (avatar != null) p.avatar = avatar;
            if (r.str("name") != null && !r.str("name").isBlank()) p.name = r.str("name").trim();
            p.birthday = r.num("birthday", p.birthday);
            p.gender = r.integer("gender", p.gender);
            p.cate = r.integer("cate", p.cate);
            p.firstday = r.num("firstday", p.firstday);
            p.province = r.opt("province", p.province);
            p.city = r.opt("city", p.city);
            return null;
        });
        on("GET pet/detail", r -> {
            Map<String, Object> j = s.petJson(pet(r.need("id")), viewer(r), viewer(r));
            return obj("pet_info", j, "pet", j);
        });
        on("GET pet/mine_list", r -> {
            List<Object> l = s.petList(s.petsOf(me(r).id), viewer(r), null);
            return obj("pets", l, "list", l);
        });
        on("GET pet/own_list", r -> {
            List<Object> l = s.petList(s.petsOf(user(r.need("user_id")).id), viewer(r), null);
            return obj("pets", l, "list", l);
        });
        on("GET pet/following_list", r -> {
            String who = r.str("user_id") != null ? user(r.str("user_id")).id : me(r).id;
            List<Pet> l = Store.page(s.followedPets(who), r.integer("start", 0), r.integer("limit", 20));
            List<Object> out = s.petList(l, viewer(r), r.integer("need_moment_num", 0) == 1 || r.str("user_id") == null ? who : null);
            return obj("list", out, "pets", out);
        });
        on("GET pet/following_info", r -> {
            User me = me(r);
            List<Pet> l = s.followedPets(me.id);
            l.sort((a, b) -> Integer.compare(s.newMoments(me.id, b), s.newMoments(me.id, a)));
            List<Object> out = s.petList(l, me.id, me.id);
            return obj("list", out, "pets", out);
        });
        on("POST pet/follow", r -> {
            User me = me(r);
            Pet p = pet(r.need("pet_id"));
            if (p.owner.equals(me.id)) throw fail(40003, "不能关注自己的宠物");
            if (s.followStatus(p, me.id) == 0) {
                if (s.users.get(p.owner).privacy != 0) {
                    Apply a = new Apply();
                    a.id = s.nid();
                    a.to = p.owner;
                    a.petId = p.id;
                    a.from = me.id;
                    a.type = 1;
                    a.count = 1;
                    a.time = now();
                    s.applies.add(a);
                } else {
                    follow(p, me.id);
                }
            }
            return followStatus(p, me.id);
        });
        on("POST pet/unfollow", r -> {
            User me = me(r);
            Pet p = pet(r.need("pet_id"));
            p.followers.remove(me.id);
            s.applies.removeIf(a -> a.type == 1 && a.petId.equals(p.id) && a.from.equals(me.id));
            return followStatus(p, me.id);
        });
        on("POST pet/approve_follow_applying", r -> {
            Pet p = ownPet(r, r.need("pet_id"));
            User u = user(r.need("user_id"));
            Apply found = null;
            for (Apply a : s.applies) if (a.type == 1 && a.petId.equals(p.id) && a.from.equals(u.id)) found = a;
            if (found == null) throw fail(30002, "申请不存在");
            found.type = 4;
            found.time = now();
            p.followers.put(u.id, now());
            s.visits.put(u.id + "/" + p.id, s.mark());
            Apply msg = new Apply();
            msg.id = s.nid();
            msg.to = u.id;
            msg.petId = p.id;
            msg.from = p.owner;
            msg.type = 3;
            msg.time = now();
            s.applies.add(msg);
            return followStatus(p, u.id);
        });
        on("POST pet/dismiss_follow_applying", r -> {
            User me = me(r);
            String petId = r.opt("pet_id", ""), id = r.need("id");
            int type = r.integer("type", 0);
            boolean removed = s.applies.removeIf(a -> a.to.equals(me.id) && a.type == type
                    && (a.id.equals(id) || (type == 2 && a.petId.equals(petId))));
            if (!removed) throw fail(30002, "申请不存在");
            return null;
        });
        on("POST pet/remove_followship", r -> {
            Pet p = ownPet(r, r.need("pet_id"));
            p.followers.remove(r.need("user_id"));
            return null;
        });
        on("GET pet/follow_applying_list", r -> {
            User me = me(r);
            List<Apply> mine = Store.newestFirst(s.applies.stream().filter(a -> a.to.equals(me.id))
                    .collect(Collectors.toList()), a -> a.time);
            List<Object> out = Store.page(mine, r.integer("start", 0), r.integer("limit", 20)).stream()
                    .map(s::applyJson).collect(Collectors.toList());
            return obj("items", out, "list", out, "total", mine.size());
        });
        on("GET pet/follower_list", r -> {
            Pet p = pet(r.need("pet_id"));
            List<Object> out = new ArrayList<>();
            for (String uid : Store.page(new ArrayList<>(p.followers.keySet()), r.integer("start", 0), r.integer("limit", 20))) {
                User u = s.users.get(uid);
                out.add(obj("avatar", u.avatar, "id", u.id, "nickname", u.nickname, "pets_num", s.petsOf(u.id).size(),
                        "pet_id", p.id));
            }
            return obj("followers", out, "total", p.followers.size());
        });
        on("GET pet/share_info", r -> {
            Pet p = pet(r.need("pet_id"));
            return obj("share_info", s.shareInfo(p.name + "的喵时光", Store.age(p.birthday, now()), p.avatar, s.link("pet", "pet_id", p.id)));
        });
        on("GET pet/cate_info", r -> {
            List<Object> b = (List<Object>) s.data.getOrDefault("breeds", List.of());
            return obj("breeds", b, "list", b);
        });
        on("POST pet/upload_photos", r -> upload(r, r.list("photos")));
        on("POST pet/upload_video", r -> upload(r, List.of(r.need("video"))));
        on("GET pet/timeline", r -> {
            Pet p = pet(r.need("pet_id"));
            long max = r.num("max_day", Long.MAX_VALUE);
            boolean incl = r.integer("include_day", 0) == 1;
            List<Object> out = s.momentsOf(p.id).stream().filter(m -> incl ? m.day <= max : m.day < max)
                    .limit(Math.max(0, r.integer("limit", 10))).map(m -> s.momentJson(m, viewer(r)))
                    .collect(Collectors.toList());
            return obj("moments", out);
        });
        on("GET pet/daily_photos", r -> {
            Pet p = pet(r.need("pet_id"));
            long day = Store.dayOf(r.num("day", 0));
            List<Object> all = new ArrayList<>();
            for (Moment m : s.momentsOf(p.id))
                if (m.day == day) for (Photo ph : m.photos) all.add(s.photoJson(ph, m.desc));
            return obj("photos", Store.page(all, r.integer("start", 0), 20), "total", all.size());
        });
        on("POST pet/delete_photo", r -> deleteMedia(r, r.need("id"), r.need("photo_id")));
        on("POST pet/delete_video", r -> deleteMedia(r, r.need("id"), r.need("video_id")));
        on("GET pet/timeline/record_visit", r -> {
            String v = viewer(r);
            Pet p = pet(r.need("pet_id"));
            if (v != null) s.visits.put(v + "/" + p.id, s.mark());
            return null;
        });
        on("GET pet/slide_show", r -> {
            User me = me(r);
            List<Object> photos = new ArrayList<>();
            long last = 0;
            for (Moment m : Store.newestFirst(s.moments.values().stream().filter(m -> s.pets.containsKey(m.petId)
                    && s.pets.get(m.petId).owner.equals(me.id)).collect(Collectors.toList()), m -> m.ctime)) {
                last = Math.max(last, m.ctime);
                for (Photo ph : m.photos) {
                    if (photos.size() >= 20 || ph.mediaType == 3) continue;
                    Map<String, Object> j = s.photoJson(ph, m.desc);
                    j.put("id", m.petId); // the widget opens this pet's timeline
                    photos.add(j);
                }
            }
            return obj("photos", photos, "index", 0, "last_update", last, "timestamp", System.currentTimeMillis());
        });
        on("GET pet/slide_show_for_index", r -> {
            User me = me(r);
            List<Pet> l = new ArrayList<>(s.petsOf(me.id));
            l.addAll(s.followedPets(me.id));
            List<Object> cards = new ArrayList<>();
            for (Pet p : l) {
                List<Moment> ms = s.momentsOf(p.id);
                if (ms.isEmpty() || ms.get(0).photos.isEmpty()) continue;
                Moment m = ms.get(0);
                cards.add(obj("pet_id", p.id, "type", p.owner.equals(me.id) ? 1 : 2, "pet_name", p.name,
                        "title", p.name, "bottom_title", m.desc, "bottom_subtitle", Store.timeStr(m.ctime),
                        "url", m.photos.get(0).url, "idx", cards.size()));
            }
            return obj("cards", cards, "index", 0, "update_time", now(),
                    "date", System.currentTimeMillis());
        });
    }

    private Object upload(Req r, List<String> media) {
        User me = me(r);
        List<String> petIds = r.list("pet_ids");
        if (petIds.isEmpty() || media.isEmpty()) throw fail(40000, "没有可上传的内容");
        List<Object> created = new ArrayList<>();
        for (String id : petIds) {
            Pet p = ownPet(r, id);
            Moment m = new Moment();
            m.id = s.nid();
            m.petId = p.id;
            m.userId = me.id;
            m.desc = r.opt("desc", "");
            m.ctime = now();
            m.day = Store.dayOf(m.ctime);
            for (String v : media) {
                Photo ph = media(v, s);
                if (ph.url == null || ph.url.isEmpty()) throw fail(40000, "文件地址无效");
                if (r.path.endsWith("video")) ph.mediaType = 3;
                m.photos.add(ph);
            }
            s.moments.put(m.id, m);
            created.add(m.id);
        }
        return obj("moment_ids", created);
    }

    private Object deleteMedia(Req r, String id, String photoId) {
        User me = me(r);
        for (Moment m : new ArrayList<>(s.moments.values())) {
            if (!(m.id.equals(id) || m.petId.equals(id)) || m.photos.stream().noneMatch(ph -> ph.id.equals(photoId))) continue;
            if (!m.userId.equals(me.id)) throw fail(40003, "没有权限");
            if (m.photos.removeIf(ph -> ph.id.equals(photoId))) {
                if (m.photos.isEmpty()) {
                    s.moments.remove(m.id);
                    s.comments.values().removeIf(c -> c.parent.equals(m.id));
                }
                return null;
            }
        }
        throw fail(30001, "该内容不存在");
    }

    // ---- moments and comments ----

    private Cmt addComment(Req r, String parent, boolean moment, String ownerId, String link, String image) {
        User me = me(r);
        String text = r.need("text");
        if (text.isBlank()) throw fail(40000, "内容不能为空");
        Cmt c = new Cmt();
        c.id = s.nid();
        c.parent = parent;
        c.moment = moment;
        c.userId = me.id;
        c.text = text;
        c.ctime = now();
        String ref = r.opt("ref_cid", ""), reply = r.opt("reply_uid", "");
        if (!ref.isEmpty()) {
            Cmt to = comment(parent, ref);
            c.root = to.root == null ? to.id : to.root;
            c.replyUid = !reply.isEmpty() && s.users.containsKey(reply) ? reply : to.userId;
        }
        s.comments.put(c.id, c);
        int action = moment ? 4 : 2;
        s.notify(ownerId, me.id, action, moment ? "评论了你的喵时光" : "评论了你的帖子", link, image, text, 0, 1);
        if (c.replyUid != null && !c.replyUid.equals(ownerId))
            s.notify(c.replyUid, me.id, action, "回复了你的评论", link, image, text, 0, 1);
        return c;
    }

    private void deleteComment(Req r, Cmt c, String ownerId) {
        User me = me(r);
        if (!c.userId.equals(me.id) && !ownerId.equals(me.id)) throw fail(40003, "没有权限");
        s.comments.values().removeIf(x -> x == c || c.id.equals(x.root));
    }

    private Map<String, Object> likeComment(Req r, Cmt c, boolean like, String ownerLink, String image) {
        User me = me(r);
        if (like && c.likes.add(me.id))
            s.notify(c.userId, me.id, c.moment ? 5 : 1, "赞了你的评论", ownerLink, image, c.text, 0, 1);
        if (!like) c.likes.remove(me.id);
        return obj("count", c.likes.size(), "like_count", c.likes.size(), "is_liked", like ? 1 : 0, "comment_id", c.id);
    }

    private String momentImage(Moment m) {
        return m.photos.isEmpty() ? null : m.photos.get(0).url;
    }

    private void moments() {
        on("POST pet/moment/like", r -> {
            User me = me(r);
            Moment m = moment(r.need("moment_id"));
            if (m.likes.add(me.id))
                s.notify(m.userId, me.id, 3, "赞了你的喵时光", s.link("moment", "moment_id", m.id), momentImage(m), m.desc, 0, 0);
            return s.momentState(m, me.id);
        });
        on("POST pet/moment/unlike", r -> {
            Moment m = moment(r.need("moment_id"));
            m.likes.remove(me(r).id);
            return s.momentState(m, me(r).id);
        });
        on("POST pet/moment/comment/add", r -> {
            Moment m = moment(r.need("moment_id"));
            addComment(r, m.id, true, m.userId, s.link("moment", "moment_id", m.id), momentImage(m));
            return s.momentState(m, me(r).id);
        });
        on("POST pet/moment/comment/delete", r -> {
            Moment m = moment(r.need("moment_id"));
            deleteComment(r, comment(m.id, r.need("comment_id")), m.userId);
            return s.momentState(m, me(r).id);
        });
        on("POST pet/moment/comment/like", r -> {
            Moment m = moment(r.need("moment_id"));
            return likeComment(r, comment(m.id, r.need("comment_id")), true, s.link("moment", "moment_id", m.id), momentImage(m));
        });
        on("POST pet/moment/comment/unlike", r -> {
            Moment m = moment(r.need("moment_id"));
            return likeComment(r, comment(m.id, r.need("comment_id")), false, null, null);
        });
        on("GET pet/moment/comment/list", r -> {
            Moment m = moment(r.need("moment_id"));
            List<Cmt> top = Store.newestFirst(s.commentsOf(m.id, null), c -> c.ctime);
            List<Object> out = s.commentList(Store.page(top, r.integer("start", 0), r.integer("limit", 20)), viewer(r), true);
            return obj("list", out, "comments", out, "total", top.size());
        });
        on("GET pet/moment/comment/sub_comment_list", r -> {
            Moment m = moment(r.need("moment_id"));
            Cmt c = comment(m.id, r.need("comment_id"));
            List<Cmt> sub = s.commentsOf(m.id, c.id);
            return obj("comments", s.commentList(Store.page(sub, r.integer("start", 0), r.integer("limit", 20)), viewer(r), false),
                    "parent_comment", s.commentJson(c, viewer(r), false), "total", sub.size());
        });
    }

    // ---- community: topics, posts, comments, notices ----

    private List<Topic> topicsOf(int cate) {
        return s.topics.values().stream().filter(t -> t.cate == cate).collect(Collectors.toList());
    }

    private List<Topic> popular(Set<String> skip) {
        List<Topic> l = topicsOf(0).stream().filter(t -> !skip.contains(t.id)).collect(Collectors.toList());
        l.sort((a, b) -> Integer.compare(s.postsWhere(p -> p.topicId.equals(b.id)).size(), s.postsWhere(p -> p.topicId.equals(a.id)).size()));
        return l;
    }

    private Map<String, Object> topicDetail(Topic t, Req r) {
        String v = viewer(r);
        t.views++;
        Map<String, Object> j = s.topicJson(t, v, true);
        j.put("new_posts", s.postList(Store.after(s.postsWhere(p -> p.topicId.equals(t.id)), r.opt("until_new_post_id", ""), 10, p -> p.id), v, false));
        j.put("hot_posts", s.postList(Store.after(s.hotPosts(t.id), r.opt("until_hot_post_id", ""), 10, p -> p.id), v, false));
        List<Post> own = s.postsWhere(p -> p.topicId.equals(t.id) && p.userId.equals(t.ownerId));
        j.put("pinned_posts", t.cate == 1 && !own.isEmpty() ? s.postList(List.of(own.get(own.size() - 1)), v, false) : List.of());
        j.put("rec_topics", r.integer("need_rec_topics", 0) == 1 ? s.topicList(Store.page(popular(Set.of(t.id)), 0, 3), v) : List.of());
        return obj("topic", j);
    }

    private void community() {
        on("GET topic/list", r -> obj("topics", s.topicList(Store.after(topicsOf(0), r.opt("since_id", ""), r.integer("limit", 20), t -> t.id), viewer(r))));
        on("GET topic/discussion-list", r -> {
            long since = r.num("since_time", Long.MAX_VALUE);
            List<Topic> l = Store.newestFirst(topicsOf(1), t -> t.updateTime).stream().filter(t -> t.updateTime < since)
                    .limit(Math.max(0, r.integer("limit", 20))).collect(Collectors.toList());
            return obj("topics", s.topicList(l, viewer(r)));
        });
        on("GET topic/detail", r -> topicDetail(topic(r.need("topic_id")), r));
        on("GET topic/pickone", r -> {
            List<Topic> l = topicsOf(0);
            if (l.isEmpty()) throw fail(40001, "该内容不存在");
            return topicDetail(l.get(random.nextInt(l.size())), r);
        });
        on("GET topic/index", r -> {
            Set<String> seen = ids(r.str("seen_pids"));
            List<Topic> action = s.topics.values().stream().filter(t -> Boolean.TRUE.equals(t.extra.get("action"))).collect(Collectors.toList());
            List<Post> fresh = s.postsWhere(p -> !seen.contains(p.id));
            return obj("action_topics", s.topicList(action, viewer(r)), "rec_topics", s.topicList(Store.page(popular(Set.of()), 0, 6), viewer(r)),
                    "posts", s.postList(Store.page(fresh, 0, 10), viewer(r), true));
        });
        on("GET topic/index/rec_posts", r -> {
            Set<String> seen = ids(r.str("seen_pids"));
            List<Post> l = s.postsWhere(p -> !seen.contains(p.id));
            l.sort((a, b) -> Integer.compare(b.likes.size() + s.countComments(b.id), a.likes.size() + s.countComments(a.id)));
            return obj("posts", s.postList(Store.page(l, 0, r.integer("limit", 10)), viewer(r), true));
        });
        on("GET topic/rec/related", r -> {
            Set<String> st = ids(r.str("used_sticker_ids")), fl = ids(r.str("used_filter_ids"));
            List<Topic> hit = topicsOf(0).stream().filter(t -> ((List<Object>) t.extra.getOrDefault("stickers", List.of())).stream().anyMatch(x -> st.contains(String.valueOf(x)))
                    || ((List<Object>) t.extra.getOrDefault("filters", List.of())).stream().anyMatch(x -> fl.contains(String.valueOf(x)))).collect(Collectors.toList());
            return obj("topics", s.topicList(hit.isEmpty() ? Store.page(popular(Set.of()), 0, 3) : hit, viewer(r)));
        });
        on("GET topic/rec/group", r -> {
            List<Topic> l = topicsOf(0).stream().filter(t -> !ids(r.str("seen_tids")).contains(t.id)).collect(Collectors.toList());
            Collections.shuffle(l, random);
            return obj("topics", s.topicList(Store.page(l, 0, 4), viewer(r)), "total_count", topicsOf(0).size());
        });
        on("POST topic/share", r -> {
            topic(r.need("topic_id")).shares++;
            return null;
        });
        on("POST topic/delete", r -> {
            Topic t = topic(r.need("topic_id"));
            if (!me(r).id.equals(t.ownerId)) throw fail(40003, "没有权限");
            s.topics.remove(t.id);
            for (Post p : s.postsWhere(p -> p.topicId.equals(t.id))) removePost(p);
            return null;
        });
        on("GET topic/hot_posts", r -> obj("posts", s.postList(Store.after(s.hotPosts(topic(r.need("topic_id")).id), r.opt("since_id", ""), r.integer("limit", 10), p -> p.id), viewer(r), false)));
        on("GET topic/new_posts", r -> {
            Topic t = topic(r.need("topic_id"));
            return obj("posts", s.postList(Store.after(s.postsWhere(p -> p.topicId.equals(t.id)), r.opt("since_id", ""), r.integer("limit", 10), p -> p.id), viewer(r), false));
        });
        on("GET topic/post/detail", r -> obj("post", s.postJson(post(r.need("post_id")), viewer(r), r.integer("need_topic_detail", 0) == 1)));
        on("POST topic/post/add", r -> {
            User me = me(r);
            String topicId = r.opt("topic_id", ""), title = r.opt("topic_title", "").trim(), text = r.opt("text", "");
            List<String> images = r.list("images");
            String video = r.opt("video", "");
            if (text.isBlank() && images.isEmpty() && video.isEmpty()) throw fail(40000, "内容不能为空");
            Topic t;
            if (!topicId.isEmpty()) {
                t = topic(topicId);
            } else {
                if (title.isEmpty()) throw fail(40000, "请填写标题");
                t = new Topic();
                t.id = s.nid();
                t.title = title;
                t.desc = text;
                t.cate = 1;
                t.ownerId = me.id;
                t.ctime = now();
                s.topics.put(t.id, t);
            }
            Post p = new Post();
            p.id = s.nid();
            p.topicId = t.id;
            p.userId = me.id;
            p.text = text;
            p.ctime = t.updateTime = now();
            for (String v : images) {
                Photo ph = media(v, s);
                if (ph.url == null) throw fail(40000, "文件地址无效");
                BackendServer.Asset a = ph.url == null ? null : srv.assets.get(ph.url.replace(s.host, "/"));
                p.images.add(obj("url", ph.url, "uri", ph.url, "path", ph.url, "width", ph.width, "height", ph.height,
                        "type", ph.type, "mime_type", a != null ? a.type : ph.type == 2 ? "image/gif" : "image/jpeg"));
            }
            if (!video.isEmpty()) {
                Photo ph = media(video, s);
                String thumb = s.placeholder("video", "thumb");
                p.video = obj("url", ph.url, "video_uri", ph.url, "video_url", ph.url, "path", ph.url, "thumb_uri", thumb,
                        "thumb", thumb, "video_w", ph.width, "video_h", ph.height, "width", ph.width, "height", ph.height,
                        "duration", ph.duration);
            }
            s.posts.put(p.id, p);
            return obj("post_id", p.id, "topic_id", t.id, "post", s.postJson(p, me.id, true));
        });
        on("POST topic/post/delete", r -> {
            Post p = post(r.need("post_id"));
            if (!p.userId.equals(me(r).id)) throw fail(40003, "没有权限");
            removePost(p);
            return null;
        });
        on("POST topic/post/like", r -> {
            User me = me(r);
            Post p = post(r.need("post_id"));
            if (p.likes.add(me.id))
                s.notify(p.userId, me.id, 1, "赞了你的帖子", s.link("post", "post_id", p.id), s.postThumb(p), p.text, p.video == null ? 0 : 1, 1);
            return stateResp(p, me.id);
        });
        on("POST topic/post/unlike", r -> {
            Post p = post(r.need("post_id"));
            p.likes.remove(me(r).id);
            return stateResp(p, me(r).id);
        });
        on("POST topic/post/share", r -> {
            Post p = post(r.need("post_id"));
            p.shares++;
            return stateResp(p, viewer(r));
        });
        on("GET topic/post/comment/list", r -> {
            Post p = post(r.need("post_id"));
            List<Cmt> top = Store.newestFirst(s.commentsOf(p.id, null), c -> c.ctime);
            List<Object> out = s.commentList(Store.page(top, r.integer("start", 0), r.integer("limit", 20)), viewer(r), true);
            return obj("comments", out, "list", out, "hot_comments", s.commentList(s.hot(p.id), viewer(r), true), "total", top.size());
        });
        on("GET topic/post/comment/sub_comment_list", r -> {
            Post p = post(r.need("post_id"));
            Cmt c = comment(p.id, r.need("comment_id"));
            List<Cmt> sub = s.commentsOf(p.id, c.id);
            return obj("comments", s.commentList(Store.page(sub, r.integer("start", 0), r.integer("limit", 20)), viewer(r), false),
                    "parent_comment", s.commentJson(c, viewer(r), false), "total", sub.size());
        });
        on("POST topic/post/comment/add", r -> {
            Post p = post(r.need("post_id"));
            Cmt c = addComment(r, p.id, false, p.userId, s.link("post", "post_id", p.id), s.postThumb(p));
            Map<String, Object> st = stateResp(p, me(r).id);
            st.put("comment", s.commentJson(c, me(r).id, false));
            return st;
        });
        on("POST topic/post/comment/delete", r -> {
            Post p = post(r.need("post_id"));
            deleteComment(r, comment(p.id, r.need("comment_id")), p.userId);
            return stateResp(p, me(r).id);
        });
        on("POST topic/post/comment/like", r -> {
            Post p = post(r.need("post_id"));
            return likeComment(r, comment(p.id, r.need("comment_id")), true, s.link("post", "post_id", p.id), s.postThumb(p));
        });
        on("POST topic/post/comment/unlike", r -> {
            Post p = post(r.need("post_id"));
            return likeComment(r, comment(p.id, r.need("comment_id")), false, null, null);
        });
        on("GET notification/unread/count", r -> {
            User me = me(r);
            long n = s.notices.stream().filter(x -> x.to.equals(me.id) && !x.read).count();
            long applies = s.applies.stream().filter(a -> a.to.equals(me.id)).count();
            return obj("count", n, "unread_count", n, "follow_apply_count", applies);
        });
        on("GET notification/list", r -> {
            User me = me(r);
            long since = r.num("since_time", Long.MAX_VALUE);
            List<Notice> l = Store.newestFirst(s.notices.stream().filter(x -> x.to.equals(me.id) && x.time < since)
                    .collect(Collectors.toList()), x -> x.time);
            l = Store.page(l, 0, r.integer("limit", 20));
            l.forEach(x -> x.read = true);
            return obj("notices", l.stream().map(s::noticeJson).collect(Collectors.toList()));
        });
    }

    private void removePost(Post p) {
        s.posts.remove(p.id);
        s.comments.values().removeIf(c -> c.parent.equals(p.id));
    }

    private Map<String, Object> stateResp(Post p, String viewer) {
        Map<String, Object> st = s.postState(p, viewer);
        return obj("post_state", st, "state", st);
    }

    // ---- catalogue: banners, config, filters, stickers, emoji, cards ----

    private void catalogue() {
        on("GET banner/list", r -> {
            long type = r.num("type", 0);
            return obj("items", ((List<Object>) s.data.getOrDefault("banners", List.of())).stream()
                    .filter(b -> ((Number) ((Map<String, Object>) b).getOrDefault("type", 0L)).longValue() == type).collect(Collectors.toList()));
        });
        on("GET banner/all", r -> obj("items", s.data.getOrDefault("banners", List.of())));
        on("GET banner/startup", r -> obj("banners", s.data.getOrDefault("launch_banners", List.of())));
        on("GET config/init", r -> s.data.getOrDefault("config", obj()));
        on("GET filter/scene_hierarchy_tags", r -> {
            Map<String, Object> f = (Map<String, Object>) s.data.getOrDefault("filters", obj());
            return obj("home_filters", f.getOrDefault("home", List.of()), "group_capture_filters", f.getOrDefault("group_capture", List.of()));
        });
        on("GET sticker/scene_tags", r -> obj("categories", s.data.getOrDefault("stickers", List.of())));
        on("GET emoji/tags", r -> obj("tags", s.data.getOrDefault("emoji_tags", List.of())));
        on("GET emoji/emoji_list", r -> {
            long tag = r.num("tag_id", 0);
            int size = Math.max(1, r.integer("page_size", 20));
            List<Object> l = ((List<Object>) s.data.getOrDefault("emojis", List.of())).stream()
                    .filter(e -> ((Number) ((Map<String, Object>) e).get("tag_id")).longValue() == tag).collect(Collectors.toList());
            return obj("emojis", Store.page(l, (Math.max(1, r.integer("page_index", 1)) - 1) * size, size), "total", l.size());
        });
        on("GET index/card_list", r -> obj("cards", Store.page((List<Object>) s.data.getOrDefault("cards", List.of()),
                r.integer("start", 0), r.integer("limit", 20))));
    }

    // ---- tokens, reports, events, images ----

    static Object feedbackUnread(Store s, String token) {
        String uid = token == null ? null : s.feedbackTokens.get(token);
        if (uid == null) throw new ApiError(2001, null, "token无效");
        // Feedback replies come from a separate service that nothing here writes to, so none is unread.
        return obj("count", 0, "unread", 0, "has_unread", false);
    }

    private void misc() {
        on("POST token/fp/gen", r -> {
            User me = me(r);
            String t = "fp-" + UUID.randomUUID();
            s.fpTokens.put(t, me.id);
            return obj("token", t, "type", r.integer("type", 1));
        });
        on("GET feedback/gen_token", r -> {
            // Feedback is open to devices that are not signed in (the camera asks for its unread count at start).
            String viewer = viewer(r);
            String t = "fb-" + UUID.randomUUID();
            s.feedbackTokens.put(t, viewer != null ? viewer : "guest-" + (r.header("deviceid") == null ? "" : r.header("deviceid")));
            return obj("token", t);
        });
        on("POST token/webview/gen", r -> {
            User me = me(r);
            long ts = now();
            String sign = BackendServer.md5((me.id + ":" + ts + ":" + r.sid).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return obj("uid", me.id, "timestamp", ts, "sign", sign, "nick", me.nickname,
                    "mac", r.header("deviceid") == null ? "" : r.header("deviceid"), "headimg", me.avatar,
                    "channel", r.header("channel") == null ? "" : r.header("channel"));
        });
        on("GET yunxin/token", r -> {
            String viewer = viewer(r);
            // A device that is not signed in gets a guest IM account of its own, for the official messages.
            String account = viewer != null ? viewer : "guest-" + (r.header("deviceid") == null ? "" : r.header("deviceid"));
            long ctime = viewer != null ? s.users.get(viewer).ctime : 0;
            return obj("account_id", account, "accid", account,
                    "token", BackendServer.md5(("im:" + account + ":" + ctime).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        });
        on("POST report/new", r -> {
            User me = me(r);
            s.reports.add(obj("user_id", me.id, "target_type", r.integer("target_type", 0), "target_id", r.need("target_id"),
                    "content", r.opt("content", ""), "images", r.list("images"), "tags", r.list("tags"), "time", now()));
            return obj("count", s.reports.size());
        });
        on("POST event/report", r -> {
            long type = r.num("type", 0);
            int n = s.events.merge(type, 1, Integer::sum);
            return String.valueOf(n);
        });
        on("POST image/collect", r -> {
            if (r.parts.values().stream().noneMatch(p -> p.filename != null)) throw fail(40000, "缺少图片");
            s.collectedImages++;
            return obj("count", s.collectedImages);
        });
        on("POST bridge/meitu/monodepth", r -> {
            BackendServer.Part part = r.parts.values().stream().filter(p -> p.filename != null).findFirst()
                    .orElseThrow(() -> fail(40000, "缺少图片"));
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(part.data));
            if (in == null) throw fail(40000, "图片无法识别");
            // The stand-in depth map is the photo's luminance, the same size as the photo.
            BufferedImage grey = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            grey.getGraphics().drawImage(in, 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(grey, "png", out);
            return obj("image", Base64.getEncoder().encodeToString(out.toByteArray()));
        });
    }
}
