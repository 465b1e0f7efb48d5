/*
 * Plain data holder for one banner entry: the pager adapter reads the image URL to load the page
 * picture, and the click listener reads the link URL to open on tap. Values are filled by setters
 * after construction, so the getters return null until they are set.
 */
package com.evrevan.tabacco.app;

/**
 * 广告项目
 */
final class AdvertisementItem {

    /**
     * activity
     */
    final MainActivity activity;

    /**
     * 标题
     */
    private String title;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 链接地址
     */
    private String linkUrl;

    /**
     * 构造
     *
     * @param activity
     */
    AdvertisementItem(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取图片地址
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * 设置标题
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取链接地址
     */
    public final String getLinkUrl() {
        return linkUrl;
    }

    /**
     * 设置图片地址
     */
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 设置链接地址
     */
    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
 }
