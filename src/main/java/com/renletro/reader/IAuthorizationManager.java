package com.renletro.reader;

/**
 * Terminal authorization.
 */
public interface IAuthorizationManager {
}
