/*
 * Read-only model of the comment endpoint's response. It holds a success flag, a list of comment
 * groups each with its own ids and commentsList, and per comment the content, time, avatar, like
 * state and count, reply count, sender and receiver. There are only getters, so values come from
 * whatever fills the private fields, and any absent key leaves the Java default: null, 0 or false.
 */
package com.quavator.ximengnews.tiktok.bean;

import java.util.List;

/**
 * 评论接口返回：{success, data:[{commentId, pid, receiverId, commentsList:[...]}]}
 */
public class CommentBean {
    private boolean success;
    /**
     * Null rather than empty when the response has no data array.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String commentId;
        private String pid;
        private String receiverId;
        /**
         * Each entry carries its own commentId, pid and receiverId, the same fields its group has.
         */
        private List<CommentsListBean> commentsList;

        public String getCommentId() {
            return commentId;
        }

        public String getPid() {
            return pid;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public List<CommentsListBean> getCommentsList() {
            return commentsList;
        }

        public static class CommentsListBean {
            private String content;
            private String commentTime;
            private String portraitUrl;
            /**
             * Like state and like count are separate fields; nothing here keeps them consistent.
             */
            private boolean newLike;
            private int newLikeNum;
            /**
             * Sender and receiver share UserBean; receiverUser is null when the response omits it.
             */
            private UserBean commentUser;
            private UserBean receiverUser;
            private String commentId;
            private String pid;
            private int commentNum;
            private String receiverId;
            private String userId;
            private String username;
            private int type;

            public String getContent() {
                return content;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public String getPortraitUrl() {
                return portraitUrl;
            }

            public boolean isNewLike() {
                return newLike;
            }

            public int getNewLikeNum() {
                return newLikeNum;
            }

            public UserBean getCommentUser() {
                return commentUser;
            }

            public UserBean getReceiverUser() {
                return receiverUser;
            }

            public String getCommentId() {
                return commentId;
            }

            public String getPid() {
                return pid;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public String getReceiverId() {
                return receiverId;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public int getType() {
                return type;
            }
        }

        /**
         * Holds only a display name and serves for both the sender and the receiver of a comment.
         */
        public static class UserBean {
            private String personName;

            public String getPersonName() {
                return personName;
            }
        }
    }
}
