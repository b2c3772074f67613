/*
 * Holds the configuration EnhanceConfigTask parses from the server reply. That task publishes an
 * instance through VTCid's setEnhanceModel. Readers such as QuickRegisterTask copy its download
 * link and version into the account model. Most string fields start as "" so getters return
 * non-null defaults, and loginType starts at 1 when the reply omits it.
 */
package com.pelleren.vtcid.lib.enhance;

public class EnhanceModel {
	/**
	 * Set together with eventKey, only when the server's appflyer_key value splits into at least
	 * two parts.
	 */
	private String portalLink = "";
	private String eventKey = "";
	/**
	 * Has no initializer, so it stays null until EnhanceConfigTask sets it; readers must handle
	 * null.
	 */
	private String eventVcoin;
	/**
	 * Comes from the top-level loginLink key, unlike the loginLink field, which comes from
	 * Description.loginLink; it is null until set.
	 */
	private String linkEvent;
	private String facebookId = "";
	private String gaKey = "";
	private String linkDownload = "";
	/**
	 * Default 0 is also what QuickRegisterTask copies into the account when the server sends no
	 * version.
	 */
	private int    version = 0;
	private int loginType = 1;
	public String getCpServiceId() {
		return cpServiceId;
	}


	private String paymentType = "";
	private String loginLink ="";
	private String paymentLink ="";
	/**
	 * Filled from the required serviceId key, so a published model always has it set.
	 */
	private String cpServiceId = "";


	public  final void setPortalLink(String portalLink) {
		this.portalLink = portalLink;
	}

	public  final void setEventVcoin(String eventLink) {
		this.eventVcoin = eventLink;
	}


	public  final void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public  final void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public  final void setGaKey(String gaKey) {
		this.gaKey = gaKey;
	}
	
	public  final void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	
	public  final int getLoginType() {
		return this.loginType;
	}
	
	public  final void setLinkEvent(String linkEvent) {
		this.linkEvent = linkEvent;
	}

	public  final void setSenderId(String senderId) {

	}

	public  final void setChannelId(String channelId) {
		
	}


	public  final void setChannelSecret(String channelSecret) {

	}

	public  final void setConversionKey(String conversionKey) {

		
	}

	public  final void setTrackingId(String trackingId) {

		
	}

	
	public  final void setLinkDownload(String linkDowload) {
		this.linkDownload = linkDowload;
	}
	

	public  final void setVersion(int version) {
		this.version = version;
	}

	public  final void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	
	public  final void setLoginLink(String loginLink) {
		this.loginLink = loginLink;
	}

	public  final void setPaymentLink(String paymentLink) {
		this.paymentLink = paymentLink;
	}
	


	public final String getPaymentType() {
		return paymentType;
	}
	
	public  final void setCpServiceId(String cpServiceId) {
		this.cpServiceId = cpServiceId;
	}
	
	public String getFacebookId() {
		return facebookId;
	}

	public String getEventPortal() {
		return null;
	}


	public String getEventVcoin() {
		return eventVcoin;
	}


	public final String getGaKey() {
		return gaKey;
	}

	public String getLinkEvent() {
		return linkEvent;
	}
	
	public String getLinkDownload() {
		return linkDownload;
	}


	public final String getPortalLink() {
		return portalLink;
	}


	public final String getEventKey() {
		return eventKey;
	}


	public String getLoginLink() {
		return loginLink;
	}


	public String getPaymentLink() {
		return paymentLink;
	}

	public String getLogoutLink() {
		return null;
	}
	
	public int getVersion() {
		return version;
	}


}
