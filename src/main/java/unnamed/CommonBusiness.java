package unnamed;

import com.tuya.smart.android.network.Business;

/**
 * The cloud requests that belong to no one feature.
 */
public class CommonBusiness extends Business {
}
