/*
 * Follows the launch path: the launcher intent must open TitleActivity, whose play button plays a
 * sound and asks for GameActivity. That activity is then built from the recorded intent and
 * checked in its starting state. A second test recreates TitleActivity and checks that the
 * SoundPool the old instance held has been released.
 */
package com.miraVo.casinowar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTitleWhosePlayOpensTheTable() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(TitleActivity.class.getName(), launch.getComponent().getClassName());

        TitleActivity title = Robolectric.buildActivity(TitleActivity.class, launch).setup().get();
        // The click is asserted as handled before its effects are read.
        assertTrue(ShadowView.clickOn(title.findViewById(R.id.play)));
        SoundPool sounds = ReflectionHelpers.getField(title, "sounds");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.title_enter));
        // Robolectric records startActivity instead of launching, so the test builds GameActivity
        // itself from the recorded intent.
        Intent started = shadowOf(title).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

        Activity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        assertEquals("Balance: $1,000.00", ((TextView) game.findViewById(R.id.balance_text)).getText().toString());
        assertEquals("Tap chips to bet", ((TextView) game.findViewById(R.id.bet_text)).getText().toString());
        // With no bet placed, none of the deal, war or fold buttons can be pressed.
        assertFalse(game.findViewById(R.id.deal_button).isEnabled());
        assertFalse(game.findViewById(R.id.war_button).isEnabled());
        assertFalse(game.findViewById(R.id.fold_button).isEnabled());
    }

    @Test
    public void recreatedTitleReleasesItsOldSounds() {
        ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
        // The pool is captured before recreate(), because the new instance's field refers to a
        // different pool.
        SoundPool sounds = ReflectionHelpers.getField(title.get(), "sounds");
        // recreate() destroys the old instance before creating a new one, so the old pool's state
        // shows whether destruction released it.
        title.recreate();
        // A SoundPool's state 0 is PLAYER_STATE_RELEASED.
        assertEquals(0, (int) ReflectionHelpers.getField(sounds, "mState"));
    }
}
