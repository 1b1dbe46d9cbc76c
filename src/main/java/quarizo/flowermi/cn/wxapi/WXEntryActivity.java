/*
 * Declares nothing itself; all behaviour comes from the inherited AbsWXCallbackActivity.
 */
package quarizo.flowermi.cn.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
