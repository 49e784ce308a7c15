/*
 * Gson model for a self-update package description, whose version, checksum, size and download URL
 * keep their defaults of 0 or empty when keys are missing; isValid accepts every instance.
 */
package app.push;

import com.google.gson.annotations.SerializedName;

/**
 * 客户端支持自更新的资源信息
 */

public class AppUpdateInfo implements Validatable {

    @SerializedName("version")
    public Integer version = 0;

    @SerializedName("md5")
    public String md5 = "";

    @SerializedName("size")
    public Integer size = 0;

    @SerializedName("download_url")
    public String downloadUrl = "";

    public AppUpdateInfo() {
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
