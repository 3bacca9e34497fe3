/*
 * Gives BaseLoginModel a concrete type holding the caller's context and handler; onDestroy has an
 * empty body.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.model.BaseLoginModel;

public class SocialLoginModel extends BaseLoginModel {
    public SocialLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }
}
