/*
 * Read-only view of a monitored item: its text attributes, its width, height and weight, and a raw
 * Vector of sub-items. It also lets ItemListeners register and unregister.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * An item monitored by an {@link AscuUnit}.
 */
public interface ItemInterface {

	void addListener(ItemListener listener);

	void removeListener(ItemListener listener);

	String getName();

	String getAddress();

	String getCode();

	String getDescription();

	String getState();

	String getExtra();

	String getLabel();

	float getWidth();

	float getHeight();

	float getWeight();

	Vector getItems();
}
