/*
 * Drives GameActivity, the staged game, under Robolectric. Each test seeds the preference "Stage
 * N" with "difficulty,wins", launches with the Stage extra, overwrites correctAnswer and then taps
 * keys and dialogs through Screens. The tests cover filling the history rows and their scores, how
 * a win rewrites the saved pair and lowers maxAttempts, unlocking the next stage, the last-chance
 * dialog and its two video outcomes, and the restart and leave confirmations. Dialogs are read
 * only after the main looper idles. A restart is detected by the controller returning a different
 * activity instance.
 */
package fun.game.number.bullscows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static fun.game.number.bullscows.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Saves the stage's "difficulty,wins" and starts its game as StagesActivity does. */
    private ActivityController<GameActivity> stage(int digits, String saved) {
        // commit() writes synchronously, so the pair is stored before the activity is built on the
        // next line.
        prefs().edit().putString("Stage " + digits, saved).commit();
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("Stage", digits)).setup();
    }

    @Test
    public void guessesFillRowsInOrder() {
        GameActivity game = stage(4, "1,0").get();
        // The secret is replaced after setup so that every score below is fixed rather than
        // random.
        game.correctAnswer = "1234";
        assertTrue(text(game.findViewById(R.id.tv_title)).contains("4"));
        assertEquals(4, game.answerButtonList.size());
        assertEquals(View.GONE, game.findViewById(R.id.bt_fifth_digit).getVisibility());

        // A single digit followed by Submit is an incomplete guess: no row appears and
        // attemptsCount stays 0.
        tap(game, R.id.bt_one);
        tap(game, "Submit");
        assertEquals(View.GONE, game.findViewById(R.id.ll_answers).getVisibility());
        assertEquals(0, game.attemptsCount);
        tap(game, "Clear");

        // "1243" against "1234": 1 and 2 are in place, giving 2 bulls, and 4 and 3 are swapped,
        // giving 2 cows. "5678" shares no digit, so it scores 0 and 0.
        guess(game, "1243");
        guess(game, "5678");
        // Two guesses reveal exactly rows 1 and 2, and row 3 stays GONE.
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_row2).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.ll_row3).getVisibility());
        assertEquals("1", text(game.findViewById(R.id.tv_sn1)));
        assertEquals("1243", text(game.findViewById(R.id.tv_guess1)));
        assertEquals("2", text(game.findViewById(R.id.tv_bulls1)));
        assertEquals("2", text(game.findViewById(R.id.tv_cows1)));
        assertEquals("2", text(game.findViewById(R.id.tv_sn2)));
        assertEquals("5678", text(game.findViewById(R.id.tv_guess2)));
        assertEquals("0", text(game.findViewById(R.id.tv_bulls2)));
        assertEquals("0", text(game.findViewById(R.id.tv_cows2)));
    }

    @Test
    public void bronzeThenSilverWinLowerTheLimit() {
        ActivityController<GameActivity> controller = stage(2, "1,0");
        // Difficulty 1 on the 2-digit stage allows 9 attempts.
        assertEquals(9, controller.get().maxAttempts);
        // Each step holds the saved pair after the win, the medal text shown, and the next game's
        // maxAttempts. From "1,0", a win saves "2,0" and the replay allows 7; the next win saves
        // "3,0" and the replay allows 5.
        String[][] steps = {{"2,0", "\uD83E\uDD49", "7"}, {"3,0", "\uD83E\uDD48", "5"}};
        for (String[] step : steps) {
            GameActivity game = controller.get();
            game.correctAnswer = "12";
            guess(game, "12");
            assertEquals(step[0], prefs().getString("Stage 2", null));
            Dialog congrats = dialog();
            assertEquals(step[1], text(congrats.findViewById(R.id.tv_highlight_medal)));
            assertEquals(View.GONE, congrats.findViewById(R.id.rl_new_level).getVisibility());
            // bt_start recreates the game. Idling runs that recreation, so controller.get() then
            // returns a fresh instance with a count of 0.
            tap(congrats, R.id.bt_start);
            idleMainLooper();
            assertNotSame(game, controller.get());
            assertEquals(Integer.parseInt(step[2]), controller.get().maxAttempts);
            assertEquals(0, controller.get().attemptsCount);
        }
    }

    @Test
    public void firstGoldWinUnlocksNextStageOnce() {
        // At difficulty 3 a win raises only the wins count, from "3,0" to "3,1". This first such
        // win also seeds "Stage 5" with "1,0" and shows the new-level panel for 5.
        GameActivity game = stage(4, "3,0").get();
        game.correctAnswer = "1234";
        guess(game, "1234");
        assertEquals("3,1", prefs().getString("Stage 4", null));
        assertEquals("1,0", prefs().getString("Stage 5", null));
        Dialog congrats = dialog();
        assertEquals("\uD83E\uDD47", text(congrats.findViewById(R.id.tv_highlight_medal)));
        assertEquals(View.VISIBLE, congrats.findViewById(R.id.rl_new_level).getVisibility());
        assertEquals("5\uFE0F\u20E3", text(congrats.findViewById(R.id.tv_level_title)));

        // Stage 6 already has "2,0", so a first win on stage 5 leaves that entry unchanged and
        // hides the new-level panel.
        prefs().edit().putString("Stage 6", "2,0").commit();
        game = stage(5, "3,0").get();
        game.correctAnswer = "12345";
        guess(game, "12345");
        assertEquals("2,0", prefs().getString("Stage 6", null));
        assertEquals(View.GONE, dialog().findViewById(R.id.rl_new_level).getVisibility());
    }

    /** Misses until the last allowed attempt, which opens the last-chance dialog. */
    private Dialog lastChance(GameActivity game) {
        // Difficulty 3 on 2 digits allows 5 attempts, so five guesses of "34" (0 bulls, 0 cows)
        // use them all.
        game.correctAnswer = "12";
        for (int i = 0; i < 5; i++) {
            guess(game, "34");
        }
        return dialog();
    }

    /** Answers the stand-in video's dialog: positive is watched to the end, negative closed early. */
    private void video(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idling lets the work posted by the button's handler run before the test reads game
        // state.
        idleMainLooper();
    }

    @Test
    public void watchedVideoGrantsOneGraceGuess() {
        GameActivity game = stage(2, "3,0").get();
        Dialog lastChance = lastChance(game);
        assertNotNull(lastChance.findViewById(R.id.bt_yes));
        tap(lastChance, R.id.bt_yes);
        assertFalse(lastChance.isShowing());
        video(AlertDialog.BUTTON_POSITIVE);
        // Watching to the end raises the limit from 5 to 6, one extra guess.
        assertEquals(6, game.maxAttempts);

        // The sixth miss ends the game. The game-over dialog names the secret and lists all 6
        // guesses, and row 6 is visible on the board.
        guess(game, "34");
        Dialog sorry = dialog();
        assertEquals("Secret Number : 12", text(sorry.findViewById(R.id.tv_correct_number)));
        assertEquals(6, ((LinearLayout) sorry.findViewById(R.id.ll_history)).getChildCount());
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_row6).getVisibility());
    }

    @Test
    public void closedVideoGivesNoGraceAndOffersAgain() {
        ActivityController<GameActivity> controller = stage(2, "3,0");
        GameActivity game = controller.get();
        tap(lastChance(game), R.id.bt_yes);
        // Closing the video early keeps the limit at 5, shows a toast and offers the last-chance
        // dialog again.
        video(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, game.maxAttempts);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NOT rewarded"));
        Dialog again = dialog();
        assertNotNull(again.findViewById(R.id.bt_yes));

        // After that offer is dismissed, another submit brings the game-over dialog rather than a
        // third offer. attemptsCount stays at the limit of 5.
        again.dismiss();
        guess(game, "34");
        Dialog sorry = dialog();
        assertNotSame(again, sorry);
        assertNotNull(sorry.findViewById(R.id.bt_try));
        assertEquals(5, game.attemptsCount);

        // bt_try starts a new game, shown by the count returning to 0 once the looper idles.
        tap(sorry, R.id.bt_try);
        idleMainLooper();
        assertEquals(0, controller.get().attemptsCount);
    }

    @Test
    public void declinedLastChanceStartsNewGame() {
        ActivityController<GameActivity> controller = stage(2, "3,0");
        GameActivity game = controller.get();
        // Declining the last chance recreates the game instead of ending it.
        tap(lastChance(game), R.id.bt_no);
        idleMainLooper();
        assertNotSame(game, controller.get());
        assertEquals(0, controller.get().attemptsCount);
    }

    @Test
    public void infoRestartAndLeaving() {
        // From "3,4", the info dialog text holds the marks for difficulty 3 and the stage size 5.
        GameActivity game = stage(5, "3,4").get();
        tap(game, "Info");
        String youAre = text(dialog().findViewById(R.id.etv_you_are));
        assertTrue(youAre.contains("\u2B50\u2B50\u2B50") && youAre.contains("5"));

        // Restart and back both open a confirmation, told apart by its title string. bt_no only
        // closes it, while bt_yes on the go-back dialog finishes the activity.
        tap(game, "Restart");
        assertEquals(game.getString(R.string.restart_dialog_title), text(dialog().findViewById(R.id.tv_dialog_title)));
        tap(dialog(), R.id.bt_no);
        game.onBackPressed();
        assertEquals(game.getString(R.string.go_back_dialog_title), text(dialog().findViewById(R.id.tv_dialog_title)));
        tap(dialog(), R.id.bt_yes);
        assertTrue(game.isFinishing());

        game = stage(5, "3,4").get();
        // Confirming Home starts HomeActivity with exactly FLAG_ACTIVITY_CLEAR_TOP as its flags.
        tap(game, "Home");
        tap(dialog(), R.id.bt_yes);
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void goldWinsCountTowardsArmyMedalAndTrophy() {
        // Each case holds the saved pair before the win, the pair after it, the highlighted medal
        // (or null) and a phrase the earned text must contain. Wins reaching 10 and 100 show a
        // highlight. Other counts show progress text, e.g. "3,5" must contain "5 times".
        String[][] cases = {
                {"3,9", "3,10", "\uD83C\uDF96", "army medal"},
                {"3,99", "3,100", "\uD83C\uDFC6", "trophy"},
                {"3,4", "3,5", null, "closer to the army medal"},
                {"3,50", "3,51", null, "closer to the trophy"},
        };
        for (String[] wins : cases) {
            GameActivity game = stage(6, wins[0]).get();
            game.correctAnswer = "123456";
            guess(game, "123456");
            assertEquals(wins[1], prefs().getString("Stage 6", null));
            Dialog congrats = dialog();
            assertTrue(text(congrats.findViewById(R.id.tv_earned_medal)).contains(wins[3]));
            if (wins[2] == null) {
                assertEquals(View.GONE, congrats.findViewById(R.id.tv_highlight_medal).getVisibility());
                // substring(2) drops the "3," prefix to leave the wins count. This holds only
                // while the difficulty is a single digit.
                assertTrue(text(congrats.findViewById(R.id.tv_earned_medal)).contains(wins[1].substring(2) + " times"));
            } else {
                assertEquals(wins[2], text(congrats.findViewById(R.id.tv_highlight_medal)));
            }
        }
    }
}
