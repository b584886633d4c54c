// Stand-in for com.jsecode.library's PermissionResult (library not served by any registry).
package com.jsecode.library.permission;

/** The outcome of a runtime permission request. */
public interface PermissionResult {
    void granted();

    void denied();
}
