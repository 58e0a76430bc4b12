// Stand-in for EasyFloat's OnPermissionResult: the answer to the overlay-permission request.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
