/*
 * Gives the React Native bridge one native module, registered as TYRCTAppManager, whose only
 * export is the constant appVersion read from DebugConfig.getVersion(). Each call to
 * createNativeModules builds a fresh module, and the version is read whenever the bridge asks that
 * module for its constants.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's modules for every panel: TYRCTAppManager tells a panel the app's version.
 */
public class TYRCTModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ReactContextBaseJavaModule(reactContext) {
            @Override
            public String getName() {
                return "TYRCTAppManager";
            }

            @Override
            public Map<String, Object> getConstants() {
                // singletonMap is immutable, so the panel sees exactly this one key.
                return Collections.<String, Object>singletonMap("appVersion", DebugConfig.getVersion());
            }
        });
    }
}
