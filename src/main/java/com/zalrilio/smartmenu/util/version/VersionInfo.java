/*
 * Plain holder for the fields that describe an available app release. Each field is stored and
 * returned as a string, with no validation or conversion.
 */
package com.zalrilio.smartmenu.util.version;

public class VersionInfo {

	private String version;
	/**
	 * Kept as text, so a caller comparing it with VersionUtil.getVersionCode must parse it to a
	 * number first.
	 */
	private String versioncode;
	private String updatetime;
	private String apkname;
	private String downloadurl;
	private String displaymessage;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getApkname() {
		return apkname;
	}
	public void setApkname(String apkname) {
		this.apkname = apkname;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	public String getDisplaymessage() {
		return displaymessage;
	}
	public void setDisplaymessage(String displaymessage) {
		this.displaymessage = displaymessage;
	}

}
