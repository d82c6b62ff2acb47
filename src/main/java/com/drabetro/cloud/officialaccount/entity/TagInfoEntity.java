/*
 * Carries one tag's display and statistics data as plain mutable fields with getters and setters
 * and no validation. num, onlooker and sort are ints, so an unset one reads as 0, while the string
 * fields stay null until set.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class TagInfoEntity implements Serializable {
	private String image;        //标签关联图标
	private int num;            //标签关联内容统计
	private int onlooker;    //标签关联浏览统计
	private String share_icon;    //标签关联分享小图
	/**
	 * Being an int, this orders numerically: 9 comes before 10, unlike the string sort fields of
	 * the education entities.
	 */
	private int sort;            //标签排序
	private String tag;        //标签属性标识
	private String tag_id;    //标签id
	private String tag_name;    //标签名称
	private String url;        //标签分享地址

	public String getImage() {
		return image;
	}

	public int getNum() {
		return num;
	}

	public int getOnlooker() {
		return onlooker;
	}

	public String getShare_icon() {
		return share_icon;
	}

	public int getSort() {
		return sort;
	}

	public String getTag() {
		return tag;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public String getUrl() {
		return url;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOnlooker(int onlooker) {
		this.onlooker = onlooker;
	}

	public void setShare_icon(String share_icon) {
		this.share_icon = share_icon;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
