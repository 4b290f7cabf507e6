/*
 * Mutable holder for one licence's counts and codes, filled only through setters. Nothing here
 * checks that used, available and reserved add up to total. Status and kind are plain ints with no
 * range check.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The counters of a licence: total, used, available and reserved, with its name, status and
 * kind codes.
 */
public class LicenceCounters {

	private String name;

	private long total;

	private long used;

	private long available;

	private long reserved;

	private int status;

	private int kind;

	public void setName(String name) {
		this.name = name;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public void setUsed(long used) {
		this.used = used;
	}

	public void setAvailable(long available) {
		this.available = available;
	}

	public void setReserved(long reserved) {
		this.reserved = reserved;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
}
