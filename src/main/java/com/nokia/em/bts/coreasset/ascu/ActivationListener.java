/*
 * Read-only view of an asset's id, name, status and type, as passed to AscuUnit.reportSnapshot.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * The asset whose snapshot is reported by {@link AscuUnit#reportSnapshot(ActivationListener, SiteParent)}.
 */
public interface ActivationListener {

	String getId();

	String getName();

	String getStatus();

	String getType();
}
