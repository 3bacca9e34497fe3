/*
 * Push handler that opens the push's link titled by its ct text; it is always enabled and uses the
 * normal style.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.PushBean;
import com.syteno.stencil.component.notify.parser.INotify;

/**
 * A push that opens its link in the app's browser, titled by the message's title; the page is
 * already in front, so its notification makes no sound.
 */
public class BrowserNotify implements INotify {

    @Override
    public void dispatch(Context context, PushBean pushBean) {
        // getCt is passed as the page title and getLink as the address.
        ActivityNavigator.openUrl(context, pushBean.getCt(), pushBean.getLink());
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    public NotifyStyle getStyle() {
        return NotifyStyle.NORMAL;
    }
}
