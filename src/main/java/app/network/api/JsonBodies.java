/*
 * Builds the JSON strings that the form-encoded endpoints carry in a single field, each by filling
 * a fixed String.format template. Every value, including integers formatted with %d, is written as
 * a quoted JSON string. Several templates end with a hash field that the caller passes in already
 * computed.
 */
package app.network.api;

import org.json.JSONObject;

/**
 * Values are inserted as they are, without JSON escaping, except the user's content in commentBody
 * and chapterCommentBody, which is quoted as JSON. A null argument becomes the text null inside quotes.
 */
public class JsonBodies {

    /**
     * These four addresses are public and not final, so any code can reassign them at runtime, and
     * later readers see the new value.
     */
    public static String baseUrl = "https://backend.example";
    public static String webUrl = "http://www.forum.example";
    public static String mobileUrl = "https://m.reader.example";
    public static String imageUrl = "https://www.backend.example/ttv/ttv/public/images/story/";

    /**
     * Example: likeBody("5", "9", "1", "2", "3") returns
     * {"id_for_like":"5","user_id":"9","status":"1","type":"2","id_story":"3"}.
     */
    public static String likeBody(String idLike, String userId, String status, String type, String idStory) {
        return String.format("{\"id_for_like\":\"%s\",\"user_id\":\"%s\",\"status\":\"%s\",\"type\":\"%s\",\"id_story\":\"%s\"}", idLike, userId, status, type,
                idStory);
    }

    /**
     * The id goes through %d, so 42 becomes "item_id": "42", a string in the JSON rather than a
     * number.
     */
    public static String syncItemBody(int id, String time, String hash) {
        return String.format("{\"item_id\": \"%d\",\"time_span\": \"%s\", \"hash\":\"%s\"}", id, time, hash);
    }

    public static String storyHashBody(String idStory, String hash) {
        return String.format("{\"id_story\": \"%s\", \"hash\":\"%s\"}", idStory, hash);
    }

    public static String readingDeltaBody(String id, String delta, String type, String userId) {
        return String.format("{\"id_of_story\":\"%s\",\"delta\":\"%s\",\"type\":\"%s\",\"user_id\":\"%s\"}", id, delta, type, userId);
    }

    public static String imeiHashBody(String imei, String hash) {
        return String.format("{\"imei\": \"%s\", \"hash\":\"%s\"}", imei, hash);
    }

    /**
     * Mixes %s and %d, and the ints still land inside quotes, so userId 12 is written as
     * "user_id":"12".
     */
    public static String progressSyncBody(String mode, int delta, String finish, int userId, String hash) {
        return String.format("{\"mode\":\"%s\",\"delta\":\"%d\",\"finish\":\"%s\",\"user_id\":\"%d\",\"hash\":\"%s\"}", mode, delta, finish, userId, hash);
    }

    /**
     * token_ios is always sent as an empty string; only imei and tokenAdr vary.
     */
    public static String loginTokenBody(String imei, String tokenAdr) {
        return String.format("{\"imei\":\"%s\",\"token_adr\":\"%s\",\"token_ios\":\"\"}", imei, tokenAdr);
    }

    public static String historyBody(String idStory, String delta, String all, String hash) {
        return String.format("{\"id_story\": \"%s\", \"delta\": \"%s\",\"all\": \"%s\",\"hash\":\"%s\"}", idStory, delta, all, hash);
    }

    /**
     * JSONObject.quote supplies the surrounding quotes and escapes quotes, backslashes and
     * newlines, which is why the template has no quotes around this placeholder.
     */
    public static String commentBody(String content, String idStory, String userId, String idCommentParent, String type, String countRate, String hash) {
        return String.format("{\"content\":%s,\"id_of_story\":\"%s\",\"user_id\":\"%s\",\"id_comment_parent\":\"%s\",\"type\":\"%s\",\"count_rate\":\"%s\",\"hash\":\"%s\"}", JSONObject.quote(content),
                idStory, userId, idCommentParent, type, countRate, hash);
    }

    public static String chapterBody(String idChap, String idStory, String userId, String hash) {
        return String.format("{\"id_chapter\": \"%s\",\"id_story\":\"%s\",\"user_id\":\"%s\",\"hash\":\"%s\"}", idChap, idStory, userId, hash);
    }

    public static String nominationVoteBody(int storyId, int nominationVote, int userId, String hash) {
        return String.format("{\"story_id\": \"%d\", \"nomination_votes\": \"%d\",\"user_id\": \"%d\",\"hash\":\"%s\"}", storyId, nominationVote, userId,
                hash);
    }

    public static String chapterCommentBody(String content, String idStory, String idChap, String userId) {
        return String.format("{\"content\":%s,\"id_of_story\":\"%s\",\"id_chapter\":\"%s\",\"user_id\":\"%s\"}", JSONObject.quote(content), idStory, idChap, userId);
    }

    public static String nameMaxBody(String idStory, String nameMax, String hash) {
        return String.format("{\"id_story\": \"%s\",\"name_max\": \"%s\", \"hash\":\"%s\"}", idStory, nameMax, hash);
    }
}
