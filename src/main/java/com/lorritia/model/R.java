package com.lorritia.model;

public final class R {
  private R() {}
}
