/*
 * Drives the app under Robolectric from system properties: start builds the chosen activity, makes
 * it the top running task, waits and prints a snapshot. For a ConvSingleActivity, each turn with a
 * colon feeds a phrase to TestSupport and sends key presses through the screen's own
 * dispatchKeyEvent. It then waits on the loading dialog and the adapter's playing flags before
 * printing again.
 */
package com.fenrorex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.chat.activity.chat.ConvSingleActivity;
import com.fenrorex.chat.adapter.MessageAdapter;
import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.common.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The app's host here: under Robolectric it starts the manifest's launcher activity, or the
 * activity that -Dactivity names, and prints what the screen shows. With -Dtalk="A:你好;B:hello"
 * it then holds key A or B for each phrase while the microphone hears it, and prints the screen
 * again once the reply has been spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Usable space in megabytes: shifting right by 20 divides by 1048576, so 5368709120 bytes
        // gives 5120.
        TestSupport.freeStorageMb((int) (new File("/").getUsableSpace() >> 20));
        TestSupport.say("");
        String name = System.getProperty("activity", "");
        // With no -Dactivity the manifest's launcher intent is used, otherwise an explicit intent
        // for the named class.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the views exist before
        // anything is printed.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activityClass);
        // Registers a single running task with this activity on top, so code that asks
        // ActivityManager for its tasks sees this screen in front.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        settle();
        print(activity);

        // An unset property gives one empty turn, which is skipped for lacking a colon. The first
        // colon does the split, so B:a:b is side B saying a:b.
        for (String turn : System.getProperty("talk", "").split(";")) {
            if (turn.contains(":") && activity instanceof ConvSingleActivity) {
                talk((ConvSingleActivity) activity, turn.substring(0, turn.indexOf(':')), turn.substring(turn.indexOf(':') + 1));
                print(activity);
            }
        }
    }

    private void talk(final ConvSingleActivity screen, String side, String phrase) {
        Device device = Device.build();
        // Any side but A, in either case, holds key B.
        int key = "A".equalsIgnoreCase(side) ? device.getKEY_A_CODE() : device.getKEY_B_CODE();
        System.out.println("> hold key " + side + ": " + phrase);
        // The phrase is set before the press so the recording hears it, and the key is released
        // only once it has been heard.
        TestSupport.say(phrase);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        TestSupport.await(TestSupport::heard);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        TestSupport.await(() -> !screen.isLoadingShow());
        // Waits up to 3000 ms for a row to start playing, so a reply that is never spoken cannot
        // block, and then waits for playback to end.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.await(() -> playing(screen) || System.currentTimeMillis() > end);
        TestSupport.await(() -> !playing(screen));
    }

    private boolean playing(ConvSingleActivity screen) {
        MessageAdapter adapter = (MessageAdapter) ((RecyclerView) screen.findViewById(R.id.page_chating_content)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    private void print(Activity activity) {
        // lets the screen lay out what changed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), out, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, indented under the screen.
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            print(dialog.getWindow().getDecorView(), out, "  ");
        }
        // Robolectric keeps the latest toast shown so far, so an old toast repeats in later
        // snapshots.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    private void print(View view, StringBuilder out, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This is checked before ViewGroup, which RecyclerView extends. The count comes from the
        // adapter, but only attached rows are printed, each on one line, e.g. row 0: msg_org: hi |
        // msg_trans: hello.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            out.append(indent).append(name(view)).append(": ").append(list.getAdapter().getItemCount()).append(" rows\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                print(list.getChildAt(i), row, "");
                out.append(indent).append("  row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            // Groups print no line of their own, and their children keep the same indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out, indent);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(name(view)).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append(indent).append(name(view)).append(": [").append(((ImageView) view).getDrawable().getClass().getSimpleName()).append("]\n");
        }
    }

    private String name(View view) {
        // Uses the id's resource entry name, or the class name when the view has no id.
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
