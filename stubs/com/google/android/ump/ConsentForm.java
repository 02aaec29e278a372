// Stand-in for the User Messaging Platform consent SDK: only the listener type that the app hands in.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
