package com.obnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(user.getSharedPreferences("set", 0).getBoolean("用户协议", false));
        assertTrue(user.isFinishing());
    }
}
