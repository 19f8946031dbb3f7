/*
 * Carries two page addresses, one for bills and one for charging.
 */
package com.bellalia.meet.patient.model;

public class PageUrlModel {

	public String billPageUrl;

	public String chargeUrl;
}
