/*
 * Public-field holder for an update check result: the succes flag, download URL, message, latest
 * version and an int updateStrategy.
 */
package com.cydetia.view.other.model;

public class UpdateBean{

	public boolean succes;
	public String downloadUrl;
	public String message;
	public String latestVersion;
	public int updateStrategy;
	
	public UpdateBean(){
		
	}
	
	@Override
	public String toString() {
		return "UpdateBean [succes=" + succes + ", downloadUrl=" + downloadUrl
				+ ", message=" + message + ", latestVersion=" + latestVersion
				+ ", updateStrategy=" + updateStrategy + "]";
	}
	
	
}
