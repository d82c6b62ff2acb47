/*
 * Pairs a platform record with its slide-news block in one serializable holder; both are plain
 * mutable references that may stay null.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.SlideNewsEntity;

import java.io.Serializable;

public class PlatformHomeEntity implements Serializable{

	private PlatformEntity platform;
	private SlideNewsEntity slide;

	public PlatformEntity getPlatform() {
		return platform;
	}

	public SlideNewsEntity getSlide() {
		return slide;
	}

	public void setPlatform(PlatformEntity platform) {
		this.platform = platform;
	}

	public void setSlide(SlideNewsEntity slide) {
		this.slide = slide;
	}
}
