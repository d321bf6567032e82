/*
 * Shows the player's achievements as a list of nine rows: one per digit count from 2 to 9, then a
 * final practice row. onCreate reads the saved per-stage progress and the practice status string
 * once, then hands them to the inner adapter through the activity's fields. The adapter parses
 * each stage entry as a "level,wins" pair. From those two numbers it decides which of five badges
 * are unlocked and fills the progress bars and counters for that row.
 */
package fun.game.number.bullscows;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.text.emoji.widget.EmojiTextView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fun.game.number.utils.CommonUtil;

import static fun.game.number.utils.Constants.*;

public class AchievementsActivity extends AppCompatActivity {

    ListView badgesInfo;
    /**
     * Row labels for positions 0 to 7, which stand for 2 to 9 digits; the adapter also uses this
     * array's length to place the practice row after them.
     */
    final String[] TITLES_ARRAY = {"2\uFE0F\u20E3", "3\uFE0F\u20E3", "4\uFE0F\u20E3", "5\uFE0F\u20E3",
            "6\uFE0F\u20E3", "7\uFE0F\u20E3", "8\uFE0F\u20E3", "9\uFE0F\u20E3"};
    /**
     * Replaced in onCreate. getView reads the entry at each stage position as a comma-separated
     * pair (stage level first, then win count), so the array needs at least eight entries in that
     * form.
     */
    String[] LEVELS_INFO = new String[8];
    /**
     * Loaded from shared preferences in onCreate; each character stands for one practice digit
     * count, and '1' marks a win at that count.
     */
    String practiceStatus = PRACTICE_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);

        // Both values are loaded before the adapter is attached, because getView reads them
        // straight from these fields.
        LEVELS_INFO = CommonUtil.getSPStageValues(AchievementsActivity.this);
        practiceStatus = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(PRACTICE_KEY, PRACTICE_DEFAULT);

        badgesInfo = findViewById(R.id.lv_badges_info);
        badgesInfo.setAdapter(new RewardsViewAdapter());
    }

    /**
     * Builds rows directly from the activity's fields; items have no backing objects, so getItem
     * and getItemId return placeholders.
     */
    public class RewardsViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One item more than the stage titles: position 8 is the practice row.
            return TITLES_ARRAY.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. Each row
            // therefore starts from the layout's default locked look, and only the unlocked parts
            // need changing.
            View itemView = getLayoutInflater().inflate(R.layout.layout_rewards_info, null);

            LinearLayout stageRewardsLayout = itemView.findViewById(R.id.ll_stage_rewards);
            LinearLayout practiceRewardsLayout = itemView.findViewById(R.id.ll_practice_rewards);

            // The last position shows the practice panel; every other position shows the stage
            // panel for position + 2 digits.
            if (position == TITLES_ARRAY.length) {
                stageRewardsLayout.setVisibility(View.GONE);
                practiceRewardsLayout.setVisibility(View.VISIBLE);

                LinearLayout practiceDigitsLayout = itemView.findViewById(R.id.ll_practice_digits);

                // The whole practice badge turns green and loses its lock only when the stored
                // status equals the all-wins value.
                if (PRACTICE_ALL_WINS.equals(practiceStatus)) {
                    itemView.findViewById(R.id.rl_practice).setBackgroundResource(R.drawable.green_background);
                    itemView.findViewById(R.id.iv_practice_lock).setVisibility(View.GONE);
                    ((EmojiTextView) itemView.findViewById(R.id.etv_practice_image)).setTextColor(Color.BLACK);
                    ((EmojiTextView) itemView.findViewById(R.id.etv_practice_text)).setTextColor(Color.BLACK);
                }

                // Character i labels child i of the digits layout with i + 2 digits, so a status
                // of length n fills the first n children; the layout must have at least that many
                // children.
                for (int digitIndex = 0; digitIndex < practiceStatus.length(); digitIndex++) {
                    String symbol = "\u274E";
                    if ('1' == practiceStatus.charAt(digitIndex)) {
                        symbol = "\u2611\uFE0F";
                    }
                    ((EmojiTextView) practiceDigitsLayout.getChildAt(digitIndex)).setText(getString(R.string.digits_win, symbol, digitIndex + 2));
                }

            } else {
                practiceRewardsLayout.setVisibility(View.GONE);
                stageRewardsLayout.setVisibility(View.VISIBLE);

                ProgressBar rewardsPb = itemView.findViewById(R.id.pb_rewards);
                // Tints the overall rewards bar before its progress is set at the end of this
                // branch.
                rewardsPb.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.LIGHTEN);

                ((EmojiTextView) itemView.findViewById(R.id.etv_stage_title)).setText(TITLES_ARRAY[position]);

                RelativeLayout[] rewardsLayouts = {
                        itemView.findViewById(R.id.rl_bronze),
                        itemView.findViewById(R.id.rl_silver),
                        itemView.findViewById(R.id.rl_gold),
                        itemView.findViewById(R.id.rl_army),
                        itemView.findViewById(R.id.rl_trophy)
                };

                ImageView[] lockIcons = {
                        itemView.findViewById(R.id.iv_bronze_lock),
                        itemView.findViewById(R.id.iv_silver_lock),
                        itemView.findViewById(R.id.iv_gold_lock),
                        itemView.findViewById(R.id.iv_army_lock),
                        itemView.findViewById(R.id.iv_trophy_lock)
                };

                EmojiTextView[] imageEtvs = {
                        itemView.findViewById(R.id.etv_bronze_image),
                        itemView.findViewById(R.id.etv_silver_image),
                        itemView.findViewById(R.id.etv_gold_image),
                        itemView.findViewById(R.id.etv_army_image),
                        itemView.findViewById(R.id.etv_trophy_image)
                };

                EmojiTextView[] textEtvs = {
                        itemView.findViewById(R.id.etv_bronze_text),
                        itemView.findViewById(R.id.etv_silver_text),
                        itemView.findViewById(R.id.etv_gold_text),
                        itemView.findViewById(R.id.etv_army_text),
                        itemView.findViewById(R.id.etv_trophy_text)
                };

                ProgressBar[] progressBars = {
                        itemView.findViewById(R.id.pb_army),
                        itemView.findViewById(R.id.pb_trophy)
                };

                TextView[] count = {
                        itemView.findViewById(R.id.tv_army_no),
                        itemView.findViewById(R.id.tv_trophy_no)
                };

                // Each badge description takes the stage's digit count, e.g. position 3 gives 5.
                textEtvs[0].setText(getString(R.string.bronze_desc, position + 2));
                textEtvs[1].setText(getString(R.string.silver_desc, position + 2));
                textEtvs[2].setText(getString(R.string.gold_desc, position + 2));
                textEtvs[3].setText(getString(R.string.army_desc, position + 2));
                textEtvs[4].setText(getString(R.string.trophy_desc, position + 2));

                // Example: an entry "3,12" gives level 3 and 12 wins.
                String[] playerInfo = LEVELS_INFO[position].split(",");
                int level = Integer.parseInt(playerInfo[0]);
                int wins = Integer.parseInt(playerInfo[1]);
                // Counts unlocked badges, from 0 to 5. It is shown as a count and drives the
                // overall bar as rewards × 20, so four badges give 80.
                int rewards = 0;

                // The ten-win bar gets wins × 10 while the hundred-win bar gets the raw count, so
                // 7 wins set them to 70 and 7.
                int percentage = wins * 10;
                progressBars[0].setProgress(percentage);
                progressBars[1].setProgress(wins);

                // Badges unlock as a ladder. Level 2 or more unlocks the first. Level 3 or more
                // unlocks the second and lets wins unlock the other three at 1, 10 and 100. So
                // "3,12" unlocks four badges, while "2,50" unlocks only one, because wins count
                // only from level 3.
                if (level >= 2) {
                    rewards = 1;
                    rewardsLayouts[0].setBackgroundResource(R.drawable.green_background);
                    lockIcons[0].setVisibility(View.GONE);

                    imageEtvs[0].setTextColor(Color.BLACK);
                    textEtvs[0].setTextColor(Color.BLACK);
                }
                if (level >= 3) {
                    rewards += 1;
                    rewardsLayouts[1].setBackgroundResource(R.drawable.green_background);
                    lockIcons[1].setVisibility(View.GONE);

                    imageEtvs[1].setTextColor(Color.BLACK);
                    textEtvs[1].setTextColor(Color.BLACK);

                    if (wins >= 1) {
                        rewards += 1;
                        rewardsLayouts[2].setBackgroundResource(R.drawable.green_background);
                        lockIcons[2].setVisibility(View.GONE);

                        imageEtvs[2].setTextColor(Color.BLACK);
                        textEtvs[2].setTextColor(Color.BLACK);
                    }

                    if (wins >= 10) {
                        rewards += 1;
                        rewardsLayouts[3].setBackgroundResource(R.drawable.green_background);
                        lockIcons[3].setVisibility(View.GONE);

                        imageEtvs[3].setTextColor(Color.BLACK);
                        textEtvs[3].setTextColor(Color.BLACK);
                    }

                    if (wins >= 100) {
                        rewards += 1;
                        rewardsLayouts[4].setBackgroundResource(R.drawable.green_background);
                        lockIcons[4].setVisibility(View.GONE);

                        imageEtvs[4].setTextColor(Color.BLACK);
                        textEtvs[4].setTextColor(Color.BLACK);
                    }
                }

                // The counters stop at their targets, so 150 wins shows 10/10 and 100/100.
                if (wins > 10) {
                    count[0].setText("10/10");
                } else {
                    count[0].setText(wins + "/10");
                }
                if (wins > 100) {
                    count[1].setText("100/100");
                } else {
                    count[1].setText(wins + "/100");
                }

                ((TextView) itemView.findViewById(R.id.tv_rewards_no)).setText(getString(R.string.rewards_count, rewards));
                ((ProgressBar) itemView.findViewById(R.id.pb_rewards)).setProgress(rewards * 20);
            }

            // The row is fully configured for either panel before it is returned.
            return itemView;
        }

    }

}
