/*
 * Cinema record filled from JSON by Gson; toString gives the name shown in list rows.
 */
package com.brivezo.model;

import java.io.Serializable;

public class Cinema implements Serializable {
	String cinemaId;
	String cinemaName;

	public String getCinemaId() {
		return cinemaId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	@Override
	public String toString() {
		return cinemaName;
	}
}
