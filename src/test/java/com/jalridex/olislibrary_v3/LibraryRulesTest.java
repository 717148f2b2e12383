/*
 * Checks library behaviour the app's jobs rely on, under Robolectric: JsonTool posting against a
 * local HTTP server, the socket frame prefix and UFOCmdConverter payloads, GlobalTimeTool
 * conversions, the image decoder's stream and average colour, and ScratchView's listener. Each
 * test gets a fresh server from startServer, and stopServer stops it and clears JsonTool's static
 * failure listener, so a listener set in one test cannot count failures from the next.
 * Asynchronous results are awaited with waitFor, which keeps running the main looper's queued
 * work.
 */
package com.jalridex.olislibrary_v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.view.ScratchView.ScratchView;
import com.jalridex.socket.ByteArrayHandler;
import com.jalridex.socket.UFOCmdConverter;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The library rules that every job rests on: posting, socket frames, GMT+8 times, image downloads, scratching. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base reads the chosen one back once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the posted form back in a JSON object; /broken answers 500
        server.createContext("/echo", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The posted form appears verbatim inside the JSON, which is what the success test's
            // contains check looks for; the HTTP status is 200 whatever the body's code says.
            byte[] body = ("{\"code\":500,\"form\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 tells HttpServer there is no response body.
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

    /**
     * Polls for up to ten seconds and returns either way, so a timeout shows up as the assertion
     * after the call failing. Idling the main looper each round runs callbacks posted there, which
     * Robolectric otherwise holds back.
     */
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

        // from a plain worker thread too
        AtomicReference<String> fromWorker = new AtomicReference<>();
        Thread worker = new Thread(() -> JsonTool.Post(base + "/echo", params, fromWorker::set));
        worker.start();
        // join only waits for Post to return, not for the response, so the wait below is still
        // needed.
        worker.join();
        waitFor(() -> fromWorker.get() != null);
        assertTrue(String.valueOf(fromWorker.get()), String.valueOf(fromWorker.get()).contains("\"form\":\"station=2\""));
    }

    @Test
    public void aFailureReachesTheStaticListenerOnlyWithoutAListenerOfItsOwn() throws Exception {
        AtomicInteger statics = new AtomicInteger();
        AtomicInteger own = new AtomicInteger();
        JsonTool.setStaticFailureListener(statics::incrementAndGet);

        // The cast picks the overload with both listeners; the request's own failure listener gets
        // the failure and the static one stays at zero.
        JsonTool.Post(base + "/broken", null, (JsonTool.OnSuccessListener) s -> { }, own::incrementAndGet);
        waitFor(() -> own.get() > 0);
        assertEquals(1, own.get());
        assertEquals(0, statics.get());

        // With no listener of its own, the same failure goes to the static listener instead.
        JsonTool.Post(base + "/broken", null);
        waitFor(() -> statics.get() > 0);
        assertEquals(1, statics.get());
    }

    @Test
    public void aFrameSurvivesTheRoundTrip() {
        byte[] payload = UFOCmdConverter.EncodeMsg((byte) 66, "{\"name\":\"訪客\"}");
        byte[] prefix = ByteArrayHandler.intToByteArray(payload.length);
        // This payload is shorter than 256 bytes, so the big-endian prefix is three zero bytes
        // followed by the length.
        assertArrayEquals(new byte[]{0, 0, 0, (byte) payload.length}, prefix);
        assertEquals(payload.length, ByteArrayHandler.byteArrayToInt(prefix));
        // 70000 is 0x00011170, spanning three bytes, so this checks the byte order above the
        // lowest byte.
        assertEquals(70000, ByteArrayHandler.byteArrayToInt(ByteArrayHandler.intToByteArray(70000)));

        String[] decoded = UFOCmdConverter.DecodeMsg(payload);
        assertEquals("66", decoded[0]);
        assertEquals("{\"name\":\"訪客\"}", decoded[1]);
        // The command byte decodes as a signed value, so byte -128 comes back as "-128", not
        // "128".
        assertEquals("-128", UFOCmdConverter.DecodeMsg(UFOCmdConverter.EncodeMsg((byte) -128, ""))[0]);
    }

    @Test
    public void globalTimeIsGmtPlus8() {
        // Epoch 0 is midnight UTC, which reads 08:00 at GMT+8.
        assertEquals("1970-01-01 08:00:00", GlobalTimeTool.getGlobalTime(0));
        // 09:00 at GMT+8 is 01:00 UTC, one hour after the epoch: 3,600,000 ms.
        assertEquals(3_600_000L, GlobalTimeTool.getGlobalTimeDate("1970-01-01 09:00:00").getTime());
        assertEquals("08:00", GlobalTimeTool.getGlobalTime_time(0));
        assertNull(GlobalTimeTool.getGlobalTimeDate("not a time"));
        assertEquals("1970-01-01 08:00:01.500", GlobalTimeTool.getGlobalTimesss(1500));
        assertEquals("1970-01-01 09:00:00", GlobalTimeTool.getGlobalTime("1970-01-01 09:00:00"));
        assertEquals("09:30", GlobalTimeTool.getGlobalTime_time("1970-01-01 09:30:00"));
        assertEquals("1970-01-02", GlobalTimeTool.getGlobalTime_date("1970-01-02 01:00:00"));
        assertEquals(0L, GlobalTimeTool.getGlobalTimeDate_time(0).getTime());
        assertNotNull(GlobalTimeTool.getGlobalTimeDate_time(""));
        // another zone holds from the next call
        GlobalTimeTool.setTimeZone("GMT");
        try {
            assertEquals(250L, GlobalTimeTool.getGlobalTimeDatesss("1970-01-01 00:00:00.250").getTime());
            // 72,000,000 ms is 20:00 on 1 January in GMT; cutting it to the start of that day
            // gives 0.
            assertEquals(0L, GlobalTimeTool.getGlobalTimeDate_date(72_000_000L).getTime());
        } finally {
            // Restored in finally because the zone is static and would otherwise carry into later
            // tests.
            GlobalTimeTool.setTimeZone("GMT+8:00");
        }
    }

    @Test
    public void aDownloadEndsAfterItsEndMarkerAndATransparentImageHasNoAverageColour() throws Exception {
        ImageTool.init(RuntimeEnvironment.getApplication());
        // The decoder sits in a private field of the ImageLoader configuration that ImageTool.init
        // set up, hence the reflection.
        Object decoder = ReflectionHelpers.getField(ReflectionHelpers.getField(ImageLoader.getInstance(), "configuration"), "decoder");
        // The source stream gives just two bytes, with no JPEG end-of-image marker.
        ImageDecodingInfo info = new ImageDecodingInfo("key", "http://x", "http://x", new ImageSize(1, 1), ViewScaleType.FIT_INSIDE,
                (uri, extra) -> new ByteArrayInputStream(new byte[]{1, 2}), new DisplayImageOptions.Builder().build());
        InputStream stream = ReflectionHelpers.callInstanceMethod(decoder, "getImageStream", ReflectionHelpers.ClassParameter.from(ImageDecodingInfo.class, info));
        byte[] read = new byte[8];
        assertEquals(4, stream.read(read));
        // The decoder's stream adds FF D9, the JPEG end-of-image marker, after the source's last
        // byte, so four bytes come back.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xFF, (byte) 0xD9}, Arrays.copyOf(read, 4));

        // A new ARGB_8888 bitmap is fully transparent, and for that the average colour is -1.
        assertEquals(-1, ImageTool.getAverageColor(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aScratchReportsItsStartWithNoListenerForItsEnd() throws Exception {
        ScratchView view = new ScratchView(RuntimeEnvironment.getApplication());
        AtomicBoolean started = new AtomicBoolean();
        view.setOnScratchMoreListener(0.1f, () -> started.set(true));
        view.layout(0, 0, 10, 10);
        long t = SystemClock.uptimeMillis();
        // One touch down in the middle of the 10 by 10 view followed by one draw is enough for the
        // listener to report.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        waitFor(started::get);
        assertTrue(started.get());
    }
}
