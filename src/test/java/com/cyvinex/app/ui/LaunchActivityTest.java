package com.cyvinex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void firstStartShowsConsentAndAgreeOpensMainScreen() throws Exception {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        TextView content = dialog.getWindow().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《"));

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        assertEquals(1, SPUtils.get(activity, "firstopen", 0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
