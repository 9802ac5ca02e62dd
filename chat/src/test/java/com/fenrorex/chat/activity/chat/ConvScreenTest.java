/*
 * Drives the conversation screen under Robolectric and checks the opening language pair and flags,
 * when the call-center button shows, the language picker and its history, the swap, and how
 * leaving, the intercom key, screen-off and the recording time limit stop sound or input. Each
 * test sets up stored languages and the device type before start(), which reads them. pickA runs
 * the real picker on the screen's own request, so both sides of that exchange are checked
 * together.
 */
package com.fenrorex.chat.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrorex.chat.R;
import com.fenrorex.chat.ScreenSupport;
import com.fenrorex.chat.common.TestSupport;
import com.fenrorex.chat.online.db.LangHistoryHelper;
import com.fenrorex.common.Device;
import com.fenrorex.common.activity.LanguageChoiceActivty;
import com.fenrorex.common.utils.IntercomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvScreenTest extends ScreenSupport {

    /**
     * Waits until the flag shows in the image view: each placeholder flag is one solid colour.
     */
    private void awaitFlag(int imageId, int colour) {
        // Each poll idles the main looper first, so queued work can run before the drawable is
        // read.
        TestSupport.await(() -> {
            layout();
            Drawable drawable = ((ImageView) screen.findViewById(imageId)).getDrawable();
            // Only pixel (0,0) is compared, which is enough since each flag is one colour.
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == colour;
        });
    }

    @Test
    public void opensWithTheFreshInstallPairTheirFlagsAndTheCallCenter() {
        // With no history side A is Mandarin and B English (US), so exactly one side is Mandarin
        // and the button shows.
        start();
        assertEquals("Conversation", text(R.id.tv_title));
        assertEquals("Mandarin", text(R.id.tv_language_A));
        assertEquals("English (US)", text(R.id.tv_language_B));
        awaitFlag(R.id.img_chat_a, 0xffde2910);
        awaitFlag(R.id.img_chat_b, 0xff0038a8);
        assertTrue(shown(R.id.tv_ok));
        assertEquals("Call center", text(R.id.tv_ok));
    }

    @Test
    public void callCenterShowsOnlyWhenExactlyOneSideIsMandarin() {
        // Ids 16 and 3 are French and English (US), as the other tests show, so neither side is
        // Mandarin.
        LangHistoryHelper.getInstance(context).insertALanguageHistory(16);
        LangHistoryHelper.getInstance(context).insertBLanguageHistory(3);
        start();
        assertEquals("French", text(R.id.tv_language_A));
        assertFalse(shown(R.id.tv_ok));
        // Torn down first because a new start() reads the stored pair again; finish() then handles
        // only the second screen.
        controller.pause().stop().destroy();

        // Both sides Mandarin is the other case where the button stays hidden.
        LangHistoryHelper.getInstance(context).insertALanguageHistory(0);
        LangHistoryHelper.getInstance(context).insertBLanguageHistory(0);
        start();
        assertFalse(shown(R.id.tv_ok));
    }

    /**
     * Opens the picker for side A, picks the language and brings the pick back to the screen.
     */
    private Intent pickA(String name) {
        click(R.id.rt_language_A);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LanguageChoiceActivty.class.getName(), request.intent.getComponent().getClassName());
        // receiveResult matches the result to this request by its intent, so the screen gets it
        // under side A's code.
        assertEquals(ConvSingleActivity.REQUEST_CODE_ALANGUAGE, request.requestCode);
        // Built from the screen's own intent, so the picker reads exactly the extras the screen
        // sent.
        Activity picker = Robolectric.buildActivity(LanguageChoiceActivty.class, request.intent).setup().get();
        ListView languages = findList(picker);
        int position = -1;
        for (int i = 0; i < languages.getCount(); i++) {
            if (name.equals(languages.getItemAtPosition(i))) {
                position = i;
            }
        }
        // The click is expected to set the picker's result, which is then handed to the screen as
        // if the picker had finished.
        languages.performItemClick(null, position, position);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        layout();
        return request.intent;
    }

    private ListView findList(Activity picker) {
        // Assumes the picker's ListView is the first child of the content frame.
        return (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void choosingALanguageOpensThePickerWithTheSidesHistoryAndShowsThePick() {
        // Set before start(); with device type 2 the picker gets the exclusion flag and the other
        // side's id, 3.
        System.setProperty(Device.DEVICE_TYPE, "2");
        start();
        Intent first = pickA("French");
        assertEquals(0, first.getIntExtra("CheckedLangId", -1));
        assertTrue(first.getBooleanExtra("exclusion", false));
        assertEquals(3, first.getIntExtra("entherLangId", -1));
        assertEquals("French", text(R.id.tv_language_A));
        awaitFlag(R.id.img_chat_a, 0xff0055a4);
        assertEquals(16, LangHistoryHelper.getInstance(context).getALanguageEntity().getLang_id());

        for (String name : new String[]{"Spanish", "Arabic", "Cantonese", "Mandarin", "French"}) {
            pickA(name);
        }
        Intent next = pickA("Spanish");
        // Picks ran French, Spanish, Arabic, Cantonese, Mandarin, French; the history lists the
        // distinct ones newest first, with the repeated French moved to the front: 16, 0, 1, 76,
        // 12. This call's Spanish is not yet in it.
        assertEquals(List.of(16, 0, 1, 76, 12), next.getIntegerArrayListExtra("HistoryLangId"));
        assertEquals(16, next.getIntExtra("CheckedLangId", -1));
    }

    @Test
    public void thePickerLeavesOutTheOtherSideOnDeviceTypeTwoOnly() {
        // Without device type 2 the exclusion extra is absent and the picker shows six rows.
        start();
        click(R.id.rt_language_B);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertFalse(request.hasExtra("exclusion"));
        assertEquals(6, findList(Robolectric.buildActivity(LanguageChoiceActivty.class, request).setup().get()).getCount());
        // a pick that brings no data back keeps the side's language
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        layout();
        assertEquals("English (US)", text(R.id.tv_language_B));
    }

    @Test
    public void swapExchangesTheSidesStoresThemAndShowsATip() {
        start();
        click(R.id.ll_change);
        assertTrue(shown(R.id.ll_tip));
        assertEquals("English (US)", text(R.id.tv_left));
        assertEquals("Mandarin", text(R.id.tv_right));
        assertEquals("English (US)", text(R.id.tv_language_A));
        assertEquals("Mandarin", text(R.id.tv_language_B));
        // The swap is stored too: A now holds id 3 and B id 0.
        assertEquals(3, LangHistoryHelper.getInstance(context).getALanguageEntity().getLang_id());
        assertEquals(0, LangHistoryHelper.getInstance(context).getBLanguageEntity().getLang_id());
        click(R.id.ll_tip);
        assertFalse(shown(R.id.ll_tip));
    }

    @Test
    public void callCenterStopsAllSoundAndLaunchesThePartnerApp() {
        start();
        // Leaves a reply playing and clears the events, so the stop check sees only what the click
        // caused.
        speakLongReply();
        click(R.id.linear_ok);
        assertSoundStopped();
        assertEquals("com.fenrorex.partner.CallCenter", shadowOf(screen).getNextStartedActivity().getAction());
    }

    private void confirm(int button) {
        // Uses the latest dialog, so the step just before must have opened it and it must still be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        layout();
    }

    @Test
    public void exitAsksFirstAndConfirmingStopsSoundAndFinishes() {
        start();
        click(R.id.linear_left);
        confirm(R.id.tv_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        speakLongReply();
        click(R.id.iv_back);
        confirm(R.id.tv_delete_ok);
        assertSoundStopped();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void holdingTheIntercomKeyAsksThenStartsTheIntercom() {
        start();
        speakLongReply();
        int intercom = Device.build().getKEY_INTERCOM();
        // The last argument is the repeat count: 20 shows no dialog and 21 does, so only a key
        // held past 20 repeats asks.
        screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, intercom, 20));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, intercom, 21));
        confirm(R.id.tv_delete_ok);
        assertSoundStopped();
        assertEquals(IntercomUtils.ACTION_INTERCOM, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void screenOffStopsAllSound() {
        start();
        speakLongReply();
        // The broadcast reaches the screen only when the looper runs, which layout() does.
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        layout();
        assertSoundStopped();
    }

    @Test
    public void aRecordingStillHeldAfter55SecondsIsStopped() {
        start();
        press(KEY_A);
        ImageView mic = screen.findViewById(R.id.icon_turnyi);
        assertTrue(mic.getDrawable() instanceof AnimationDrawable);
        // After 54 s of holding, the recording still runs and no loading shows; one more second
        // stops it, shows loading and ends the mic animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(54));
        assertFalse(screen.isLoadingShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isLoadingShow());
        assertFalse(mic.getDrawable() instanceof AnimationDrawable);
        release(KEY_A);
    }

    @Test
    public void onlyOneLanguageKeyAtATimeAndNoneWhileLoading() {
        start();
        press(KEY_A);
        // B pressed while A records is ignored, and the key state stays KEY_A.
        press(KEY_B);
        assertEquals(ConvModel.Key_Statu.KEY_A, screen.getKeyStatu());
        // releasing B leaves A's recording going
        release(KEY_B);
        assertTrue(((ImageView) screen.findViewById(R.id.icon_turnyi)).getDrawable() instanceof AnimationDrawable);
        release(KEY_A);
        // Once A's release has started loading, a new key press is refused and the state stays
        // NONE.
        assertTrue(screen.isLoadingShow());
        press(KEY_B);
        assertEquals(ConvModel.Key_Statu.NONE, screen.getKeyStatu());
    }
}
