package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

/**
 * Extension part of an IM message; carried as a type only.
 */
public class IMExt implements Serializable {
}
