// Stand-in for the app's backend server: the in-memory data behind BackendServer (tokens, users, babies, events,
// activities, pictures, purchases, e-mails it would send, and everything the app uploads).
package veltarex.sollania.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class BackendStore {

    public static final String[] EXPERIMENT_CASES = {"CaseA", "CaseB", "CaseC", "CaseD", "CaseE"};
    public static final String SHARE_LINK_PREFIX = "sollania://share/";

    /** An answer other than 200, with its HTTP status. */
    public static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Who a token stands for: a user (id = user uuid) or a baby (id = baby uuid). */
    public record Principal(boolean isUser, String id) {
    }

    /** A mail the server would have sent. */
    public record Mail(String to, String subject, String body, String attachment) {
    }

    public record Picture(String fileName, byte[] bytes, long timestamp) {
    }

    record Stamped(JsonObject json, String babyUuid, long stamp) {
    }

    record Purchase(JsonObject json, String babyUuid, String userUuid) {
    }

    private final Map<String, Principal> tokens = new HashMap<>();
    private final Map<String, JsonObject> babies = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> socialLogins = new HashMap<>();
    private final List<JsonObject> relationships = new ArrayList<>();
    private final Map<String, Stamped> events = new LinkedHashMap<>();
    private final Map<String, Stamped> activities = new LinkedHashMap<>();
    private final Map<String, Picture> pictures = new HashMap<>();
    private final Map<String, String> emailTokens = new HashMap<>();
    private final Set<String> usedEmailTokens = new HashSet<>();
    private final List<Mail> mails = new ArrayList<>();
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final List<JsonObject> articles = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> adKeywords = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, byte[]> sharedCharts = new LinkedHashMap<>();
    private final ForumBoard forum = new ForumBoard();
    private long clock;

    // ---- test-facing access ----

    public synchronized List<Mail> sentMails() {
        return new ArrayList<>(mails);
    }

    public synchronized Map<String, JsonObject> babies() {
        return new LinkedHashMap<>(babies);
    }

    public synchronized List<JsonObject> events(String babyUuid) {
        return jsonOf(events, babyUuid);
    }

    public synchronized List<JsonObject> activities(String babyUuid) {
        return jsonOf(activities, babyUuid);
    }

    public synchronized Picture picture(String babyUuid) {
        return pictures.get(babyUuid);
    }

    public synchronized List<JsonObject> purchases() {
        List<JsonObject> list = new ArrayList<>();
        purchases.values().forEach(purchase -> list.add(purchase.json()));
        return list;
    }

    /** What the app sent to a store-only endpoint, by its path (e.g. "sendFeedback", "BindDeviceToBaby"). */
    public synchronized List<JsonObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    public synchronized Map<String, byte[]> sharedCharts() {
        return new LinkedHashMap<>(sharedCharts);
    }

    /** Partner articles served by articles/partner; tests add JSON objects (ArticleMeta fields, optional "id" and "language"). */
    public List<JsonObject> articles() {
        return articles;
    }

    /** Ad keywords served by ads/getKeywords; tests add {"id","keyword","languageIso3"} objects. */
    public List<JsonObject> adKeywords() {
        return adKeywords;
    }

    public ForumBoard forum() {
        return forum;
    }

    /** Makes a token unknown, so its next use is answered 401. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    public synchronized List<String> tokensOf(String babyOrUserUuid) {
        List<String> list = new ArrayList<>();
        tokens.forEach((token, principal) -> {
            if (principal.id().equals(babyOrUserUuid)) list.add(token);
        });
        return list;
    }

    // ---- tokens and access ----

    synchronized Principal principal(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized String issueBabyToken(String babyUuid) {
        if (babyUuid == null) throw new Refused(400, "babyId missing");
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Principal(false, babyUuid));
        return token;
    }

    /** Returns the baby uuid when the principal may reach that baby, else refuses with 403. */
    synchronized String access(Principal who, String babyUuid) {
        if (babyUuid == null) throw new Refused(400, "baby uuid missing");
        boolean allowed = who.isUser() ? userBabyUuids(who.id()).contains(babyUuid) : who.id().equals(babyUuid);
        if (!allowed) throw new Refused(403, "no access to baby " + babyUuid);
        return babyUuid;
    }

    String babyOf(Principal who) {
        if (who.isUser()) throw new Refused(400, "a baby token is needed");
        return who.id();
    }

    String userOf(Principal who) {
        if (!who.isUser()) throw new Refused(400, "a user token is needed");
        return who.id();
    }

    private Set<String> userBabyUuids(String userUuid) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject relationship : relationships) {
            if (userUuid.equals(str(relationship, "userUuid"))) set.add(str(relationship, "babyUuid"));
        }
        return set;
    }

    // ---- babies and users ----

    synchronized void createBaby(JsonObject baby) {
        String uuid = str(baby, "babyUniqueIdentifier");
        if (uuid == null) throw new Refused(400, "babyUniqueIdentifier missing");
        babies.put(uuid, serverCopyOfBaby(baby));
    }

    synchronized void updateBaby(Principal who, JsonObject baby) {
        String uuid = access(who, str(baby, "babyUniqueIdentifier"));
        baby(uuid);
        babies.put(uuid, serverCopyOfBaby(baby));
    }

    synchronized JsonObject baby(String babyUuid) {
        JsonObject baby = babies.get(babyUuid);
        if (baby == null) throw new Refused(412, "baby " + babyUuid + " does not exist");
        return baby.deepCopy();
    }

    private JsonObject serverCopyOfBaby(JsonObject baby) {
        JsonObject copy = baby.deepCopy();
        copy.remove("tokenOauth");
        // each device's own sync bookmarks, which the app's Baby keeps out of its JSON (@JsonIgnore)
        copy.remove("lastBabyEventUpdate");
        copy.remove("lastBabyActivityUpdate");
        copy.addProperty("babyRequiresUploading", false);
        return copy;
    }

    synchronized JsonArray babiesOfUser(String userUuid) {
        JsonArray array = new JsonArray();
        for (String babyUuid : userBabyUuids(userUuid)) {
            if (babies.containsKey(babyUuid)) array.add(babies.get(babyUuid).deepCopy());
        }
        return array;
    }

    synchronized void makeRelationship(String userUuid, String babyUuid) {
        if (babyUuid == null) throw new Refused(400, "babyUuid missing");
        if (userBabyUuids(userUuid).contains(babyUuid)) return;
        JsonObject relationship = new JsonObject();
        relationship.addProperty("id", relationships.size() + 1);
        relationship.addProperty("babyUuid", babyUuid);
        relationship.addProperty("userUuid", userUuid);
        relationship.addProperty("relationshipType", "Parent");
        relationships.add(relationship);
    }

    /** Finds or makes the user signed in with this social network token; answers a SocialNetworkLoginResponse. */
    synchronized JsonObject socialLogin(String network, String socialToken) {
        if (socialToken == null || socialToken.isEmpty()) throw new Refused(401, "no " + network + " token");
        String userUuid = socialLogins.get(network + ":" + socialToken);
        if (userUuid == null) {
            userUuid = UUID.randomUUID().toString();
            JsonObject user = new JsonObject();
            user.addProperty("userUuid", userUuid);
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("socialNetworkUsedForLogin", network);
            // The name and e-mail address the server reads from the network's profile of the account.
            user.addProperty("fullName", network + " user");
            user.addProperty("email", userUuid.substring(0, 8) + "@" + network.toLowerCase() + ".example");
            users.put(userUuid, user);
            socialLogins.put(network + ":" + socialToken, userUuid);
            tokens.put(str(user, "token"), new Principal(true, userUuid));
        }
        JsonObject response = new JsonObject();
        response.add("babies", babiesOfUser(userUuid));
        response.add("sollaNiaUserDTO", users.get(userUuid).deepCopy());
        JsonArray userRelationships = new JsonArray();
        JsonArray babiesWithPicture = new JsonArray();
        for (JsonObject relationship : relationships) {
            if (userUuid.equals(str(relationship, "userUuid"))) {
                userRelationships.add(relationship.deepCopy());
                if (pictures.containsKey(str(relationship, "babyUuid"))) babiesWithPicture.add(str(relationship, "babyUuid"));
            }
        }
        response.add("relationships", userRelationships);
        response.add("babiesWithPicture", babiesWithPicture);
        return response;
    }

    synchronized String displayNameOf(String userUuid) {
        JsonObject user = users.get(userUuid);
        return user == null ? null : str(user, "fullName") != null ? str(user, "fullName") : str(user, "firstName");
    }

    /** The forum identity of a principal: the user, or for a baby token the first user linked to that baby. */
    synchronized String forumIdentity(Principal who) {
        if (who.isUser()) return who.id();
        for (JsonObject relationship : relationships) {
            if (who.id().equals(str(relationship, "babyUuid"))) return str(relationship, "userUuid");
        }
        return "baby:" + who.id();
    }

    // ---- sharing by e-mail ----

    synchronized void shareBabyByEmail(String babyUuid, String email) {
        if (email == null || !email.contains("@")) throw new Refused(400, "bad e-mail address");
        String name = str(baby(babyUuid), "babyName");
        String token = "bse-" + UUID.randomUUID();
        emailTokens.put(token, babyUuid);
        mails.add(new Mail(email, (name == null ? "A baby" : name) + " was shared with you",
                "Open this link on your phone to follow " + (name == null ? "the baby" : name) + ": " + SHARE_LINK_PREFIX + token, null));
    }

    /** Gives the baby of an unused e-mail token, with a fresh baby token in tokenOauth. */
    synchronized JsonObject babyFromEmailToken(String token) {
        if (usedEmailTokens.contains(token)) throw new Refused(410, "token already used");
        String babyUuid = token == null ? null : emailTokens.get(token);
        if (babyUuid == null) throw new Refused(404, "unknown token");
        JsonObject baby = baby(babyUuid);
        usedEmailTokens.add(token);
        baby.addProperty("tokenOauth", issueBabyToken(babyUuid));
        return baby;
    }

    // ---- events and activities ----

    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    synchronized void saveEvents(Principal who, JsonArray array) {
        for (JsonElement element : array) {
            JsonObject event = element.getAsJsonObject();
            String babyUuid = access(who, str(event, "babyId"));
            save(events, event, babyUuid, "timeLastUpdated", "objectRequiresUploading");
        }
    }

    synchronized void saveActivities(String babyUuid, JsonArray array) {
        for (JsonElement element : array) {
            save(activities, element.getAsJsonObject(), babyUuid, "lastUpdateTimestamp", "objectRequiresUpload");
        }
    }

    /** Keeps the incoming object unless the stored one was updated later; stamps it with the server clock. */
    private void save(Map<String, Stamped> map, JsonObject object, String babyUuid, String updateField, String uploadFlag) {
        String uuid = str(object, "uuid");
        if (uuid == null) throw new Refused(400, "uuid missing");
        Stamped stored = map.get(uuid);
        if (stored != null && (!stored.babyUuid().equals(babyUuid) || lng(stored.json(), updateField) > lng(object, updateField))) return;
        JsonObject copy = object.deepCopy();
        copy.addProperty(uploadFlag, false);
        map.put(uuid, new Stamped(copy, babyUuid, tick()));
    }

    /** Objects of the baby stored after sinceDate, oldest first, and the newest stamp among them (sinceDate when none). */
    synchronized JsonObject since(boolean ofEvents, String babyUuid, long sinceDate) {
        JsonArray array = new JsonArray();
        long freshest = sinceDate;
        List<Stamped> list = new ArrayList<>((ofEvents ? events : activities).values());
        list.sort(Comparator.comparingLong(Stamped::stamp));
        for (Stamped stamped : list) {
            if (stamped.babyUuid().equals(babyUuid) && stamped.stamp() > sinceDate) {
                array.add(stamped.json().deepCopy());
                freshest = stamped.stamp();
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("freshestServerUpdateTimestamp", freshest);
        if (ofEvents) {
            response.add("babyEvents", array);
        } else {
            response.addProperty("eventCount", array.size());
            response.add("babyActivities", array);
        }
        return response;
    }

    private List<JsonObject> jsonOf(Map<String, Stamped> map, String babyUuid) {
        List<JsonObject> list = new ArrayList<>();
        map.values().stream().filter(s -> s.babyUuid().equals(babyUuid)).forEach(s -> list.add(s.json()));
        return list;
    }

    /** Writes the CSV of the baby's events (deleted ones left out, by start time) and keeps the mail carrying it. */
    synchronized void exportCsv(JsonObject request, String babyUuid) {
        String email = str(request, "email");
        if (email == null || !email.contains("@")) throw new Refused(400, "bad e-mail address");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject event : jsonOf(events, babyUuid)) {
            if (!bool(event, "objectWasDeletedByUser")) list.add(event);
        }
        list.sort(Comparator.comparingLong(event -> lng(event, "startTime")));
        Set<String> columns = new LinkedHashSet<>();
        list.forEach(event -> columns.addAll(event.keySet()));
        columns.remove("objectRequiresUploading");
        String dateFormat = str(request, "dateFormat") == null ? "yyyy-MM-dd" : str(request, "dateFormat");
        String timeFormat = str(request, "timeFormat") == null ? "HH:mm" : str(request, "timeFormat");
        SimpleDateFormat format = new SimpleDateFormat(dateFormat + " " + timeFormat);
        if (str(request, "timezoneId") != null) format.setTimeZone(TimeZone.getTimeZone(str(request, "timezoneId")));
        StringBuilder csv = new StringBuilder(String.join(",", columns)).append('\n');
        for (JsonObject event : list) {
            List<String> cells = new ArrayList<>();
            for (String column : columns) {
                JsonElement value = event.get(column);
                String cell;
                if (value == null || value.isJsonNull()) cell = "";
                else if (List.of("startTime", "endTime", "timeCreated", "timeLastUpdated").contains(column) && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber())
                    cell = format.format(new Date(value.getAsLong()));
                else cell = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                cells.add(cell.matches("(?s).*[,\"\\n\\r].*") ? "\"" + cell.replace("\"", "\"\"") + "\"" : cell);
            }
            csv.append(String.join(",", cells)).append('\n');
        }
        String name = str(baby(babyUuid), "babyName");
        mails.add(new Mail(email, "Events of " + (name == null ? "your baby" : name), "The events you asked for are attached as a CSV file.", csv.toString()));
    }

    // ---- pictures ----

    synchronized Picture savePicture(String babyUuid, String fileName, byte[] bytes) {
        Picture picture = new Picture(fileName, bytes, tick());
        pictures.put(babyUuid, picture);
        return picture;
    }

    synchronized Picture storedPicture(String babyUuid) {
        Picture picture = pictures.get(babyUuid);
        if (picture == null) throw new Refused(417, "no picture for baby " + babyUuid);
        return picture;
    }

    // ---- purchases, ads, articles, the rest ----

    synchronized void savePurchases(Principal who, JsonArray array) {
        for (JsonElement element : array) {
            JsonObject achat = element.getAsJsonObject().deepCopy();
            String babyUuid = who.isUser() ? str(achat, "babyUuid") : who.id();
            if (babyUuid != null) access(who, babyUuid);
            achat.addProperty("purchaseNeedsUploading", false);
            String key = str(achat, "orderId") != null ? str(achat, "orderId") : UUID.randomUUID().toString();
            purchases.put(key, new Purchase(achat, babyUuid, who.isUser() ? who.id() : null));
        }
    }

    synchronized JsonArray purchasesOf(Principal who) {
        Set<String> babyUuids = who.isUser() ? userBabyUuids(who.id()) : Set.of(who.id());
        JsonArray array = new JsonArray();
        for (Purchase purchase : purchases.values()) {
            if (babyUuids.contains(purchase.babyUuid()) || who.isUser() && who.id().equals(purchase.userUuid())) array.add(purchase.json().deepCopy());
        }
        return array;
    }

    synchronized JsonArray keywords(String language) {
        JsonArray array = new JsonArray();
        synchronized (adKeywords) {
            for (JsonObject keyword : adKeywords) {
                if (language == null || language.equalsIgnoreCase(str(keyword, "languageIso3"))) array.add(keyword.deepCopy());
            }
        }
        return array;
    }

    synchronized JsonArray partnerArticles(JsonObject request) {
        Set<Long> excluded = new HashSet<>();
        if (request.has("excludedArticles") && request.get("excludedArticles").isJsonArray()) {
            request.getAsJsonArray("excludedArticles").forEach(id -> excluded.add(id.getAsLong()));
        }
        String language = str(request, "language");
        JsonArray array = new JsonArray();
        synchronized (articles) {
            for (JsonObject article : articles) {
                if (article.has("id") && excluded.contains(article.get("id").getAsLong())) continue;
                if (language != null && str(article, "language") != null && !language.equalsIgnoreCase(str(article, "language"))) continue;
                array.add(article.deepCopy());
            }
        }
        return array;
    }

    synchronized JsonObject newsletterSignUp(JsonObject body) {
        JsonObject response = new JsonObject();
        String email = str(body, "email");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            format.parse(str(body, "year") + "-" + str(body, "month") + "-" + str(body, "day"));
        } catch (Exception e) {
            email = null;
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            response.addProperty("status", "error");
            response.addProperty("message", "Please give a valid e-mail address and date.");
        } else {
            receive("partners/bundoo/newsletter", body);
            response.addProperty("status", "success");
        }
        return response;
    }

    /** Assigns each experiment one of the cases, the same one on every ask. */
    synchronized String experimentCase(String experiment) {
        if (experiment == null) throw new Refused(400, "experiment missing");
        JsonObject ask = new JsonObject();
        ask.addProperty("experiment", experiment);
        receive("getExperimentCase", ask);
        return EXPERIMENT_CASES[Math.floorMod(experiment.hashCode(), EXPERIMENT_CASES.length)];
    }

    synchronized void keepChart(String fileName, byte[] bytes) {
        sharedCharts.put(fileName, bytes);
    }

    synchronized void receive(String endpoint, JsonElement body) {
        List<JsonObject> list = received.computeIfAbsent(endpoint, key -> new ArrayList<>());
        if (body.isJsonArray()) body.getAsJsonArray().forEach(element -> list.add(element.getAsJsonObject().deepCopy()));
        else list.add(body.getAsJsonObject().deepCopy());
    }

    // ---- JSON helpers ----

    static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static long lng(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }
}
