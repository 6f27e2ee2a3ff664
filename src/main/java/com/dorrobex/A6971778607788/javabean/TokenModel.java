/*
 * Holds a uid in one shared instance, made on the first getInstance call; the uid stays null until
 * setUid runs.
 */
package com.dorrobex.A6971778607788.javabean;

public class TokenModel {
	
	private String uid;
	private static TokenModel tokenModel;
	

	private TokenModel() {
		super();
	}

	public static TokenModel getInstance(){
		if(tokenModel == null){
			tokenModel = new TokenModel();
		}
		return tokenModel;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
}
