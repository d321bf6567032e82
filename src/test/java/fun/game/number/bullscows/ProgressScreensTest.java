/*
 * Checks StagesActivity and AchievementsActivity against saved progress. Each test seeds "Stage N"
 * pairs or the "Practice" marks, builds the screen and inflates rows directly from the list
 * adapter. Stage rows begin at size 2, so position p is stage p+2, and in the achievements list
 * position 8 is the practice row after stages 2 to 9.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static fun.game.number.bullscows.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {

    /**
     * getView with no recycled view builds a fresh row for any position, including rows that would
     * be off screen.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void stagesShowSavedProgressAndOpenOnlyUnlockedStages() {
        // Stage 2 has no entry but is unlocked. Stages 3 to 5 carry seeded pairs, and stage 6 has
        // none and is locked.
        prefs().edit().putString("Stage 3", "2,0").putString("Stage 4", "3,12").putString("Stage 5", "3,150").commit();
        ActivityController<StagesActivity> controller = Robolectric.buildActivity(StagesActivity.class).setup();
        StagesActivity stages = controller.get();
        ListView list = stages.findViewById(R.id.lv_levels);

        View stage2 = row(list, 0);
        assertEquals(View.GONE, stage2.findViewById(R.id.iv_lock).getVisibility());
        assertEquals("\u2B50", text(stage2.findViewById(R.id.tv_difficulty)));
        // Badges count out of 5, each worth 20 on the progress bar. "2,0" earns one (20), "3,12"
        // earns four (80) since 12 wins pass 10 but not 100, and "3,150" earns all five.
        assertEquals("0/5", text(stage2.findViewById(R.id.tv_badges_no)));
        View stage3 = row(list, 1);
        assertEquals("\uD83E\uDD49", text(stage3.findViewById(R.id.tv_medals)));
        assertEquals(20, ((ProgressBar) stage3.findViewById(R.id.pb_achievements)).getProgress());
        View stage4 = row(list, 2);
        assertEquals("\u2B50\u2B50\u2B50", text(stage4.findViewById(R.id.tv_difficulty)));
        assertEquals("4/5", text(stage4.findViewById(R.id.tv_badges_no)));
        assertEquals(80, ((ProgressBar) stage4.findViewById(R.id.pb_achievements)).getProgress());
        assertEquals("5/5", text(row(list, 3).findViewById(R.id.tv_badges_no)));
        View stage6 = row(list, 4);
        assertEquals(View.VISIBLE, stage6.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, stage6.findViewById(R.id.rl_badges_info).getVisibility());

        // Position 1 is stage 3, so the started game carries Stage extra 3.
        list.performItemClick(null, 1, 0);
        Intent game = shadowOf(stages).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("Stage", 0));

        // Position 4 is locked stage 6: it shows an unlock dialog and starts nothing.
        list.performItemClick(null, 4, 0);
        assertTrue(text(dialog().findViewById(R.id.etv_unlock)).contains("6"));
        assertNull(shadowOf(stages).getNextStartedActivity());

        prefs().edit().putString("Stage 6", "1,0").commit();
        // Pausing and resuming re-reads the preferences, so the newly saved Stage 6 shows
        // unlocked.
        controller.pause().resume();
        list = stages.findViewById(R.id.lv_levels);
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.iv_lock).getVisibility());

        stages.onBackPressed();
        next(stages, HomeActivity.class);
    }

    @Test
    public void achievementsShowStageBadgesAndPracticeMarks() {
        prefs().edit().putString("Stage 4", "3,12").putString("Practice", "10100000").commit();
        AchievementsActivity achievements = Robolectric.setupActivity(AchievementsActivity.class);
        ListView list = achievements.findViewById(R.id.lv_badges_info);

        View stage4 = row(list, 2);
        assertEquals(View.VISIBLE, stage4.findViewById(R.id.ll_stage_rewards).getVisibility());
        // With "3,12" the first four badges are open and the trophy stays locked. The army count
        // is capped at 10/10, while the trophy count shows 12/100.
        for (int lock : new int[]{R.id.iv_bronze_lock, R.id.iv_silver_lock, R.id.iv_gold_lock, R.id.iv_army_lock}) {
            assertEquals(View.GONE, stage4.findViewById(lock).getVisibility());
        }
        assertEquals(View.VISIBLE, stage4.findViewById(R.id.iv_trophy_lock).getVisibility());
        assertEquals("10/10", text(stage4.findViewById(R.id.tv_army_no)));
        assertEquals("12/100", text(stage4.findViewById(R.id.tv_trophy_no)));
        assertEquals("4/5", text(stage4.findViewById(R.id.tv_rewards_no)));
        // Stage 2 has no entry, so even its first badge is locked.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_bronze_lock).getVisibility());

        View practice = row(list, 8);
        assertEquals(View.GONE, practice.findViewById(R.id.ll_stage_rewards).getVisibility());
        LinearLayout marks = practice.findViewById(R.id.ll_practice_digits);
        // With "10100000", sizes 2 and 4 are won and size 3 is not. The first two children start
        // with different marks, and the third names size 4.
        assertTrue(text(marks.getChildAt(0)).startsWith("\u2611"));
        assertTrue(text(marks.getChildAt(1)).startsWith("\u274E"));
        assertTrue(text(marks.getChildAt(2)).contains("4"));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.iv_practice_lock).getVisibility());

        // Only once all eight sizes are marked does the practice lock hide.
        prefs().edit().putString("Practice", "11111111").commit();
        achievements = Robolectric.setupActivity(AchievementsActivity.class);
        list = achievements.findViewById(R.id.lv_badges_info);
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.iv_practice_lock).getVisibility());
    }
}
