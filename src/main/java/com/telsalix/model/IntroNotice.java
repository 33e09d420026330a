/*
 * One intro notice: its type, title, contents, URL and version, exposed only through getters;
 * nothing in the class assigns the fields.
 */
package com.telsalix.model;

public class IntroNotice {

	private int noticeType;
	private String title;
	private String contents;
	private String url;
	private String version;

	public String getContents() {
		return contents;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}
}
