package com.jalridex.popradio;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.Program_ORM;
import com.jalridex.popradio.Service.VitamioRadioService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The app on the radio tab for the radio job tests, with the radio service the system binds. */
abstract class RadioJobsApp {
    MainActivity activity;
    VitamioRadioService service;
    View radio;

    @After
    public void close() {
        if (activity != null)
            getInstrumentation().callActivityOnDestroy(activity);
    }

    /** A first start, its autoplay question answered "play". */
    void start() {
        activity = AppHost.launch();
        click(shown(ChoiceDialog.class).findViewById(R.id.Confirm));
        awaitRadio();
    }

    /** Waits for the radio service that the app binds, until it plays. */
    void awaitRadio() {
        AppHost.waitUntil("the radio", () -> (service = MainActivity.mRadioService) != null && player() != null && player().isPlaying());
        radio = MainActivity.adapter.getRadioFragment().getView();
    }

    MediaPlayer player() {
        return ReflectionHelpers.getField(service, "mMediaPlayer");
    }

    /** The radio's player has the station's stream. */
    boolean playing(String media) {
        return player() != null && DataSource.toDataSource("http://api.station.example:8080/media/" + media).equals(shadowOf(player()).getDataSource());
    }

    float volume() {
        return shadowOf(player()).getLeftVolume();
    }

    String text(int id) {
        return text(radio, id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The slot on air now on the station, as the schedule table holds it. */
    static ProgramItem_ORM onAirItem(String station) {
        String now = GlobalTimeTool.getGlobalTime(-1);
        return ProgramItem_ORM.find(ProgramItem_ORM.class, "station = ? and begintime <= ? and endtime > ?", new String[]{station, now, now}, null, "begintime", null).get(0);
    }

    /** "programme - DJ" of the slot. */
    static String onAir(ProgramItem_ORM item) {
        return Program_ORM.find(Program_ORM.class, "idx = ?", item.pidx).get(0).name + " - " + dj(item).name;
    }

    static DJ_ORM dj(ProgramItem_ORM item) {
        return DJ_ORM.find(DJ_ORM.class, "idx = ?", item.DJidxs.split(",")[0]).get(0);
    }

    void click(int id) {
        click(radio.findViewById(id));
    }

    static void click(View view) {
        AppHost.tap(view);
    }

    /** The newest fragment of the type on screen, or null. */
    <T extends Fragment> T find(Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.getView() != null)
                found = type.cast(fragment);
        return found;
    }

    View shown(Class<? extends Fragment> type) {
        AppHost.waitUntil(type.getSimpleName(), () -> find(type) != null);
        return find(type).getView();
    }

    /** The rows of a chat list, without its header and footer. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> rows(ListView list) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 1; i < list.getCount() - 1; i++)
            rows.add((Map<String, String>) list.getItemAtPosition(i));
        return rows;
    }

    /** The chat messages of a chat list, newest first. */
    static List<String> messages(ListView list) {
        List<String> messages = new ArrayList<>();
        for (Map<String, String> row : rows(list))
            if (!row.containsKey("idx"))
                messages.add(row.get("content"));
        return messages;
    }
}
