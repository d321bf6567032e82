package fun.game.number.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static fun.game.number.utils.Constants.*;

public class CommonUtil {

    /**
     * Returns {bulls, cows} for strings of '0'-'9'. The guess must be at least as long as the
     * secret. Cows take the per-digit minimum over unmatched places only, so repeats are not
     * counted twice. Secret "1234" with guess "1325" gives 1 bull and 2 cows.
     */
    public int[] getCBCount(String secretNumber, String guessNo) {
        int[] cbCount = new int[2]; // Index[0] = BULLS; Index[1] = COWS
        int[] secretCOWS = new int[10]; // Index = Secret Number; Value = Count
        int[] guessCOWS = new int[10]; // Index = Guess Number; Value = Count

        // Calculating BULLS & Storing COWS info into array
        for (int i = 0; i < secretNumber.length(); i++) {
            if (secretNumber.charAt(i) == guessNo.charAt(i))
                cbCount[0]++;
            else {
                secretCOWS[secretNumber.charAt(i) - '0']++;
                guessCOWS[guessNo.charAt(i) - '0']++;
            }
        }

        // Calculating COWS
        for (int i = 0; i < 10; i++)
            cbCount[1] += Math.min(secretCOWS[i], guessCOWS[i]);

        return cbCount;
    }

    /**
     * Digits come from a shuffled 0-9, so none repeat. Digits above 9 overflow the list when zero
     * leads.
     */
    public String getSecretNumber(int digits) {
        List<Integer> range = new ArrayList<>();
        for(int i=0; i<10; i++)
            range.add(i);
        Collections.shuffle(range);

        // A leading zero is dropped by the integer, so take one more digit
        if(range.get(0) == 0)
            digits ++;

        int secretNumber = 0;
        for (int i=0; i<digits; i++)
            secretNumber = secretNumber * 10 + range.get(i);

        return String.valueOf(secretNumber);
    }

    /**
     * Eight "level,wins" strings, index 0 being stage 2. Only stage 2 defaults to unlocked.
     */
    public static String[] getSPStageValues(Context context) {
        String[] levelsInfo = new String[8];

        //Working with the level status shared Preferences
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        levelsInfo[0] = sp.getString(STAGE_2_KEY, STAGE_2_DEFAULT);
        levelsInfo[1] = sp.getString(STAGE_3_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[2] = sp.getString(STAGE_4_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[3] = sp.getString(STAGE_5_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[4] = sp.getString(STAGE_6_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[5] = sp.getString(STAGE_7_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[6] = sp.getString(STAGE_8_KEY, STAGE_HIGH_DEFAULT);
        levelsInfo[7] = sp.getString(STAGE_9_KEY, STAGE_HIGH_DEFAULT);
        return levelsInfo;
    }
}
