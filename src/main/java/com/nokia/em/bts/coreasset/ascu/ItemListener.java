package com.nokia.em.bts.coreasset.ascu;

/**
 * Listener of an {@link ItemInterface}.
 */
public interface ItemListener {
}
