/*
 * Turns the upgrade response JSON into an UpgradeVO built from the first element of "results"
 * only. It returns null for null input, an empty array, or any read error.
 */
package com.tmall.module.upgrade.mgr;

import com.tmall.base.utils.JsonUtils;
import com.tmall.module.upgrade.vo.UpgradeVO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 升级Json解析
 */
public class UpgradeParser {

    public static UpgradeVO parse(JSONObject jsonObject) {
        UpgradeVO version = null;
        if (jsonObject != null) {
            try {
                // getJSONArray throws if the key is missing or is not an array; the catch then
                // turns that into a null result.
                JSONArray appJsonArray = jsonObject.getJSONArray("results");
                if (appJsonArray != null && appJsonArray.length() > 0) {
                    JSONObject appJSONObject = appJsonArray.getJSONObject(0);
                    version = new UpgradeVO();
                    version.setVersionCode(JsonUtils.getIntFromJson(appJSONObject, "versionCode"));
                    version.setVersionName(JsonUtils.getStringFromJson(appJSONObject, "versionName"));
                    // Turns literal backslash-n sequences into real line breaks for the dialog
                    // text.
                    version.setDescription(JsonUtils.getStringFromJson(appJSONObject, "description").replace("\\n", "\n"));
                    version.setDownloadUrl(JsonUtils.getStringFromJson(appJSONObject, "downloadUrl"));
                    // Any nonzero isForce value marks the upgrade as forced.
                    version.setForce(JsonUtils.getIntFromJson(appJSONObject, "isForce") != 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                version = null;
            }
        }
        return version;
    }

}
