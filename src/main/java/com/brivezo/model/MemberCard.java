/*
 * Serializable card record; toString builds the card number, cinema and balance text used for rows
 * and headers.
 */
package com.brivezo.model;

import java.io.Serializable;

public class MemberCard implements Serializable {
	String cardNo;
	String cinemaName;
	double balance;

	public String getCardNo() {
		return cardNo;
	}

	@Override
	public String toString() {
		return "卡号 " + cardNo + "  " + cinemaName + "\n余额 " + balance + "元";
	}
}
