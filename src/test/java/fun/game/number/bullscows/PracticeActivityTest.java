/*
 * Exercises PracticeActivity. The tests cover the size dialog it opens first, digit keys moving
 * between the key pad and the answer slots, full and partial submits, the win view and the saved
 * "Practice" marks, the play-again and restart size spinners, the banner, and the leave
 * confirmations. Most tests choose a size with practice(), overwrite correctAnswer and tap through
 * Screens helpers.
 */
package fun.game.number.bullscows;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static fun.game.number.bullscows.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    /** Opens Practice and chooses the size in its first dialog. */
    private PracticeActivity practice(int digits) {
        PracticeActivity practice = Robolectric.setupActivity(PracticeActivity.class);
        Dialog select = dialog();
        ((Spinner) select.findViewById(R.id.sp_digits)).setSelection(digits - 2);
        tap(select, R.id.bt_ok);
        return practice;
    }

    @Test
    public void chosenSizeSetsSlotsAndSecret() {
        PracticeActivity practice = Robolectric.setupActivity(PracticeActivity.class);
        Dialog select = dialog();
        // Back does not close the size dialog, so a size must be chosen with OK.
        select.onBackPressed();
        assertTrue(select.isShowing());
        ((Spinner) select.findViewById(R.id.sp_digits)).setSelection(2);
        tap(select, R.id.bt_ok);

        assertFalse(select.isShowing());
        assertEquals(4, practice.answerButtonList.size());
        for (Button slot : practice.answerButtonList) {
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals("_", slot.getText().toString());
        }
        assertEquals(View.GONE, practice.findViewById(R.id.bt_fifth_digit).getVisibility());
        assertEquals(4, practice.correctAnswer.length());
        // A distinct-character count equal to the length means the secret repeats no digit.
        assertEquals(4, practice.correctAnswer.chars().distinct().count());
    }

    @Test
    public void keysFillSlotsAndFullGuessAddsRow() {
        PracticeActivity practice = practice(3);
        practice.correctAnswer = "123";
        Button first = practice.answerButtonList.get(0);

        // A key moves its digit into the next empty slot and blanks itself. Tapping the blank key
        // again adds nothing, and tapping a filled slot returns its digit to the key.
        tap(practice, R.id.bt_one);
        assertEquals("1", first.getText().toString());
        assertEquals("", text(practice.findViewById(R.id.bt_one)));
        tap(practice, R.id.bt_one);
        assertEquals("_", practice.answerButtonList.get(1).getText().toString());
        tap(practice, R.id.bt_first_digit);
        assertEquals("_", first.getText().toString());
        assertEquals("1", text(practice.findViewById(R.id.bt_one)));

        tap(practice, R.id.bt_one);
        tap(practice, R.id.bt_three);
        // With two of three slots filled, Submit sets an animation on the empty third slot and
        // neither counts the attempt nor adds a row.
        tap(practice, "Submit");
        assertNotNull(practice.answerButtonList.get(2).getAnimation());
        assertEquals(0, practice.attemptsCount);
        assertEquals(0, ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildCount());

        // Clear empties every slot and restores the digits to their keys.
        tap(practice, "Clear");
        assertEquals("_", first.getText().toString());
        assertEquals("3", text(practice.findViewById(R.id.bt_three)));

        // "132" against "123": 1 is in place, giving 1 bull, and 3 and 2 are swapped, giving 2
        // cows. The row's children are guess, bulls and cows in that order, and the slots and keys
        // reset afterwards.
        guess(practice, "132");
        assertEquals(1, practice.attemptsCount);
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_answers).getVisibility());
        LinearLayout row = (LinearLayout) ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildAt(0);
        assertEquals("132", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("1", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("2", ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals("_", first.getText().toString());
        assertEquals("1", text(practice.findViewById(R.id.bt_one)));
    }

    @Test
    public void winHighlightsRowStoresPracticeAndPlaysAgain() {
        PracticeActivity practice = practice(2);
        practice.correctAnswer = "12";
        guess(practice, "34");
        guess(practice, "12");

        TextView winning = (TextView) ((LinearLayout) ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildAt(1)).getChildAt(0);
        // The winning guess cell gets a solid background whose ARGB int must match exactly.
        assertEquals(0xFF123456, ((ColorDrawable) winning.getBackground()).getColor());
        assertEquals(View.GONE, practice.findViewById(R.id.ll_number_keys_one).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.bt_first_digit).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_congrats).getVisibility());
        assertTrue(text(practice.findViewById(R.id.tv_congrats_attempts)).contains("2"));
        // The marks hold one character per size from 2 to 9, so a first 2-digit win sets only the
        // first.
        assertEquals("10000000", prefs().getString("Practice", null));
        Dialog win = dialog();
        assertTrue(text(win.findViewById(R.id.etv_win_info)).contains("2-digits"));
        assertEquals(View.GONE, win.findViewById(R.id.etv_highlight_medal).getVisibility());
        tap(win, R.id.bt_ok);

        ((Spinner) practice.findViewById(R.id.sp_digits_again)).setSelection(3);
        tap(practice, "Play again");
        assertEquals(5, practice.answerButtonList.size());
        assertEquals(5, practice.correctAnswer.length());
        assertEquals(0, ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildCount());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_number_keys_one).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.ll_congrats).getVisibility());
    }

    @Test
    public void lastPracticeSizeMakesKingAndRepeatWinShowsNoDialog() {
        // Sizes 2 to 8 are already marked. Winning size 9 completes "11111111" and shows the king
        // dialog with its highlight.
        prefs().edit().putString("Practice", "11111110").commit();
        PracticeActivity practice = practice(9);
        practice.correctAnswer = "123456789";
        guess(practice, "123456789");
        assertEquals("11111111", prefs().getString("Practice", null));
        Dialog king = dialog();
        assertTrue(text(king.findViewById(R.id.etv_win_info)).contains("PRACTICE KING"));
        assertEquals(View.VISIBLE, king.findViewById(R.id.etv_highlight_medal).getVisibility());
        tap(king, R.id.bt_ok);

        tap(practice, "Play again");
        practice.correctAnswer = "987654321";
        guess(practice, "987654321");
        // Winning again once every mark is set opens no new dialog, so the latest dialog is still
        // the king one.
        assertSame(king, dialog());
    }

    @Test
    public void restartDialogStartsAtCurrentSize() {
        PracticeActivity practice = practice(3);
        String secret = practice.correctAnswer;
        // Moving the first digit to the end keeps every digit but puts none in place, e.g. "123"
        // becomes "231". This makes one counted miss.
        guess(practice, secret.substring(1) + secret.charAt(0));

        tap(practice, "Restart");
        Dialog restart = dialog();
        Spinner size = restart.findViewById(R.id.sp_restart_digit);
        assertEquals("3", size.getSelectedItem().toString());
        // Cancel keeps the very same secret String and the one history row.
        tap(restart, R.id.bt_cancel);
        assertFalse(restart.isShowing());
        assertSame(secret, practice.correctAnswer);
        assertEquals(1, ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildCount());

        // Key 9 fills a slot before the restart. Restarting at position 5 (7 digits) empties the
        // slots and gives the 9 back to its key.
        tap(practice, R.id.bt_nine);
        tap(practice, "Restart");
        restart = dialog();
        ((Spinner) restart.findViewById(R.id.sp_restart_digit)).setSelection(5);
        tap(restart, R.id.bt_ok);
        assertEquals(7, practice.answerButtonList.size());
        assertEquals("_", text(practice.findViewById(R.id.bt_first_digit)));
        assertEquals("9", text(practice.findViewById(R.id.bt_nine)));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.bt_seventh_digit).getVisibility());
        assertEquals(7, practice.correctAnswer.length());
        assertEquals(0, ((LinearLayout) practice.findViewById(R.id.ll_guessed_numbers)).getChildCount());
        assertEquals(View.GONE, practice.findViewById(R.id.ll_answers).getVisibility());
    }

    @Test
    public void bannerShowsOnceLoaded() {
        PracticeActivity practice = practice(2);
        // The banner stays GONE right after setup and appears only once posted work on the main
        // looper has run.
        assertEquals(View.GONE, practice.findViewById(R.id.ll_banner_ad).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ll_banner_ad).getVisibility());
    }

    @Test
    public void infoStagesAndLeaving() {
        PracticeActivity practice = practice(2);
        tap(practice, "Info");
        Dialog info = dialog();
        assertNotNull(info.findViewById(R.id.etv_you_are));
        tap(info, R.id.bt_ok);
        assertFalse(info.isShowing());

        tap(practice, "Stages");
        next(practice, StagesActivity.class);

        // Home and back open the same confirmation: bt_no keeps the activity, and bt_yes finishes
        // it.
        tap(practice, "Home");
        tap(dialog(), R.id.bt_no);
        assertFalse(practice.isFinishing());
        practice.onBackPressed();
        tap(dialog(), R.id.bt_yes);
        assertTrue(practice.isFinishing());
    }
}
