/*
 * Immutable order summary passed between screens as a Parcelable, carrying order id, amount,
 * cinema id and plan id.
 */
package com.brivezo.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderExtra implements Parcelable {
	private final String orderId;
	private final double orderMoney;
	private final String cinemaId;
	private final String planId;

	public PayOrderExtra(String orderId, double orderMoney, String cinemaId, String planId) {
		this.orderId = orderId;
		this.orderMoney = orderMoney;
		this.cinemaId = cinemaId;
		this.planId = planId;
	}

	public String getOrderId() {
		return orderId;
	}

	public double getOrderMoney() {
		return orderMoney;
	}

	public String getCinemaId() {
		return cinemaId;
	}

	public String getPlanId() {
		return planId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeDouble(orderMoney);
		dest.writeString(cinemaId);
		dest.writeString(planId);
	}

	public static final Creator<PayOrderExtra> CREATOR = new Creator<PayOrderExtra>() {
		@Override
		public PayOrderExtra createFromParcel(Parcel source) {
			// Reads follow the write order, and Java evaluates arguments left to right, so each
			// value lands in the matching constructor parameter.
			return new PayOrderExtra(source.readString(), source.readDouble(), source.readString(), source.readString());
		}

		@Override
		public PayOrderExtra[] newArray(int size) {
			return new PayOrderExtra[size];
		}
	};
}
