/*
 * Read-only view of one StateSnapshot entry: its name, description, code, label, width and height.
 */
package com.nokia.em.bts.coreasset.ascu;

/**
 * An entry of a {@link StateSnapshot}.
 */
public interface StateEntry {

	String getName();

	String getDescription();

	String getCode();

	float getWidth();

	float getHeight();

	String getLabel();
}
