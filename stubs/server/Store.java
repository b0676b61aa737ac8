// Stand-in for the app's backend database: the stories, chapters, users, comments, reviews, forum threads and
// notifications that StubServer serves, read from the JSON files in stubs/server/data and changed in memory only.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    static class Chap { int id, vol; String name, title, content; }

    static class Story {
        int id, id_category, type, finish, cost, converter_id, updated_ago, created_ago, nominated_before;
        int view_day, view_week, view_month, view_year, view_all;
        String name, author, image, introduce, category_name;
        List<Integer> likes = new ArrayList<>();
        Map<String, Integer> nominations = new HashMap<>();
        List<Chap> chapters = new ArrayList<>();
    }

    static class User {
        int id, title_id, gold, xu, hiden_ads, nomination_votes;
        String user_name, password, full_name, email, fbid, opentag, closetag, rank;
        List<Integer> titles = new ArrayList<>(), follows = new ArrayList<>();
        transient String token;
        transient byte[] avatar;
        transient List<Spend> spent = new ArrayList<>();
    }

    static class Spend { int gold; boolean shop; String description, time; }

    static class Comment {
        int id, type, target, user, parent, rating, ago;
        String content;
        List<Integer> likes = new ArrayList<>();
        transient String time;
    }

    static class ForumThread {
        int id, box, user, sticky, ago;
        String subject;
        transient String created, updated;
        transient long updatedAt;
    }

    static class Note { int id, type, user, story, ago; String content; transient String time; }

    static class Item { int id, gold, amount; String name, kind; }

    static class Title { int id; String name, color; }

    final long now = System.currentTimeMillis();
    final List<Story> stories;
    final List<User> users;
    final List<Comment> comments;
    final List<ForumThread> threads;
    final List<Note> notes;
    final List<Item> items;
    final List<Title> titles;
    /** "s" + story id, "ch" + chapter id or "c" + comment id to the ids of the users who like it. */
    final Map<String, Set<Integer>> likes = new HashMap<>();
    /** "u" + user id or "d" + device imei to the followed story ids, in the order sent. */
    final Map<String, LinkedHashSet<Integer>> follows = new HashMap<>();
    /** Device imei to the token get_token gave it. */
    final Map<String, String> devices = new HashMap<>();
    /** Reader key + ":" + notification id. */
    final Set<String> read = new HashSet<>();
    /** User id + ":" + story id of the paid stories a user has bought. */
    final Set<String> bought = new HashSet<>();
    /** Users who passed the web login and may now make the app login. */
    final Set<Integer> webLogins = new HashSet<>();

    Store(File dir) throws IOException {
        JsonObject s = load(dir, "stories.json"), u = load(dir, "users.json"), c = load(dir, "comments.json");
        stories = list(s.get("stories"), Story.class);
        users = list(u.get("users"), User.class);
        items = list(u.get("items"), Item.class);
        titles = list(u.get("titles"), Title.class);
        comments = list(c.get("comments"), Comment.class);
        threads = list(c.get("threads"), ForumThread.class);
        notes = list(load(dir, "notifications.json").get("notifications"), Note.class);
        for (Story st : stories) for (int id : st.likes) likers("s" + st.id).add(id);
        for (User us : users) follows.put("u" + us.id, new LinkedHashSet<>(us.follows));
        for (Comment cm : comments) {
            cm.time = ago(cm.ago);
            for (int id : cm.likes) likers("c" + cm.id).add(id);
        }
        for (ForumThread t : threads) {
            t.created = ago(t.ago);
            t.updatedAt = now - 3600_000L * t.ago;
            for (Comment cm : comments)
                if (cm.type == 4 && cm.target == t.id) t.updatedAt = Math.max(t.updatedAt, now - 3600_000L * cm.ago);
            t.updated = format(t.updatedAt);
        }
        for (Note n : notes) n.time = ago(n.ago);
    }

    static JsonObject load(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static <T> List<T> list(JsonElement e, Class<T> type) {
        return new Gson().fromJson(e, TypeToken.getParameterized(List.class, type).getType());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    String ago(long hours) {
        return format(now - 3600_000L * hours);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    Set<Integer> likers(String key) {
        return likes.computeIfAbsent(key, k -> new HashSet<>());
    }

    Story story(int id) {
        for (Story s : stories) if (s.id == id) return s;
        return null;
    }

    Chap chapter(int id) {
        for (Story s : stories) for (Chap c : s.chapters) if (c.id == id) return c;
        return null;
    }

    Story storyOf(Chap chap) {
        for (Story s : stories) if (s.chapters.contains(chap)) return s;
        return null;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByName(String name) {
        for (User u : users) if (u.user_name.equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    ForumThread thread(int id) {
        for (ForumThread t : threads) if (t.id == id) return t;
        return null;
    }

    Title title(int id) {
        for (Title t : titles) if (t.id == id) return t;
        return null;
    }

    int nominatedMonth(Story s) {
        int n = 0;
        for (int v : s.nominations.values()) n += v;
        return n;
    }

    int countNominated(Story s) {
        return s.nominated_before + nominatedMonth(s);
    }

    int followCount(Story s) {
        int n = 0;
        for (Set<Integer> ids : follows.values()) if (ids.contains(s.id)) n++;
        return n;
    }

    /** Discussion comments and reviews, replies included. */
    int commentCount(Story s) {
        int n = 0;
        for (Comment c : comments) if (c.type <= 1 && c.target == s.id) n++;
        return n;
    }

    boolean commented(int userId, Story s) {
        for (Comment c : comments) if (c.type <= 1 && c.target == s.id && c.user == userId) return true;
        return false;
    }

    int postCount(int threadId) {
        int n = 0;
        for (Comment c : comments) if (c.type == 4 && c.target == threadId) n++;
        return n;
    }

    int nextId(List<?> list) {
        return list.size() + 1;
    }

    void spend(User u, int gold, String description, boolean shop) {
        Spend s = new Spend();
        s.gold = gold;
        s.shop = shop;
        s.description = description;
        s.time = format(System.currentTimeMillis());
        u.gold -= gold;
        u.spent.add(0, s);
    }
}
