/*
 * Holds device and app details as plain strings filled in through setters; the OS field is fixed
 * when the object is built, and every other field stays null until its setter is called.
 */
package com.vallator.tdraccount.sdk.entity;

public class PhoneData {
	/**
	 * Final and without a setter, so every instance reports the value assigned in the constructor.
	 */
	private final String phoneOS;
	private String phoneInfo;
	private String phoneVersion;
	private String phoneBrand;
	private String phoneOSVersion;
	private String appVersionName;
	private String appVersionNo;
	
	/**
	 * The only assignment of phoneOS; the other fields have no constructor parameters and must be
	 * set one by one.
	 */
	public PhoneData() {
		phoneOS = "android";
	}
	
	public String getAppVersionName() {
		return appVersionName;
	}

	public String getAppVersionNo() {
		return appVersionNo;
	}

	public String getPhoneBrand() {
		return phoneBrand;
	}

	public String getPhoneInfo() {
		return phoneInfo;
	}

	public String getPhoneOS() {
		return phoneOS;
	}

	public String getPhoneOSVersion() {
		return phoneOSVersion;
	}

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	public void setAppVersionNo(String appVersionNo) {
		this.appVersionNo = appVersionNo;
	}

	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	public void setPhoneInfo(String phoneInfo) {
		this.phoneInfo = phoneInfo;
	}

	public void setPhoneOSVersion(String phoneOSVersion) {
		this.phoneOSVersion = phoneOSVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}
}
