package com.quadavio.airline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Launcher: asks for consent through the User Messaging Platform, then opens the keypad and
 * finishes, so that back does not return here.
 */
public class StartScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The consent status lasts across launches, so the form shows only while the SDK still
        // reports it as required.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The keypad opens whether the form was shown, not needed or failed.
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> startKeypad()),
                requestError -> startKeypad());
    }

    /**
     * Reached once per launch, from either the form callback or the update failure callback.
     */
    private void startKeypad() {
        startActivity(new Intent(this, KeypadActivity.class));
        finish();
    }
}
