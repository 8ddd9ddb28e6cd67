/*
 * Holds one paged response of video news items as three levels of plain mutable objects: the outer
 * object carries the status fields and a list of DataBean pages, each page carries its own count
 * and a list of ListBean items, and each item owns at most one MapPropertiesBean and one
 * PropertiesBean. Every accessor only reads or writes its own field, so data moves through the
 * tree purely by reference and no method calls another. There is no shared state and no required
 * call order: a getter returns whatever its setter last stored, or the Java default if it was
 * never set.
 */
package com.quavator.ximengnews.tiktok.bean;

import java.util.List;

/**
 * Top level of the tree; a new instance holds null for every reference field, false for both flags
 * and 0 for total until setters run, and no constructor or check enforces any of them.
 */
public class VideosNewsBean {

    /**
     * Typed as Object, so any value can be stored here and callers must test and cast it before
     * use; a fresh instance returns null.
     */
    private Object appInfoId;
    private String message;
    private Object requestId;
    /**
     * Independent flag: nothing in this class sets it from errorCode or message, so a response can
     * report success as false with a null errorCode, or true with a non-null one.
     */
    private boolean success;
    /**
     * Separate from total and from the size of data; no code here derives one from the other, so a
     * caller wanting the last page must read this flag directly.
     */
    private boolean end;
    /**
     * Held as a String rather than a number, so comparisons against it must be string comparisons,
     * and it stays null when never set.
     */
    private String errorCode;
    /**
     * Stored as given, with no link to the page counts inside data: setTotal(10) with two DataBean
     * entries whose totals are 4 and 3 still returns 10 here.
     */
    private int total;
    /**
     * Only reference to the pages; it is null on a new instance, so callers iterating it must
     * check for null as well as for an empty list.
     */
    private List<DataBean> data;

    public Object getAppInfoId() {
        return appInfoId;
    }

    public void setAppInfoId(Object appInfoId) {
        this.appInfoId = appInfoId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getRequestId() {
        return requestId;
    }

    public void setRequestId(Object requestId) {
        this.requestId = requestId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing pages through the result
     * changes this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as is; later changes the caller makes to that list show
     * through getData, and passing null clears the pages.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so pages can be built without an outer VideosNewsBean and moved between
     * responses freely; each page is just a count and a list of items.
     */
    public static class DataBean {

        /**
         * Per-page count, unrelated in code to the outer total or to list.size(): setTotal(5) on a
         * page holding three items leaves getTotal() at 5.
         */
        private int total;
        /**
         * Items of this page; null until setList runs, which differs from an empty list for any
         * caller that calls size() on it.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Hands back the live list reference, so sorting or filtering the result reorders or drops
         * items inside this page as well.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the reference without copying, so one list object shared by two pages makes each
         * page see edits made through the other.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One video news item; most fields are independent scalars or strings, and the two nested
         * property beans hang off it by reference, so several items may share one property object
         * if the same instance is set on each.
         */
        public static class ListBean {

            /**
             * Object-typed like keywords, leadinLine, primersTitle, shareCover, shareNum, subNum
             * and subtitle; each can hold any type, defaults to null, and needs a type check
             * before a cast.
             */
            private Object author;
            private String channelName;
            private String columnId;
            private int columnIsTop;
            private String columnName;
            private int commentsCount;
            private int contentType;
            private int coverType;
            private String creator;
            private String description;
            private boolean fav;
            /**
             * Kept as a String, so identity checks between items must use equals rather than ==,
             * and the class never checks for null or duplicate ids across a page.
             */
            private String id;
            /**
             * Three image fields coexist: this single string, image_url_list as another string,
             * and img_url_array as a list; setting any one of them leaves the other two unchanged.
             */
            private String image_url;
            private String image_url_list;
            /**
             * Only list-typed field on an item; null by default, and the getter and setter pass
             * the same reference back and forth without copying it.
             */
            private List<String> img_url_array;
            private String jsonUrl;
            private Object keywords;
            private Object leadinLine;
            /**
             * Two like flags exist, this one and newlike; each has its own setter, so
             * setLike(true) leaves isNewlike() false on a fresh item.
             */
            private boolean like;
            /**
             * Paired with the int like_num but not synchronised with it: on a fresh item
             * setLike_num(5) leaves this at null, and setLikeNum("7") leaves like_num at 0.
             */
            private Object likeNum;
            /**
             * Primitive int, so it reads 0 rather than null when never set; callers cannot tell an
             * unset count from a real zero through this field.
             */
            private int like_num;
            /**
             * The two nested property beans are stored separately; MapPropertiesBean and
             * PropertiesBean share ten field names but no code here copies values from one to the
             * other.
             */
            private MapPropertiesBean mapProperties;
            /**
             * Third like counter beside like_num and likeNum; it also defaults to 0 and changes
             * only through its own setter.
             */
            private int newLike_num;
            private boolean newlike;
            private Object primersTitle;
            /**
             * May be null independently of mapProperties, so code reading nested values must
             * null-check each of the two beans on its own.
             */
            private PropertiesBean properties;
            private String proportion;
            /**
             * Publication time is held twice, as this string and as the long pubDateTimestamp; no
             * conversion between them exists here, so they can disagree.
             */
            private String pubDate;
            /**
             * Only long field in the tree, so it can hold values past the int range such as
             * 1700000000000; it defaults to 0 when never set.
             */
            private long pubDateTimestamp;
            /**
             * Read counts mirror the like pattern: this String and the int read_num are separate,
             * so setReadNum("12") leaves getRead_num() at 0.
             */
            private String readNum;
            private int read_num;
            private Object shareCover;
            /**
             * Share counts are split the same way between this Object field and the int share_num,
             * each updated only by its own setter.
             */
            private Object shareNum;
            private int share_num;
            private String source;
            /**
             * The name is used as it stands; getter and setter names are built from it, so
             * renaming the field also renames getStroyType and setStroyType for every caller.
             */
            private String stroyType;
            private Object subNum;
            private Object subtitle;
            private String summary;
            private String thumbnails;
            private String title;
            private int type;
            private String url;
            private String user_id;
            /**
             * Duration is a String with no parsing or format check here, so any arithmetic on it
             * needs the caller to convert it first.
             */
            private String videoTime;
            private String video_url;

            public Object getAuthor() {
                return author;
            }

            public void setAuthor(Object author) {
                this.author = author;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getColumnId() {
                return columnId;
            }

            public void setColumnId(String columnId) {
                this.columnId = columnId;
            }

            public int getColumnIsTop() {
                return columnIsTop;
            }

            public void setColumnIsTop(int columnIsTop) {
                this.columnIsTop = columnIsTop;
            }

            public String getColumnName() {
                return columnName;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }

            public int getCommentsCount() {
                return commentsCount;
            }

            public void setCommentsCount(int commentsCount) {
                this.commentsCount = commentsCount;
            }

            public int getContentType() {
                return contentType;
            }

            public void setContentType(int contentType) {
                this.contentType = contentType;
            }

            public int getCoverType() {
                return coverType;
            }

            public void setCoverType(int coverType) {
                this.coverType = coverType;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public boolean isFav() {
                return fav;
            }

            public void setFav(boolean fav) {
                this.fav = fav;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getImage_url_list() {
                return image_url_list;
            }

            public void setImage_url_list(String image_url_list) {
                this.image_url_list = image_url_list;
            }

            /**
             * Returns the stored list directly; a null result means no list was set, which is
             * distinct from an empty list.
             */
            public List<String> getImg_url_array() {
                return img_url_array;
            }

            /**
             * Keeps the given reference, so a caller that later clears its own list also empties
             * what this item reports.
             */
            public void setImg_url_array(List<String> img_url_array) {
                this.img_url_array = img_url_array;
            }

            public String getJsonUrl() {
                return jsonUrl;
            }

            public void setJsonUrl(String jsonUrl) {
                this.jsonUrl = jsonUrl;
            }

            public Object getKeywords() {
                return keywords;
            }

            public void setKeywords(Object keywords) {
                this.keywords = keywords;
            }

            public Object getLeadinLine() {
                return leadinLine;
            }

            public void setLeadinLine(Object leadinLine) {
                this.leadinLine = leadinLine;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }

            /**
             * Returns the raw Object; with likeNum unset it is null even when getLike_num()
             * returns a positive count.
             */
            public Object getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(Object likeNum) {
                this.likeNum = likeNum;
            }

            /**
             * Reads the primitive counter, which stays 0 until setLike_num is called, whatever
             * likeNum or newLike_num hold.
             */
            public int getLike_num() {
                return like_num;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            /**
             * Hands out the shared nested object, so setters called on the result change this
             * item's properties in place.
             */
            public MapPropertiesBean getMapProperties() {
                return mapProperties;
            }

            public void setMapProperties(MapPropertiesBean mapProperties) {
                this.mapProperties = mapProperties;
            }

            public int getNewLike_num() {
                return newLike_num;
            }

            public void setNewLike_num(int newLike_num) {
                this.newLike_num = newLike_num;
            }

            public boolean isNewlike() {
                return newlike;
            }

            public void setNewlike(boolean newlike) {
                this.newlike = newlike;
            }

            public Object getPrimersTitle() {
                return primersTitle;
            }

            public void setPrimersTitle(Object primersTitle) {
                this.primersTitle = primersTitle;
            }

            public PropertiesBean getProperties() {
                return properties;
            }

            public void setProperties(PropertiesBean properties) {
                this.properties = properties;
            }

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            public String getPubDate() {
                return pubDate;
            }

            public void setPubDate(String pubDate) {
                this.pubDate = pubDate;
            }

            /**
             * Returns the primitive value unchanged; no check ties it to pubDate or bounds its
             * range.
             */
            public long getPubDateTimestamp() {
                return pubDateTimestamp;
            }

            public void setPubDateTimestamp(long pubDateTimestamp) {
                this.pubDateTimestamp = pubDateTimestamp;
            }

            public String getReadNum() {
                return readNum;
            }

            public void setReadNum(String readNum) {
                this.readNum = readNum;
            }

            public int getRead_num() {
                return read_num;
            }

            public void setRead_num(int read_num) {
                this.read_num = read_num;
            }

            public Object getShareCover() {
                return shareCover;
            }

            public void setShareCover(Object shareCover) {
                this.shareCover = shareCover;
            }

            public Object getShareNum() {
                return shareNum;
            }

            public void setShareNum(Object shareNum) {
                this.shareNum = shareNum;
            }

            public int getShare_num() {
                return share_num;
            }

            public void setShare_num(int share_num) {
                this.share_num = share_num;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getStroyType() {
                return stroyType;
            }

            public void setStroyType(String stroyType) {
                this.stroyType = stroyType;
            }

            public Object getSubNum() {
                return subNum;
            }

            public void setSubNum(Object subNum) {
                this.subNum = subNum;
            }

            public Object getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(Object subtitle) {
                this.subtitle = subtitle;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getThumbnails() {
                return thumbnails;
            }

            public void setThumbnails(String thumbnails) {
                this.thumbnails = thumbnails;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            /**
             * Property group with eleven fields, ten of them strings matching PropertiesBean; like
             * every bean here it has no constructor or validation, and all its strings start as
             * null.
             */
            public static class MapPropertiesBean {

                private String creatorId;
                /**
                 * Only non-string field in this group; being an int it reads 0 when never set, so
                 * callers cannot separate unset from an explicit 0.
                 */
                private int defaultCoverSwitch;
                private String editorId;
                private String editors;
                private String firstPass;
                private String groupName;
                private String groupUuid;
                private String onDutyEditorial;
                private String originCreatedBy;
                private String reviewEditorId;
                private String watermark;

                /**
                 * Returns only this bean's creatorId; the same-named field in PropertiesBean is
                 * kept separately and may differ.
                 */
                public String getCreatorId() {
                    return creatorId;
                }

                public void setCreatorId(String creatorId) {
                    this.creatorId = creatorId;
                }

                public int getDefaultCoverSwitch() {
                    return defaultCoverSwitch;
                }

                public void setDefaultCoverSwitch(int defaultCoverSwitch) {
                    this.defaultCoverSwitch = defaultCoverSwitch;
                }

                public String getEditorId() {
                    return editorId;
                }

                public void setEditorId(String editorId) {
                    this.editorId = editorId;
                }

                public String getEditors() {
                    return editors;
                }

                public void setEditors(String editors) {
                    this.editors = editors;
                }

                public String getFirstPass() {
                    return firstPass;
                }

                public void setFirstPass(String firstPass) {
                    this.firstPass = firstPass;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public String getGroupUuid() {
                    return groupUuid;
                }

                public void setGroupUuid(String groupUuid) {
                    this.groupUuid = groupUuid;
                }

                public String getOnDutyEditorial() {
                    return onDutyEditorial;
                }

                public void setOnDutyEditorial(String onDutyEditorial) {
                    this.onDutyEditorial = onDutyEditorial;
                }

                public String getOriginCreatedBy() {
                    return originCreatedBy;
                }

                public void setOriginCreatedBy(String originCreatedBy) {
                    this.originCreatedBy = originCreatedBy;
                }

                public String getReviewEditorId() {
                    return reviewEditorId;
                }

                public void setReviewEditorId(String reviewEditorId) {
                    this.reviewEditorId = reviewEditorId;
                }

                public String getWatermark() {
                    return watermark;
                }

                public void setWatermark(String watermark) {
                    this.watermark = watermark;
                }
            }

            /**
             * Second property group with fifteen string fields; it repeats ten names from
             * MapPropertiesBean and adds five of its own, each a plain field with its own getter
             * and setter.
             */
            public static class PropertiesBean {

                /**
                 * Null until set; no format or scheme check is applied, so any string, including
                 * an empty one, is stored as given.
                 */
                private String accessUrl;
                private String creatorId;
                private String editorId;
                private String editors;
                private String firstPass;
                private String groupName;
                private String groupUuid;
                private String onDutyEditorial;
                private String originCreatedBy;
                /**
                 * A second video address kept apart from the item's video_url and url; setting any
                 * one of the three leaves the others unchanged.
                 */
                private String publishMp4Url;
                private String reviewEditorId;
                /**
                 * The three source fields are separate strings with no relation enforced among
                 * them or to the item's source field.
                 */
                private String sourceActorId;
                private String sourceId;
                private String sourceLibId;
                private String watermark;

                public String getAccessUrl() {
                    return accessUrl;
                }

                public void setAccessUrl(String accessUrl) {
                    this.accessUrl = accessUrl;
                }

                public String getCreatorId() {
                    return creatorId;
                }

                public void setCreatorId(String creatorId) {
                    this.creatorId = creatorId;
                }

                public String getEditorId() {
                    return editorId;
                }

                public void setEditorId(String editorId) {
                    this.editorId = editorId;
                }

                public String getEditors() {
                    return editors;
                }

                public void setEditors(String editors) {
                    this.editors = editors;
                }

                public String getFirstPass() {
                    return firstPass;
                }

                public void setFirstPass(String firstPass) {
                    this.firstPass = firstPass;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public String getGroupUuid() {
                    return groupUuid;
                }

                public void setGroupUuid(String groupUuid) {
                    this.groupUuid = groupUuid;
                }

                public String getOnDutyEditorial() {
                    return onDutyEditorial;
                }

                public void setOnDutyEditorial(String onDutyEditorial) {
                    this.onDutyEditorial = onDutyEditorial;
                }

                public String getOriginCreatedBy() {
                    return originCreatedBy;
                }

                public void setOriginCreatedBy(String originCreatedBy) {
                    this.originCreatedBy = originCreatedBy;
                }

                public String getPublishMp4Url() {
                    return publishMp4Url;
                }

                /**
                 * Stores the string as given; a null argument clears the value, and nothing else
                 * in the tree is updated alongside it.
                 */
                public void setPublishMp4Url(String publishMp4Url) {
                    this.publishMp4Url = publishMp4Url;
                }

                public String getReviewEditorId() {
                    return reviewEditorId;
                }

                public void setReviewEditorId(String reviewEditorId) {
                    this.reviewEditorId = reviewEditorId;
                }

                public String getSourceActorId() {
                    return sourceActorId;
                }

                public void setSourceActorId(String sourceActorId) {
                    this.sourceActorId = sourceActorId;
                }

                public String getSourceId() {
                    return sourceId;
                }

                public void setSourceId(String sourceId) {
                    this.sourceId = sourceId;
                }

                public String getSourceLibId() {
                    return sourceLibId;
                }

                public void setSourceLibId(String sourceLibId) {
                    this.sourceLibId = sourceLibId;
                }

                public String getWatermark() {
                    return watermark;
                }

                public void setWatermark(String watermark) {
                    this.watermark = watermark;
                }
            }
        }
    }
}
