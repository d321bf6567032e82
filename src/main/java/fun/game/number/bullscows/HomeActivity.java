/*
 * Shows the home layout and starts the practice, stages or achievements screen from one of three
 * handlers. Each handler ignores the View it is given and fires one explicit Intent; the class
 * keeps no state.
 */
package fun.game.number.bullscows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start: the home screen opens Practice, Stages and Achievements.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    /**
     * The View parameter is unused. The activity is not finished, so home stays beneath the opened
     * screen.
     */
    public void startPractice(View view) {
        startActivity(new Intent(HomeActivity.this, PracticeActivity.class));
    }

    public void selectStage(View view) {
        startActivity(new Intent(HomeActivity.this, StagesActivity.class));
    }

    public void showAchievements(View view) {
        startActivity(new Intent(HomeActivity.this, AchievementsActivity.class));
    }
}
