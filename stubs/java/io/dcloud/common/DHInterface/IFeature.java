package io.dcloud.common.DHInterface;

/**
 * Stand-in for a DCloud runtime plug-in (a feature registered in assets/data/dcloud_properties.xml):
 * the runtime calls execute for each action that the web app asks of it.
 */
public interface IFeature {
    void dispose(String appId);

    String execute(IWebview webview, String action, String[] args);

    void init(AbsMgr manager, String name);
}
