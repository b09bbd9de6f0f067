/*
 * Read-only identity and profile of the logged-in user, with every value as text. Because the
 * class is Serializable, it can be written out along with the objects that hold it.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * The user part of a login answer (LoginDto.user).
 */
public class UserDto implements Serializable {

	/**
	 * Changing this id makes copies serialized under the old id fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String uname;
	private String nick;
	private String email;
	private String gender;
	private String dob;
	private String viplevelid;

	public String getUserid() {
		return userid;
	}

	public String getUname() {
		return uname;
	}

	public String getNick() {
		return nick;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getDob() {
		return dob;
	}

	public String getViplevelid() {
		return viplevelid;
	}
}
