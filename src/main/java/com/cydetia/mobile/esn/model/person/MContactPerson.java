/*
 * Serializable bean of string contact fields, all null until their setters run; it does no
 * validation or derivation, so each getter returns exactly what was last set.
 */
package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

public class MContactPerson implements Serializable
{
	/**
	 * A fixed serialVersionUID makes deserialization check this value instead of one computed from
	 * the class, so changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -4642042548028370964L;

	private String pID;
	private String logo;
	
	private String dep;
	private String pos;
	private String py;
	
	private String pName;
	private String jm;
	
	public String getpID() {
		return pID;
	}
	public void setpID(String pID) {
		this.pID = pID;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDep() {
		return dep;
	}
	public void setDep(String dep) {
		this.dep = dep;
	}
	public String getPos() {
		return pos;
	}
	public void setPos(String pos) {
		this.pos = pos;
	}
	public String getpName() {
		return pName;
	}
	public void setpName(String pName) {
		this.pName = pName;
	}
	public String getJm() {
		return jm;
	}
	public void setJm(String jm) {
		this.jm = jm;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	
	

}
