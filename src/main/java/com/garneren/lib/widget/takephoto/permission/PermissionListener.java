package com.garneren.lib.widget.takephoto.permission;

import com.garneren.lib.widget.takephoto.model.TakePhotoInvocation;

/**
 * Asked before each call on a bound TakePhoto; the call runs only when the answer is GRANTED or
 * NOT_NEED.
 */
public interface PermissionListener {
    PermissionManager.TPermissionType invoke(TakePhotoInvocation invocation);
}
