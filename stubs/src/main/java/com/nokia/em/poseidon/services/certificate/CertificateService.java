/* Replacement for the outside framework interface com.nokia.em.poseidon.services.certificate.CertificateService: an opaque certificate service. */
package com.nokia.em.poseidon.services.certificate;

/**
 * A certificate service. The library only looks it up and hands it on.
 */
public interface CertificateService {
}
