// Stand-in for React Native (not served by any registry here; no JS runtime runs here): settings of the main package.
package com.facebook.react.shell;

public class MainPackageConfig {
}
