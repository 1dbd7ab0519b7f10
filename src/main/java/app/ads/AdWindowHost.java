/*
 * AdViewHost with position fixed at 0; all banner work happens in the inherited run.
 */
package app.ads;

import android.content.Context;
import android.view.WindowManager;

class AdWindowHost extends AdViewHost {

    AdWindowHost(Context context, WindowManager windowManager, String id, String subId, WindowManager.LayoutParams params) {
        super(context, windowManager, id, subId, params, 0);
    }
}
