/*
 * Gson model of a check-for-new-version reply: each public field is filled from the JSON key named
 * in its SerializedName annotation, and the nested class is Serializable so one parsed reply can
 * be passed on as a serialized object.
 */
package dr.security.drlibrary.dal.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemProtocol {

    public static class CheckNewVersion implements Serializable {
        /**
         * Fixed at 1, so serialized copies stay readable after fields change, unless this number
         * changes.
         */
        private static final long serialVersionUID = 1L;
        @SerializedName("homemessage")
        public String homemessage;
        @SerializedName("size")
        public String size;
        @SerializedName("verdesc")
        public String verdesc;
        @SerializedName("version")
        public String version;
        @SerializedName("updatedesc")
        public String updatedesc;
        @SerializedName("downloadurl")
        public String downloadurl;
        @SerializedName("hometitle")
        public String hometitle;
        @SerializedName("commenturl")
        public String commenturl;
        /**
         * Boxed Boolean, so it stays null when the JSON key is absent.
         */
        @SerializedName("forceupdate")
        @Deprecated
        public Boolean forceupdate;
        @SerializedName("from")
        public Boolean from;
        @SerializedName("md5")
        public String md5;
    }
}
