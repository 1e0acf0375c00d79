/*
 * Holds the waiter's username and password as a pair fixed in the constructor and only read back
 * afterwards.
 */
package com.zalrilio.smartmenu;

/**
 * 当前登录的服务员（仅保存在内存中）
 */
public class User {

	private String username;
	private String password;

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
