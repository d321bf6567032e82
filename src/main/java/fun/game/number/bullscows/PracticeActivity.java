/*
 * Runs a practice round of a number-guessing game. The player picks a length in a dialog, fills
 * answer slots by tapping digit keys, and submits each full guess. setupUI binds the views, shows
 * one slot per digit and draws the secret number. populateNumber, removeDigit and clearAnswer move
 * digits between the ten keys and the slots; "_" marks an empty slot and empty key text marks a
 * used key. submitAnswer scores each guess through insertRow, and a full match ends the round and
 * records the win in the shared practice status string. answerButtonList must exist before
 * setupUI, which only appends to it.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.FontRequestEmojiCompatConfig;
import android.support.text.emoji.widget.EmojiTextView;
import android.support.v4.provider.FontRequest;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fun.game.number.utils.CommonUtil;

import java.util.ArrayList;

import static fun.game.number.utils.Constants.*;

public class PracticeActivity extends AppCompatActivity {

    Spinner digitsSp;
    CommonUtil commonUtil;
    /**
     * Set from the selection dialog or a restart spinner. Slot count and the status index
     * numberOfDigits - 2 both derive from it, so it is expected to be 2 to 9.
     */
    int numberOfDigits = 0;
    TextView correctTv;
    LinearLayout numKeys1, numKeys2;

    ArrayList<Button> numberButtonList, answerButtonList;
    /**
     * Index of the slot populateNumber last filled; it is recomputed on every tap.
     */
    int currentIndex = 0;
    String correctAnswer;
    /**
     * Counts submitted full guesses this round; setupRestartUI resets it to 0 and insertRow shows
     * it in the win message.
     */
    int attemptsCount = 0;

    LinearLayout answerSection;
    LinearLayout guessSection;
    ScrollView attemptsScroll;

    LinearLayout congratsSection;
    EmojiTextView congratsAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EmojiCompat is initialised with a downloadable emoji font from Google Play services
        // before the layout is inflated, so the layout's emoji text views can render with it.
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(PracticeActivity.this, fontRequest);
        EmojiCompat.init(config);

        setContentView(R.layout.activity_practice);

        showSelectionDialog();
    }

    private void showSelectionDialog() {
        LayoutInflater inflater = LayoutInflater.from(PracticeActivity.this);
        View subView = inflater.inflate(R.layout.dialog_select_digits, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        final AlertDialog selectionDialog = builder.create();
        Spinner digits = subView.findViewById(R.id.sp_digits);
        selectionDialog.setView(subView);

        subView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionDialog.dismiss();

                // A fresh list is created here because setupUI only appends to it; setupRestartUI
                // clears the existing list instead.
                answerButtonList = new ArrayList<>();
                // Spinner items are parsed as the digit count, so each item's text must be a
                // number.
                numberOfDigits = Integer.parseInt(digits.getSelectedItem().toString().trim());

                setupUI(numberOfDigits);
            }
        });

        // Not cancelable, so play cannot begin until OK has chosen a digit count and created the
        // slot list.
        selectionDialog.setCancelable(false);
        selectionDialog.show();
    }

    private void setupUI(int numberOfDigits) {
        correctTv = findViewById(R.id.tv_correct);
        numKeys1 = findViewById(R.id.ll_number_keys_one);
        numKeys2 = findViewById(R.id.ll_number_keys_two);

        congratsSection = findViewById(R.id.ll_congrats);
        congratsAttempts = findViewById(R.id.tv_congrats_attempts);

        answerSection = findViewById(R.id.ll_answers);
        guessSection = findViewById(R.id.ll_guessed_numbers);
        attemptsScroll = findViewById(R.id.sv_attempts);

        digitsSp = findViewById(R.id.sp_digits_again);

        commonUtil = new CommonUtil();

        // Key i must sit at index i, because removeDigit and clearAnswer use the list position as
        // the digit value.
        this.numberButtonList = new ArrayList<>();
        this.numberButtonList.add((Button) findViewById(R.id.bt_zero));
        this.numberButtonList.add((Button) findViewById(R.id.bt_one));
        this.numberButtonList.add((Button) findViewById(R.id.bt_two));
        this.numberButtonList.add((Button) findViewById(R.id.bt_three));
        this.numberButtonList.add((Button) findViewById(R.id.bt_four));
        this.numberButtonList.add((Button) findViewById(R.id.bt_five));
        this.numberButtonList.add((Button) findViewById(R.id.bt_six));
        this.numberButtonList.add((Button) findViewById(R.id.bt_seven));
        this.numberButtonList.add((Button) findViewById(R.id.bt_eight));
        this.numberButtonList.add((Button) findViewById(R.id.bt_nine));

        // The first two slots always exist, and one more is added for each count above 2, so 5
        // digits gives five slots, up to nine.
        answerButtonList.add((Button) findViewById(R.id.bt_first_digit));
        answerButtonList.add((Button) findViewById(R.id.bt_second_digit));

        if (numberOfDigits >= 3) {
            answerButtonList.add((Button) findViewById(R.id.bt_third_digit));
        }
        if (numberOfDigits >= 4) {
            answerButtonList.add((Button) findViewById(R.id.bt_fourth_digit));
        }
        if (numberOfDigits >= 5) {
            answerButtonList.add((Button) findViewById(R.id.bt_fifth_digit));
        }
        if (numberOfDigits >= 6) {
            answerButtonList.add((Button) findViewById(R.id.bt_sixth_digit));
        }
        if (numberOfDigits >= 7) {
            answerButtonList.add((Button) findViewById(R.id.bt_seventh_digit));
        }
        if (numberOfDigits >= 8) {
            answerButtonList.add((Button) findViewById(R.id.bt_eighth_digit));
        }
        if (numberOfDigits >= 9) {
            answerButtonList.add((Button) findViewById(R.id.bt_ninth_digit));
        }

        for (Button button : answerButtonList) {
            button.setVisibility(View.VISIBLE);
        }

        // Drawn after the slots are set up; insertRow compares every submitted guess against it.
        this.correctAnswer = commonUtil.getSecretNumber(numberOfDigits);
        Log.e("CORRECT", correctAnswer);

        // Load ads
        AdView mAdView = findViewById(R.id.ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The banner container is shown only after an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                findViewById(R.id.ll_banner_ad).setVisibility(View.VISIBLE);
            }
        });
    }

    public void populateNumber(View view) {
        Button number = (Button) view;
        boolean toPopulate = false;
        // Finds the first empty slot from the left, so a slot emptied by removeDigit in the middle
        // is refilled before later ones.
        for (int i = 0; i < answerButtonList.size(); i++) {
            if ("_".equals(answerButtonList.get(i).getText().toString())) {
                currentIndex = i;
                toPopulate = true;
                break;
            }
        }
        // A key with empty text has already been used, so each digit can appear at most once in a
        // guess; the chosen key is blanked and restyled.
        if (toPopulate && !TextUtils.isEmpty(number.getText())) {
            answerButtonList.get(currentIndex).setText(number.getText());
            number.setText("");
            number.setBackgroundResource(R.drawable.selected_number_button);
        }
    }

    public void removeDigit(View view) {
        Button removeButton = (Button)view;
        String number = removeButton.getText().toString();
        // Returns the slot's digit to the key at that index, e.g. a slot showing 7 restores key
        // 7's label and style, then marks the slot empty.
        if (!"_".equals(number)) {
            int removeNumber = Integer.parseInt(number);
            numberButtonList.get(removeNumber).setText(number);
            numberButtonList.get(removeNumber).setBackgroundResource(R.drawable.number_button);

            removeButton.setText("_");
        }
    }

    public void submitAnswer(View view) {
        StringBuilder answer = new StringBuilder();
        boolean shouldSubmit = true;
        // Every empty slot shakes, not just the first, and the guess is not submitted until all
        // slots are filled.
        for (Button button : answerButtonList) {
            if ("_".equals(button.getText().toString())) {
                Animation shake = AnimationUtils.loadAnimation(PracticeActivity.this, R.anim.shake);
                button.startAnimation(shake);
                shouldSubmit = false;
            } else {
                answer.append(button.getText().toString());
            }
        }
        if (shouldSubmit) {
            answerSection.setVisibility(View.VISIBLE);
            attemptsCount++;
            insertRow(answer.toString());
            // The guess text is captured before clearAnswer empties the slots for the next
            // attempt.
            clearAnswer(view);
        }
    }

    // Reset the number keys and empty the answer slots
    public void clearAnswer(View view) {
        // Assumes exactly ten keys in numberButtonList. The view argument is unused, which is why
        // setupRestartUI can pass null.
        for (int i = 0; i < 10; i++) {
            Button removeButton = numberButtonList.get(i);
            removeButton.setText(String.valueOf(i));
            removeButton.setBackgroundResource(R.drawable.number_button);
        }
        for (Button button : answerButtonList) {
            button.setText("_");
        }
    }

    private void insertRow(String userAnswer) {
        // Index 0 of the result must equal the digit count and index 1 must be 0, so a guess wins
        // only when every digit is in place.
        int[] cowsAndBulls = commonUtil.getCBCount(correctAnswer, userAnswer);

        boolean isEndGame = false;
        if (cowsAndBulls[0] == numberOfDigits && cowsAndBulls[1] == 0) {
            isEndGame = true;
            numKeys1.setVisibility(View.GONE);
            numKeys2.setVisibility(View.GONE);
            for (Button button : answerButtonList) {
                button.setVisibility(View.GONE);
            }
            correctTv.setVisibility(View.VISIBLE);
            congratsSection.setVisibility(View.VISIBLE);
            congratsAttempts.setText(getString(R.string.congrats_attempt, attemptsCount));
            // Pre-selects the current digit count (position 0 stands for 2 digits), so
            // practiceAgain defaults to the same length.
            digitsSp.setSelection(numberOfDigits - 2);

            updateReward();
        }

        LinearLayout row = new LinearLayout(PracticeActivity.this);
        // Weights 6:2:2 give the guess three fifths of the row and each count one fifth.
        TextView answerTv = getCustomTv(userAnswer, 6, isEndGame);
        row.addView(answerTv);

        TextView bullTv = getCustomTv(String.valueOf(cowsAndBulls[0]), 2, isEndGame);
        if (!isEndGame) {
            bullTv.setTextColor(0xFF006400);
        }
        row.addView(bullTv);

        TextView cowTv = getCustomTv(String.valueOf(cowsAndBulls[1]), 2, isEndGame);
        if (!isEndGame) {
            cowTv.setTextColor(0xFFFF8800);
        }
        row.addView(cowTv);

        guessSection.addView(row);

        // Posted so the scroll runs after the new row has been laid out; scrolling at once could
        // stop short of it.
        attemptsScroll.post(new Runnable() {
            @Override
            public void run() {
                attemptsScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private TextView getCustomTv(String content, int weight, boolean isCongrats) {
        // Convert 1sp to pixels for the current screen
        final int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());

        TextView tv = new TextView(PracticeActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = weight;
        // A 1sp margin on every side, converted to pixels above, separates the cells in a row.
        layoutParams.setMargins(px1 * 1, px1 * 1, px1 * 1, px1 * 1);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setText(content);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        if (isCongrats) {
            // Winning row
            tv.setBackgroundColor(0xFF123456);
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tv.setBackgroundColor(Color.WHITE);
        }

        return tv;
    }

    /**
     * Update reward when player correctly guessed a level in practice mode
     */
    private void updateReward() {
        // Update practice status
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Falls back to PRACTICE_DEFAULT when nothing is saved; the string must be long enough to
        // index at numberOfDigits - 2.
        String rewardStatus = sp.getString(PRACTICE_KEY, PRACTICE_DEFAULT);
        // 2 digits = index 0
        // Check whether the player already won the level
        if ('0' == rewardStatus.charAt(numberOfDigits - 2)) {
            // Only the first win at a length is stored and announced; a later win at that length
            // skips both the update and the dialog. Example: a 5-digit win turns a '0' at index 3
            // into '1'.
            StringBuilder sb = new StringBuilder(rewardStatus);
            sb.setCharAt(numberOfDigits - 2, '1');

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PRACTICE_KEY, sb.toString());
            // AchievementsActivity reads this same key to draw the practice row.
            editor.apply();

            // Dialog announcing the practice reward
            LayoutInflater inflater = LayoutInflater.from(PracticeActivity.this);
            View subView = inflater.inflate(R.layout.dialog_practice_win, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
            final AlertDialog winsDialog = builder.create();

            EmojiTextView infoText = subView.findViewById(R.id.etv_win_info);
            // Checks the updated string, so the win that fills the last missing length shows the
            // all-wins message.
            if (PRACTICE_ALL_WINS.equals(sb.toString())) {
                infoText.setText("You are now PRACTICE KING for correctly guessing at least 1 number in each type of practice game");
                EmojiTextView medal = subView.findViewById(R.id.etv_highlight_medal);
                Animation zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
                medal.setVisibility(View.VISIBLE);
                medal.startAnimation(zoomin);
            } else {
                infoText.setText("By correctly guessing a " + numberOfDigits + "-digits number, you moved 1 step closer to become a Practice King \uD83D\uDC4D");
            }

            subView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    winsDialog.dismiss();
                }
            });

            winsDialog.setView(subView);
            winsDialog.show();
        }
    }

    public void goHome(View view) {
        // Goes through the confirmation dialog in onBackPressed rather than leaving at once.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        LayoutInflater inflater = LayoutInflater.from(PracticeActivity.this);
        View subView = inflater.inflate(R.layout.dialog_confirm, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        final AlertDialog confirmDialog = builder.create();

        confirmDialog.setView(subView);

        subView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Calls the superclass directly so the exit is not caught by this override again;
                // "no" only closes the dialog.
                PracticeActivity.super.onBackPressed();
            }
        });

        subView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    public void restartPractice(View view) {
        LayoutInflater inflater = LayoutInflater.from(PracticeActivity.this);
        View subView = inflater.inflate(R.layout.dialog_restart, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        final AlertDialog restartDialog = builder.create();

        final Spinner restartSp = subView.findViewById(R.id.sp_restart_digit);
        restartSp.setSelection(numberOfDigits - 2); // Spinner position 0 corresponds to 2 digits
        restartDialog.setView(subView);

        subView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
                // OK discards the current game for the chosen length; cancel leaves it running.
                numberOfDigits = Integer.parseInt(restartSp.getSelectedItem().toString().trim());
                setupRestartUI();
            }
        });

        subView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
            }
        });

        restartDialog.show();
    }

    public void practiceAgain(View view) {
        // Uses the spinner that insertRow pre-set to the finished game's length.
        numberOfDigits = Integer.parseInt(digitsSp.getSelectedItem().toString().trim());

        setupRestartUI();
    }

    private void setupRestartUI() {
        attemptsCount = 0;
        // A guess being entered belongs to the old game: its slots and keys are reset first.
        clearAnswer(null);

        // Old slots are hidden before the list is cleared, because setupUI only shows the slots it
        // adds back; going from 6 to 4 digits would otherwise leave two stale slots visible.
        for (Button button : answerButtonList) {
            button.setVisibility(View.GONE);
        }

        answerButtonList.clear();
        // Removes the previous game's scored rows.
        guessSection.removeAllViews();

        answerSection.setVisibility(View.GONE);
        correctTv.setVisibility(View.GONE);
        congratsSection.setVisibility(View.GONE);

        numKeys1.setVisibility(View.VISIBLE);
        numKeys2.setVisibility(View.VISIBLE);

        // Rebinds the views, rebuilds the slots for the new length, draws a new secret and
        // requests another ad.
        setupUI(numberOfDigits);
    }

    public void selectStage(View view) {
        // Opens stage selection on top of this activity without finishing it.
        startActivity(new Intent(PracticeActivity.this, StagesActivity.class));
    }

    public void showInfo(View view) {
        LayoutInflater inflater = LayoutInflater.from(PracticeActivity.this);
        View subView = inflater.inflate(R.layout.dialog_game_info, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        final AlertDialog infoDialog = builder.create();

        infoDialog.setView(subView);

        // The info dialog only offers OK, which closes it.
        subView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });

        infoDialog.show();
    }

}
