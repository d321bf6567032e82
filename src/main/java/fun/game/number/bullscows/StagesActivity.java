/*
 * Builds the stage list screen from saved progress, showing each stage's lock state, stars,
 * medals, reward count and progress bar. onResume reloads LEVELS_INFO through
 * CommonUtil.getSPStageValues, then attaches a new adapter and click listener that both read that
 * array. List position i stands for stage i + 2, both when a row is drawn and when GameActivity is
 * started with STAGE_KEY. EmojiCompat is set up in onCreate before the layout is inflated.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.FontRequestEmojiCompatConfig;
import android.support.text.emoji.widget.EmojiTextView;
import android.support.v4.provider.FontRequest;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fun.game.number.utils.CommonUtil;

import static fun.game.number.utils.Constants.STAGE_KEY;

/**
 * Shows stages 2 to 9 as a list. A stage opens only if its saved level is above zero.
 * Otherwise a dialog names the stage to win first.
 */
public class StagesActivity extends AppCompatActivity {

    ListView levels;
    /**
     * getCount returns this length, so it sets the row count, and it must stay equal to the eight
     * entries in LEVELS_INFO or getView reads past that array.
     */
    final String[] TITLES_ARRAY = {"2️⃣", "3️⃣", "4️⃣", "5️⃣", "6️⃣", "7️⃣", "8️⃣", "9️⃣"};
    /**
     * Each entry is "level,wins", and index i is stage i + 2.
     */
    String[] LEVELS_INFO = new String[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks the downloadable fonts provider for the emoji font, and the certificate array is
        // used to verify that provider; this must run before setContentView so emoji views can
        // draw these symbols.
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.init(new FontRequestEmojiCompatConfig(StagesActivity.this, request));

        setContentView(R.layout.activity_stages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in onCreate means a stage unlocked during GameActivity shows as
        // open when the user comes back to this screen.
        LEVELS_INFO = CommonUtil.getSPStageValues(this);

        levels = findViewById(R.id.lv_levels);
        // A fresh adapter on each resume rebuilds every row from the values just reloaded.
        levels.setAdapter(new LevelViewAdapter());
        levels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int level, long l) {
                // Only the level field decides, and wins are ignored; for example "0,0" at
                // position 3 blocks stage 5, while any positive level starts GameActivity with
                // stage 5.
                if(Integer.parseInt(LEVELS_INFO[level].split(",")[0]) > 0) {
                    Intent intent = new Intent(StagesActivity.this, GameActivity.class);
                    intent.putExtra(STAGE_KEY, level + 2);
                    startActivity(intent);
                } else {
                    // The message gets stage level + 2 and the one before it, level + 1, so
                    // position 3 shows stages 5 and 4; the view is inflated with no parent because
                    // the dialog supplies the container.
                    View dialogView = LayoutInflater.from(StagesActivity.this).inflate(R.layout.dialog_locked, null);
                    final AlertDialog dialog = new AlertDialog.Builder(StagesActivity.this).create();
                    ((EmojiTextView) dialogView.findViewById(R.id.etv_unlock)).setText(getString(R.string.locked_contents, level + 2, level + 1));
                    dialogView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setView(dialogView);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        // If a HomeActivity is already in the task, the activities above it, this one included,
        // are finished; super.onBackPressed is not called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * getItem and getItemId return fixed values because clicks use only the list position.
     */
    public class LevelViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return TITLES_ARRAY.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view is ignored and a new row is inflated each time, so every row
            // starts from layout defaults, which the branches below rely on for anything they
            // leave unset.
            view = getLayoutInflater().inflate(R.layout.layout_level_button, null);

            ((TextView) view.findViewById(R.id.tv_level_title)).setText(TITLES_ARRAY[i]);

            ProgressBar pbArchivements = view.findViewById(R.id.pb_achievements);
            // Tints the progress drawable red with LIGHTEN blending.
            pbArchivements.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.LIGHTEN);

            LinearLayout linearLayout = view.findViewById(R.id.ll_level);
            ImageView ivLock = view.findViewById(R.id.iv_lock);
            TextView difficulty = view.findViewById(R.id.tv_difficulty);
            EmojiTextView medal = view.findViewById(R.id.tv_medals);
            RelativeLayout rlBadgesInfo = view.findViewById(R.id.rl_badges_info);
            TextView badgeNo = view.findViewById(R.id.tv_badges_no);

            // Parsing throws if a field is not an integer, and a value with no comma makes
            // levelInfo[1] go out of bounds.
            String[] levelInfo = LEVELS_INFO[i].split(",");
            // Any level other than 1, 2 or 3, including above 3, takes the locked look.
            int level = Integer.parseInt(levelInfo[0]);
            int wins = Integer.parseInt(levelInfo[1]);
            // For example "2,5" gives two stars, one bronze medal, a reward count of 1 and
            // progress 20, with wins unused; level 1 leaves the medal and progress at their layout
            // defaults.
            switch (level) {
                default:
                    linearLayout.setBackgroundResource(R.drawable.grey_background);
                    ivLock.setVisibility(View.VISIBLE);

                    difficulty.setVisibility(View.GONE);
                    rlBadgesInfo.setVisibility(View.GONE);
                    break;
                case 1:
                    difficulty.setText("⭐");
                    badgeNo.setText(getString(R.string.rewards_count, 0));
                    break;
                case 2:
                    difficulty.setText("⭐⭐");
                    medal.setText("🥉");
                    badgeNo.setText(getString(R.string.rewards_count, 1));
                    pbArchivements.setProgress(20);
                    break;
                case 3:
                    difficulty.setText("⭐⭐⭐");
                    // Wins are checked only at level 3. At least 100 gives 5 badges, at
                    // least 10 gives 4, at least 1 gives 3, and below 1 gives 2.
                    if (wins >= 100) {
                        medal.setText("🥉🥈🥇🎖🏆");
                        badgeNo.setText(getString(R.string.rewards_count, 5));
                        pbArchivements.setProgress(100);
                    } else if (wins >= 10) {
                        medal.setText("🥉🥈🥇🎖");
                        badgeNo.setText(getString(R.string.rewards_count, 4));
                        pbArchivements.setProgress(80);
                    } else if (wins >= 1) {
                        medal.setText("🥉🥈🥇");
                        badgeNo.setText(getString(R.string.rewards_count, 3));
                        pbArchivements.setProgress(60);
                    } else {
                        medal.setText("🥉🥈");
                        badgeNo.setText(getString(R.string.rewards_count, 2));
                        pbArchivements.setProgress(40);
                    }
                    break;
            }

            return view;
        }

    }
}
