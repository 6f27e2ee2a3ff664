/*
 * Checks that WelcomeActivity starts nothing right away, then after two seconds opens
 * LoginActivity when no user is stored, or MainActivity when one is, putting that user's uid back
 * into TokenModel.
 */
package com.dorrobex.A6971778607788.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;

import com.dorrobex.A6971778607788.StandIn;
import com.dorrobex.A6971778607788.javabean.TokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Nothing may be started right after setup; two seconds of main-looper time later, the started
     * intent is returned.
     */
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        StandIn.reset();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedUserOpensMainWithItsUid() {
        StandIn.signIn("3");
        // Clearing the uid shows that WelcomeActivity restores it from the stored user, not from
        // what signIn left in memory.
        TokenModel.getInstance().setUid(null); // a new process: the uid lives only in memory
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("3", TokenModel.getInstance().getUid());
    }
}
