/*
 * Robolectric tests of the dialog that the keypad's about button opens: its item list, what each
 * item starts, and the banner that comes back after a clear. Each test starts from a freshly
 * launched keypad via keypad(). The about() helper clicks the button and idles the main looper so
 * that the dialog exists before its shadow is read. Consent status is kept in shared preferences,
 * so a test can set it directly before it opens the dialog.
 */
package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends StartedApp {

    private KeypadActivity keypad;

    @Before
    public void start() throws Exception {
        keypad = keypad();
    }

    @Test
    public void legalNoticeShowsTheAboutPageThatTheUpArrowCloses() {
        ShadowAlertDialog list = about();
        // All three items are listed because the launch left consent OBTAINED; with NOT_REQUIRED
        // the last one is dropped, as the last dialog test shows.
        assertEquals(Arrays.asList(keypad.getString(R.string.legal_notice), keypad.getString(R.string.privacy_policy),
                keypad.getString(R.string.privacy_settings)), Arrays.asList(list.getItems()));
        list.clickOnItem(0);
        Intent intent = shadowOf(keypad).getNextStartedActivity();
        // Robolectric only records the started intent, so it is replayed into a real AboutActivity
        // to inspect the page.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The page is loaded as data with a base URL, so its HTML is read back from the WebView
        // shadow rather than fetched.
        String page = shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Über \"" + about.getString(R.string.app_name) + "\""));
        // android.R.id.home is the id of the up arrow in the action bar.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        about().clickOnItem(1);
        Intent intent = shadowOf(keypad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The policy page opens outside the app as a VIEW intent, which the test checks without
        // following.
        assertEquals("https://app.keypad-apps.example/privacy_policy.html", intent.getDataString());
    }

    @Test
    public void privacySettingsAskForConsentAgainThroughStartScreen() {
        about().clickOnItem(2);
        // Privacy settings finish the keypad and restart from StartScreen, leaving the consent
        // status UNKNOWN so that the consent flow runs again.
        assertTrue(keypad.isFinishing());
        Intent restart = shadowOf(keypad).getNextStartedActivity();
        assertEquals(StartScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consentStatus());

        StartScreen start = Robolectric.buildActivity(StartScreen.class, restart).setup().get();
        // requestConsentInfoUpdate turns UNKNOWN into REQUIRED, and the form call then records
        // OBTAINED before the keypad opens.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consentStatus());
        assertEquals(KeypadActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void privacySettingsAreNotListedWhereConsentIsNotRequired() {
        // NOT_REQUIRED is written under the preferences file and key that ConsentInformation
        // reads; commit() writes synchronously, so the next dialog sees it.
        keypad.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit()
                .putInt("consent_status", ConsentInformation.ConsentStatus.NOT_REQUIRED).commit();
        // Only legal notice and privacy policy remain.
        assertEquals(2, about().getItems().length);
    }

    @Test
    public void bannerShowsOnResumeAndAfterEachClear() {
        View adView = keypad.findViewById(R.id.adView);
        ViewGroup.LayoutParams container = keypad.findViewById(R.id.ad_container).getLayoutParams();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.height);

        // The banner is hidden and its container collapsed by hand, so the asserts below can only
        // pass if a clear restores both.
        adView.setVisibility(View.GONE);
        container.height = 0;
        // A digit comes first because clear is disabled at the bare 0; index 4 of the action row
        // is clear.
        press(keypad, "3");
        action(keypad, 4).performClick();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.height);
    }

    private ShadowAlertDialog about() {
        keypad.findViewById(R.id.about_button).performClick();
        // Idling the looper lets the dialog show before getLatestAlertDialog is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private int consentStatus() {
        return UserMessagingPlatform.getConsentInformation(keypad).getConsentStatus();
    }
}
