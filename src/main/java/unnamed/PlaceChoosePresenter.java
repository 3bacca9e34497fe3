/*
 * Runs the city picker for a scene's weather condition. start asks SceneModel for the city list,
 * and the reply reaches handleMessage, which ticks the preselected city and fills the view.
 * Choosing the current location creates a location provider on first use; its fix goes to
 * SceneModel to be resolved to a city, and the answer is chosen like a tapped row. onDestroy stops
 * any location request and the model.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.location.ILocation;
import com.tuya.smart.location.ILocationManager;
import com.tuya.smart.location.bean.LocationBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.activity.scene.PlaceChooseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.enums.MapEnum;
import com.syteno.stencil.view.scene.IPlaceChooseView;

import java.util.List;

/**
 * The cloud's cities for a weather condition, the one of the intent's INTENT_SELECT_CITY_INDEX
 * ticked; the city chosen, from the list or where the phone is, goes to the condition's screen on
 * the SDK's event bus and the screen closes.
 */
public class PlaceChoosePresenter extends BasePresenter implements ILocationManager {
    private final Activity mActivity;
    private final IPlaceChooseView mView;
    private final SceneModel mModel;
    /**
     * Created on the first location request and reused after that; null until then.
     */
    private ILocation mLocation;

    public PlaceChoosePresenter(Activity activity, IPlaceChooseView view) {
        mActivity = activity;
        mView = view;
        mModel = new SceneModel(activity, mHandler);
    }

    public void start() {
        mModel.getCities();
    }

    public void choosePlace(PlaceFacadeBean place) {
        // Subscribers receive the PlaceFacadeBean itself, and the screen closes right after
        // posting.
        TuyaSdk.getEventBus().post(place);
        mActivity.finish();
    }

    /**
     * Finds where the phone is, through Google's location when the panel debug screen set
     * "GOOGLE_MAP", else Amap's; the city there is chosen.
     */
    public void chooseCurrentLocation() {
        if (mLocation == null) {
            // Uses Amap when the preference is unset.
            MapEnum map = PreferencesUtil.getBoolean("GOOGLE_MAP", false) ? MapEnum.GOOGLE : MapEnum.GAODE;
            mLocation = map == MapEnum.GOOGLE ? new GmapLocationProvider(mActivity, this)
                    : new AmapLocationProvider(mActivity, this);
        }
        mLocation.startLocation();
    }

    /** A fix (GPS coordinates): the cloud names its city. */
    @Override
    public void updateLocation(LocationBean location) {
        // Stops after the first fix, so the city is looked up only once.
        mLocation.stopLocation();
        mModel.locateCity(location.getLat(), location.getLon());
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // An error from either request only shows a toast.
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        } else if (msg.what == SceneModel.WHAT_CITY_LIST) {
            // The extra holds the id of the city to tick; if it is missing, no city is ticked,
            // because equals(null) is false.
            String chosen = mActivity.getIntent().getStringExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX);
            List<PlaceFacadeBean> places = (List<PlaceFacadeBean>) result.obj;
            for (PlaceFacadeBean place : places) {
                place.setChoose(place.getId().equals(chosen));
            }
            mView.updatePlaceList(places);
        } else {
            // Any other successful message is the located city: it is shown, then chosen at once,
            // which closes the screen.
            mView.setLocationCityName((PlaceFacadeBean) result.obj);
            choosePlace((PlaceFacadeBean) result.obj);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (mLocation != null) {
            // Stops a location request that is still running when the screen goes away.
            mLocation.stopLocation();
        }
        mModel.onDestroy();
        super.onDestroy();
    }
}
