/*
 * Checks CommonUtil's two jobs. getCBCount scores a guess against a secret as {bulls, cows}, and
 * getSecretNumber draws secrets of every size from 2 to 9.
 */
package fun.game.number.utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class CommonUtilTest {

    private final CommonUtil commonUtil = new CommonUtil();

    @Test
    public void bullsAndCows() {
        assertArrayEquals(new int[]{4, 0}, commonUtil.getCBCount("1234", "1234"));
        assertArrayEquals(new int[]{0, 4}, commonUtil.getCBCount("1234", "4321"));
        // "1325" against "1234": 1 is in place (1 bull), 3 and 2 are present elsewhere (2 cows),
        // and 5 is absent.
        assertArrayEquals(new int[]{1, 2}, commonUtil.getCBCount("1234", "1325"));
        assertArrayEquals(new int[]{0, 0}, commonUtil.getCBCount("1234", "5678"));
    }

    @Test
    public void secretHasDistinctDigitsOfEverySize() {
        // A tenth of the draws lead with zero, so these cover that case for every size.
        for (int digits = 2; digits <= 9; digits++) {
            for (int draw = 0; draw < 200; draw++) {
                String secret = commonUtil.getSecretNumber(digits);
                // The secret is the assertion message, so a failure shows the offending draw.
                assertEquals(secret, digits, secret.length());
                assertEquals(secret, digits, secret.chars().distinct().count());
            }
        }
    }
}
