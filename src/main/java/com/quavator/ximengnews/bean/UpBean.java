/*
 * Response of the update check: a data list of version entries. Each entry holds a version, a
 * package address, a note, a forced-update flag and a background-download flag. The class has only
 * getters.
 */
package com.quavator.ximengnews.bean;

import java.util.List;

/**
 * 版本更新接口返回
 */
public class UpBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String appVersion;
        private String appPath;
        private String note;
        /**
         * "1" 为强制更新
         */
        private String isUpdate;
        /**
         * 1 为支持后台下载
         */
        private Integer isLoading;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppPath() {
            return appPath;
        }

        public String getNote() {
            return note;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public Integer getIsLoading() {
            return isLoading;
        }
    }
}
