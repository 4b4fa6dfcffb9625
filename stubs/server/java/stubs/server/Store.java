// Stand-in for the app's backend server (the real one can't be had): the in-memory state and the
// JSON shapes the client decodes (key names follow the app's @Json names, snake_case where the model
// class is not in the tree).
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.Json.obj;

final class Store {
    /** Root URL of this server, e.g. "http://127.0.0.1:18080/"; download and file URLs start with it. */
    final String host;
    /** The data file, with "{host}" already replaced. */
    final Map<String, Object> data;
    private long seq = 10000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> userByCode = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Pet> pets = new LinkedHashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Cmt> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Apply> applies = new ArrayList<>();
    final Map<String, String> fpTokens = new HashMap<>();
    final Map<String, String> feedbackTokens = new HashMap<>();
    /** "userId/petId" -> id mark at the follow or the last timeline visit */
    final Map<String, Long> visits = new HashMap<>();
    final Map<Long, Integer> events = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    int collectedImages;

    static final class User {
        String id, code, nickname, avatar = "";
        int userType, privacy;
        long ctime;
        final Set<String> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
    }

    static final class Pet {
        String id, owner, name, avatar = "", province = "", city = "";
        long birthday, firstday, ctime;
        int gender, cate;
        /** follower user id -> follow time */
        final Map<String, Long> followers = new LinkedHashMap<>();
    }

    static final class Photo {
        String id, url;
        int mediaType = 1, type = 1, width, height, duration;
        long time;
    }

    static final class Moment {
        String id, petId, userId, desc;
        long ctime, day;
        final List<Photo> photos = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Topic {
        String id, title, desc, thumb, ownerId;
        int type, cate, views, shares;
        long ctime, updateTime;
        List<Object> tagStyles = new ArrayList<>();
        Map<String, Object> extra = new HashMap<>();
    }

    static final class Post {
        String id, topicId, userId, text;
        List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> video;
        long ctime;
        int shares;
        final Set<String> likes = new LinkedHashSet<>();
    }

    /** A comment on a post or a moment; root is null for a top-level comment. */
    static final class Cmt {
        String id, parent, root, userId, replyUid, text;
        boolean moment;
        long ctime;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Notice {
        String id, to, from, text, link, image, targetText;
        int action, isVideo, postType;
        long time;
        boolean read;
    }

    /** A follow-apply list entry: 1 apply, 2 new-follower count, 3 message, 4 agreed. */
    static final class Apply {
        String id, to, petId, from;
        int type, count;
        long time;
    }

    Store(String host, Map<String, Object> data) {
        this.host = host;
        this.data = data;
    }

    String nid() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long dayOf(long t) {
        return t - Math.floorMod(t, 86400L);
    }

    static String timeStr(long t) {
        long d = now() - t;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000));
    }

    static String age(long birthday, long at) {
        if (birthday <= 0 || at < birthday) return "";
        long days = (at - birthday) / 86400, months = days * 12 / 365;
        if (months >= 12) return months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "");
        return months > 0 ? months + "个月" : days + "天";
    }

    // ---- paging ----

    static <T> List<T> page(List<T> list, int start, int limit) {
        if (start < 0) start = 0;
        if (start >= list.size() || limit <= 0) return new ArrayList<>();
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + limit)));
    }

    /** The items after the one whose id is cursor (from the start when cursor is empty or unknown). */
    static <T> List<T> after(List<T> list, String cursor, int limit, Function<T, String> id) {
        int start = 0;
        if (cursor != null && !cursor.isEmpty()) {
            for (int k = 0; k < list.size(); k++) if (cursor.equals(id.apply(list.get(k)))) start = k + 1;
        }
        return page(list, start, limit);
    }

    static <T> List<T> newestFirst(Collection<T> items, Function<T, Long> time) {
        List<T> l = new ArrayList<>(items);
        java.util.Collections.reverse(l);
        l.sort(Comparator.comparing(time).reversed());
        return l;
    }

    // ---- queries ----

    List<Pet> petsOf(String userId) {
        return pets.values().stream().filter(p -> p.owner.equals(userId)).collect(Collectors.toList());
    }

    List<Pet> followedPets(String userId) {
        return newestFirst(pets.values().stream().filter(p -> p.followers.containsKey(userId))
                .collect(Collectors.toList()), p -> p.followers.get(userId));
    }

    List<Moment> momentsOf(String petId) {
        return newestFirst(moments.values().stream().filter(m -> m.petId.equals(petId))
                .collect(Collectors.toList()), m -> m.ctime);
    }

    List<Cmt> commentsOf(String parent, String root) {
        return comments.values().stream().filter(c -> c.parent.equals(parent)
                && (root == null ? c.root == null : root.equals(c.root))).collect(Collectors.toList());
    }

    int countComments(String parent) {
        return (int) comments.values().stream().filter(c -> c.parent.equals(parent)).count();
    }

    List<Post> postsWhere(Predicate<Post> p) {
        return newestFirst(posts.values().stream().filter(p).collect(Collectors.toList()), x -> x.ctime);
    }

    /** Ids come from one counter, so the moments made after a mark have larger ids. */
    long mark() {
        return seq;
    }

    int newMoments(String userId, Pet p) {
        long since = visits.getOrDefault(userId + "/" + p.id, 0L);
        return (int) moments.values().stream().filter(m -> m.petId.equals(p.id) && Long.parseLong(m.id) > since).count();
    }

    /** 0 not following, 1 following, 2 waiting for the owner's approval. */
    int followStatus(Pet p, String viewer) {
        if (viewer == null) return 0;
        if (p.followers.containsKey(viewer)) return 1;
        for (Apply a : applies) if (a.type == 1 && a.petId.equals(p.id) && a.from.equals(viewer)) return 2;
        return 0;
    }

    void notify(String to, String from, int action, String what, String link, String image, String text,
                int isVideo, int postType) {
        if (to == null || to.equals(from) || !users.containsKey(to)) return;
        Notice n = new Notice();
        n.id = nid();
        n.to = to;
        n.from = from;
        n.action = action;
        n.text = users.get(from).nickname + " " + what;
        n.link = link;
        n.image = image;
        n.targetText = text;
        n.isVideo = isVideo;
        n.postType = postType;
        n.time = now();
        notices.add(n);
    }

    String link(String kind, String key, String id) {
        return "meowcam://" + kind + "?" + key + "=" + id;
    }

    String placeholder(String kind, String id) {
        return host + "res/img/" + kind + "/" + id + ".png";
    }

    // ---- JSON views ----

    Map<String, Object> userJson(User u, String viewer) {
        List<Pet> own = petsOf(u.id);
        return obj("id", u.id, "user_id", u.id, "nickname", u.nickname, "avatar", u.avatar,
                "user_type", u.userType, "pet_id", own.isEmpty() ? "" : own.get(0).id,
                "has_pets", own.isEmpty() ? 0 : 1, "pets_num", own.size(),
                "following_num", u.following.size(), "follower_num", u.followers.size(),
                "is_followed", viewer != null && u.followers.contains(viewer) ? 1 : 0);
    }

    Map<String, Object> userCenterJson(User u, String viewer) {
        List<Pet> own = petsOf(u.id), followed = followedPets(u.id);
        return obj("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "meow_home_privacy", u.privacy,
                "user_type", u.userType, "following_pet_num", followed.size(),
                "following_pets", petList(followed, viewer, u.id), "pet_num", own.size(),
                "pets", petList(own, viewer, null), "following_num", u.following.size(),
                "follower_num", u.followers.size(),
                "is_followed", viewer != null && u.followers.contains(viewer) ? 1 : 0);
    }

    Map<String, Object> loginJson(User u, String sid) {
        return obj("user_id", u.id, "sid", sid, "nickname", u.nickname, "avatar", u.avatar,
                "has_pets", !petsOf(u.id).isEmpty(), "meow_home_privacy", u.privacy);
    }

    List<Object> petList(List<Pet> list, String viewer, String followerOf) {
        List<Object> out = new ArrayList<>();
        for (Pet p : list) out.add(petJson(p, viewer, followerOf));
        return out;
    }

    /** PetInfo, and also every key of FollowPetInfo; followerOf fills the update counts for that follower. */
    Map<String, Object> petJson(Pet p, String viewer, String followerOf) {
        User owner = users.get(p.owner);
        int photos = 0, videos = 0;
        for (Moment m : moments.values()) {
            if (!m.petId.equals(p.id)) continue;
            for (Photo ph : m.photos) if (ph.mediaType == 3) videos++; else photos++;
        }
        int updated = followerOf == null ? 0 : newMoments(followerOf, p);
        long raiseFrom = p.firstday > 0 ? p.firstday : p.ctime;
        Map<String, Object> breed = breed(p.cate);
        return obj("id", p.id, "pet_id", p.id, "name", p.name, "pet_name", p.name, "avatar", p.avatar,
                "birthday", p.birthday, "age", age(p.birthday, now()), "user_id", p.owner,
                "create_time", p.ctime, "type", 0, "cate", p.cate,
                "cate_name", breed == null ? "" : breed.get("name"), "firstday", p.firstday,
                "province", p.province, "city", p.city, "gender", p.gender,
                "follow_num", p.followers.size(), "follow_status", followStatus(p, viewer),
                "raise_time", (now() - raiseFrom) / 86400 + 1, "raiser_name", owner == null ? "" : owner.nickname,
                "raise_name", owner == null ? "" : owner.nickname, "updated_moments_num", updated,
                "has_updated_moments", updated > 0, "photo_num", photos, "video_num", videos,
                "user_privacy", owner == null ? 0 : owner.privacy,
                "follow_time", viewer == null ? 0 : p.followers.getOrDefault(viewer, 0L));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> breed(int id) {
        for (Object o : (List<Object>) data.getOrDefault("breeds", new ArrayList<>())) {
            Map<String, Object> b = (Map<String, Object>) o;
            if (((Number) b.get("id")).intValue() == id) return b;
        }
        return null;
    }

    Map<String, Object> photoJson(Photo ph, String desc) {
        return obj("id", ph.id, "url", ph.url, "type", ph.mediaType, "media_type", ph.mediaType,
                "image_url", ph.mediaType == 3 ? placeholder("video", "thumb") : ph.url,
                "video_url", ph.mediaType == 3 ? ph.url : null, "duration", ph.duration,
                "format", ph.type == 2 ? 2 : 1, "blur_type", 0,
                "width", ph.width, "height", ph.height, "time", ph.time, "desc", desc, "content", desc);
    }

    Map<String, Object> momentJson(Moment m, String viewer) {
        Pet p = pets.get(m.petId);
        List<Object> photos = new ArrayList<>();
        for (Photo ph : m.photos) photos.add(photoJson(ph, m.desc));
        return obj("id", m.id, "create_time", m.ctime, "day", m.day,
                "age", p == null ? "" : age(p.birthday, m.ctime), "desc", m.desc,
                "upload_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.ctime * 1000)),
                "pet_id", m.petId, "photos", photos, "photo_total_num", m.photos.size(), "user_id", m.userId,
                "like_count", m.likes.size(), "comment_count", countComments(m.id),
                "is_liked", viewer != null && m.likes.contains(viewer) ? 1 : 0);
    }

    Map<String, Object> momentState(Moment m, String viewer) {
        return obj("moment_state", obj("comment_count", countComments(m.id),
                "is_liked", viewer != null && m.likes.contains(viewer) ? 1 : 0,
                "like_count", m.likes.size(), "moment_id", m.id));
    }

    List<Cmt> hot(String parent) {
        List<Cmt> l = commentsOf(parent, null).stream().filter(c -> !c.likes.isEmpty())
                .sorted(Comparator.comparing((Cmt c) -> c.likes.size()).reversed()).collect(Collectors.toList());
        return page(l, 0, 3);
    }

    Map<String, Object> commentJson(Cmt c, String viewer, boolean withReplies) {
        User u = users.get(c.userId), ru = c.replyUid == null ? null : users.get(c.replyUid);
        List<Cmt> replies = c.root == null ? commentsOf(c.parent, c.id) : new ArrayList<>();
        List<Object> sub = new ArrayList<>();
        if (withReplies) for (Cmt r : page(replies, 0, 2)) sub.add(commentJson(r, viewer, false));
        boolean isHot = c.root == null && hot(c.parent).contains(c);
        Map<String, Object> j = obj("id", c.id, c.moment ? "moment_id" : "post_id", c.parent,
                "text", c.text, "content", c.text, "like_count", c.likes.size(),
                "is_liked", viewer != null && c.likes.contains(viewer) ? 1 : 0,
                "ctime_str", timeStr(c.ctime), "create_time", c.ctime, "user", userJson(u, viewer),
                "reply_user", ru == null ? null : userJson(ru, viewer), "ref_cid", c.root == null ? "" : c.root,
                "is_hot", isHot ? 1 : 0, "sub_comment_count", replies.size(), "sub_comments", sub, "cate", 0);
        // Comment also decodes these by property name and has no defaults for them.
        j.put("isReply", c.root == null ? 0 : 1);
        j.put("isFromHotComment", 0);
        j.put("isLikeAnim", 0);
        return j;
    }

    List<Object> commentList(List<Cmt> list, String viewer, boolean withReplies) {
        List<Object> out = new ArrayList<>();
        for (Cmt c : list) out.add(commentJson(c, viewer, withReplies));
        return out;
    }

    Map<String, Object> shareInfo(String title, String text, String image, String link) {
        return obj("url", link, "title", nz(title), "image_url", nz(image), "description", nz(text), "text", nz(text));
    }

    static String nz(String v) {
        return v == null ? "" : v;
    }

    Map<String, Object> postState(Post p, String viewer) {
        return obj("post_id", p.id, "comment_count", countComments(p.id),
                "is_liked", viewer != null && p.likes.contains(viewer) ? 1 : 0, "share_count", p.shares,
                "like_count", p.likes.size());
    }

    String postThumb(Post p) {
        if (!p.images.isEmpty()) return (String) p.images.get(0).get("url");
        return p.video == null ? null : (String) p.video.get("thumb_uri");
    }

    Map<String, Object> postJson(Post p, String viewer, boolean withTopic) {
        Topic t = topics.get(p.topicId);
        List<Object> latest = commentList(page(newestFirst(commentsOf(p.id, null), c -> c.ctime), 0, 3), viewer, true);
        Map<String, Object> j = obj("id", p.id, "post_id", p.id, "topic_id", p.topicId,
                "topic", withTopic && t != null ? topicJson(t, viewer, false) : null,
                "user", userJson(users.get(p.userId), viewer), "user_id", p.userId, "text", p.text,
                "images", p.images, "video", p.video, "create_time", p.ctime, "ctime_str", timeStr(p.ctime),
                "comments", latest, "hot_comments", commentList(hot(p.id), viewer, true),
                "share_info", shareInfo(t == null ? "" : t.title, p.text, postThumb(p), link("post", "post_id", p.id)),
                "cate", t != null && t.cate == 1 ? 2 : 1, "tag", 0);
        j.putAll(postState(p, viewer));
        return j;
    }

    List<Object> postList(List<Post> list, String viewer, boolean withTopic) {
        List<Object> out = new ArrayList<>();
        for (Post p : list) out.add(postJson(p, viewer, withTopic));
        return out;
    }

    Map<String, Object> topicJson(Topic t, String viewer, boolean full) {
        List<Post> all = postsWhere(p -> p.topicId.equals(t.id));
        Post latest = all.isEmpty() ? null : all.get(0);
        Map<String, Object> j = obj("id", t.id, "type", t.type, "description", t.desc,
                "discuss_count", all.size(), "view_count", t.views, "tag_styles", t.tagStyles, "thumb", t.thumb,
                "title", t.title, "cate", t.cate, "owner_id", t.ownerId, "update_time", t.updateTime,
                "update_time_str", timeStr(t.updateTime), "latest_post_desc", latest == null ? null : latest.text,
                "latest_post_thumb", latest == null ? null : postThumb(latest),
                "share_info", shareInfo(t.title, t.desc, t.thumb, link("topic", "topic_id", t.id)));
        return j;
    }

    List<Object> topicList(List<Topic> list, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Topic t : list) out.add(topicJson(t, viewer, false));
        return out;
    }

    List<Post> hotPosts(String topicId) {
        List<Post> l = postsWhere(p -> p.topicId.equals(topicId));
        l.sort(Comparator.comparing((Post p) -> p.likes.size() + countComments(p.id)).reversed());
        return l;
    }

    Map<String, Object> noticeJson(Notice n) {
        User from = users.get(n.from);
        int len = from == null ? 0 : from.nickname.length();
        return obj("id", n.id, "action_type", n.action, "time", n.time,
                "content", obj("text", n.text, "entities", List.of(obj("type", 4, "start", 0, "length", len,
                        "uri", link("user", "user_id", n.from)))),
                "target", obj("id", n.link, "image_url", n.image, "text", n.targetText,
                        "is_video", n.isVideo, "post_type", n.postType),
                "user_id", n.to);
    }

    Map<String, Object> applyJson(Apply a) {
        Pet p = pets.get(a.petId);
        User u = users.get(a.from);
        return obj("id", a.id, "time", a.time, "pet", p == null ? null : petJson(p, a.to, null), "type", a.type,
                "user", u == null ? null : userJson(u, a.to), "extra_info", obj("count", a.count));
    }
}
