// Stand-in for the station's PHP API server (http://api.station.example:8080/pop_api/index.php/ in
// API.java): answers every call of API.java from state kept in memory, seeded from station.json,
// and serves the placeholder media of stubs/data/media under /media/.
package com.jalridex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The API server. Every call is a form or multipart POST to /pop_api/index.php/&lt;Group&gt;/&lt;Call&gt;
 * and gets JSON with code 500 (done) or 495 with msg (refused). Calls run one at a time on the
 * state; times in station.json are minutes from the server's start and go out as GMT+8 text.
 */
class ApiServer {

    private static final String API = "/pop_api/index.php/";
    private static final String MEDIA = "/media/";
    private static final int PAGE = 10;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject data;
    private final long start;
    private final ChatServer chat;
    private final Random random = new Random();

    private final List<Map<String, String>> programItems = new ArrayList<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final LinkedList<Map<String, String>> chatMsgs = new LinkedList<>();
    private final Map<String, LinkedList<Map<String, String>>> newsMsgs = new HashMap<>();
    private final Map<String, LinkedList<Map<String, String>>> videoMsgs = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> voteCounts = new HashMap<>();
    private final Map<String, List<Long>> userVotes = new HashMap<>();
    private final Map<String, Map<String, String>> serials = new HashMap<>();
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, Long> lastDraws = new HashMap<>();
    private final Map<String, Map<String, String>> wins = new LinkedHashMap<>();
    private final Map<String, String> winners = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, String> playerOf = new HashMap<>();
    private int nextId = 1;

    ApiServer(JsonObject data, long start, ChatServer chat) {
        this.data = data;
        this.start = start;
        this.chat = chat;
        layOutSchedule();
        for (JsonObject draw : objects(data.getAsJsonArray("draws"))) {
            for (JsonObject award : objects(draw.getAsJsonArray("awards"))) {
                stock.put(s(award, "idx"), award.get("stock").getAsInt());
            }
        }
    }

    void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::api);
        server.createContext(MEDIA, this::media);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "stub-api");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * The idx of the live and of the vote open now; it changes when a window opens or closes.
     */
    synchronized String openWindows() {
        long now = System.currentTimeMillis();
        JsonObject live = open("live", now);
        JsonObject vote = open("vote", now);
        return (live == null ? "" : s(live, "idx")) + "|" + (vote == null ? "" : s(vote, "idx"));
    }

    /**
     * The body of socket cmd 66: {"live":[E5 item], "vote":[E6 item]}, each empty when closed.
     */
    synchronized String liveAndVote() {
        long now = System.currentTimeMillis();
        return GSON.toJson(map("live", currentLive(now), "vote", currentVote(now)));
    }

    // region HTTP

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> p = new HashMap<>();
        Map<String, Part> files = new HashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (System.getProperty(StubServers.OFFLINE) != null) {
            send(exchange, 503, "text/plain", new byte[0]);
            return;
        }
        if (exchange.getRequestURI().getRawQuery() != null) {
            form(exchange.getRequestURI().getRawQuery(), p);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1"), p, files);
        } else {
            form(new String(body, StandardCharsets.ISO_8859_1), p);
        }
        Object reply;
        try {
            synchronized (this) {
                reply = route(path, p, files, System.currentTimeMillis());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(exchange, 404, "text/plain", ("no call " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(MEDIA.length());
        InputStream in = name.matches("[A-Za-z0-9_.-]+") ? ApiServer.class.getResourceAsStream(MEDIA + name) : null;
        if (in == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes;
        try {
            bytes = in.readAllBytes();
        } finally {
            in.close();
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /**
     * Reads application/x-www-form-urlencoded text (UTF-8) into p.
     */
    private static void form(String text, Map<String, String> p) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Reads multipart/form-data as loopj's SimpleMultipartEntity writes it: parts with a filename go
     * to files, the others to p.
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int from = at + delimiter.length;
            if (from + 1 >= body.length || (body[from] == '-' && body[from + 1] == '-')) {
                break;
            }
            int next = indexOf(body, delimiter, from);
            int headEnd = indexOf(body, blank, from);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, Math.max(headEnd + blank.length, next - 2));
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name != null && filename != null) {
                files.put(name, new Part(filename, content));
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher matcher = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        outer:
        for (int i = from; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // endregion

    private Object route(String path, Map<String, String> p, Map<String, Part> files, long now) {
        switch (path) {
            case "User/CreateUser":
                return createUser(p, now);
            case "User/UpdateUser":
                return updateUser(p);
            case "Basic/GetBasicData":
                return getBasicData(p, now);
            case "Basic/CreateLog":
                return createLog(p, now);
            case "Basic/GetCurrentLive":
                return ok("data", currentLive(now));
            case "Basic/GetInstantVote":
                return ok("data", currentVote(now));
            case "Basic/GetHLS":
                return getHLS(p);
            case "Rank/GetRank":
                return ok("data", data.getAsJsonArray("rank"));
            case "Rank/VoteSong":
                return voteSong(p, now);
            case "Msg/GetCurrentProgramMsg":
                return getCurrentProgramMsg(p, now);
            case "Msg/SendMsg":
                return sendMsg(p, now);
            case "Like/DoLike":
                return like(p, true);
            case "Like/DisLike":
                return like(p, false);
            case "News/GetNews":
                return getNews(p);
            case "News/GetNewsMsg":
                return find("news", v(p, "nidx")) == null ? refuse("查無此消息")
                        : ok("data", newsMsgs.getOrDefault(v(p, "nidx"), new LinkedList<>()));
            case "News/LeaveNewsMsg":
                return leaveNewsMsg(p, now);
            case "News/TakeSerial":
                return takeSerial(p);
            case "Joinactivity/UploadActivity":
                return uploadActivity(p, files, now);
            case "Draw/TakeADraw":
                return takeADraw(p, now);
            case "Draw/SubmitInfo":
                return submitDrawInfo(p);
            case "Video/GetVideos":
                return getVideos(p);
            case "Video/GetVideoMsg":
                return find("videos", v(p, "vidx")) == null ? refuse("查無此影片")
                        : ok("data", videoMsgs.getOrDefault(v(p, "vidx"), new LinkedList<>()));
            case "Video/LeaveVideoMsg":
                return leaveVideoMsg(p, now);
            case "Exam/GetExam":
                return getExam();
            case "Exam/SubmitInfo":
                return examSubmitInfo(p, now);
            case "Exam/Answer":
                return examAnswer(p, now);
            case "Exam/GetStage2Exam":
                return examStage2(p, now);
            case "Exam/End":
                return examEnd(p, now);
            default:
                return null;
        }
    }

    // region User, basic data, log

    private Object createUser(Map<String, String> p, long now) {
        String idx = String.valueOf(nextId++);
        Map<String, String> user = new HashMap<>();
        user.put("idx", idx);
        user.put("phone_type", v(p, "phone_type"));
        user.put("device_id", v(p, "device_id"));
        user.put("create_time", StubServers.format(now));
        users.put(idx, user);
        return ok("idx", idx);
    }

    /**
     * One call, four forms: token; Facebook profile (fb_id, name, sex, birth, image_url); log out
     * (image_url "null"); new name, refused when another user has it.
     */
    private Object updateUser(Map<String, String> p) {
        Map<String, String> user = users.get(v(p, "idx"));
        if (user == null) {
            return refuse("找不到使用者");
        }
        user.put("device_id", v(p, "device_id"));
        if (p.containsKey("token")) {
            user.put("token", v(p, "token"));
        }
        if (p.containsKey("fb_id")) {
            for (String key : new String[]{"fb_id", "name", "sex", "birth", "image_url"}) {
                user.put(key, v(p, key));
            }
        } else if ("null".equals(p.get("image_url"))) {
            user.remove("fb_id");
            user.remove("image_url");
        } else if (p.containsKey("name")) {
            String name = v(p, "name").trim();
            if (name.isEmpty()) {
                return refuse("請輸入名稱");
            }
            for (Map<String, String> other : users.values()) {
                if (other != user && name.equals(other.get("name"))) {
                    return refuse("「" + name + "」已有人使用，請換一個名稱");
                }
            }
            user.put("name", name);
        }
        return ok();
    }

    /**
     * The app wipes and refills its DJ, programme, schedule and ad tables from every such section
     * it gets, so a section changed after update goes out whole and an unchanged one is left out.
     * Head news and popups are not kept by the app and always go out.
     */
    private Object getBasicData(Map<String, String> p, long now) {
        long update = StubServers.parse(v(p, "update"));
        String station = p.containsKey("station") ? v(p, "station") : "1";
        Map<String, Object> out = new LinkedHashMap<>();
        if (start / 1000 > update / 1000) {
            out.put("draw_info", data.get("draw_info"));
            out.put("dj", data.get("dj"));
            out.put("program", data.get("program"));
            // Both stations: the app switches station on its own copy without asking again.
            out.put("program_item", programItems);
            out.put("info", data.get("info"));
            out.put("hlsurl", map(station, s(data.getAsJsonObject("hlsurl"), station)));
        }
        // An ad window opening or closing changes the ads, since the app keeps only open ones.
        long adsChanged = start;
        for (JsonObject ad : objects(data.getAsJsonArray("advertisement"))) {
            for (long edge : new long[]{at(ad, "begin"), at(ad, "end")}) {
                if (edge <= now && edge > adsChanged) {
                    adsChanged = edge;
                }
            }
        }
        if (adsChanged / 1000 > update / 1000) {
            List<JsonObject> ads = new ArrayList<>();
            for (JsonObject ad : objects(data.getAsJsonArray("advertisement"))) {
                ads.add(timed(ad));
            }
            out.put("advertisement", ads);
        }
        List<Object> heads = new ArrayList<>();
        for (JsonObject news : objects(data.getAsJsonArray("news"))) {
            if (news.has("head") && news.get("head").getAsBoolean() && "1".equals(s(news, "enable"))) {
                heads.add(map("idx", s(news, "idx"), "title", s(news, "title"), "summary", s(news, "summary"),
                        "image_url", images(news)));
            }
        }
        out.put("head_news", heads);
        out.put("popup", data.get("popup"));
        out.put("update", StubServers.format(now));
        return ok("data", out);
    }

    /**
     * Lays the weekly schedule over the broadcast week (Monday 05:00 GMT+8 onwards) holding the
     * start, and over the week after, so some programme is on air at any time of a run.
     */
    private void layOutSchedule() {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        day.setTimeInMillis(start - 5 * 3600000L);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long monday = day.getTimeInMillis() + 5 * 3600000L;
        JsonObject schedule = data.getAsJsonObject("schedule");
        for (String station : schedule.keySet()) {
            for (int d = 0; d < 14; d++) {
                long dayStart = monday + d * 86400000L;
                JsonArray slots = schedule.getAsJsonObject(station).getAsJsonArray(d % 7 < 5 ? "weekday" : "weekend");
                for (JsonElement element : slots) {
                    JsonArray slot = element.getAsJsonArray();
                    long from = afterFive(slot.get(0).getAsString(), false);
                    long to = afterFive(slot.get(1).getAsString(), true);
                    String pidx = slot.get(2).getAsString();
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("idx", String.valueOf(programItems.size() + 1));
                    item.put("pidx", pidx);
                    item.put("DJidxs", s(find("program", pidx), "DJidxs"));
                    item.put("begin_time", StubServers.format(dayStart + from));
                    item.put("end_time", StubServers.format(dayStart + to));
                    item.put("station", station);
                    programItems.add(item);
                }
            }
        }
    }

    /**
     * "HH:mm" as milliseconds after 05:00 of the broadcast day; an end at 05:00 is the next 05:00.
     */
    private static long afterFive(String time, boolean end) {
        String[] hm = time.split(":");
        int minutes = (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) - 300 + 1440) % 1440;
        return (end && minutes == 0 ? 1440 : minutes) * 60000L;
    }

    private Map<String, String> onAir(String station, long now) {
        String time = StubServers.format(now);
        for (Map<String, String> item : programItems) {
            if (item.get("station").equals(station) && item.get("begin_time").compareTo(time) <= 0
                    && item.get("end_time").compareTo(time) > 0) {
                return item;
            }
        }
        return null;
    }

    private Object createLog(Map<String, String> p, long now) {
        if (!users.containsKey(v(p, "uidx"))) {
            return refuse("找不到使用者");
        }
        Map<String, String> log = new HashMap<>();
        for (String key : new String[]{"uidx", "station", "beg", "end"}) {
            log.put(key, v(p, key));
        }
        log.put("create_time", StubServers.format(now));
        logs.add(log);
        return ok();
    }

    private Object getHLS(Map<String, String> p) {
        String station = v(p, "station");
        String url = s(data.getAsJsonObject("hlsurl"), station);
        return url.isEmpty() ? refuse("查無此電台") : ok("data", map("hlsurl", map(station, url)));
    }

    // endregion

    // region Live, vote, rank

    private JsonObject open(String list, long now) {
        for (JsonObject window : objects(data.getAsJsonArray(list))) {
            if (at(window, "begin") < now && now < at(window, "end")) {
                return window;
            }
        }
        return null;
    }

    private List<Object> currentLive(long now) {
        List<Object> list = new ArrayList<>();
        JsonObject live = open("live", now);
        if (live != null) {
            list.add(timed(live));
        }
        return list;
    }

    private List<Object> currentVote(long now) {
        List<Object> list = new ArrayList<>();
        JsonObject vote = open("vote", now);
        if (vote != null) {
            JsonObject out = timed(vote);
            JsonArray songs = new JsonArray();
            for (JsonObject song : objects(vote.getAsJsonArray("songs"))) {
                JsonObject item = song.deepCopy();
                item.addProperty("vidx", s(vote, "idx"));
                songs.add(item);
            }
            out.add("songs", songs);
            list.add(out);
        }
        return list;
    }

    /**
     * A user casts at most "votes" votes in a vote, "cd_time" seconds apart, while it is open.
     */
    private Object voteSong(Map<String, String> p, long now) {
        String uidx = v(p, "uidx");
        if (!users.containsKey(uidx)) {
            return refuse("找不到使用者");
        }
        JsonObject vote = open("vote", now);
        if (vote == null || !s(vote, "idx").equals(v(p, "vidx"))) {
            return refuse("投票已結束");
        }
        JsonObject song = null;
        for (JsonObject item : objects(vote.getAsJsonArray("songs"))) {
            if (s(item, "sidx").equals(v(p, "sidx"))) {
                song = item;
            }
        }
        if (song == null) {
            return refuse("查無此歌曲");
        }
        List<Long> times = userVotes.computeIfAbsent(s(vote, "idx") + "/" + uidx, key -> new ArrayList<>());
        if (times.size() >= number(s(vote, "votes"), 1)) {
            return refuse("您的票數已用完");
        }
        long wait = times.isEmpty() ? 0 : times.get(times.size() - 1) + number(s(vote, "cd_time"), 0) * 1000L - now;
        if (wait > 0) {
            return refuse("請於 " + (wait + 999) / 1000 + " 秒後再投票");
        }
        times.add(now);
        int count = voteCounts.merge(s(vote, "idx") + "/" + s(song, "sidx"), number(v(p, "score"), 1), Integer::sum);
        return ok("msg", "投票成功", "data", map("vidx", s(vote, "idx"), "sidx", s(song, "sidx"), "count", String.valueOf(count)));
    }

    // endregion

    // region Programme chat and likes

    /**
     * Pinned news and chat messages of a programme item: the one named by piidx, or without piidx
     * the one on air now on the station. Messages go newest first.
     */
    private Object getCurrentProgramMsg(Map<String, String> p, long now) {
        String station = p.containsKey("station") ? v(p, "station") : "1";
        Map<String, String> item = null;
        if (p.containsKey("piidx")) {
            for (Map<String, String> candidate : programItems) {
                if (candidate.get("idx").equals(v(p, "piidx"))) {
                    item = candidate;
                }
            }
            if (item == null) {
                return refuse("查無此節目");
            }
        } else {
            item = onAir(station, now);
        }
        List<Object> news = new ArrayList<>();
        List<Object> msgs = new ArrayList<>();
        if (item != null) {
            for (JsonObject n : objects(data.getAsJsonArray("news"))) {
                if (n.has("pin") && n.getAsJsonArray("pin").contains(new JsonPrimitive(item.get("pidx")))
                        && "1".equals(s(n, "enable"))) {
                    List<Map<String, Object>> images = images(n);
                    news.add(map("idx", s(n, "idx"), "type", s(n, "type"), "activity_type", s(n, "activity_type"),
                            "head_img", s(data.getAsJsonObject("info"), "image_url"), "title", s(n, "title"),
                            "content", s(n, "content"), "summary", s(n, "summary"),
                            "image_url", images.isEmpty() ? "" : images.get(0).get("image_url"),
                            "radio_time", s(n, "radio_time"), "download", s(n, "download"),
                            "share_url", s(n, "share_url"), "didx", s(n, "didx"), "cd", cd(n)));
                }
            }
            for (Map<String, String> msg : chatMsgs) {
                if (msg.get("piidx").equals(item.get("idx"))) {
                    msgs.add(map("name", msg.get("name"), "head_img", msg.get("head_img"),
                            "post_time", msg.get("post_time"), "content", msg.get("content")));
                }
            }
        }
        return ok("news", news, "data", msgs);
    }

    /**
     * Stores the message under the programme item on air on the station and pushes it (socket cmd
     * 64) to the registered sockets.
     */
    private Object sendMsg(Map<String, String> p, long now) {
        Map<String, String> user = users.get(v(p, "uidx"));
        if (user == null) {
            return refuse("找不到使用者");
        }
        String content = v(p, "msg").trim();
        if (content.isEmpty()) {
            return refuse("請輸入訊息內容");
        }
        String station = v(p, "station");
        Map<String, String> item = onAir(station, now);
        Map<String, Object> msg = map("name", user.getOrDefault("name", ""), "head_img", user.getOrDefault("image_url", ""),
                "post_time", StubServers.format(now), "content", content,
                "pidx", item == null ? "" : item.get("pidx"), "station", station);
        Map<String, String> stored = new HashMap<>();
        msg.forEach((key, value) -> stored.put(key, String.valueOf(value)));
        stored.put("uidx", v(p, "uidx"));
        stored.put("piidx", item == null ? "" : item.get("idx"));
        chatMsgs.addFirst(stored);
        chat.pushChat(GSON.toJson(msg));
        return ok("data", msg);
    }

    private Object like(Map<String, String> p, boolean like) {
        String uidx = v(p, "uidx");
        if (!users.containsKey(uidx)) {
            return refuse("找不到使用者");
        }
        if (!"program".equals(v(p, "type")) || find("program", v(p, "target_idx")) == null) {
            return refuse("查無此節目");
        }
        Set<String> set = likes.computeIfAbsent(uidx, key -> new HashSet<>());
        if (like) {
            set.add(v(p, "target_idx"));
        } else {
            set.remove(v(p, "target_idx"));
        }
        return ok();
    }

    // endregion

    // region News and activities

    /**
     * A page of news, newest first, from offset start; disabled news are listed too, as the app
     * counts them in its offset.
     */
    private Object getNews(Map<String, String> p) {
        List<JsonObject> all = objects(data.getAsJsonArray("news"));
        all.sort((a, b) -> Long.compare(at(b, "created"), at(a, "created")));
        int from = Math.max(0, number(v(p, "start"), 0));
        List<Object> page = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            JsonObject n = all.get(i);
            List<Map<String, Object>> images = images(n);
            page.add(map("idx", s(n, "idx"), "enable", s(n, "enable"), "title", s(n, "title"), "type", s(n, "type"),
                    "activity_type", s(n, "activity_type"), "create_time", StubServers.format(at(n, "created")),
                    "content", s(n, "content"), "image_url", images,
                    "radio_time", s(n, "radio_time"), "download", s(n, "download"), "share_url", s(n, "share_url"),
                    "didx", s(n, "didx"), "cd", cd(n), "db_image_url", s(n, "db_image_url")));
        }
        return ok("data", page);
    }

    /**
     * Event news (type "2") ask for the leaver's name and phone as well.
     */
    private Object leaveNewsMsg(Map<String, String> p, long now) {
        Map<String, String> user = users.get(v(p, "uidx"));
        JsonObject news = find("news", v(p, "nidx"));
        if (user == null) {
            return refuse("找不到使用者");
        }
        if (news == null) {
            return refuse("查無此消息");
        }
        if (v(p, "content").trim().isEmpty()) {
            return refuse("請輸入留言內容");
        }
        if ("2".equals(s(news, "type")) && (v(p, "leaver").trim().isEmpty() || v(p, "contact").trim().isEmpty())) {
            return refuse("請填寫姓名及聯絡電話");
        }
        String name = v(p, "leaver").trim().isEmpty() ? user.getOrDefault("name", "") : v(p, "leaver").trim();
        Map<String, String> msg = message(name, v(p, "content").trim(), now);
        newsMsgs.computeIfAbsent(s(news, "idx"), key -> new LinkedList<>()).addFirst(msg);
        return ok();
    }

    private Map<String, String> message(String name, String content, long now) {
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("idx", String.valueOf(nextId++));
        msg.put("name", name.isEmpty() ? "訪客" : name);
        msg.put("content", content);
        msg.put("create_time", StubServers.format(now));
        return msg;
    }

    /**
     * Hands a user the next unused serial of the news; a second one is refused.
     */
    private Object takeSerial(Map<String, String> p) {
        String uidx = v(p, "uidx");
        JsonObject news = find("news", v(p, "nidx"));
        if (!users.containsKey(uidx)) {
            return refuse("找不到使用者");
        }
        if (news == null || !"serial".equals(s(news, "activity_type"))) {
            return refuse("查無此活動");
        }
        Map<String, String> given = serials.computeIfAbsent(s(news, "idx"), key -> new HashMap<>());
        if (given.containsKey(uidx)) {
            return refuse("您已領取過序號：" + given.get(uidx));
        }
        JsonArray pool = news.getAsJsonArray("serials");
        if (given.size() >= pool.size()) {
            return refuse("序號已全數領取完畢");
        }
        String serial = pool.get(given.size()).getAsString();
        given.put(uidx, serial);
        return ok("serial", serial, "msg", "您的序號：" + serial + "\n" + s(news, "serial_msg"), "url", s(news, "serial_url"));
    }

    private Object uploadActivity(Map<String, String> p, Map<String, Part> files, long now) {
        JsonObject news = find("news", v(p, "idx"));
        if (!users.containsKey(v(p, "uidx"))) {
            return refuse("找不到使用者");
        }
        if (news == null || !("2".equals(s(news, "type")) || "4".equals(s(news, "type")))) {
            return refuse("查無此活動");
        }
        if (v(p, "content").isEmpty() && files.isEmpty()) {
            return refuse("請提供參加內容");
        }
        if ("3".equals(s(news, "activity_type")) && !files.containsKey("radio")) {
            return refuse("請上傳錄音檔");
        }
        Map<String, Object> upload = new HashMap<>(p);
        upload.put("files", files);
        upload.put("create_time", StubServers.format(now));
        uploads.add(upload);
        return ok("msg", "上傳成功");
    }

    // endregion

    // region Draws

    /**
     * Draws for a user at most once per "cd" seconds until the user wins. It hits with the draw's
     * hit_rate (per cent) while awards are in stock, picking an award by its remaining stock.
     */
    private Object takeADraw(Map<String, String> p, long now) {
        String uidx = v(p, "uidx");
        JsonObject draw = find("draws", v(p, "didx"));
        if (!users.containsKey(uidx)) {
            return refuse("找不到使用者");
        }
        if (draw == null) {
            return refuse("查無此抽獎");
        }
        String key = s(draw, "idx") + "/" + uidx;
        if (winners.containsKey(key)) {
            return refuse("您已中獎，請至活動頁面填寫領獎資料");
        }
        Long last = lastDraws.get(key);
        long wait = last == null ? 0 : last + number(s(draw, "cd"), 0) * 1000L - now;
        if (wait > 0) {
            long seconds = (wait + 999) / 1000;
            return refuse(String.format("請於 %d:%02d 後再次抽獎", seconds / 60, seconds % 60));
        }
        lastDraws.put(key, now);
        List<JsonObject> awards = objects(draw.getAsJsonArray("awards"));
        List<Object> drawAward = new ArrayList<>();
        int total = 0;
        for (JsonObject award : awards) {
            drawAward.add(map("idx", s(award, "idx"), "name", s(award, "name"), "image", s(award, "image")));
            total += stock.get(s(award, "idx"));
        }
        JsonObject hit = null;
        if (total > 0 && random.nextInt(100) < number(s(draw, "hit_rate"), 0)) {
            int pick = random.nextInt(total);
            for (JsonObject award : awards) {
                pick -= stock.get(s(award, "idx"));
                if (pick < 0) {
                    hit = award;
                    break;
                }
            }
        }
        if (hit == null) {
            return ok("data", map("hit", "0", "dw_idx", "", "daidx", "", "msg", "沒有中獎，稍後可以再抽一次", "hint", "",
                    "name", "", "content", "", "contact_needed", "0", "image", null, "draw_award", drawAward));
        }
        stock.merge(s(hit, "idx"), -1, Integer::sum);
        String dwIdx = String.valueOf(nextId++);
        Map<String, String> win = new HashMap<>();
        win.put("uidx", uidx);
        win.put("didx", s(draw, "idx"));
        win.put("daidx", s(hit, "idx"));
        wins.put(dwIdx, win);
        winners.put(key, dwIdx);
        return ok("data", map("hit", "1", "dw_idx", dwIdx, "daidx", s(hit, "idx"), "msg", "恭喜中獎", "hint", s(hit, "hint"),
                "name", s(hit, "name"), "content", s(hit, "content"), "contact_needed", s(hit, "contact_needed"),
                "image", s(hit, "image"), "draw_award", drawAward));
    }

    /**
     * Records the winner's name and contact on the user's own win.
     */
    private Object submitDrawInfo(Map<String, String> p) {
        Map<String, String> win = wins.get(v(p, "dw_idx"));
        if (win == null || !win.get("uidx").equals(v(p, "uidx")) || !win.get("daidx").equals(v(p, "da_idx"))) {
            return refuse("查無中獎紀錄");
        }
        if (v(p, "name").trim().isEmpty() || v(p, "contact").trim().isEmpty()) {
            return refuse("請輸入完整資料！");
        }
        win.put("name", v(p, "name").trim());
        win.put("contact", v(p, "contact").trim());
        return ok("msg", "資料送出成功");
    }

    // endregion

    // region Videos

    private Object getVideos(Map<String, String> p) {
        List<JsonObject> all = objects(data.getAsJsonArray("videos"));
        all.sort((a, b) -> Long.compare(at(b, "updated"), at(a, "updated")));
        int from = Math.max(0, number(v(p, "start"), 0));
        List<Object> page = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + PAGE; i++) {
            JsonObject video = all.get(i);
            page.add(map("idx", s(video, "idx"), "title", s(video, "title"), "content", s(video, "content"),
                    "image_url", s(video, "image_url"), "u2_url", s(video, "u2_url"),
                    "update_time", StubServers.format(at(video, "updated"))));
        }
        return ok("data", page);
    }

    private Object leaveVideoMsg(Map<String, String> p, long now) {
        Map<String, String> user = users.get(v(p, "uidx"));
        JsonObject video = find("videos", v(p, "vidx"));
        if (user == null) {
            return refuse("找不到使用者");
        }
        if (video == null) {
            return refuse("查無此影片");
        }
        if (v(p, "content").trim().isEmpty()) {
            return refuse("請輸入留言內容");
        }
        Map<String, String> msg = message(user.getOrDefault("name", ""), v(p, "content").trim(), now);
        videoMsgs.computeIfAbsent(s(video, "idx"), key -> new LinkedList<>()).addFirst(msg);
        return ok();
    }

    // endregion

    // region Exam

    private Object getExam() {
        JsonObject exam = data.getAsJsonObject("exam");
        return ok("data", map("once", s(exam, "once"), "share_image", s(exam, "share_image"),
                "bg_color", s(exam, "bg_color"), "bg_image", s(exam, "bg_image")));
    }

    /**
     * Makes a player (one per user, or per phone without a user) and starts stage 1. A "once"
     * exam gives a returning player the last result instead.
     */
    private Object examSubmitInfo(Map<String, String> p, long now) {
        if (v(p, "name").trim().isEmpty() || v(p, "cell").trim().isEmpty() || v(p, "email").trim().isEmpty()) {
            return refuse("資料未填寫完成");
        }
        String user = v(p, "_user");
        String key = user.isEmpty() || "-1".equals(user) ? "cell:" + v(p, "cell") : "user:" + user;
        Player old = players.get(playerOf.get(key));
        if (old != null && "1".equals(s(data.getAsJsonObject("exam"), "once"))) {
            if (!old.finished) {
                finish(old, Math.min(now, old.begin + limit(old.stage)));
            }
            Map<String, Object> result = result(old);
            result.put("is_new", "0");
            return ok("msg", "您已參加過本次測驗", "data", result);
        }
        Player player = new Player();
        player.idx = String.valueOf(nextId++);
        player.name = v(p, "name").trim();
        player.cell = v(p, "cell");
        player.email = v(p, "email");
        player.begin("1", now);
        players.put(player.idx, player);
        playerOf.put(key, player.idx);
        return ok("msg", "", "data", map("is_new", "1", "_player", player.idx, "exam", examStage("1")));
    }

    /**
     * Scores an answer against the stored right option. An answer after the stage's limit_time ends
     * the stage unscored; the last answer ends it too.
     */
    private Object examAnswer(Map<String, String> p, long now) {
        Player player = players.get(v(p, "_player"));
        if (player == null) {
            return refuse("查無考生資料");
        }
        if (!player.stage.equals(v(p, "stage")) || player.finished) {
            return refuse("本階段作答已結束");
        }
        if (now > player.begin + limit(player.stage)) {
            finish(player, player.begin + limit(player.stage));
            return ok("data", result(player));
        }
        JsonObject question = null;
        for (JsonObject item : questions(player.stage)) {
            if (s(item, "_question").equals(v(p, "_question"))) {
                question = item;
            }
        }
        if (question == null) {
            return refuse("查無此題");
        }
        if (player.answered.add(s(question, "_question")) && s(question, "answer").equals(v(p, "_option"))) {
            player.right++;
        }
        if (player.answered.size() < questions(player.stage).size()) {
            return ok("data", map("is_finished", "0"));
        }
        finish(player, now);
        return ok("data", result(player));
    }

    private Object examStage2(Map<String, String> p, long now) {
        Player player = players.get(v(p, "_player"));
        if (player == null) {
            return refuse("查無考生資料");
        }
        if (!"1".equals(player.stage) || !player.finished || !player.passed || stage("2") == null) {
            return refuse("尚未取得第二階段資格");
        }
        player.begin("2", now);
        return ok("data", map("exam", examStage("2")));
    }

    /**
     * Ends the stage (time up with timeout=1, or the player left); unanswered questions score
     * nothing.
     */
    private Object examEnd(Map<String, String> p, long now) {
        Player player = players.get(v(p, "_player"));
        if (player == null) {
            return refuse("查無考生資料");
        }
        if (!player.stage.equals(v(p, "stage"))) {
            return refuse("本階段作答已結束");
        }
        if (!player.finished) {
            finish(player, Math.min(now, player.begin + limit(player.stage)));
        }
        return ok("data", result(player));
    }

    private void finish(Player player, long end) {
        player.finished = true;
        long seconds = Math.max(0, end - player.begin) / 1000;
        player.time = String.format("%02d:%02d", seconds / 60, seconds % 60);
        if ("1".equals(player.stage)) {
            player.passed = score(player) >= number(s(data.getAsJsonObject("exam"), "pass_score"), 0);
        }
    }

    private int score(Player player) {
        return player.right * 100 / Math.max(1, questions(player.stage).size());
    }

    private Map<String, Object> result(Player player) {
        JsonObject exam = data.getAsJsonObject("exam");
        JsonObject share = exam.getAsJsonObject("share");
        String score = String.valueOf(score(player));
        boolean first = "1".equals(player.stage);
        return map("is_finished", "1", "name", player.name, "score", score,
                "share_data", map("title", s(share, "title"),
                        "content", s(share, "content").replace("{stage}", player.stage).replace("{score}", score),
                        "url", s(share, "url"), "image", s(share, "image")),
                "stage", player.stage, "time", player.time,
                "enable_next_stage", first && player.passed && stage("2") != null ? "1" : "0",
                "announce", first ? "" : s(exam, "announce").replace("{right}", String.valueOf(player.right)));
    }

    private JsonObject stage(String stage) {
        for (JsonObject item : objects(data.getAsJsonObject("exam").getAsJsonArray("stages"))) {
            if (s(item, "stage").equals(stage)) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> questions(String stage) {
        return objects(stage(stage).getAsJsonArray("questions"));
    }

    private long limit(String stage) {
        return number(s(stage(stage), "limit_time"), 0) * 1000L;
    }

    /**
     * The stage as the app's Exam model reads it, without the right answers.
     */
    private Map<String, Object> examStage(String stage) {
        List<Object> list = new ArrayList<>();
        for (JsonObject question : questions(stage)) {
            list.add(map("_question", s(question, "_question"), "title", s(question, "title"),
                    "option", question.get("option")));
        }
        return map("stage", stage, "limit_time", s(stage(stage), "limit_time"), "question", list);
    }

    /**
     * One exam taker; the stage fields hold the stage being taken or last taken.
     */
    private static class Player {
        String idx;
        String name;
        String cell;
        String email;
        String stage;
        long begin;
        boolean finished;
        boolean passed;
        int right;
        String time = "";
        Set<String> answered = new HashSet<>();

        void begin(String stage, long now) {
            this.stage = stage;
            begin = now;
            finished = false;
            right = 0;
            time = "";
            answered.clear();
        }
    }

    // endregion

    // region Helpers

    /**
     * A file part of a multipart upload.
     */
    private static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> reply = map("code", 500);
        reply.putAll(map(pairs));
        return reply;
    }

    private static Map<String, Object> refuse(String msg) {
        return map("code", 495, "msg", msg);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static String s(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject find(String list, String idx) {
        for (JsonObject object : objects(data.getAsJsonArray(list))) {
            if (s(object, "idx").equals(idx)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The time a field of minutes from the start stands for.
     */
    private long at(JsonObject object, String key) {
        return start + object.get(key).getAsLong() * 60000L;
    }

    /**
     * A copy with the begin and end minutes turned into begin_time and end_time.
     */
    private JsonObject timed(JsonObject object) {
        JsonObject copy = object.deepCopy();
        copy.remove("begin");
        copy.remove("end");
        copy.addProperty("begin_time", StubServers.format(at(object, "begin")));
        copy.addProperty("end_time", StubServers.format(at(object, "end")));
        return copy;
    }

    private static List<Map<String, Object>> images(JsonObject news) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (news.has("images")) {
            for (JsonElement element : news.getAsJsonArray("images")) {
                list.add(map("image_url", element.getAsString()));
            }
        }
        return list;
    }

    /**
     * A draw's cooldown in seconds; "0" for news without a draw.
     */
    private String cd(JsonObject news) {
        JsonObject draw = find("draws", s(news, "didx"));
        return draw == null ? "0" : s(draw, "cd");
    }

    // endregion
}
