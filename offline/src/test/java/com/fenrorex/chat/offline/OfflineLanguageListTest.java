/*
 * Renders the offline language choice list in a RecyclerView under a Japanese locale and checks
 * each row. The title row shows its name. Each language row shows its name, a second name in the
 * system language, a check mark visible only when checked, and a flag image that appears after
 * layout.
 */
package com.fenrorex.chat.offline;

import static com.fenrorex.chat.common.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrorex.chat.offline.adapter.OfflineLanguageChoiceAdapter;
import com.fenrorex.chat.offline.entity.LanguageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineLanguageListTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void languageRowsShowNameSecondNameCheckAndFlagUnderTitles() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The rows are a type 2 title, then a checked type 0 language and an unchecked type 1
        // language.
        list.setAdapter(new OfflineLanguageChoiceAdapter(context, Arrays.asList(
                new LanguageItem(0, "Recent", null, 2, false),
                new LanguageItem(0, "Mandarin", "zh-CN", 0, true),
                new LanguageItem(3, "English (US)", "en-US", 1, false))));
        // Measuring and laying out at a fixed 480 by 800 makes the list create its child views, so
        // getChildAt works without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals("Recent", text(list.getChildAt(0), R.id.all_language_title));
        View mandarin = list.getChildAt(1);
        assertEquals("Mandarin", text(mandarin, R.id.lang_name));
        // The expected second name is the Japanese name of the language, not the childName "zh-CN"
        // passed in.
        assertEquals("中国語", text(mandarin, R.id.lang_second_name));
        assertEquals(View.VISIBLE, mandarin.findViewById(R.id.lang_selected).getVisibility());
        View english = list.getChildAt(2);
        assertEquals("英語(米国)", text(english, R.id.lang_second_name));
        // An unchecked row keeps the mark INVISIBLE rather than GONE, so the mark still takes its
        // space in the row.
        assertEquals(View.INVISIBLE, english.findViewById(R.id.lang_selected).getVisibility());
        final ImageView flag = english.findViewById(R.id.imageview);
        // The flag drawable may be set after layout, so this check waits on it with await instead
        // of asserting at once.
        await(() -> flag.getDrawable() != null);
    }
}
