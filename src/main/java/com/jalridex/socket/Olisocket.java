/*
 * Keeps a TCP connection to the radio server open on a background thread and reconnects whenever
 * it drops. Incoming frames are a 4-byte length prefix followed by a payload. Each payload is
 * posted to a Handler, and MsgHandler decodes it on the Handler's thread and updates the radio
 * fragment according to its command byte. Outgoing frames go through the synchronized sendMsg,
 * which is used by register and by a keep-alive thread started for each connection. The receive
 * loop, close() and releaseSocket share the status, isSocketLive and stream fields, and close()
 * ends the whole cycle.
 */
package com.jalridex.socket;

import android.content.Context;
import android.os.Handler;

import com.jalridex.olislibrary_v3.tool.JJLog;
import com.jalridex.popradio.Adapter.MainViewPagerAdapter;
import com.jalridex.popradio.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Olisocket {
    private Context context;
    private Socket cSocket;
    private DataOutputStream write;
    private DataInputStream read;
    private Thread socketThread;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so the
     * constructor must run on a Looper thread, and posted packets are handled there.
     */
    private Handler updateUIHandler = new Handler();
    private int LENGTH_BYTES = 4;
    /**
     * A value of -1 ends the inner read loop for the current connection; it is reset to 0 before
     * each reconnect.
     */
    private int status = 1;
    /**
     * Only close() clears this, and that stops the outer reconnect loop after its current pass.
     */
    private boolean isSocketLive = true;

    public Olisocket(Context context) {
        this.context = context;
        // The receive thread starts immediately, so connecting begins as soon as the object
        // exists.
        handleSocket();
    }
    private void handleSocket() {
        // thread for receiving data from the server
        socketThread = new Thread(() -> {
            // Each pass opens a fresh socket, reads from it until it fails, releases it and waits
            // before the next pass.
            while (isSocketLive) {
                try {
                    //wait for internet available
                    if (MainActivity.mInternetTool != null) {
                        // When mInternetTool is null this check is skipped and a connection is
                        // attempted anyway.
                        if (!MainActivity.mInternetTool.isInternetConnection())
                            continue;
                    }

                    // the socket must be closed. It is not possible to
                    // reconnect to this socket
                    cSocket = new Socket("socket.radio.example", 9000);

                    // The streams are replaced on every connection, and the keep-alive thread
                    // captures write when it is created, so it has to be started after this
                    // assignment.
                    read = new DataInputStream(cSocket.getInputStream());
                    write = new DataOutputStream(cSocket.getOutputStream());

                    // register only sends if a user id is stored and the service exists, and it
                    // sends from its own thread.
                    register();

                    // Each connection gets its own keep-alive thread, whose connection field
                    // snapshots the write stream just assigned.
                    new Thread(new pingServerRun()).start();

                    // infinite loop to get the data from the server
                    // Read the server response -- blocking method

                    while (status != -1) {
                        // An IOException here ends only this connection: status becomes -1, the
                        // loop exits, and the outer loop reconnects.
                        try {
                            // read the size of the coming packet
                            byte[] packetSizeBytes = new byte[LENGTH_BYTES];
                            // read 4 bytes
                            int numByte = read.read(packetSizeBytes, 0, LENGTH_BYTES);
                            // if the value of numByte is -1, it means the
                            // socket has been closed
                            if (numByte < 0) {
                                // End of stream before any header byte leaves status unchanged and
                                // falls through to the release and reconnect steps.
                                break;
                            }
                            // the 4 bytes may arrive split across reads
                            read.readFully(packetSizeBytes, numByte, LENGTH_BYTES - numByte);
                            // convert the packet size from byte[] to int
                            int packetSize = ByteArrayHandler.byteArrayToInt(packetSizeBytes);

                            // A zero or negative size consumes only the header, and no payload is
                            // read. Only packets of at least one byte reach MsgHandler, so msg[0]
                            // always exists there.
                            if (packetSize > 0) {
                                // wait for a packet if it has not come yet
                                byte[] packet = readPacket(packetSize);

                                // handle the packet
                                updateUIHandler.post(new RunnableByData(packet));
                            }
                        } catch (IOException e) {
                            // if exception is thrown, that means read
                            // is failed
                            status = -1;
                            // Setting -1 makes the while condition fail, which leaves this
                            // connection.
                            e.printStackTrace();
                        }
                    }

                    //clear resource
                    releaseSocket();

                    // reconnect after 2 seconds
                    status = 0;

                    // status was just set to 0 so the next connection's read loop runs; without
                    // that reset, a -1 left by a failed read would skip reading on the new socket.
                    Thread.sleep(2000);

                } catch (Exception e) {
                    // A failure to connect, or an interrupted sleep, lands here and the outer loop
                    // retries at once without the 2-second wait.
                    e.printStackTrace();
                }
            }
        });
        socketThread.start();
    }

    /**
     * Reads a packet of the given size, growing the buffer as the data arrives.
     */
    private byte[] readPacket(int packetSize) throws IOException {
        // Data is read in chunks of at most 8192 bytes; for example, packetSize 20000 takes reads
        // of up to 8192, 8192 and 3616 bytes, or more reads if the stream returns fewer.
        byte[] buffer = new byte[8192];
        // The initial capacity is capped so that a large size in the header does not preallocate
        // the whole packet; the stream grows as bytes arrive.
        ByteArrayOutputStream packet = new ByteArrayOutputStream(Math.min(packetSize, buffer.length));
        int remaining = packetSize;
        while (remaining > 0) {
            int count = read.read(buffer, 0, Math.min(buffer.length, remaining));
            // A blocking read with a positive length returns at least one byte or -1, so the loop
            // cannot spin on 0; -1 becomes EOFException.
            if (count < 0) {
                throw new EOFException();
            }
            packet.write(buffer, 0, count);
            remaining -= count;
        }
        return packet.toByteArray();
    }

    public void register() {
        // A stored id of "-1", which is also the default when none is saved, means no user, and
        // nothing is sent.
        String userIDX = context.getSharedPreferences("record", Context.MODE_PRIVATE).getString("uidx", "-1");
        if (!"-1".equals(userIDX) && MainActivity.mInternetTool != null && MainActivity.mInternetTool.isInternetConnection()) {
            if (MainActivity.mRadioService != null) {
                new Thread(() -> {
                    try {
                        // create a packet
                        JSONObject messageObject = new JSONObject().put("idx", userIDX).put("station", "1");
                        // The payload is command byte 0 followed by the UTF-8 JSON text, and the
                        // station is always sent as "1".
                        byte[] packet = UFOCmdConverter.RegisterId(messageObject.toString());
                        sendMsg(packet);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }
    /**
     * Synchronized so the ping and register threads cannot interleave one frame's prefix with
     * another's payload; if there is no connection, the call does nothing.
     */
    public synchronized void sendMsg(byte[] packet) throws IOException {
        if (write != null) {
            // get the packet size by converting packet to a byte array
            byte[] packetSize = ByteArrayHandler.intToByteArray(packet.length);
            // write on the socket's outputstream
            write.write(packetSize);
            // The prefix holds the payload length only, so a ping payload {1} goes out as the
            // prefix for 1 and then that single byte.
            write.write(packet);
        }
    }

    /**
     * Closing the socket makes a blocked read on the receive thread throw, which ends its inner
     * loop; with isSocketLive false, the outer loop then stops after its 2-second wait.
     */
    public void close() {
        status = -1;

        isSocketLive = false;
        releaseSocket();
    }

    /**
     * Releases the streams and the socket.
     */
    private void releaseSocket() {
        // Each field is nulled after closing, so a second call skips it; the keep-alive thread
        // also sees write as null and stops.
        try {
            if (read != null) {
                read.close();
                read = null;
            }
            if (write != null) {
                write.close();
                write = null;
            }
            if (cSocket != null) {
                cSocket.close();
                cSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a message received from the server.
     */
    public void MsgHandler(byte[] msg) {
        // Yields the command as a signed decimal string and the rest of the packet as UTF-8 text.
        String strResult[] = UFOCmdConverter.DecodeMsg(msg);
        try {
            int cmd = Integer.parseInt(strResult[0]);
            String msgObj = strResult[1];

            // Every decoded message is logged with its command and text before dispatch.
            JJLog.e(cmd+", "+msgObj);
            switch (cmd) {
                // live and vote info
                case 66:
                    // If the adapter or radio fragment is missing, the message is dropped.
                    if (MainActivity.adapter != null && MainActivity.adapter.getRadioFragment() != null) {
                        JSONObject messageObj = new JSONObject(msgObj);
                        // live
                        if (messageObj.has("live")) {
                            // A failure while applying the live data is caught here, so the vote
                            // part still runs.
                            try {
                                MainActivity.adapter.getRadioFragment().GetCurrentLiveFromSocket(messageObj.getJSONArray("live"), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (messageObj.has("vote")) {
                            JSONArray voteArray = messageObj.getJSONArray("vote");
                            if (voteArray.length() > 0) {
                                JSONObject voteObj = voteArray.getJSONObject(0);
                                // A refresh is requested only when the first vote's idx differs
                                // from the one the fragment holds; an empty vote array calls
                                // GetInstantVote(false) instead.
                                if (!MainActivity.adapter.getRadioFragment().Vote_idx.equals(voteObj.optString("idx"))) {
                                    MainActivity.adapter.getRadioFragment().GetInstantVote(true);
                                }
                            }else{
                                MainActivity.adapter.getRadioFragment().GetInstantVote(false);
                            }
                        }
                    }
                    break;
                // broadcast message
                case 64: {
                    JSONObject messageObj = new JSONObject(msgObj);
                    Map<String, String> messageData = new HashMap<>();
                    String usernamestring = messageObj.optString("name");
                    // An empty name or the text "null" gets a fixed default display name.
                    if (usernamestring.equals("") || usernamestring.equals("null")) {
                        messageData.put("name", "訪客");
                    } else {
                        messageData.put("name", usernamestring);
                    }
                    messageData.put("head_img", messageObj.optString("head_img"));
                    messageData.put("post_time", messageObj.optString("post_time"));
                    messageData.put("content", messageObj.optString("content"));
                    messageData.put("pidx", messageObj.optString("pidx"));

                    // The message is shown only if its station string equals the stored station,
                    // which defaults to "1"; this cast requires the context to be MainActivity.
                    if (messageObj.optString("station").equals(context.getSharedPreferences("record", Context.MODE_PRIVATE).getString("station", "1"))) {
                        ((MainViewPagerAdapter) ((MainActivity) context).MainViewPager.getAdapter()).getRadioFragment().addMsg(messageData);
                    }
                } break;
                // Any other command is ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            // A parse or UI error only drops this message; the connection is unaffected.
            e.printStackTrace();
        }
    }

    /**
     * Runnable for updating the UI based on the packet of socket's messages
     */
    public class RunnableByData implements Runnable {

        /**
         * One received packet is carried to the Handler thread.
         */
        private byte[] data;

        public RunnableByData(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            MsgHandler(data);
        }

    }

    //Keep connecting
    public class pingServerRun implements Runnable {
        // the connection this thread keeps alive; a reconnect opens a new one with its own thread
        private final DataOutputStream connection = write;
        @Override
        public void run() {
            // The first ping goes out only after a full 30-second wait.
            while (true) {
                try {
                    // keep alive each 30 seconds
                    Thread.sleep(15000 * 2);
                    // The thread ends once its connection has been released, or replaced by a
                    // reconnect.
                    if (write == null || write != connection)
                        break;
                    byte[] PING_Msg = {1};
                    sendMsg(PING_Msg);
                } catch (Exception e) {
                    // A failed ping is only logged, and the loop keeps going until the check above
                    // ends it.
                    e.printStackTrace();
                }
            }
        }
    }
}
