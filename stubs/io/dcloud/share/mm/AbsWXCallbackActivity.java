// Stand-in for the share service's WeChat callback activity (io.dcloud, not served by any registry):
// with no share service here to hand the result to, it finishes at once.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
