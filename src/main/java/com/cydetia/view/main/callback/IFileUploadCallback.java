/*
 * Reports a file upload's outcome and passes the file list to every case: success, a server error
 * object, no network, or a local error message.
 */
package com.cydetia.view.main.callback;

import com.cydetia.view.other.model.FileBean;

import java.util.List;

/**
 * FileUploadService 上传结果回调（在调用线程上执行）
 */
public interface IFileUploadCallback {

	void onSuccess(List<FileBean> files, boolean showMessage);

	void onUploadError(List<FileBean> files, Object errorVo, boolean showError);

	void onNoNetwork(List<FileBean> files, String message, boolean showError);

	void onLocaleError(List<FileBean> files, String message, boolean showError);
}
