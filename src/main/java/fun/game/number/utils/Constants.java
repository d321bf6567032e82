/*
 * Holds the preference file name, the per-stage preference keys, the intent extra key for the
 * chosen stage, and default saved values. Each stage key stores a "level,wins" string that
 * CommonUtil.getSPStageValues reads, and STAGE_KEY carries the stage number into GameActivity.
 */
package fun.game.number.utils;

public class Constants {
    public static final String PREFS_NAME = "Bulls & Cows";

    public static final String PRACTICE_KEY = "Practice";
    public static final String STAGE_2_KEY = "Stage 2";
    public static final String STAGE_3_KEY = "Stage 3";
    public static final String STAGE_4_KEY = "Stage 4";
    public static final String STAGE_5_KEY = "Stage 5";
    public static final String STAGE_6_KEY = "Stage 6";
    public static final String STAGE_7_KEY = "Stage 7";
    public static final String STAGE_8_KEY = "Stage 8";
    public static final String STAGE_9_KEY = "Stage 9";
    public static final String STAGE_KEY = "Stage";

    public static final String PRACTICE_DEFAULT = "00000000";
    public static final String PRACTICE_ALL_WINS = "11111111";
    /**
     * Format is "level,wins". Level 1 leaves stage 2 playable from the start.
     */
    public static final String STAGE_2_DEFAULT = "1,0";
    /**
     * A level of 0 keeps stages 3 to 9 locked on the stage list until a value is saved under their
     * keys.
     */
    public static final String STAGE_HIGH_DEFAULT = "0,0";

}
