/*
 * Builds a plain-text send intent whose body joins a localized prefix with a fixed package name
 * and links, opens the system chooser for it, and then records a select-content event in Firebase
 * Analytics using the application context.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valnolix.winkelmesser.R;

import org.jetbrains.annotations.NotNull;

/**
 * Shares a link to the app and logs the share to Firebase Analytics.
 */
public final class ShareHelper {

    public static final void shareAppLink(@NotNull Activity activity) {
        // Text to be shared, followed by the package name and further links
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        String sharebodyText = "Link: " + activity.getString(R.string.shareBody);
        // The package name is appended with no separator, so any spacing or prefix before it has
        // to come from the end of the shareBody string.
        String sharebody = sharebodyText + "com.example.levelapp" + "\n\n" +
                "Find us on: https://www.example-apps.example" + "\n\n" +
                "Also available on iOS: https://apps.apple.com/us/app/example-level/id000000000";

        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
        sendIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.shareIntentCallout));
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // A null chooser title leaves the heading to the system; startActivity returns before the
        // user picks a target.
        activity.startActivity(Intent.createChooser(sendIntent, null));

        Bundle shareInfo = new Bundle();
        shareInfo.putString("content", "Share App Link");
        shareInfo.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Sharing");
        // The event is logged as soon as the chooser is launched, whether or not the user
        // completes a share.
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, shareInfo);
    }
}
