/*
 * Models the short-video list response: a success flag and a list of pages, each page holding a
 * total and a list of video items, and each item carrying its author as a nested user object.
 * Callers reach the items through getData() and then getList() on a page. After parsing, only an
 * item's like count and like state can be changed, so a screen can show a tap without reloading.
 */
package com.quavator.ximengnews.tiktok.bean;

import java.util.List;

/**
 * 短视频列表（TikTok2Activity）：{success, data:[{total, list:[DataBean]}]}，与 VideosNewsBean 同一外层
 */
public class ShortVideo {
    private boolean success;
    private List<PageBean> data;

    public List<PageBean> getData() {
        return data;
    }

    public static class PageBean {
        private int total;
        private List<DataBean> list;

        public List<DataBean> getList() {
            return list;
        }
    }

    public static class DataBean {
        private long auto_id;
        private int user_id;
        private String content;
        private String blog_info_videos;
        private String pub_time;
        /**
         * Only counter with a setter, so a like or unlike can adjust it locally; for example, 12
         * becomes 13 after a like.
         */
        private int newLikes_num;
        private int comment_num;
        private boolean newLike;
        private boolean focus;
        /**
         * Nested author record with an avatar URL and a display name.
         */
        private UserBean user;

        public long getAuto_id() {
            return auto_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getBlog_info_videos() {
            return blog_info_videos;
        }

        public String getPub_time() {
            return pub_time;
        }

        public int getNewLikes_num() {
            return newLikes_num;
        }

        public void setNewLikes_num(int newLikes_num) {
            this.newLikes_num = newLikes_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public boolean isNewLike() {
            return newLike;
        }

        /** 点赞状态：与 isNewLike 是同一个值 */
        public void setLike(boolean like) {
            this.newLike = like;
        }

        public boolean isFocus() {
            return focus;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String imgurl;
            private String personName;

            public String getImgurl() {
                return imgurl;
            }

            public String getPersonName() {
                return personName;
            }
        }
    }
}
