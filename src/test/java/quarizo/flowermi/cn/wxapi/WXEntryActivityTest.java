/*
 * Checks that the WeChat entry activity is exported, so an outside app can start it by its
 * explicit component, and that it is already finishing right after setup.
 */
package quarizo.flowermi.cn.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void opensFromOutsideByItsComponentAndHandsOver() {
        Intent intent = new Intent().setComponent(new ComponentName("quarizo.flowermi.cn", WXEntryActivity.class.getName()));
        // Resolves against the app's merged manifest; an undeclared activity gives null here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue(info.activityInfo.exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
