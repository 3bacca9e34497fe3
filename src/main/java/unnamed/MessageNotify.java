/*
 * Handles the new-message push. dispatch sets two flags through AnalyticsUtil.put. The notice is
 * always enabled and not silent, so NotifyDispatcher shows it with sound, vibration and high
 * priority, in expanded text.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.PushBean;
import com.syteno.stencil.component.notify.parser.INotify;

/**
 * A push telling of a new message: marks the message centre and the home screen's personal
 * centre tab as having something new, until the message centre is opened.
 */
public class MessageNotify implements INotify {

    @Override
    public void dispatch(Context context, PushBean pushBean) {
        // Both flags are set to true; nothing in this class clears them.
        AnalyticsUtil.put("message_has_new", true);
        AnalyticsUtil.put("home_center_tab_has_new", true);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public NotifyStyle getStyle() {
        return NotifyStyle.BIG_TEXT;
    }
}
