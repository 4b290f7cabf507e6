/*
 * Read-only view of one configuration entry of a SiteParent: its id, name, type, state, status and
 * description.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * A configuration entry of a {@link SiteParent}.
 */
public interface CoreAssetConfigView {

	String getId();

	String getName();

	String getType();

	String getState();

	String getStatus();

	String getDescription();
}
