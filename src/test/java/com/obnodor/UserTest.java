/*
 * Checks the agreement screen User, and how MainActivity brings it up, through Robolectric's
 * scheduler and shadows. The accept button counts down from 5 seconds before it can be used.
 * Accepting stores true under 用户协议 in the set preferences and finishes User. MainActivity opens
 * User on every resume until that flag is set. Two back presses leave the screen, and once the
 * agreement is accepted the button is hidden.
 */
package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
    @Test
    public void agreementCountsDownBeforeItCanBeAccepted() {
        User user = Robolectric.buildActivity(User.class).setup().get();
        TextView text = user.findViewById(R.id.useragreementTextView1);
        Button accept = user.findViewById(R.id.useragreementButton1);
        assertTrue(text.getText().toString().startsWith("【用户协议】"));
        assertFalse(accept.isEnabled());
        assertEquals("已阅读并同意(5)", accept.getText().toString());
        // idleFor moves the main looper's clock forward by one second, so one tick of the
        // countdown runs and 5 becomes 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已阅读并同意(4)", accept.getText().toString());

        // Four more seconds take the count from 4 to 0, which enables the button and drops the
        // number from its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(accept.isEnabled());
        assertEquals("已阅读并同意", accept.getText().toString());
        accept.performClick();
        // The flag is read back from the same file and key that MainActivity checks in the next
        // test.
        assertTrue(user.getSharedPreferences("set", 0).getBoolean("用户协议", false));
        assertTrue(user.isFinishing());
    }

    @Test
    public void mainOpensTheAgreementOnEveryResumeUntilItIsAccepted() throws Exception {
        // MainActivity needs a package folder and storage access before setup, and Packages.folder
        // provides both.
        Packages.folder();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(User.class.getName(), opened.getComponent().getClassName());
        // Pausing and then resuming runs onResume again, so the agreement must reopen on each
        // resume and not only on create.
        main.pause().resume();
        assertEquals(User.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // commit writes synchronously, so the flag is already stored when the next resume reads
        // it.
        main.get().getSharedPreferences("set", 0).edit().putBoolean("用户协议", true).commit();
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesBeforeAccepting() {
        User user = Robolectric.buildActivity(User.class).setup().get();
        // The first press only shows the toast. onKeyDown is called directly, so no clock time
        // passes and the second press falls inside the two seconds.
        user.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(user.isFinishing());
        assertEquals("再按一次退出程序", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        user.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(user.isFinishing());
    }

    @Test
    public void afterAcceptingTheAgreementShowsNoButton() {
        // The flag is stored before User is built, so User already sees the agreement as accepted
        // when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", 0).edit().putBoolean("用户协议", true).commit();
        User user = Robolectric.buildActivity(User.class).setup().get();
        assertEquals(View.GONE, user.findViewById(R.id.useragreementButton1).getVisibility());
    }
}
