// Stand-in for the station's chat socket server (socket.radio.example:9000 in Olisocket.java):
// speaks the app's frames, takes register (cmd 0) and pings, pushes chat messages (cmd 64) and
// the current live and vote (cmd 66).
package com.jalridex.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat socket server. A frame is a 4-byte big-endian length of the payload, then the payload: one
 * command byte and UTF-8 JSON (UFOCmdConverter.EncodeMsg). Register (cmd 0, {"idx","station"})
 * puts the socket on a station and answers with cmd 66; any other frame from the app (the ping is
 * the lone byte 1) is read and dropped.
 */
class ChatServer {

    private static final int REGISTER = 0;
    private static final int CHAT = 64;
    private static final int LIVE_VOTE = 66;

    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ApiServer api;

    void start(ApiServer api, int port) throws IOException {
        this.api = api;
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(() -> {
            while (true) {
                try {
                    Client client = new Client(server.accept());
                    clients.add(client);
                    daemon(client::read);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Pushes cmd 66 to every registered socket when a live or vote window opens or closes.
        daemon(() -> {
            String open = api.openWindows();
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                String now = api.openWindows();
                if (!now.equals(open)) {
                    open = now;
                    String json = api.liveAndVote();
                    for (Client client : clients) {
                        if (client.station != null) {
                            client.send(LIVE_VOTE, json);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pushes a chat message (cmd 64) to every registered socket; the app keeps those whose station
     * is its own (Olisocket.MsgHandler), whatever station it registered with.
     */
    void pushChat(String json) {
        for (Client client : clients) {
            if (client.station != null) {
                client.send(CHAT, json);
            }
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "stub-chat");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * One app connection; station stays null until it registers.
     */
    private class Client {

        private final Socket socket;
        private volatile String station;

        Client(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 0 || length > 1 << 20) {
                        break;
                    }
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    if (length > 0 && payload[0] == REGISTER) {
                        JsonObject body = JsonParser.parseString(new String(payload, 1, length - 1, StandardCharsets.UTF_8)).getAsJsonObject();
                        // the answer goes out before any chat push, which waits for the station
                        send(LIVE_VOTE, api.liveAndVote());
                        station = body.has("station") ? body.get("station").getAsString() : "1";
                    }
                }
            } catch (Exception e) {
                // the app closed the socket or sent what is not a frame
            }
            close();
        }

        synchronized void send(int cmd, String json) {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(5 + body.length);
            frame.putInt(1 + body.length).put((byte) cmd).put(body);
            try {
                OutputStream out = socket.getOutputStream();
                // The length prefix goes out in two pieces, as a network may deliver it.
                out.write(frame.array(), 0, 2);
                out.flush();
                Thread.sleep(5);
                out.write(frame.array(), 2, frame.capacity() - 2);
                out.flush();
            } catch (IOException | InterruptedException e) {
                close();
            }
        }

        private void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
