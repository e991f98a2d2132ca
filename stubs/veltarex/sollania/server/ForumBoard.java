// Stand-in for the app's backend server: the forum part of BackendStore (topics, replies, pictures, likes,
// topic and tag subscriptions), answering the JSON shape of the app's ForumDTO / ForumTopicDTO / TagFollowCountDTO.
package veltarex.sollania.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class ForumBoard {

    public static final int MAX_PICTURES = 5;

    private static class Topic {
        final int id;
        final String language;
        final List<String> tags;
        final List<Post> posts = new ArrayList<>();
        final Set<String> followers = new HashSet<>();

        Topic(int id, String language, List<String> tags) {
            this.id = id;
            this.language = language;
            this.tags = tags;
        }
    }

    private static class Post {
        final int id;
        final String authorName;
        final String message;
        final long time;
        final List<String> pictures;
        final Set<String> likers = new HashSet<>();

        Post(int id, String authorName, String message, long time, List<String> pictures) {
            this.id = id;
            this.authorName = authorName;
            this.message = message;
            this.time = time;
            this.pictures = pictures;
        }
    }

    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    /** language + "|" + tag -> who follows it */
    private final Map<String, Set<String>> tagFollowers = new HashMap<>();
    private int lastId;
    private long clock;

    public synchronized byte[] picture(String filename) {
        byte[] bytes = pictures.get(filename);
        if (bytes == null) throw new BackendStore.Refused(404, "no forum picture " + filename);
        return bytes;
    }

    synchronized JsonObject topics(String who, String tag, String language, Integer limit, Integer offset) {
        List<Topic> list = new ArrayList<>();
        for (Topic topic : topics.values()) {
            if ((tag == null || topic.tags.contains(tag)) && (language == null || language.equalsIgnoreCase(topic.language))) list.add(topic);
        }
        list.sort(Comparator.comparingLong((Topic topic) -> last(topic).time).thenComparingInt(topic -> topic.id).reversed());
        int from = Math.min(offset == null ? 0 : Math.max(offset, 0), list.size());
        int to = limit == null ? list.size() : Math.min(list.size(), from + Math.max(limit, 0));
        JsonArray array = new JsonArray();
        for (Topic topic : list.subList(from, to)) array.add(json(topic, who));
        JsonArray subscribedTags = new JsonArray();
        tagFollowers.forEach((key, followers) -> {
            String[] languageAndTag = key.split("\\|", 2);
            if (followers.contains(who) && (language == null || language.equalsIgnoreCase(languageAndTag[0]))) subscribedTags.add(languageAndTag[1]);
        });
        JsonObject forum = new JsonObject();
        forum.add("forumTopicDTOs", array);
        forum.add("subscribedTags", subscribedTags);
        return forum;
    }

    synchronized JsonObject topic(String who, int topicId) {
        return json(topicOf(topicId), who);
    }

    /** A new topic from a NewTopicRequest-shaped JSON (message, tags, language) and up to five pictures. */
    synchronized JsonObject newTopic(String who, String authorName, JsonObject request, List<byte[]> pictureBytes) {
        List<String> tags = new ArrayList<>();
        if (request.has("tags") && request.get("tags").isJsonArray()) {
            request.getAsJsonArray("tags").forEach(tag -> tags.add(tag.isJsonObject() ? BackendStore.str(tag.getAsJsonObject(), "tag") : tag.getAsString()));
        }
        if (tags.isEmpty()) throw new BackendStore.Refused(400, "a topic needs a tag");
        Topic topic = new Topic(++lastId, BackendStore.str(request, "language"), tags);
        topic.posts.add(post(authorName, request, pictureBytes));
        topics.put(topic.id, topic);
        return json(topic, who);
    }

    synchronized JsonObject reply(String who, String authorName, int topicId, JsonObject request, List<byte[]> pictureBytes) {
        Topic topic = topicOf(topicId);
        topic.posts.add(post(authorName, request, pictureBytes));
        return json(topic, who);
    }

    synchronized void followTopic(String who, int topicId, boolean follow) {
        Set<String> followers = topicOf(topicId).followers;
        if (follow) followers.add(who);
        else followers.remove(who);
    }

    synchronized void followTag(String who, String tag, String language, boolean follow) {
        Set<String> followers = tagFollowers.computeIfAbsent(language + "|" + tag, key -> new HashSet<>());
        if (follow) followers.add(who);
        else followers.remove(who);
    }

    synchronized void like(String who, int postId, boolean like) {
        Post post = posts.get(postId);
        if (post == null) throw new BackendStore.Refused(404, "no post " + postId);
        if (like) post.likers.add(who);
        else post.likers.remove(who);
    }

    /** Tags of the language (all languages when null) with their follower counts, most followed first. */
    synchronized JsonArray tags(String who, String language) {
        Map<String, Set<String>> followersByTag = new TreeMap<>();
        for (Topic topic : topics.values()) {
            if (language == null || language.equalsIgnoreCase(topic.language)) {
                topic.tags.forEach(tag -> followersByTag.computeIfAbsent(tag, key -> new HashSet<>()));
            }
        }
        tagFollowers.forEach((key, followers) -> {
            String[] languageAndTag = key.split("\\|", 2);
            if (language == null || language.equalsIgnoreCase(languageAndTag[0])) {
                followersByTag.computeIfAbsent(languageAndTag[1], k -> new HashSet<>()).addAll(followers);
            }
        });
        List<Map.Entry<String, Set<String>>> entries = new ArrayList<>(followersByTag.entrySet());
        entries.sort(Comparator.comparingInt((Map.Entry<String, Set<String>> entry) -> entry.getValue().size()).reversed());
        JsonArray array = new JsonArray();
        for (Map.Entry<String, Set<String>> entry : entries) {
            JsonObject tag = new JsonObject();
            tag.addProperty("tag", entry.getKey());
            tag.addProperty("count", entry.getValue().size());
            tag.addProperty("userLikesThisTag", entry.getValue().contains(who));
            array.add(tag);
        }
        return array;
    }

    private Topic topicOf(int topicId) {
        Topic topic = topics.get(topicId);
        if (topic == null) throw new BackendStore.Refused(404, "no topic " + topicId);
        return topic;
    }

    private Post post(String authorName, JsonObject request, List<byte[]> pictureBytes) {
        String message = BackendStore.str(request, "message");
        if (message == null || message.isBlank()) throw new BackendStore.Refused(400, "empty message");
        List<String> names = new ArrayList<>();
        for (byte[] bytes : pictureBytes.subList(0, Math.min(MAX_PICTURES, pictureBytes.size()))) {
            String name = UUID.randomUUID() + ".jpg";
            pictures.put(name, bytes);
            names.add(name);
        }
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        Post post = new Post(++lastId, authorName, message, clock, names);
        posts.put(post.id, post);
        return post;
    }

    private Post last(Topic topic) {
        return topic.posts.get(topic.posts.size() - 1);
    }

    private JsonObject json(Topic topic, String who) {
        JsonObject json = new JsonObject();
        json.addProperty("topicId", topic.id);
        json.addProperty("userDisplayName", topic.posts.get(0).authorName);
        json.addProperty("lastPostTimestamp", last(topic).time);
        json.addProperty("topicFollowed", topic.followers.contains(who));
        json.addProperty("language", topic.language);
        JsonArray tags = new JsonArray();
        for (String tag : topic.tags) {
            JsonObject tagJson = new JsonObject();
            tagJson.addProperty("tag", tag);
            tags.add(tagJson);
        }
        json.add("tags", tags);
        JsonArray postArray = new JsonArray();
        for (Post post : topic.posts) {
            JsonObject postJson = new JsonObject();
            postJson.addProperty("postId", post.id);
            postJson.addProperty("message", post.message);
            postJson.addProperty("postTime", post.time);
            postJson.addProperty("numberOfLikes", post.likers.size());
            postJson.addProperty("likedByThisUser", post.likers.contains(who));
            postJson.addProperty("userDisplayName", post.authorName);
            JsonArray pictureArray = new JsonArray();
            for (String name : post.pictures) {
                JsonObject picture = new JsonObject();
                picture.addProperty("filename", name);
                pictureArray.add(picture);
            }
            postJson.add("pictures", pictureArray);
            postArray.add(postJson);
        }
        json.add("posts", postArray);
        return json;
    }
}
