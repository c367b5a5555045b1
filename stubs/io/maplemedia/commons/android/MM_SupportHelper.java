// Stand-in for the outside support-request helper (not served by any registry): a working
// replacement that hands the request to the user's mail app as an email carrying the metadata.
package io.maplemedia.commons.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class MM_SupportHelper {

    public static class MM_SupportMetadata {
        final String appName;
        final ArrayList<String> ownedPurchases;
        final String extraInfo;
        final String userId;

        public MM_SupportMetadata(String appName, ArrayList<String> ownedPurchases,
                String extraInfo, String userId) {
            this.appName = appName;
            this.ownedPurchases = ownedPurchases;
            this.extraInfo = extraInfo;
            this.userId = userId;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("App: ").append(appName)
                    .append("\nUser id: ").append(userId);
            if (ownedPurchases != null) {
                text.append("\nPurchases: ").append(String.join(", ", ownedPurchases));
            }
            if (extraInfo != null) {
                text.append('\n').append(extraInfo);
            }
            return text.toString();
        }
    }

    public static void contactSupport(Context context, String address, MM_SupportMetadata data) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, data.appName + " support");
        intent.putExtra(Intent.EXTRA_TEXT, data.toString());
        context.startActivity(intent);
    }
}
