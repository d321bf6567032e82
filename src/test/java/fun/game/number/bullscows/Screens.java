/*
 * Shared helpers for the Robolectric tests. They read the app's preference file, tap views found
 * by id or by their exact text, enter guesses through the digit keys, fetch the latest dialog
 * after idling the main looper, and build the screen an activity started. Each tap asserts that a
 * click listener handled it.
 */
package fun.game.number.bullscows;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the saved progress, taps on views found by their id or text, guesses, the
 * dialog on top, and the screen that an activity starts.
 */
class Screens {

    /**
     * Indexed by digit value, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.bt_zero, R.id.bt_one, R.id.bt_two, R.id.bt_three, R.id.bt_four,
            R.id.bt_five, R.id.bt_six, R.id.bt_seven, R.id.bt_eight, R.id.bt_nine};

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The tests read and write the same named file the game uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Bulls & Cows", 0);
    }

    /** Taps the number's keys, then Submit. */
    static void guess(Activity game, String number) {
        for (char digit : number.toCharArray()) {
            // digit - '0' turns a character into its KEYS index; a non-digit character would fall
            // outside the array.
            tap(game, KEYS[digit - '0']);
        }
        tap(game, "Submit");
    }

    static void tap(Activity activity, String text) {
        // find returns null when no view has that text, so click then fails with a
        // NullPointerException.
        click(find(activity.getWindow().getDecorView(), text));
    }

    static void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void tap(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails the test.
        assertTrue(view.performClick());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first view in child order whose whole text equals
        // the label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        // Idling first lets dialogs shown from posted work exist. The latest dialog is returned
        // even if it has since been dismissed.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the recorded Intent, so each started screen can be taken
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
