/*
 * Implements the notify parser contract for system notices: always enabled, never silent, shown in
 * the big-text style. dispatch does nothing, so the shown notification is the whole effect.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.PushBean;
import com.syteno.stencil.component.notify.parser.INotify;

/**
 * A notice from the system: shown as a notification only.
 */
public class SystemNotify implements INotify {

    @Override
    public void dispatch(Context context, PushBean pushBean) {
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
