/*
 * Taps each home button by its label, follows the recorded Intent into the opened screen and
 * checks what it shows first. Practice opens with its size dialog, Stages lists 8 rows and
 * Achievements 9. It then launches a 3-digit game directly, with no saved entry for that stage.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static fun.game.number.bullscows.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void homeOpensEveryScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        tap(home, "Practice");
        next(home, PracticeActivity.class);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.sp_digits));

        tap(home, "Stages");
        StagesActivity stages = next(home, StagesActivity.class);
        assertEquals(8, ((ListView) stages.findViewById(R.id.lv_levels)).getAdapter().getCount());

        tap(home, "Achievements");
        AchievementsActivity achievements = next(home, AchievementsActivity.class);
        assertEquals(9, ((ListView) achievements.findViewById(R.id.lv_badges_info)).getAdapter().getCount());

        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("Stage", 3)).setup().get();
        assertEquals(3, game.answerButtonList.size());
        // 0 and 8 are View.VISIBLE and View.GONE: the third answer slot shows and the fourth is
        // hidden.
        assertEquals(0, game.findViewById(R.id.bt_third_digit).getVisibility());
        assertEquals(8, game.findViewById(R.id.bt_fourth_digit).getVisibility());
    }
}
