/*
 * Runs one round of a Bulls and Cows number-guessing game for a stage whose digit count arrives in
 * the launching intent. Tapping a digit button moves that digit into the next empty answer slot.
 * Submitting scores the guess against the secret through CommonUtil and fills the history row
 * indexed by attemptsCount, which every path then advances. A win goes to handleWins, which
 * updates the stage's stored "difficulty,wins" record and shows a congratulations dialog; on the
 * last allowed attempt a rewarded video can grant one more. The end-of-round dialogs restart with
 * recreate(), which builds a fresh instance with reset fields and a new secret.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.FontRequestEmojiCompatConfig;
import android.support.text.emoji.widget.EmojiTextView;
import android.support.v4.provider.FontRequest;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import fun.game.number.utils.CommonUtil;

import java.util.ArrayList;

import static fun.game.number.utils.Constants.*;

public class GameActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Answer slots, one per digit of the stage. A slot showing "_" is empty; otherwise it holds a
     * digit moved there from a number button.
     */
    ArrayList<Button> answerButtonList;
    /**
     * Digit buttons 0 to 9, added in order so that the index equals the digit. removeDigit and
     * clearAnswer rely on this to find a button from its digit alone. A button with empty text is
     * a digit already placed in a slot.
     */
    ArrayList<Button> numberButtonList;
    /**
     * History rows and their cells. All five lists hold ten entries, are filled lazily by
     * initialiseLists on the first complete guess, and are indexed by attemptsCount.
     */
    ArrayList<LinearLayout> rowsLayout;
    ArrayList<TextView> snTvs;
    ArrayList<TextView> guessTvs;
    ArrayList<TextView> bullsTvs;
    ArrayList<TextView> cowsTvs;
    LinearLayout answerSection;
    ScrollView attemptsScroll;
    TextView title;
    CommonUtil commonUtil;

    /**
     * Set once a rewarded video has been watched to the end. With it set, reaching the last
     * attempt ends the game instead of offering another video.
     */
    boolean isGraceAttempt = false;
    int numberOfDigits = 0;
    /**
     * Index of the slot populateNumber filled last; it is only read right after being set.
     */
    int currentIndex = 0;
    /**
     * Number of guesses scored so far, which is also the index of the history row the next guess
     * goes to.
     */
    int attemptsCount = 0;
    /**
     * Stage difficulty read from preferences. Values 2 and 3 cut the attempts to 7 and 5; any
     * other value keeps 9.
     */
    int difficulty = 0;
    /**
     * Wins stored for this stage; handleWins only counts them at difficulty 3.
     */
    int wins = 0;
    /**
     * Attempts allowed this round. onRewarded raises it by one, so the default 9 can reach 10,
     * matching the ten history rows.
     */
    int maxAttempts = 9;
    /**
     * Secret number for this round, compared against each guess by CommonUtil.getCBCount.
     */
    String correctAnswer;

    RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request a Google WebFont.
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

// Use the FontRequest to initialize an EmojiCompat configuration.
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(this, fontRequest);

// Install the EmojiCompat configuration.
        EmojiCompat.init(config);
        // EmojiCompat is initialised before the layout is inflated and before any EmojiTextView in
        // the dialogs is shown, so the emoji in their texts can use the requested font.
        setContentView(R.layout.activity_game);
        createInitialView();

        // The listener is registered before the first load, so every callback below, including the
        // reward, reaches this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();
    }

    /**
     * Starts a load whose result is only checked later, through isLoaded(), when the player
     * accepts the last-chance offer. It is called again when an offer finds no ad and after every
     * close.
     */
    private void loadRewardedVideoAd(){
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // The rewarded video is shared, so this screen is released from it as its listener.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Reads the stage from the intent (2 digits by default) and its stored record, sets the
     * attempt limit, shows the needed answer slots and draws the secret. Example: a 4-digit stage
     * uses entry 2 of getSPStageValues; a stored "2,5" gives difficulty 2, 5 wins and 7 attempts.
     */
    private void createInitialView() {
        numberOfDigits = getIntent().getIntExtra(STAGE_KEY, 2);
        // The stage array starts at the 2-digit stage, hence the offset of 2. The record must have
        // the form "difficulty,wins", or the parsing below throws.
        String savedPreference = CommonUtil.getSPStageValues(this)[numberOfDigits - 2];
        String[] splitString = savedPreference.split(",");
        difficulty = Integer.parseInt(splitString[0]);
        wins = Integer.parseInt(splitString[1]);

        title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.game_title, numberOfDigits));

        if (difficulty == 2)
        {
            maxAttempts = 7;
        }
        else if (difficulty == 3)
        {
            maxAttempts = 5;
        }

        commonUtil = new CommonUtil();
        answerSection = findViewById(R.id.ll_answers);
        attemptsScroll = findViewById(R.id.sv_attempts);

        numberButtonList = new ArrayList<>();
        numberButtonList.add((Button) findViewById(R.id.bt_zero));
        numberButtonList.add((Button) findViewById(R.id.bt_one));
        numberButtonList.add((Button) findViewById(R.id.bt_two));
        numberButtonList.add((Button) findViewById(R.id.bt_three));
        numberButtonList.add((Button) findViewById(R.id.bt_four));
        numberButtonList.add((Button) findViewById(R.id.bt_five));
        numberButtonList.add((Button) findViewById(R.id.bt_six));
        numberButtonList.add((Button) findViewById(R.id.bt_seven));
        numberButtonList.add((Button) findViewById(R.id.bt_eight));
        numberButtonList.add((Button) findViewById(R.id.bt_nine));

        answerButtonList = new ArrayList<>();
        answerButtonList.add((Button) findViewById(R.id.bt_first_digit));
        // The first two slots are always used, since the smallest stage has two digits; each
        // further digit adds one more slot, up to nine.
        answerButtonList.add((Button) findViewById(R.id.bt_second_digit));

        // Use as many answer buttons as the stage has digits
        if (numberOfDigits >= 3)
            answerButtonList.add((Button) findViewById(R.id.bt_third_digit));
        if (numberOfDigits >= 4)
            answerButtonList.add((Button) findViewById(R.id.bt_fourth_digit));
        if (numberOfDigits >= 5)
            answerButtonList.add((Button) findViewById(R.id.bt_fifth_digit));
        if (numberOfDigits >= 6)
            answerButtonList.add((Button) findViewById(R.id.bt_sixth_digit));
        if (numberOfDigits >= 7)
            answerButtonList.add((Button) findViewById(R.id.bt_seventh_digit));
        if (numberOfDigits >= 8)
            answerButtonList.add((Button) findViewById(R.id.bt_eighth_digit));
        if (numberOfDigits >= 9)
            answerButtonList.add((Button) findViewById(R.id.bt_ninth_digit));

        // Only the slots in the list are made visible; the others keep the visibility set in the
        // layout.
        for (Button bt : answerButtonList) {
            bt.setVisibility(View.VISIBLE);
        }

        // Drawn once per activity instance, so a new secret only comes from recreate().
        correctAnswer = commonUtil.getSecretNumber(numberOfDigits);
        Log.i("NUMBER", "CORRECT = " + correctAnswer);
    }

    /**
     * Handles a tap on an answer slot. The digit in it goes back to the number button whose index
     * equals that digit, and the slot is blanked; tapping an empty slot does nothing. Example: a
     * slot showing "7" restores button 7's text and normal background and becomes "_".
     */
    public void removeDigit(View view) {
        Button b = (Button) view;
        String buttonNumber = b.getText().toString();

        if (!"_".equals(buttonNumber)) {
            int number = Integer.parseInt(buttonNumber);
            numberButtonList.get(number).setText(buttonNumber);
            numberButtonList.get(number).setBackgroundResource(R.drawable.number_button);
            b.setText("_");
        }
    }

    /**
     * Populates the answer section with selected number
     * @param view the view selected
     */
    public void populateNumber(View view) {
        Button b = (Button) view;
        String buttonNumber;

        // Get the first index having a blank value
        boolean positionSet = false;
        // Slots are scanned left to right, so a slot emptied in the middle is refilled before
        // later ones. Example: slots "3", "_", "5" put the next digit in the second slot.
        for (int i = 0; i < answerButtonList.size(); i++) {
            buttonNumber = answerButtonList.get(i).getText().toString();
            if ("_".equals(buttonNumber)) {
                currentIndex = i;
                positionSet = true;
                break;
            }
        }

        // A number button's text is empty once its digit has been placed, so each digit can appear
        // only once per guess. A tap when every slot is filled also does nothing.
        if (positionSet && !TextUtils.isEmpty(b.getText())) {
            answerButtonList.get(currentIndex).setText(b.getText());
            b.setText("");
            b.setBackgroundResource(R.drawable.selected_number_button);
        }
    }

    /**
     * Resets the buttons to their original states
     * @param view the view of the screen
     */
    public void clearAnswer(View view) {
        // Ten is the fixed size of numberButtonList. Each button gets back its own digit as text,
        // which reverses the blanking done by populateNumber.
        for (int i = 0; i < 10; i++) {
            Button b = numberButtonList.get(i);
            b.setText(String.valueOf(i));
            b.setBackgroundResource(R.drawable.number_button);
        }

        for (Button bt : answerButtonList) {
            bt.setText("_");
        }
    }

    public void submitAnswer(View view) {
        // Handles a submit after the last allowed attempt when no end-of-round dialog blocks the
        // screen. Unlike the loss dialog in updateRow, this one shows neither the secret nor the
        // history.
        if (attemptsCount >= maxAttempts)
        {
            // Display 'You have exhausted your attempts' message
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sorry, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(dialogView);

            dialogView.findViewById(R.id.bt_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Toast.makeText(GameActivity.this, "Wish you a better luck this time!", Toast.LENGTH_SHORT).show();
                    recreate();
                }
            });
            dialog.show();
        }
        else {
            // User has remaining attempts, so he can guess at least 1 more time
            boolean isValidNumber = true;
            StringBuilder userEntry = new StringBuilder();
            String number;

            // Check for incomplete values and also set the number on the appropriate row
            for (Button b : answerButtonList) {
                number = b.getText().toString();
                if ("_".equals(number)) {
                    b.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    isValidNumber = false;
                } else {
                    userEntry.append(b.getText().toString());
                }
            }

            if (isValidNumber) {
                // Create the views if needed
                if (rowsLayout == null || guessTvs == null || bullsTvs == null || cowsTvs == null) {
                    initialiseLists();
                    answerSection.setVisibility(View.VISIBLE);
                }

                // Update the row with user's entry
                updateRow(userEntry.toString());

                // Get the Answer section ready for next guess
                clearAnswer(view);

                // Scroll back to the last entry
                attemptsScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        attemptsScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    /**
     * Fills the history row at attemptsCount with the guess, its number and its score, then picks
     * the outcome. A full match wins, and a miss on the last allowed attempt either ends the game
     * or offers a rewarded video. Any other guess just lets play continue.
     */
    private void updateRow(String entry) {
        rowsLayout.get(attemptsCount).setVisibility(View.VISIBLE);
        guessTvs.get(attemptsCount).setText(entry);
        snTvs.get(attemptsCount).setText(String.valueOf(attemptsCount + 1)); // because index starts from 0
        // getCBCount returns the bulls count first and the cows count second, matching the two
        // cells filled below.
        int[] cbValues = commonUtil.getCBCount(correctAnswer, entry);
        bullsTvs.get(attemptsCount).setText(String.valueOf(cbValues[0]));
        cowsTvs.get(attemptsCount).setText(String.valueOf(cbValues[1]));

        // The win test comes before the last-attempt test, so a correct final guess counts as a
        // win, not a loss.
        if (cbValues[0] == numberOfDigits && cbValues[1] == 0) {
            // Guessed it correctly, so highlight all the TextViews in the current line
            TextView[] tvArray = {guessTvs.get(attemptsCount), snTvs.get(attemptsCount), bullsTvs.get(attemptsCount), cowsTvs.get(attemptsCount)};
            for (TextView tv : tvArray) {
                tv.setBackgroundColor(0xFF123456);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }

            handleWins();
        }
        else if (attemptsCount == (maxAttempts - 1)) {
            // User has used up all their attempts
            if (isGraceAttempt) {
                // The grace attempt is already used, so the game is lost
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sorry, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();

                TextView tvCorrect = dialogView.findViewById(R.id.tv_correct_number);
                tvCorrect.setText("Secret Number : "+correctAnswer);

                // To display your guessing history
                LinearLayout history = dialogView.findViewById(R.id.ll_history);
                // Only rows holding a guess are listed. initialiseLists ran before the first row,
                // so all ten entries exist even when fewer rows were used.
                for (int i = 0; i < snTvs.size(); i++) {
                    if (!TextUtils.isEmpty(guessTvs.get(i).getText()))
                    {
                        // One line per past guess
                        TextView tv = new TextView(this);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        // Each line reads "guess : bullsB cowsC", copied from the row's cells.
                        tv.setText("\t" + guessTvs.get(i).getText() + " : " + bullsTvs.get(i).getText() + "B \t" + cowsTvs.get(i).getText() + "C\t");
                        tv.setTextColor(Color.BLACK);
                        tv.setBackgroundColor(Color.WHITE);
                        history.addView(tv);
                    }
                }

                dialog.setView(dialogView);
                dialogView.findViewById(R.id.bt_try).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Toast.makeText(GameActivity.this, "Wish you a better luck this time!", Toast.LENGTH_SHORT).show();
                        recreate();
                    }
                });
                dialog.show();
                // Made non-cancelable after showing, so the only way out is the button that
                // restarts the round.
                dialog.setCancelable(false);
            } else
                {
                // The grace attempt is not used yet.
                // Dialog that offers a rewarded ad in exchange for one more attempt.

                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_last_chance, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setView(dialogView);

                dialogView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no ad loaded, the dialog stays open and a new load starts, so the
                        // player can tap again once an ad has arrived.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                            dialog.dismiss();
                        }
                        else {
                            Toast.makeText(GameActivity.this, "Can't load ads\u2757\nPlease ensure internet connectivity\uD83D\uDCF6", Toast.LENGTH_SHORT).show();
                            loadRewardedVideoAd();
                        }
                    }
                });
                dialogView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Toast.makeText(GameActivity.this, "Wish you a better luck this time!", Toast.LENGTH_SHORT).show();
                        recreate();
                    }
                });
                dialog.show();
                dialog.setCancelable(false);
            }
        }
        // Runs on every path, win and loss included, so the count always equals the number of
        // scored guesses. The next submitAnswer uses it for the out-of-attempts check and as the
        // new row index.
        attemptsCount++; // increment for the next guess
    }

    /**
     * All five lists are filled in the same row order, so one index addresses a row and its four
     * cells together. Ten rows cover the most attempts possible: 9 plus one grace attempt.
     */
    private void initialiseLists() {
        rowsLayout = new ArrayList<>();
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row1));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row2));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row3));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row4));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row5));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row6));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row7));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row8));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row9));
        rowsLayout.add((LinearLayout) findViewById(R.id.ll_row10));

        snTvs = new ArrayList<>();
        snTvs.add((TextView) findViewById(R.id.tv_sn1));
        snTvs.add((TextView) findViewById(R.id.tv_sn2));
        snTvs.add((TextView) findViewById(R.id.tv_sn3));
        snTvs.add((TextView) findViewById(R.id.tv_sn4));
        snTvs.add((TextView) findViewById(R.id.tv_sn5));
        snTvs.add((TextView) findViewById(R.id.tv_sn6));
        snTvs.add((TextView) findViewById(R.id.tv_sn7));
        snTvs.add((TextView) findViewById(R.id.tv_sn8));
        snTvs.add((TextView) findViewById(R.id.tv_sn9));
        snTvs.add((TextView) findViewById(R.id.tv_sn10));

        guessTvs = new ArrayList<>();
        guessTvs.add((TextView) findViewById(R.id.tv_guess1));
        guessTvs.add((TextView) findViewById(R.id.tv_guess2));
        guessTvs.add((TextView) findViewById(R.id.tv_guess3));
        guessTvs.add((TextView) findViewById(R.id.tv_guess4));
        guessTvs.add((TextView) findViewById(R.id.tv_guess5));
        guessTvs.add((TextView) findViewById(R.id.tv_guess6));
        guessTvs.add((TextView) findViewById(R.id.tv_guess7));
        guessTvs.add((TextView) findViewById(R.id.tv_guess8));
        guessTvs.add((TextView) findViewById(R.id.tv_guess9));
        guessTvs.add((TextView) findViewById(R.id.tv_guess10));

        bullsTvs = new ArrayList<>();
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls1));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls2));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls3));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls4));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls5));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls6));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls7));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls8));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls9));
        bullsTvs.add((TextView) findViewById(R.id.tv_bulls10));

        cowsTvs = new ArrayList<>();
        cowsTvs.add((TextView) findViewById(R.id.tv_cows1));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows2));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows3));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows4));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows5));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows6));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows7));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows8));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows9));
        cowsTvs.add((TextView) findViewById(R.id.tv_cows10));
    }

    /**
     * Shows the current difficulty as stars along with the attempt limit. Difficulty 2 gives two
     * stars, 3 or above three, and 1 or below one. maxAttempts is passed as it stands, so after a
     * reward the shown count includes the grace attempt.
     */
    public void showInfo(View view) {
        // Displays the hint dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_info, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        String display = "";

        if (difficulty > 1 && difficulty == 2)
        {
            display = "\u2B50\u2B50";
        }
        else if (difficulty > 1)
        {
            display = "\u2B50\u2B50\u2B50";
        }
        else
            display = "\u2B50";

        EmojiTextView etv = dialogView.findViewById(R.id.etv_you_are);
        etv.setText(getString(R.string.you_are, display, maxAttempts));

        dialog.setView(dialogView);
        dialogView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Updates the stage record after a win and shows the congratulations dialog. Below difficulty
     * 3, a win raises the difficulty by one and leaves wins unchanged. At difficulty 3 it adds a
     * win, awards medals at 1, 10 and 100 wins, and on the first such win unlocks the next stage.
     */
    private void handleWins() {
        // Get the preference variable names
        String[] prefVariables = { STAGE_2_KEY, STAGE_3_KEY, STAGE_4_KEY, STAGE_5_KEY, STAGE_6_KEY, STAGE_7_KEY, STAGE_8_KEY, STAGE_9_KEY };
        String[] unlockLevelEmojis = {"2\uFE0F\u20E3", "3\uFE0F\u20E3", "4\uFE0F\u20E3", "5\uFE0F\u20E3", "6\uFE0F\u20E3", "7\uFE0F\u20E3", "8\uFE0F\u20E3", "9\uFE0F\u20E3"};

        String tvWinNewInfoText = "";
        String winNewMedal = "", unlockLevelTitle = "",  difficultyInfo = "";
        boolean newLevel = false;

        SharedPreferences sp1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit1 = sp1.edit();

        if (difficulty == 3)
        {
            // They won at the hardest difficulty, so only the win count grows
            wins++;

            if (wins == 1)
            {
                tvWinNewInfoText = "You have earned the gold medal for correctly guessing a " + numberOfDigits + "-digits number" + " in \u2B50\u2B50\u2B50 difficulty";
                winNewMedal = "\uD83E\uDD47";

                // Unlock the next stage if it is still locked
                if (numberOfDigits < 9)
                {
                    String next = sp1.getString(prefVariables[numberOfDigits-1], STAGE_HIGH_DEFAULT);
                    if (STAGE_HIGH_DEFAULT.equals(next))
                    {
                        edit1.putString(prefVariables[numberOfDigits-1], "1,0");
                        newLevel = true;
                        unlockLevelTitle = unlockLevelEmojis[numberOfDigits-1];
                        difficultyInfo = "The game for " + (numberOfDigits+1) + "-digits number is now unlocked";
                    }
                }
            }

            else if (wins == 10)
            {
                tvWinNewInfoText = "You have earned the army medal for correctly guessing ten "+ numberOfDigits +"-digits numbers";
                winNewMedal = "\uD83C\uDF96";
            }

            else if (wins == 100)
            {
                tvWinNewInfoText = "You have earned the trophy for correctly guessing one hundred "+ numberOfDigits +"-digits numbers";
                winNewMedal = "\uD83C\uDFC6";
            }
            else
            {
                // Between medal counts a progress line is prefixed, pointing to the army medal for
                // 2 to 9 wins and to the trophy for 11 to 99. From 101 wins on, no prefix is added
                // and only the count is shown.
                if (wins > 10 && wins < 100)
                    tvWinNewInfoText = "Great going, 1 step closer to the trophy \uD83D\uDC4D\n";
                else if (wins > 0 && wins < 10)
                    tvWinNewInfoText = "Great going, 1 step closer to the army medal \uD83D\uDC4D\n";
                tvWinNewInfoText = tvWinNewInfoText + "You have correctly guessed " + numberOfDigits + "-digits numbers " + wins + " times now \uD83D\uDC4F";
            }
        }
        else
        {
            // Example: a win at difficulty 1 stores "2,<wins>" with the bronze medal and the
            // 7-attempt notice; a win at 2 stores "3,<wins>" with silver and the 5-attempt notice.
            // The new attempt limit takes effect once recreate() rereads the record.
            difficulty++;

            if (difficulty == 2)
            {
                difficultyInfo = "Now only 7 attempts are available to guess the " + numberOfDigits + "-digits numbers \u2B50\u2B50";
                tvWinNewInfoText = "You have earned the bronze medal for correctly guessing a "+ numberOfDigits +"-digits number in \u2B50" + " difficulty";
                winNewMedal = "\uD83E\uDD49";
            }
            else if (difficulty == 3)
            {
                winNewMedal = "\uD83E\uDD48";
                tvWinNewInfoText = "You have earned the silver medal for correctly guessing a "+ numberOfDigits +"-digits number in \u2B50\u2B50" + " difficulty";
                difficultyInfo = "Now only 5 attempts are available to guess the " + numberOfDigits + "-digits numbers \u2B50\u2B50\u2B50";
            }
        }
        // The current stage's record and any unlocked next stage go through one editor, so a
        // single apply() writes them together; apply() updates memory at once and writes to disk
        // in the background.
        edit1.putString(prefVariables[numberOfDigits-2], difficulty + "," +  wins);
        edit1.apply();

        View newView = LayoutInflater.from(this).inflate(R.layout.dialog_congrats, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        EmojiTextView etv = newView.findViewById(R.id.tv_earned_medal);
        etv.setText(tvWinNewInfoText);

        etv = newView.findViewById(R.id.tv_difficulty_info);
        etv.setText(difficultyInfo);

        // The medal view is shown and animated only when this win earned a medal.
        if (!TextUtils.isEmpty(winNewMedal)) {
            EmojiTextView medalView = newView.findViewById(R.id.tv_highlight_medal);
            medalView.setText(winNewMedal);
            // Zoom the medal in
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
            medalView.setVisibility(View.VISIBLE);
            medalView.startAnimation(anim);
        }

        if (newLevel) {
            RelativeLayout newLevelRl = newView.findViewById(R.id.rl_new_level);
            ImageView lock = newView.findViewById(R.id.iv_lock);
            EmojiTextView title = newView.findViewById(R.id.tv_level_title);
            title.setText(unlockLevelTitle);

            // Open the lock
            lock.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout));

            // Show the new level and transition its background
            newLevelRl.setVisibility(View.VISIBLE);
            // The cast requires the layout to give this view a TransitionDrawable background; the
            // transition runs over 2000 ms.
            TransitionDrawable background = (TransitionDrawable) newLevelRl.getBackground();
            background.startTransition(2000);
        }

        // The dialog is non-cancelable, so Start is the only way out; it restarts the round with a
        // new secret and the updated record.
        newView.findViewById(R.id.bt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recreate();
            }
        });

        dialog.setView(newView);
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the front and
     * finishes the activities above it, this one included.
     */
    public void goHome(View view) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);

        dialogView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(GameActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The real back action runs only on confirmation and calls the superclass directly; calling
     * onBackPressed() here would just show this dialog again.
     */
    @Override
    public void onBackPressed() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        ((TextView)dialogView.findViewById(R.id.tv_dialog_title)).setText(getString(R.string.go_back_dialog_title));
        ((TextView)dialogView.findViewById(R.id.tv_dialog_warning)).setText(getString(R.string.go_back_dialog_content));
        dialog.setView(dialogView);

        dialogView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GameActivity.super.onBackPressed();
            }
        });
        dialogView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * recreate() builds a new instance, so attempts, history and grace state are reset and
     * createInitialView draws a new secret. The stored record stays as it was.
     */
    public void restartGame(View view) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        ((TextView)dialogView.findViewById(R.id.tv_dialog_title)).setText(getString(R.string.restart_dialog_title));
        ((TextView)dialogView.findViewById(R.id.tv_dialog_warning)).setText(getString(R.string.restart_dialog_content));
        dialog.setView(dialogView);

        dialogView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recreate();
            }
        });
        dialogView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * These callbacks have no work to do: ad availability is checked with isLoaded() when an offer
     * is accepted, and a missing ad is reloaded there.
     */
    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Relies on onRewarded having already set isGraceAttempt when the video was completed. Without
     * the reward, the last-chance offer is shown again with the same buttons and handlers as in
     * updateRow. A new load starts in every case, so a later offer can find an ad.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        /* To verify that the video was played successfully by the user
            Value of isGraceAttempt is turned to true in onRewarded
        */
        if (!isGraceAttempt)
        {
            Toast.makeText(this, "Video closed before completion, so grace attempt NOT rewarded ", Toast.LENGTH_LONG).show();

            View newView = LayoutInflater.from(this).inflate(R.layout.dialog_last_chance, null);
            final AlertDialog sorryDialog = new AlertDialog.Builder(this).create();
            sorryDialog.setView(newView);

            newView.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                        sorryDialog.dismiss();
                    }
                    else {
                        Toast.makeText(GameActivity.this, "Can't load ads\u2757\nPlease ensure internet connectivity\uD83D\uDCF6", Toast.LENGTH_SHORT).show();
                        loadRewardedVideoAd();
                    }
                }
            });
            newView.findViewById(R.id.bt_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sorryDialog.dismiss();
                    Toast.makeText(GameActivity.this, "Wish you a better luck this time!", Toast.LENGTH_SHORT).show();
                    recreate();
                }
            });
            sorryDialog.show();
        }
        // Load the video again for future use
        loadRewardedVideoAd();
    }

    /**
     * Raises the attempt limit by one, so the current last row no longer ends the game. The next
     * guess takes row maxAttempts-1, and with isGraceAttempt set, a miss there leads to the loss
     * dialog instead of another offer.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Toast.makeText(this, "1 grace attempt rewarded \uD83D\uDE42", Toast.LENGTH_SHORT).show();
        maxAttempts++; // This is where you will be rewarded for a grace guess since 'onRewarded' executed only when the video is complete
        isGraceAttempt = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
