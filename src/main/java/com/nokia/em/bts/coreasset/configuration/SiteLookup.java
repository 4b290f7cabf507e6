/*
 * Looks up a site's nodes by id; SiteRegistry implements it over its node map.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Finds the nodes of a site by id.
 */
public interface SiteLookup {

    ChildNode getNode(int id);
}
