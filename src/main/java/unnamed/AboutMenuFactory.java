/*
 * Builds a ServerMenuBean by hand, in the shape the cloud returns, holding either the privacy row
 * or no rows at all.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.ServerMenuBean;

import java.util.ArrayList;

/**
 * The About menu built in the app, for themes that do not take it from the cloud.
 */
public class AboutMenuFactory {
    /** The privacy policy shipped with the app (res/raw). */
    private static final String PRIVACY_URL = "file:///android_res/raw/privacy.html";

    public static ServerMenuBean createDefaultMenus(Context context, boolean isPrivateNeed) {
        ArrayList<MenuBean> menus = new ArrayList<>();
        if (isPrivateNeed) {
            // Title from resources, no value text, and the bundled page as the target the About
            // screen opens in its browser.
            menus.add(new MenuBean(context.getString(R.string.about_privacy), null, PRIVACY_URL));
        }
        ServerMenuBean bean = new ServerMenuBean();
        bean.setMenus(menus);
        return bean;
    }
}
