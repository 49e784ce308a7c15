/*
 * Builds file paths from resource base paths stored in SpHelper preferences, one key per resource
 * type. getAppFilePath joins the app config directory with a file name. It returns the path only
 * when ApkFileUtil reports that the file exists, and an empty string otherwise.
 */
package app.push;

import android.content.Context;

import dr.security.drlibrary.LibConstants;

import java.io.File;

public class ResourcePathUtils {

    public static String getResourcePath(Context context, LibConstants.ResourceType rt) {
        // The key is the fixed prefix followed by the enum constant's name, so each ResourceType
        // has its own stored path.
        return SpHelper.getString(context, "RESOURCE_FILE_PATH_KEY" + rt.name(), "");
    }

    public static String getAppConfigDir(Context context) {
        // With no stored path, the result is just the separator followed by app.
        return getResourcePath(context, LibConstants.ResourceType.APP_CONF_FILE) + File.separator + "app";
    }

    public static String getAppFilePath(Context context, String fileName) {
        String path = getAppConfigDir(context) + File.separator + fileName;
        if(ApkFileUtil.isFileExists(path)) {
            return path;
        }
        return "";
    }
}
