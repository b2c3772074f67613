/*
 * A plain mutable holder for one account's state: id, name, access token, coin totals,
 * social-login details, contact fields and session values. Fields start at 0, -1 or empty strings,
 * so getters return non-null values until a setter stores null. Callers such as QuickRegisterTask
 * fill an instance through setters and publish it with VTCid's setAccountModel. Two getters derive
 * their result instead of returning a field: getAccountName lowercases the stored name, and
 * getAccountIP asks Util for the address on each call.
 */
package com.pelleren.vtcid.lib.common;

import android.text.TextUtils;

import com.pelleren.vtcid.lib.util.Util;

public class AccountModel {
	private int accountId = 0;
	private String accountName = "";
	private String accessToken = "";
	private int totalVcoinGame = 0 ;
	private int totalVcoinPayment = 0 ;

	/**
	 * -1 is the value before any gender is set, so it is distinct from any gender value the server
	 * sends.
	 */
	private int gender = -1;
	private String emailFb ="";
	private String idFb = "";
	private String tokenFb = "";
	private String nameFb = "";
	private String linkDownload = "";
	private int    version = 0 ;

	private int loginType = 0;
	
	private String email = "";
	private String phone = "";
	private String birthday = "";
	private String passport = "";
	
	private boolean facebook = false;
	
	private String sessionId = "";
	private String sessionKey = "";
	private String popupLink = "";
	/**
	 * No initializer, so this starts false by Java default; only setLoggedIn changes it.
	 */
	private boolean loggedIn;
	
	/**
	 * Backs isLoad and setLoad; nothing else in this class reads or writes it.
	 */
	private boolean loaded = false;
	
	public boolean isLoad() {
		return loaded ;
	}

	public void setLoad(boolean load) {
		this.loaded = load;

	}
	
	public final String getSessionKey() {
		return sessionKey;
	}
	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	
	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public final String getSessionId() {
		return sessionId;
	}
	public final void setVersion(int version) {
		this.version = version;
	}


	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void setPopupLink(String popupLink) {
		this.popupLink = popupLink;
	}

	/**
	 * Returns the name exactly as stored, including case and null, unlike getAccountName.
	 */
	public final String getRawAccountName() {
		return accountName;
	}
	public final void setNameFb(String nameFb) {
		this.nameFb = nameFb;
	}

	/**
	 * QuickRegisterTask stores the positive response status here, so the account id is whatever
	 * status the registration reply carried.
	 */
	public final void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public final void setLinkDownload(String linkDowload) {
		this.linkDownload = linkDowload;
	}

	public final void setTotalVcoinPayment(int totalVcoinPayment) {
		this.totalVcoinPayment = totalVcoinPayment;
	}

	public final void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public final void setLoginType(int type) {
		// The given type is ignored; the login type is always reset to 0.
		 loginType = 0;
	}

	public final void setTotalVcoinGame(int totalVcoinGame) {
		this.totalVcoinGame = totalVcoinGame;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final void setEmailFb(String email_fb) {
		this.emailFb = email_fb;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * No field backs this; the address is fetched from Util on every call, so two calls can return
	 * different values.
	 */
	public String getAccountIP() {
		return Util.getIpAddress();
	}

	public int getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		// Null and empty both yield "", and any other name is lowercased, e.g. "PlayerOne" becomes
		// "playerone"; use getRawAccountName when the original case matters.
		return !TextUtils.isEmpty(accountName) ? accountName.toLowerCase() : "";
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailFb() {
		return emailFb;
	}

	public int getGender() {
		return gender;
	}

	public String getIdFb() {
		return idFb;
	}

	public String getLinkDownload() {
		return linkDownload;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getNameFb() {
		return nameFb;
	}

	public String getPassport() {
		return passport;
	}

	public String getPhone() {
		return phone;
	}

	public String getTokenFb() {
		return tokenFb;
	}

	public int getTotalVcoinGame() {
		return totalVcoinGame;
	}

	public int getTotalVcoinPayment() {
		return totalVcoinPayment;
	}

	public int getVersion() {
		return version;
	}

	public final void setIdFb(String id_fb) {
		this.idFb = id_fb;
	}

	public final void setTokenFb(String token_fb) {
		this.tokenFb = token_fb;
	}

	public boolean isFacebook() {
		return facebook;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFacebook(boolean facebook) {
		this.facebook = facebook;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setGoogle(boolean google){
	}
	
	public final boolean isLoggedIn() {
		return this.loggedIn;
	}
}
