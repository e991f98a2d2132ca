// Stand-in for the app's backend server: a small in-memory REST server on the JDK's HttpServer answering the
// endpoints of the app's SollaNiaApi, UnauthenticatedApi and UnauthenticatedBmApi (JSON through Gson).
package veltarex.sollania.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final BackendStore store = new BackendStore();
    private volatile boolean unreachable;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes as its endpoint (system property "sollania.endpoint"). */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public BackendStore store() {
        return store;
    }

    /** While unreachable, every connection is closed unanswered, as when the server is down. */
    public void setUnreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (unreachable) {
            exchange.close();
            return;
        }
        int status = 200;
        Object answer;
        try {
            answer = route(new Request(exchange));
        } catch (BackendStore.Refused refused) {
            status = refused.status;
            answer = error(refused.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = error("bad request: " + e);
        }
        byte[] bytes;
        if (answer instanceof byte[]) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            bytes = (byte[]) answer;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private Object route(Request r) {
        // UnauthenticatedApi, and the forum pictures the app loads by URL
        if (r.is("POST", "CreateNewBaby")) {
            store.createBaby(r.object());
            return true;
        }
        if (r.is("POST", "getExperimentCase")) return store.experimentCase(r.json().getAsString());
        if (r.is("POST", "debugMessage") || r.is("POST", "installationReferral")) {
            store.receive(r.path, r.object());
            return true;
        }
        if (r.is("POST", "sendCrashOrBug")) {
            if (r.bearer() != null) principal(r);
            store.receive(r.path, r.object());
            return true;
        }
        if (r.is("POST", "authentication/babyUniqueIdentifier/ios")) {
            JsonObject token = new JsonObject();
            token.addProperty("token", store.issueBabyToken(BackendStore.str(r.object(), "babyId")));
            return token;
        }
        if (r.is("POST", "authentication/gainAccessToBabyFromEmailToken")) return store.babyFromEmailToken(BackendStore.str(r.object(), "token"));
        if (r.is("POST", "authentication/googleToken")) return store.socialLogin("Google", BackendStore.str(r.object(), "token"));
        if (r.is("POST", "authentication/facebookToken")) return store.socialLogin("Facebook", BackendStore.str(r.object(), "facebookToken"));
        if (r.is("GET", "forum/picture/*")) return store.forum().picture(r.segment(2));

        // SollaNiaApi: every call carries a Bearer token, checked once a route matches
        r.tokenRequired = true;
        if (r.is("POST", "BindDeviceToBaby")) {
            store.access(r.who, BackendStore.str(r.object(), "babyIdDeviceIsTiedTo"));
            store.receive(r.path, r.object());
            return true;
        }
        if (r.is("POST", "BindDeviceToUser")) {
            store.receive(r.path, r.object());
            return true;
        }
        if (r.is("POST", "addBabyToDevice")) return store.baby(store.access(r.who, BackendStore.str(r.object(), "babyUuid")));
        if (r.is("GET", "GetBabyDetails")) return store.baby(store.babyOf(r.who));
        if (r.is("POST", "GetBabyDetails")) return store.baby(store.access(r.who, BackendStore.str(r.object(), "babyUuid")));
        if (r.is("POST", "UpdateBaby")) {
            store.updateBaby(r.who, r.object());
            return true;
        }
        if (r.is("PUT", "SaveBabyEvents")) {
            store.saveEvents(r.who, r.array());
            return true;
        }
        if (r.is("POST", "getBabyEvents/v3") || r.is("POST", "getbabyactivity")) {
            JsonObject request = r.object();
            return store.since(r.path.startsWith("getBabyEvents"), store.access(r.who, BackendStore.str(request, "babyId")), BackendStore.lng(request, "sinceDate"));
        }
        if (r.is("GET", "user/getAllBabies")) return store.babiesOfUser(store.userOf(r.who));
        if (r.is("PUT", "savebabyactivity")) {
            store.saveActivities(store.babyOf(r.who), r.array());
            return true;
        }
        if (r.is("GET", "downloadBabyProfilePicture")) return store.storedPicture(store.babyOf(r.who)).bytes();
        if (r.is("POST", "downloadBabyProfilePicture")) return store.storedPicture(store.access(r.who, BackendStore.str(r.object(), "babyUuid"))).bytes();
        if (r.is("POST", "picture/uploadBabyProfilePictureV3/*/upload")) {
            String babyUuid = store.babyOf(r.who);
            List<Part> parts = r.parts();
            if (parts.isEmpty()) throw new BackendStore.Refused(400, "no picture part");
            return metaData(store.savePicture(babyUuid, r.segment(2), parts.get(0).data()));
        }
        if (r.is("PUT", "picture/queryTimeStamp")) return metaData(store.storedPicture(store.access(r.who, BackendStore.str(r.object(), "babyUuid"))));
        if (r.is("POST", "chartShare/*/send")) {
            List<Part> parts = r.parts();
            if (parts.isEmpty()) throw new BackendStore.Refused(400, "no chart part");
            store.keepChart(r.segment(1), parts.get(0).data());
            return true;
        }
        if (r.is("POST", "user/makeBabyRelationship")) {
            store.makeRelationship(store.userOf(r.who), BackendStore.str(r.object(), "babyUuid"));
            return true;
        }
        if (r.is("POST", "export/getBabyEventCsv")) {
            JsonObject request = r.object();
            store.exportCsv(request, store.access(r.who, BackendStore.str(request, "babyUuid")));
            return true;
        }
        if (r.is("POST", "authentication/shareBabyUsingEmail")) {
            JsonObject request = r.object();
            store.shareBabyByEmail(store.access(r.who, BackendStore.str(request, "babyUuid")), BackendStore.str(request, "email"));
            return true;
        }
        if (r.is("POST", "partners/bundoo/newsletter")) return store.newsletterSignUp(r.object());
        if (r.is("POST", "ads/getKeywords")) return store.keywords(BackendStore.str(r.object(), "language"));
        if (r.is("GET", "purchase")) return store.purchasesOf(r.who);
        if (r.is("PUT", "purchase")) {
            store.savePurchases(r.who, r.array());
            return true;
        }
        if (r.is("POST", "articles/partner")) return store.partnerArticles(r.object());
        if (r.is("POST", "articles/articleClick") || r.is("POST", "sendFeedback") || r.is("PUT", "dailyTip/registerInteraction")) {
            store.receive(r.path, r.json());
            return true;
        }
        if (r.is("GET", "bugMitigation/pong")) {
            JsonObject pong = new JsonObject();
            pong.addProperty("value", "pong");
            return pong;
        }

        // forum
        ForumBoard forum = store.forum();
        if (r.is("GET", "forum/topic")) {
            return forum.topics(r.me(), r.query("tag"), r.query("language"),
                    r.query("limit") == null ? null : Integer.valueOf(r.query("limit")), r.query("offset") == null ? null : Integer.valueOf(r.query("offset")));
        }
        if (r.is("POST", "forum/topic")) return forum.newTopic(r.me(), displayName(r.who), r.bodyPart(), r.pictures());
        if (r.is("GET", "forum/topic/*")) return forum.topic(r.me(), r.intSegment(2));
        if (r.is("POST", "forum/topic/*")) return forum.reply(r.me(), displayName(r.who), r.intSegment(2), r.bodyPart(), r.pictures());
        if (r.is("PUT", "forum/topic/*/subscribe") || r.is("DELETE", "forum/topic/*/subscribe")) {
            forum.followTopic(r.me(), r.intSegment(2), r.method.equals("PUT"));
            return true;
        }
        if (r.is("GET", "forum/tag")) return forum.tags(r.me(), r.query("language"));
        if (r.is("PUT", "forum/tag/*/*/subscribe") || r.is("DELETE", "forum/tag/*/*/subscribe")) {
            forum.followTag(r.me(), r.segment(2), r.segment(3), r.method.equals("PUT"));
            return true;
        }
        if (r.is("PUT", "forum/like/*")) {
            forum.like(r.me(), r.intSegment(2), r.json().getAsBoolean());
            return true;
        }
        if (r.is("DELETE", "forum/like/*")) {
            forum.like(r.me(), r.intSegment(2), false);
            return true;
        }
        throw new BackendStore.Refused(404, "no endpoint " + r.method + " " + r.path);
    }

    private BackendStore.Principal principal(Request r) {
        BackendStore.Principal who = store.principal(r.bearer());
        if (who == null) throw new BackendStore.Refused(401, "unknown token");
        return who;
    }

    private String displayName(BackendStore.Principal who) {
        return who.isUser() ? store.displayNameOf(who.id()) : null;
    }

    private static JsonObject metaData(BackendStore.Picture picture) {
        JsonObject metaData = new JsonObject();
        metaData.addProperty("fileName", picture.fileName());
        metaData.addProperty("pictureServerTimestamp", picture.timestamp());
        return metaData;
    }

    record Part(String name, String filename, byte[] data) {
    }

    private class Request {
        private static final Pattern PARAMETER = Pattern.compile("(\\w+)=\"([^\"]*)\"");

        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        boolean tokenRequired;
        BackendStore.Principal who;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            segments = Arrays.stream(rawPath.split("/")).map(Request::decode).toArray(String[]::new);
            path = String.join("/", segments);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] keyAndValue = pair.split("=", 2);
                    query.put(decode(keyAndValue[0]), keyAndValue.length > 1 ? URLDecoder.decode(keyAndValue[1], StandardCharsets.UTF_8) : "");
                }
            }
            body = exchange.getRequestBody().readAllBytes();
        }

        private static String decode(String segment) {
            return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        /** Matches the method and the path, "*" standing for one segment. */
        boolean is(String method, String pattern) {
            String[] patternSegments = pattern.split("/");
            if (!this.method.equals(method) || patternSegments.length != segments.length) return false;
            for (int i = 0; i < segments.length; i++) {
                if (!patternSegments[i].equals("*") && !patternSegments[i].equals(segments[i])) return false;
            }
            if (tokenRequired && who == null) who = principal(this);
            return true;
        }

        String segment(int index) {
            return segments[index];
        }

        int intSegment(int index) {
            try {
                return Integer.parseInt(segments[index]);
            } catch (NumberFormatException e) {
                throw new BackendStore.Refused(404, "no such id " + segments[index]);
            }
        }

        /** The forum identity of the caller. */
        String me() {
            return store.forumIdentity(who);
        }

        String query(String key) {
            return query.get(key);
        }

        String bearer() {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        }

        JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject object() {
            return json().getAsJsonObject();
        }

        JsonArray array() {
            return json().getAsJsonArray();
        }

        /** The JSON part named "body" of a multipart request. */
        JsonObject bodyPart() {
            for (Part part : parts()) {
                if ("body".equals(part.name())) return JsonParser.parseString(new String(part.data(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            throw new BackendStore.Refused(400, "no body part");
        }

        /** The file parts of a multipart request, at most ForumBoard.MAX_PICTURES. */
        List<byte[]> pictures() {
            List<byte[]> pictures = new ArrayList<>();
            for (Part part : parts()) {
                if (part.filename() != null) pictures.add(part.data());
            }
            if (pictures.size() > ForumBoard.MAX_PICTURES) throw new BackendStore.Refused(400, "too many pictures");
            return pictures;
        }

        /** Splits a multipart/form-data body into its parts. */
        List<Part> parts() {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher boundaryMatcher = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (boundaryMatcher == null || !boundaryMatcher.find()) throw new BackendStore.Refused(400, "not a multipart request");
            byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length;
                if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
                headersStart += 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersEnd);
                if (headersEnd < 0 || next < 0) throw new BackendStore.Refused(400, "broken multipart body");
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = null;
                String filename = null;
                for (String header : headers.split("\r\n")) {
                    if (header.toLowerCase().startsWith("content-disposition:")) {
                        Matcher parameter = PARAMETER.matcher(header);
                        while (parameter.find()) {
                            if (parameter.group(1).equals("name")) name = parameter.group(2);
                            if (parameter.group(1).equals("filename")) filename = parameter.group(2);
                        }
                    }
                }
                parts.add(new Part(name, filename, Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (data[i + j] != target[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
