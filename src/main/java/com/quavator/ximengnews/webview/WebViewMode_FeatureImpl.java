/*
 * A plugin feature for the io.dcloud web runtime: execute answers the action "test" with a fixed
 * string wrapped as a JavaScript value and returns null for any other action, while init and
 * dispose do nothing.
 */
package com.quavator.ximengnews.webview;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IFeature;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

public class WebViewMode_FeatureImpl implements IFeature {

    @Override
    public void dispose(String appId) {
    }

    @Override
    public String execute(IWebview pWebview, String action, String[] args) {
        if ("test".equals(action)) {
            return JSUtil.wrapJsVar("xxxxxxxxxx");
        }
        return null;
    }

    @Override
    public void init(AbsMgr manager, String name) {
    }

}
