/*
 * Base screen for the add-device guide pages: it lays out a square illustration area with a tip, a
 * next button, a help link and a memo, and leaves texts, images and navigation to subclass hooks.
 * During onCreate it reads a stored device-type config JSON. If the config is present and parses,
 * the texts and image URLs come from it; otherwise they come from subclass resource ids. A single
 * image URL is shown through Fresco, while two or more start a background thread that downloads
 * the first two into a looping animation and posts back to the UI thread through mHandler. The
 * screen also registers on the SDK event bus and finishes on a PageCloseEventModel.
 */
package com.syteno.stencil.activity.addDevice;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.io.IOException;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.EmptyViewHelper;
import unnamed.EventTracker;
import unnamed.ImageLoader;
import unnamed.LoginStatsReporter;

/**
 * Hooks such as initMenu, the text getters and statusLightTipInit run inside this class's
 * onCreate, so a subclass must not rely on fields it assigns after calling super.onCreate.
 */
public abstract class AddDeviceStartActivity extends BaseActivity implements View.OnClickListener,PageCloseEvent {

    /**
     * 当前设备类型
     */
    public static final String EXTRA_DEVICE_TYPE_SHCEME = "extra_device_type_shceme";

    /**
     * Message code that swaps the downloaded animation, or the fallback image, into the image view
     * on the UI thread.
     */
    private static final int MSG_UPDATE_TIP_IMAGE_VIEW = 0x2381;
    /**
     * Request code for starting the Wi-Fi chooser; it is protected so subclasses can launch it and
     * match it in onActivityResult.
     */
    protected static final int REQUEST_CHOOSE_WIFI = 0x32b;

    protected String mDeviceTypeScheme;

    private TextView mStatusLightTip;
    private Button mStatusLightOption;
    private TextView mStatusLightMemo;
    private TextView mStatusLightHelp;
    private SimpleDraweeView mStatusLightImageView;

    private AnimationDrawable mStatusLightAnimation;
    /**
     * Stays null when the stored config is missing or parses to null; help URL lookups check for
     * that case.
     */
    protected DeviceTypeConfigBean mDeviceTypeConfigBean = null;

    private SafeHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before setContentView inflates the SimpleDraweeView in this
        // layout.
        Fresco.initialize(this);
        setContentView(R.layout.activity_add_device_tip);
        mDeviceTypeScheme = getIntent().getStringExtra(EXTRA_DEVICE_TYPE_SHCEME);
        initToolbar();
        initMenu();
        // Created before initView, which may start the loader thread, and cleared in onDestroy;
        // the loader thread posts only while it is non-null.
        mHandler = new SafeHandler(this, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // If the loader thread built the two-frame animation, it is shown and started;
                // otherwise the subclass's default resource image is loaded.
                if(msg.what == MSG_UPDATE_TIP_IMAGE_VIEW) {
                    if(mStatusLightAnimation != null) {
                        mStatusLightImageView.setImageDrawable(mStatusLightAnimation);
                        mStatusLightAnimation.start();
                    } else {
                        defaultInitTipImageView();
                    }
                }
                return false;
            }
        });
        // initView fills in the texts and then calls statusLightTipInit, so the subclass hook runs
        // after the views are populated.
        initView();
        setTitle(R.string.choose_wifi);
        setDisplayHomeAsUpEnabled();
        TuyaSdk.getEventBus().register(this);
    }


    private void initView() {

        // The illustration area is forced square at full screen width: on a 1080-pixel-wide screen
        // it becomes 1080 by 1080 pixels.
        DisplayMetrics dm = EmptyViewHelper.getScreenMetrics(this);
        int width = dm.widthPixels;

        RelativeLayout lightLayout = findViewById(R.id.status_light_layout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lightLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        lightLayout.setLayoutParams(layoutParams);

        mStatusLightTip = findViewById(R.id.status_light_tip);
        mStatusLightOption = findViewById(R.id.status_light_option);
        mStatusLightHelp = findViewById(R.id.status_light_help);
        mStatusLightMemo = findViewById(R.id.status_light_memo);
        mStatusLightOption.setOnClickListener(this);
        mStatusLightHelp.setOnClickListener(this);
        mStatusLightImageView = findViewById(R.id.status_light_imageview);

        // The default is an empty string, so an absent key falls through to the resource-id
        // defaults.
        String data = LoginStatsReporter.read("device_type_config_json", "");
        if(TextUtils.isEmpty(data)) {
            defaultViewInit();
        } else {
            mDeviceTypeConfigBean = JSONObject.parseObject(data, DeviceTypeConfigBean.class);
            // A null parse result is treated the same as missing data.
            if(null == mDeviceTypeConfigBean) {
                defaultViewInit();
            } else {
                configViewInit();
            }
        }

        // Runs after either branch, so a subclass can override the tip text set above.
        statusLightTipInit();
    }

    /**
     * Called only when mDeviceTypeConfigBean is non-null.
     */
    private void configViewInit() {

        mStatusLightTip.setText(getTip());

        mStatusLightOption.setText(getAddBtText());

        mStatusLightHelp.setText(getHelpBtText());

        mStatusLightMemo.setText(getMemoText());

        // tipIconUrl holds a JSON array of image URLs as a string; a null or empty list falls back
        // to the subclass's resource image.
        List<String> statusLightImageList = JSONArray.parseArray(mDeviceTypeConfigBean.getTipIconUrl(), String.class);

        if(null == statusLightImageList || statusLightImageList.isEmpty()) {
            defaultInitTipImageView();
        } else {
            // With exactly one URL, Fresco loads it directly and plays it if it is animated.
            if(statusLightImageList.size() == 1) {
                Uri uri = Uri.parse(statusLightImageList.get(0));
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                mStatusLightImageView.setController(draweeController);
            } else {
                // With two or more URLs, only the first two are used; the loader thread parses the
                // list again itself and then reports through mHandler.
                mImageLoadThread.start();
            }
        }

    }

    private void defaultInitTipImageView() {
        // Builds a URI with the res scheme whose path is the subclass's drawable id, so Fresco
        // loads the bundled image.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(getTipImageRes())).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
        mStatusLightImageView.setController(draweeController);
    }

    protected void defaultViewInit() {

        // The tip text is not set here; statusLightTipInit, which initView runs next, is where a
        // subclass can set it.
        mStatusLightHelp.setText(getDefaultHelpBtRes());

        mStatusLightOption.setText(getDefaultAddBtRes());

        mStatusLightMemo.setText(getDefaultMemoBtRes());

        defaultInitTipImageView();

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.status_light_option) {
            gotoNextActivity();
        } else if(v.getId() == R.id.status_light_help) {
            EventTracker.track(this,"event_add_device_ap_other_btn");
            EventTracker.track(this,"event_ap_connectDevice_hel");
            ActivityNavigator.openUrl(this,getString(R.string.ty_ez_help),null != mDeviceTypeConfigBean ? mDeviceTypeConfigBean.getHelpUrl() : "");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The animation exists only after the loader thread has built both frames; it is stopped
        // on pause and restarted on resume.
        if(mStatusLightAnimation != null && mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mStatusLightAnimation != null && !mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.start();
        }
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    /**
     * Created along with the activity but started only from configViewInit, when at least two
     * image URLs are configured.
     */
    private Thread mImageLoadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            List<String> statusLightImageList = JSONArray.parseArray(mDeviceTypeConfigBean.getTipIconUrl(), String.class);

            Bitmap bitmap1 = null;
            Bitmap bitmap2 = null;

            Drawable drawable1 = null;
            Drawable drawable2 = null;
            try {
                // The blocking downloads run off the UI thread; an IOException on the first
                // download skips the second, and any bitmap not loaded stays null.
                bitmap1 = ImageLoader.getInstance().load(statusLightImageList.get(0)).get();
                bitmap2 = ImageLoader.getInstance().load(statusLightImageList.get(1)).get();
            } catch (IOException e) {
            }
            if(null != bitmap1) {
                drawable1 = new BitmapDrawable(getResources(), bitmap1);
            }
            if(null != bitmap2) {
                drawable2 = new BitmapDrawable(getResources(), bitmap2);
            }

            // Both frames are needed for the loop. If either is missing, any bitmap that did load
            // is recycled, the animation stays null, and the handler shows the default image
            // instead.
            if(drawable1 != null && drawable2 != null) {
                mStatusLightAnimation = new AnimationDrawable();
                mStatusLightAnimation.addFrame(drawable1, getImageTipDuration());
                mStatusLightAnimation.addFrame(drawable2, getImageTipDuration());
                mStatusLightAnimation.setOneShot(false);
            } else {
                if(bitmap1 != null) {
                    bitmap1.recycle();
                }
                if(bitmap2 != null) {
                    bitmap2.recycle();
                }
            }
            // mHandler is null after onDestroy, so a download that finishes late posts nothing.
            if(null != mHandler) {
                mHandler.sendEmptyMessage(MSG_UPDATE_TIP_IMAGE_VIEW);
            }
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // Cleared here so the loader thread stops posting to this screen once it is destroyed.
        mHandler = null;
        if(mStatusLightAnimation != null && mStatusLightAnimation.isRunning()) {
            mStatusLightAnimation.stop();
        }
    }

    protected abstract void initMenu();
    protected abstract int getTipImageRes();
    protected abstract int getImageTipDuration();
    /**
     * The four text getters are used only when a config was parsed; the getDefault*Res ids are
     * used only when none was.
     */
    protected abstract String getTip();
    protected abstract String getAddBtText();
    protected abstract String getHelpBtText();
    protected abstract String getMemoText();
    protected abstract void statusLightTipInit();
    protected abstract void gotoNextActivity();
    protected abstract int getDefaultAddBtRes();
    protected abstract int getDefaultHelpBtRes();
    protected abstract int getDefaultMemoBtRes();
}
