/*
 * Abstract application base that extends BaseApplication and adds no members.
 */
package com.veldevia.lib.base.application;

import com.veldevia.base.application.BaseApplication;

public abstract class BaseVeldeviaApplication extends BaseApplication {
}
