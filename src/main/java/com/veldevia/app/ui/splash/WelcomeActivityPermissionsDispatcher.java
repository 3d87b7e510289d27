/*
 * Routes the activity's permission flow for storage, phone-state and camera. The check calls
 * onPermissionsAccess when all four permissions are held, calls the rationale handler when the
 * system suggests one, and otherwise requests them under code 0. The result callback sends the
 * outcome back into the same activity methods. The activity must forward
 * onRequestPermissionsResult here for the flow to continue.
 */
package com.veldevia.app.ui.splash;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
  private static final int REQUEST_ONPERMISSIONSACCESS = 0;

  private static final String[] PERMISSION_ONPERMISSIONSACCESS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void onPermissionsAccessWithPermissionCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERMISSIONSACCESS)) {
      target.onPermissionsAccess();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONSACCESS)) {
        target.onShouldShowRequestPermissionRationale(new WelcomeActivityOnPermissionsAccessPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONSACCESS, REQUEST_ONPERMISSIONSACCESS);
      }
    }
  }

  static void onRequestPermissionsResult(WelcomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONPERMISSIONSACCESS:
      // Every result must be granted. On denial, the absence of a rationale is taken as
      // never-ask-again, and its presence leads to the denied handler.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onPermissionsAccess();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONPERMISSIONSACCESS)) {
          target.onShouldShowNeverRequestPermissionRationale();
        } else {
          target.onPermissionsUnAccess();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class WelcomeActivityOnPermissionsAccessPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending request does not keep a destroyed activity alive. Both methods return
     * quietly once the activity is collected.
     */
    private final WeakReference<WelcomeActivity> weakTarget;

    private WelcomeActivityOnPermissionsAccessPermissionRequest(WelcomeActivity target) {
      this.weakTarget = new WeakReference<WelcomeActivity>(target);
    }

    @Override
    public void proceed() {
      // for NeedsPermission
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONPERMISSIONSACCESS, REQUEST_ONPERMISSIONSACCESS);
    }

    @Override
    public void cancel() {
      // for OnPermissionDenied
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionsUnAccess();
    }
  }
}
