/*
 * Builds every panel storage path from dir, which joins the app's private files folder with a
 * relative name that may contain '/'. The other methods append a file or subfolder to one of those
 * folders.
 */
package unnamed;

import com.syteno.stencil.app.StencilApp;

import java.io.File;

/**
 * Where the panels' files live in the app's storage: React Native UI packages, the icon font and
 * the products' language packs.
 */
public class FilePaths {

    /** A folder in the app's storage. */
    static String dir(String name) {
        // Package-private so that FullScreenUtil builds its web paths the same way.
        return StencilApp.context.getFilesDir().getAbsolutePath() + File.separator + name;
    }

    /** Where React Native packages are downloaded to, under the given name. */
    public static String getRnDownloadPath(String name) {
        return dir("rn/download") + File.separator + name;
    }

    /** The folder of the unpacked React Native packages, one folder each (uiId_version). */
    public static String getRnUnzipPath() {
        return dir("rn/ui");
    }

    /** A React Native panel's bundle in its unpacked package folder. */
    public static String getJsBundlePath(String uiPath) {
        return uiPath + File.separator + "main.jsbundle";
    }

    /** The icon font the panels read. */
    public static String getFontPath() {
        return dir("fonts") + File.separator + "iconfont.ttf";
    }

    public static String getLanguageDir(String productId) {
        return dir("lang") + File.separator + productId;
    }

    /** The product's language pack, fetched at the given time. */
    public static String getLanguageFilePath(String productId, long time) {
        // productId p1 and time 42 give <files>/lang/p1/42.json, so packs fetched at different
        // times sit side by side in the product's folder.
        return getLanguageDir(productId) + File.separator + time + ".json";
    }
}
