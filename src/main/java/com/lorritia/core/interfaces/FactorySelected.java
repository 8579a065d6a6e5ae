package com.lorritia.core.interfaces;

import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;

/**
 * Result of the reader choice: the chosen reader, or a typed-in certificate, and whether the
 * reading history was asked for instead.
 */
public interface FactorySelected {
    void selected(Factorys factorys, Realname realname, boolean history);
}
