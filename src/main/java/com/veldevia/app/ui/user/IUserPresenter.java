/*
 * Contract for a presenter that reloads the current user's information on request.
 */
package com.veldevia.app.ui.user;

public interface IUserPresenter {
	void refreshUserInfo();
}
