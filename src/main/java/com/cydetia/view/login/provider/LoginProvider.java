/*
 * Blocking login that returns the person's card or throws AppException.
 */
package com.cydetia.view.login.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.person.MPersonCard;

public interface LoginProvider {

	MPersonCard login(String username, String password) throws AppException;
}
