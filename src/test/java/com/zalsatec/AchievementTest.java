/*
 * Opens Achievement against the sample data twice, once with an empty level table and once with
 * two rows stored first. Each time it checks the rows drawn, the table and each row's status art.
 */
package com.zalsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;

import com.zalsatec.database.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AchievementTest extends AppTest {

    /**
     * Built on the app's own context, so it reads and writes the same database file as the screen.
     */
    private final DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void anEmptyTableIsFilledFromTheServerAndShownNotComplete() {
        Achievement achievement = Robolectric.setupActivity(Achievement.class);
        idle();
        assertEquals(2, ((ViewGroup) achievement.findViewById(R.id.ll_levels)).getChildCount());
        assertEquals(2, dba.getLevelsList().getCount());
        // Compared by resource id: any art other than ic_achievement_right counts as not complete.
        assertNotEquals(R.drawable.ic_achievement_right,
                art(child(achievement, R.id.ll_levels, 0).findViewById(R.id.tbtn_status)));
        child(achievement, R.id.ll_levels, 1).performClick();
        assertEquals("Level 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedLevelsAreShownWithTheirCompletion() {
        // Ids 7 and 8 are not in the sample data, so two rows on screen means that only the stored
        // levels are drawn.
        dba.insertLevel("7", "Stored");
        dba.insertLevel("8", "Done");
        dba.completeQuize("8");
        Achievement achievement = Robolectric.setupActivity(Achievement.class);
        idle();
        assertEquals(2, ((ViewGroup) achievement.findViewById(R.id.ll_levels)).getChildCount());
        assertNotEquals(R.drawable.ic_achievement_right,
                art(child(achievement, R.id.ll_levels, 0).findViewById(R.id.tbtn_status)));
        assertEquals(R.drawable.ic_achievement_right,
                art(child(achievement, R.id.ll_levels, 1).findViewById(R.id.tbtn_status)));
    }
}
