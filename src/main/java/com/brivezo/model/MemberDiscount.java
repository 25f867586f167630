/*
 * Holds the member price parsed from a discount reply.
 */
package com.brivezo.model;

public class MemberDiscount {
	double vipPrice;

	public double getVipPrice() {
		return vipPrice;
	}
}
