/*
 * HTTP JSON task that POSTs the app type to the server's upgrade URL and parses the reply into an
 * UpgradeVO. UpgradeHelper subclasses it to receive onStart, onSuccess and onError.
 */
package com.tmall.module.upgrade.mgr;

import com.tmall.TMallConfig;
import com.tmall.base.http.HttpJsonTask;
import com.tmall.module.upgrade.vo.UpgradeVO;

import org.json.JSONObject;

public class UpgradeTask extends HttpJsonTask<UpgradeVO> {

    @Override
    protected String initAction() {
        return TMallConfig.BASE.HTTP_SERVER_URL + TMallConfig.BASE.UPGRADE_URL;
    }

    @Override
    protected JSONObject initParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_type", TMallConfig.BASE.APP_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            // Request parameters become null if building them fails.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    protected UpgradeVO parseResponse(JSONObject jsonObject) {
        UpgradeVO resVO = null;
        int resCode = getResCode();
        // Only a success response code is parsed; any other code yields null, which UpgradeHelper
        // treats as "already up to date".
        if (resCode == RES_CODE_SUCCESS) {
            resVO = UpgradeParser.parse(jsonObject);
        }
        return resVO;
    }

}
