// Stand-in for the outside open-source licences screen (its library is not served here): a plain
// activity that lets the licences entry start something real. It lists no licences.
package com.google.android.gms.oss.licenses;

import android.app.Activity;

public class OssLicensesMenuActivity extends Activity {
}
