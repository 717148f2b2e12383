// Stand-in for the station's servers, which cannot be had: starts the API server (ApiServer, for
// http://api.station.example:8080/pop_api/index.php/ in API.java) and the chat socket server
// (ChatServer, for socket.radio.example:9000 in Olisocket.java) on 127.0.0.1, seeded from
// stubs/data/station.json.
package com.jalridex.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Starts the stub API server on 127.0.0.1:8080 and the stub chat socket server on 127.0.0.1:9000
 * in this JVM. The hosts file of BUILD-NOTES.md points the app's host names there.
 */
public class StubServers {

    /**
     * Marks the JVM as serving: Robolectric loads this class once per sandbox, so a static field
     * would not tell a second sandbox that the ports are taken.
     */
    private static final String STARTED = "com.jalridex.stubs.started";

    /**
     * Set while the API server is out of reach (setOffline); a system property for the same reason.
     */
    static final String OFFLINE = "com.jalridex.stubs.offline";

    /**
     * Loads /station.json from the class path and starts both servers. A second call in the same
     * JVM does nothing, so every test may call it.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try (InputStream in = StubServers.class.getResourceAsStream("/station.json")) {
            if (in == null) {
                throw new IllegalStateException("station.json is not on the class path");
            }
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            ChatServer chat = new ChatServer();
            ApiServer server = new ApiServer(data, System.currentTimeMillis(), chat);
            chat.start(server, 9000);
            server.start(8080);
            System.setProperty(STARTED, "true");
        } catch (IOException e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
    }

    /**
     * While true every API call fails (HTTP 503), as when the phone cannot reach the server.
     */
    public static void setOffline(boolean offline) {
        if (offline) {
            System.setProperty(OFFLINE, "true");
        } else {
            System.clearProperty(OFFLINE);
        }
    }

    /**
     * Formats a time as the app's GMT+8 "yyyy-MM-dd HH:mm:ss" text (GlobalTimeTool).
     */
    static String format(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(time);
    }

    /**
     * Reads the app's GMT+8 time text; text that does not parse gives 0.
     */
    static long parse(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
