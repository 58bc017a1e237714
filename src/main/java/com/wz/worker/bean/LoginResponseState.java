/*
 * Login reply holding a code, a message and a nested auth token.
 */
package com.wz.worker.bean;

public class LoginResponseState {
	public  String code;
	public  String msg;
	public  Data data;

	public class Data {
		public String authToken;
	}
}
