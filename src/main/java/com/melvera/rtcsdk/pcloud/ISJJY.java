package com.melvera.rtcsdk.pcloud;

/**
 * Marker of the private-cloud setup API; ECVoIPSetupManager extends it.
 */
public interface ISJJY {
}
