/*
 * Process-wide application object: on start it stores a static context, initialises the Frontia
 * library, creates the empty preset containers and registers the crash handler. Other code fills
 * the topic preset and menu lists through the add methods and reads them back through the getters.
 * addPresetMenuList also rebuilds a name-to-icon map that getIconByTagNames looks up. The device
 * token and app-origin value are plain stored fields.
 */
package com.cydetia.view.context;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalApplication extends BaseApplication {

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application has
     * been created.
     */
    private static Context           mContext;

    private String                   deviceToken;

    private int                      appfrom                     = Constants.APPFROM_DESKTOP;

    private List<TopicPreset>        topicPresetList;

    private List<PresetMenu>         presetMenuList;

    private Map<String, String>      tagNamesToIcons;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        FrontiaApplication.initFrontiaApplication(getApplicationContext());

        topicPresetList = new ArrayList<TopicPreset>();

        presetMenuList = new ArrayList<PresetMenu>();

        tagNamesToIcons = new HashMap<String, String>();

        /**
         * 注册全局异常捕获类
         */
        CrashHandler.getInstance().init(mContext);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 切换社区后：关闭主页之外的页面，主页按新社区重新加载
     */
    public void exitToMainActivity(MainActivity mainActivity) {
        super.exitToMainActivity(mainActivity);
        mainActivity.switchCommunityView();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getAppfrom() {
        return appfrom;
    }

    public void setAppfrom(int appfrom) {
        this.appfrom = appfrom;
    }

    public List<TopicPreset> getTopicPresetList() {
        return topicPresetList;
    }

    /**
     * Replaces rather than appends: the existing list is cleared and then filled, so the object
     * returned by getTopicPresetList stays the same instance and shows the new contents.
     */
    public void addTopicPresetList(List<TopicPreset> topicPresetList) {

        this.topicPresetList.clear();
        this.topicPresetList.addAll(topicPresetList);
    }

    public List<PresetMenu> getPresetMenuList() {
        return presetMenuList;
    }

    public void addPresetMenuList(List<PresetMenu> presetMenuList) {

        this.presetMenuList.clear();
        this.presetMenuList.addAll(presetMenuList);

        // The map is rebuilt from scratch on each call, so names from earlier menus do not linger.
        // Menus that are null or have a null name are skipped, and when two menus share a name the
        // later one's icon wins.
        if (tagNamesToIcons == null) {
            tagNamesToIcons = new HashMap<String, String>();
        }

        tagNamesToIcons.clear();

        for (PresetMenu presetMenu : presetMenuList) {
            if (presetMenu != null && presetMenu.getmName() != null) {
                tagNamesToIcons.put(presetMenu.getmName(), presetMenu.getIcon());
            }
        }
    }

    /**
     * Exact-match lookup by menu name; returns null when the argument is null or no loaded menu
     * has that name.
     */
    public String getIconByTagNames(String tagNames) {
        if (tagNamesToIcons == null || tagNames == null) {
            return null;
        }

        return tagNamesToIcons.get(tagNames);
    }

}
