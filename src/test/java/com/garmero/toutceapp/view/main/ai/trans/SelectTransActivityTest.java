/*
 * Robolectric tests for the language picker screen. `launch` builds an intent that carries a title
 * and a type, runs the activity through setup, then gives its RecyclerView a fixed 480 by 300
 * pixel layout so that rows exist to inspect and click. The first test scrolls the list to check
 * each row's check mark and divider, and collects the fifteen labels in adapter order. It then
 * clicks a row and reads the JSON stored under "language_to". The second test checks that type 1
 * stores the pick under "language_from", and that type 0 or the back button finish the screen
 * without storing anything.
 */
package com.garmero.toutceapp.view.main.ai.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garmero.toutceapp.R;
import com.garmero.toutceapp.utils.SPUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTransActivityTest {

    private SelectTransActivity launch(String title, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTransActivity.class)
                .putExtra(SelectTransActivity.KEY_TITLE, title).putExtra(SelectTransActivity.KEY_TYPE, type);
        SelectTransActivity activity = Robolectric.buildActivity(SelectTransActivity.class, intent).setup().get();
        // Setup alone leaves the list without a size, so an exact measure and layout are forced
        // here; only the rows that fit in 300 pixels become children.
        RecyclerView list = activity.findViewById(R.id.select_trans_rc);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return activity;
    }

    @Test
    public void listsFifteenLanguagesMarksTheCurrentOneAndStoresThePick() {
        SelectTransActivity activity = launch("Japanese", 2);
        RecyclerView list = activity.findViewById(R.id.select_trans_rc);
        // A phone-high list reuses row views while it scrolls to the end and back.
        List<String> labels = new ArrayList<>();
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = list.getChildAdapterPosition(row);
                String label = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
                // The first argument is only the failure message, so a failing row names its own
                // label.
                assertEquals(label, label.equals("Japanese"), row.findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
                assertEquals(position == 14, row.findViewById(R.id.divider_line).getVisibility() == View.GONE);
                // Only the next unseen adapter position is recorded, so rows revisited while
                // scrolling back are not added twice and the labels stay in adapter order.
                if (position == labels.size()) {
                    labels.add(label);
                }
            }
            // Twenty steps of 49 pixels down and then twenty of 49 pixels up bring the offset back
            // to zero, so the clicks below hit the same rows as at launch.
            list.scrollBy(0, step < 20 ? 49 : -49);
        }
        assertEquals(15, labels.size());
        assertEquals("Chinese", labels.get(0));
        assertEquals("Hindi", labels.get(14));

        // The fourth row from the top is Japanese, and type 2 stores it as the "to" language.
        list.getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
        TransLanguageData stored = new Gson().fromJson(SPUtils.getInstance().getString("language_to"), TransLanguageData.class);
        assertEquals("Japanese", stored.getLangLau());
        assertEquals("ja_jp", stored.getIatLanguage());
        assertEquals("ja", stored.getLangKey());
        assertEquals("x2_JaJp_ZhongCun", stored.getVoiceName());
        // A type 2 pick leaves the "from" key unset, which reads back as "".
        assertEquals("", SPUtils.getInstance().getString("language_from"));
    }

    @Test
    public void typeOneStoresTheSourceAndTypeZeroOrBackStoresNothing() {
        SelectTransActivity activity = launch(null, 1);
        ((RecyclerView) activity.findViewById(R.id.select_trans_rc)).getChildAt(1).performClick();
        assertEquals("Cantonese", new Gson().fromJson(SPUtils.getInstance().getString("language_from"), TransLanguageData.class).getLangLau());

        // The key is cleared so that the later checks can only pass if nothing new is written.
        SPUtils.getInstance().putString("language_from", "");
        activity = launch("English", 0);
        ((RecyclerView) activity.findViewById(R.id.select_trans_rc)).getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("language_from"));
        assertEquals("", SPUtils.getInstance().getString("language_to"));

        activity = launch("English", 1);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", SPUtils.getInstance().getString("language_from"));
    }
}
