package unnamed;

import android.content.Context;

import com.syteno.stencil.activity.login.CountryListActivity;

/**
 * The calling code of the phone's own country (e.g. "86"), sent with the social sign-ins.
 */
public class CountryCodeUtil {

    public static String getCountryCode(Context context) {
        return CountryListActivity.localCountry(context).getCode();
    }
}
