/*
 * Drives the offline packet manager screen under Robolectric. setUp writes two packets, ids 3 and
 * 16, each made of three random files, into a source folder named by a system property. It also
 * sets the free storage, a Wi-Fi network, and a zero last-tapped id in ButtonUtils. Each test
 * starts the activity, lays out the RecyclerView to read a row, and taps views on it. It then
 * checks the row's state tag, the shown texts and toasts, and whether the copies under
 * files/offline match the source bytes.
 */
package com.fenrorex.chat.offline;

import static com.fenrorex.chat.common.TestSupport.await;
import static com.fenrorex.chat.common.TestSupport.freeStorageMb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrorex.ai.local.LocalPacketManager;
import com.fenrorex.chat.offline.activity.manager.OfflineManageActivity;
import com.fenrorex.chat.offline.utils.ButtonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {
    /**
     * These are the three file names of every packet, in the same order as the size arguments to
     * packet.
     */
    private static final String[] NAMES = {"asr", "mt", "tts"};
    private Context context;
    private File source;
    private OfflineManageActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The "Free space: 1.07 GB" checked later matches 1024 × 1,048,576 = 1,073,741,824 bytes,
        // in the decimal units Formatter uses.
        freeStorageMb(1024);
        network(ConnectivityManager.TYPE_WIFI);
        source = new File(context.getCacheDir(), "packets");
        // Packet 3 totals 600 + 300 + 700 = 1600 KB and its row shows "1M". Packet 16 totals 300
        // KB and its row shows "300K".
        packet(3, 600, 300, 700);
        packet(16, 100, 100, 100);
        // The property points at the folder just written, and sameAsSource compares the downloaded
        // copies against it.
        System.setProperty(LocalPacketManager.SOURCE, source.getPath());
        // the last tap outlives Robolectric's per-test clock
        Field lastId = ButtonUtils.class.getDeclaredField("lastId");
        lastId.setAccessible(true);
        // Resource ids are never 0, so with lastId reset the first tap in each test is never taken
        // as a double tap.
        lastId.setInt(null, 0);
    }

    private void packet(int id, int... kb) throws Exception {
        for (int i = 0; i < NAMES.length; i++) {
            byte[] bytes = new byte[kb[i] * 1024];
            // Seeding with id + i gives every file the same bytes on every run and different bytes
            // from every other file.
            new Random(id + i).nextBytes(bytes);
            // Each file lands at source/<id>/<name>, for example source/3/mt of 300 KB.
            File file = new File(source, id + "/" + NAMES[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        }
    }

    private File copy(int id, String name) {
        // A download is expected to place its copy at files/offline/<id>/<name>.
        return new File(context.getFilesDir(), "offline/" + id + "/" + name);
    }

    /**
     * Placing complete copies before start makes that packet begin as downloaded, which is state 4
     * in the first test.
     */
    private void downloaded(int id) throws Exception {
        for (String name : NAMES) {
            copy(id, name).getParentFile().mkdirs();
            Files.copy(new File(source, id + "/" + name).toPath(), copy(id, name).toPath());
        }
    }

    private boolean sameAsSource(int id) throws Exception {
        for (String name : NAMES) {
            // A missing copy counts as empty bytes, so an absent or partial download compares
            // false instead of throwing.
            byte[] copied = copy(id, name).exists() ? Files.readAllBytes(copy(id, name).toPath()) : new byte[0];
            if (!Arrays.equals(Files.readAllBytes(new File(source, id + "/" + name).toPath()), copied)) {
                return false;
            }
        }
        return true;
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network. Any other type gives a connected network of
        // that type, which the activity's Wi-Fi or mobile check matches by type.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void start() {
        activity = Robolectric.buildActivity(OfflineManageActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the list is filled before any row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row at a position, laid out as the list holds it now.
     */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_packets);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A holder exists only for positions bound by this layout. An off-screen position would
        // yield null here and fail at itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A hidden text view reads as "", so a hidden progress label counts as no progress.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private int state(int position) {
        // The state comes from the Integer tag on the state image. The tests expect 0 before a
        // download, 1 while downloading, 2 after a pause or a failure, and 4 when complete.
        return (Integer) row(position).findViewById(R.id.item_img_down_state).getTag();
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    private boolean toasted(int message) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // count.
        return context.getString(message).equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean deletable(int position) {
        return row(position).findViewById(R.id.rt_delete).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsShowNameTotalSizeAndStateAndTheFreeSpaceShows() throws Exception {
        downloaded(16);
        start();
        assertEquals("English (US)", text(row(0), R.id.item_tv_packet));
        assertEquals("1M", text(row(0), R.id.item_tv_packetsize));
        assertEquals(0, state(0));
        assertEquals("French", text(row(1), R.id.item_tv_packet));
        assertEquals("300K", text(row(1), R.id.item_tv_packetsize));
        assertEquals(4, state(1));
        assertEquals("Free space: 1.07 GB", text(activity.getWindow().getDecorView(), R.id.tv_free_size));
    }

    @Test
    public void onWifiTheTapDownloadsWithProgressUntilCompleted() throws Exception {
        start();
        tap(0, R.id.item_img_down_state);
        final List<Integer> progress = new ArrayList<>();
        // Each poll records the shown percentage as digits only, so "(37%)" becomes 37, until row
        // 0 reaches state 4.
        await(() -> {
            String shown = text(row(0), R.id.item_tv_progress);
            if (!shown.isEmpty()) {
                progress.add(Integer.valueOf(shown.replaceAll("\\D", "")));
            }
            return state(0) == 4;
        });
        // The first reading must be below 50 and the last above 50, and the readings must never
        // decrease.
        assertTrue(progress.get(0) < 50 && progress.get(progress.size() - 1) > 50);
        assertEquals(progress.stream().sorted().collect(Collectors.toList()), progress);
        assertTrue(sameAsSource(3));
    }

    @Test
    public void onMobileDataTheConfirmationComesFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        start();
        tap(0, R.id.item_img_down_state);
        // On mobile data the tap opens a confirmation dialog, and row 0 stays in state 0 until the
        // positive button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, state(0));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> state(0) == 4);
        assertTrue(sameAsSource(3));
    }

    @Test
    public void withNoNetworkTheTapSaysSo() {
        network(-1);
        start();
        tap(0, R.id.item_img_down_state);
        await(() -> toasted(R.string.network_error));
        assertEquals(0, state(0));
    }

    @Test
    public void aCompletedPacketSaysItIsDownloaded() throws Exception {
        downloaded(16);
        start();
        tap(1, R.id.item_img_down_state);
        await(() -> toasted(R.string.offline_downcompleted_toast));
        assertEquals(4, state(1));
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        start();
        // The mt file is deleted after the screen has started, so the copy fails partway. The row
        // ends in state 2 and the fail toast is shown.
        new File(source, "3/mt").delete();
        tap(0, R.id.item_img_down_state);
        await(() -> toasted(R.string.offline_download_fail));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, state(0));
    }

    @Test
    public void aDownloadPausesAndResumes() throws Exception {
        start();
        tap(0, R.id.item_img_down_state);
        // The wait requires progress past 0%, so the pause lands in the middle of the copy and the
        // copies still differ from the source.
        await(() -> state(0) == 1 && !text(row(0), R.id.item_tv_progress).equals("(0%)"));
        tap(0, R.id.item_img_down_state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, state(0));
        assertFalse(sameAsSource(3));

        // Advancing the clock by a second puts the next tap on the same view past ButtonUtils' 500
        // ms interval, so the tap is not refused.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tap(0, R.id.item_img_down_state);
        await(() -> state(0) == 4);
        assertTrue(sameAsSource(3));
    }

    @Test
    public void editModeDeletesADownloadedPacketAndLeaves() throws Exception {
        downloaded(16);
        start();
        // In edit mode only the downloaded packet 16 at row 1 offers delete. Row 0 has nothing
        // stored yet.
        activity.findViewById(R.id.tv_edit).performClick();
        assertFalse(deletable(0));
        assertTrue(deletable(1));

        tap(1, R.id.item_btn_delete);
        // Deleting removes all three copies. The row goes back to state 0, and the edit button
        // reads "Edit" again.
        assertFalse(copy(16, "asr").exists() || copy(16, "mt").exists() || copy(16, "tts").exists());
        assertFalse(deletable(1));
        assertEquals(0, state(1));
        assertEquals("Edit", text(activity.getWindow().getDecorView(), R.id.tv_edit));
    }

    @Test
    public void aRefreshKeepsEditModeAndCancelRestoresTheRows() {
        start();
        // Starting a download makes row 0 deletable in edit mode. The test then waits until the
        // adapter holds a new list object and checks that row 0 is still deletable.
        tap(0, R.id.item_img_down_state);
        activity.findViewById(R.id.tv_edit).performClick();
        assertTrue(deletable(0));
        assertFalse(deletable(1));
        RecyclerView list = activity.findViewById(R.id.rv_packets);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        final List<?> shown = adapter.getData();
        await(() -> adapter.getData() != shown);
        assertTrue(deletable(0));

        // A second tap on edit leaves edit mode, while the started download is still in state 1.
        activity.findViewById(R.id.tv_edit).performClick();
        assertFalse(deletable(0));
        assertEquals(1, state(0));
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    public void aPacketIsNamedInTheSystemLanguage() {
        start();
        // Under the zh-HK locale, packet 3 is expected to be named in the Hong Kong form.
        assertEquals("英語(美國)", text(row(0), R.id.item_tv_packet));
    }

    @Test
    public void aSecondTapOnTheSameIdWithinTheIntervalIsRefused() {
        // This traces the double-tap rule. Id 1 is accepted and then refused at the same instant.
        // Id 2 is accepted and becomes the last tap. After 300 ms, id 2 is refused because 300 <
        // 500. A refused tap does not move lastTime, so the gap is still 300 at the last line, and
        // 300 ≥ 200 accepts it.
        assertFalse(ButtonUtils.isFastDoubleClick(1));
        assertTrue(ButtonUtils.isFastDoubleClick(1));
        assertFalse(ButtonUtils.isFastDoubleClick(2));
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(ButtonUtils.isFastDoubleClick(2));
        assertFalse(ButtonUtils.isFastDoubleClick(2, 200));
    }
}
