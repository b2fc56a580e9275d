/*
 * Gson-mapped, serializable record of a user's verification details: identity and contact fields,
 * auth type, check state, encyclopedia text fields and a list of videos. Each video is a nested
 * MovieInfo.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VerifyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("uid")
	public int uid;
	@SerializedName("real_name")
	public String realName;
	@SerializedName("phone")
	public String phone;
	@SerializedName("auth_type")
    public int authType;
	/**
	 * The JSON key is_check is exposed under the name state.
	 */
	@SerializedName("is_check")
	public int state;

	@SerializedName("baike_url")
	public String baikeUrl;
	@SerializedName("baike_jianjie")
	public String baikeIntro;
	@SerializedName("baike_zaonian")
	public String baikeExp;
	@SerializedName("baike_yanyi")
	public String baikePerformance;

	/**
	 * Starts as an empty list, so it stays non-null when the JSON has no "videos" key.
	 */
	@SerializedName("videos")
	public ArrayList<MovieInfo> movies = new ArrayList<>();

	/**
	 * One video entry with its id, title, URL, cover image URL and embed string.
	 */
	public static class MovieInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		@SerializedName("id")
		public int id;
		@SerializedName("video_title")
		public String title;
		@SerializedName("video_url")
		public String url;
		@SerializedName("video_cover")
		public String imgUrl;
		@SerializedName("video_embed")
		public String embed;
	}

}
