package com.lorritia.security;

public final class R {
  private R() {}
}
