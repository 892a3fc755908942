/*
 * Tests two widgets built on the application context with no activity. NumberTextView counts from
 * its second number up to its first over a set duration, then calls its end listener. MultiSpinner
 * opens a multi-choice dialog, hands the checked options to its listener on confirm and shows
 * their names joined by commas. Both tests move the main looper by hand, so timed and posted work
 * runs only when idled.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.melbemex.ebto.ui.widget.spinner.MultiSpinner;
import cn.melbemex.ebto.ui.widget.spinner.SimpleSpinnerOption;
import cn.melbemex.ebto.ui.widget.textview.NumberTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void numberCountsFromSecondToFirstThenCallsEnd() {
        NumberTextView view = new NumberTextView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener record the call.
        final boolean[] ended = {false};
        view.setOnEnd(new NumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                ended[0] = true;
            }
        });
        // withNumber(30, 20) shows 20 at once; after 600 ms, past the 500 ms duration, it shows 30
        // and has called the end listener.
        view.withNumber(30, 20).setDuration(500).start();
        assertEquals("20", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("30", view.getText().toString());
        assertTrue(ended[0]);
    }

    @Test
    public void spinnerHandsChosenOptionsToItsListener() {
        MultiSpinner spinner = new MultiSpinner(RuntimeEnvironment.getApplication());
        List<SimpleSpinnerOption> options = new ArrayList<>();
        for (String name : new String[]{"调速失灵", "充电器不充电", "车架断裂"}) {
            SimpleSpinnerOption option = new SimpleSpinnerOption();
            option.setName(name);
            options.add(option);
        }
        spinner.setDataList(options);
        final List<List<SimpleSpinnerOption>> picks = new ArrayList<>();
        spinner.setOnDataSelectedListener(new MultiSpinner.OnDataSelectedListener() {
            @Override
            public void onDataSelected(List<SimpleSpinnerOption> datas) {
                picks.add(datas);
            }
        });

        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks items 0 and 2, so the listener gets two options in list order.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 2, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the handling the confirm button posted before the picks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, picks.get(0).size());
        assertEquals("车架断裂", picks.get(0).get(1).getName());
        assertEquals("调速失灵,车架断裂", spinner.getText().toString());

        // Setting the list again drops the earlier checks, so confirming untouched hands the
        // listener an empty list.
        spinner.setDataList(options);
        spinner.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picks.get(1).isEmpty());
    }
}
