package com.fenrorex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrorex.chat.activity.chat.ConvSingleActivity;
import com.fenrorex.chat.adapter.MessageAdapter;
import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.chat.entity.EventMessage;
import com.fenrorex.chat.offline.utils.ButtonUtils;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.common.Device;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the conversation screen as the app starts it, with the microphone silent until a phrase is
 * said, plenty of storage, and the screen on top; it records the events the service posts.
 */
public abstract class ScreenSupport {
    protected static final int KEY_A = Device.build().getKEY_A_CODE();
    protected static final int KEY_B = Device.build().getKEY_B_CODE();

    protected Context context;
    protected ActivityController<ConvSingleActivity> controller;
    protected ConvSingleActivity screen;
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void prepare() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.say("");
        TestSupport.freeStorageMb(1024);
        // taps of an earlier test, on its own clock, are no double taps here
        Field lastId = ButtonUtils.class.getDeclaredField("lastId");
        lastId.setAccessible(true);
        lastId.set(null, 0);
        Field helper = LangHistoryHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, ConvSingleActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // a new bus each test: Robolectric drops what the last test left on the main looper,
        // and with it the bus's pending delivery to the main thread
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void finish() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Glide.tearDown();
        System.clearProperty(Device.DEVICE_TYPE);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getMsgcode());
    }

    protected void start() {
        controller = Robolectric.buildActivity(ConvSingleActivity.class).setup();
        screen = controller.get();
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
        layout();
    }

    protected void press(int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    protected void release(int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /**
     * Holds the key while the phrase is said.
     */
    protected void talk(int key, String phrase) {
        TestSupport.say(phrase);
        press(key);
        TestSupport.await(TestSupport::heard);
        release(key);
    }

    protected String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected MessageAdapter rows() {
        return (MessageAdapter) ((RecyclerView) screen.findViewById(R.id.page_chating_content)).getAdapter();
    }

    protected boolean playing() {
        for (int i = 0; i < rows().getItemCount(); i++) {
            if (rows().getItem(i).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Talks on side A until its long reply is being spoken.
     */
    protected void speakLongReply() {
        talk(KEY_A, "这是一句很长很长很长很长很长很长很长很长很长很长的话");
        TestSupport.await(this::playing);
        events.clear();
    }

    /**
     * The reply being spoken stops long before its end.
     */
    protected void assertSoundStopped() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.await(() -> events.contains("msg_tts_speak_stop") || System.currentTimeMillis() > end);
        if (playing() || !events.contains("msg_tts_speak_stop")) {
            throw new AssertionError("still speaking");
        }
    }

    protected void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
