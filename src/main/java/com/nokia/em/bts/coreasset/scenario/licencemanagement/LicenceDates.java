/*
 * Mutable holder for a licence's name, its start, end and expiry dates, its size and its count,
 * all filled through setters. The Date objects are stored by reference, so later changes to a
 * caller's Date show up here too.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * The dates of a licence, with its name, size and count.
 */
public class LicenceDates {

	private String name;

	private Date startDate;

	private Date endDate;

	private Date expiryDate;

	private long size;

	private int count;

	public void setName(String name) {
		this.name = name;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
