package com.nokia.em.bts.coreasset.commissioning;

/**
 * Commissioning of a BTS: the BTS id query and the commissioning file transfer.
 */
public interface CommissioningService
{
}
