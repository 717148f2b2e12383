package com.jalridex.olislibrary_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.socket.ByteArrayHandler;
import com.jalridex.socket.UFOCmdConverter;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library rules that every job rests on: posting, socket frames, GMT+8 times. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the posted form back in a JSON object; /broken answers 500
        server.createContext("/echo", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = ("{\"code\":500,\"form\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        JsonTool.setStaticFailureListener(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postHandsTheBodyToTheSuccessListener() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("station", "2");
        JsonTool.Post(base + "/echo", params, got::set);
        waitFor(() -> got.get() != null);
        assertTrue(got.get(), got.get().contains("\"form\":\"station=2\""));
    }

    @Test
    public void aFailureReachesTheStaticListenerOnlyWithoutAListenerOfItsOwn() throws Exception {
        AtomicInteger statics = new AtomicInteger();
        AtomicInteger own = new AtomicInteger();
        JsonTool.setStaticFailureListener(statics::incrementAndGet);

        JsonTool.Post(base + "/broken", null, (JsonTool.OnSuccessListener) s -> { }, own::incrementAndGet);
        waitFor(() -> own.get() > 0);
        assertEquals(1, own.get());
        assertEquals(0, statics.get());

        JsonTool.Post(base + "/broken", null);
        waitFor(() -> statics.get() > 0);
        assertEquals(1, statics.get());
    }

    @Test
    public void aFrameSurvivesTheRoundTrip() {
        byte[] payload = UFOCmdConverter.EncodeMsg((byte) 66, "{\"name\":\"訪客\"}");
        byte[] prefix = ByteArrayHandler.intToByteArray(payload.length);
        assertArrayEquals(new byte[]{0, 0, 0, (byte) payload.length}, prefix);
        assertEquals(payload.length, ByteArrayHandler.byteArrayToInt(prefix));
        assertEquals(70000, ByteArrayHandler.byteArrayToInt(ByteArrayHandler.intToByteArray(70000)));

        String[] decoded = UFOCmdConverter.DecodeMsg(payload);
        assertEquals("66", decoded[0]);
        assertEquals("{\"name\":\"訪客\"}", decoded[1]);
        assertEquals("-128", UFOCmdConverter.DecodeMsg(UFOCmdConverter.EncodeMsg((byte) -128, ""))[0]);
    }

    @Test
    public void globalTimeIsGmtPlus8() {
        assertEquals("1970-01-01 08:00:00", GlobalTimeTool.getGlobalTime(0));
        assertEquals(3_600_000L, GlobalTimeTool.getGlobalTimeDate("1970-01-01 09:00:00").getTime());
        assertEquals("08:00", GlobalTimeTool.getGlobalTime_time(0));
        assertNull(GlobalTimeTool.getGlobalTimeDate("not a time"));
    }
}
