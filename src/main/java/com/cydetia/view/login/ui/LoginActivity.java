/*
 * Login screen that checks the form, runs the login service and on success enters the main page.
 * processLogic fills the fields from username and password extras. The register link opens a web
 * page for a result so onActivityResult can fill the fields from it; the trial link opens a web
 * page without a result. A successful login stores the person card, starts push binding and
 * replaces this screen with MainActivity.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.PersonCardKeeper;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;

/**
 * 登录页：用户名、密码；注册页返回时带入 username / password
 */
public class LoginActivity extends CydetiaBaseActivity {

	private EditText usernameET;
	private EditText passwordET;
	private Button loginBtn;
	private TextView registerTV;
	private TextView trialTV;

	/** 注册页（类别 1）返回的结果 */
	private static final int REQUEST_REGISTER = 1;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findView() {
		usernameET = (EditText) findViewById(R.id.username);
		passwordET = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login);
		registerTV = (TextView) findViewById(R.id.login_register);
		trialTV = (TextView) findViewById(R.id.login_trial);
	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(this);
		registerTV.setOnClickListener(this);
		trialTV.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		// Absent extras leave the fields as they are.
		if (intent.getStringExtra("username") != null) {
			usernameET.setText(intent.getStringExtra("username"));
		}
		if (intent.getStringExtra("password") != null) {
			passwordET.setText(intent.getStringExtra("password"));
		}
	}

	@Override
	protected void onClickEvent(View view) {
		if (view.getId() == R.id.login) {
			// Only the user name is trimmed; the password is sent exactly as typed.
			login(usernameET.getText().toString().trim(), passwordET.getText().toString());
		} else if (view.getId() == R.id.login_register) {
			// Started for a result so onActivityResult can copy the new account back into the
			// form.
			startActivityForResult(webIntent(Constants.WEB_REGISTER, R.string.url_register, R.string.login_register), REQUEST_REGISTER);
		} else if (view.getId() == R.id.login_trial) {
			startActivity(webIntent(5, R.string.url_experience, R.string.login_trial));
		}
	}

	/**
	 * Shared by both links: category, a full web URL resolved by Configuration from the resource
	 * ID, and the title text.
	 */
	private Intent webIntent(int category, int url, int title) {
		Intent intent = new Intent(mContext, PullWebActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("web_url", Configuration.getWebUrl(mContext, url));
		intent.putExtra("title", getString(title));
		return intent;
	}

	/** 注册成功：带回用户名和密码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The register page must finish with result code 1; RESULT_OK, which is -1, is ignored
		// here, as is null data.
		if (requestCode == REQUEST_REGISTER && resultCode == 1 && data != null) {
			usernameET.setText(data.getStringExtra("username"));
			// The password is only replaced when one is returned; the user name is always
			// replaced.
			if (data.getStringExtra("password") != null) {
				passwordET.setText(data.getStringExtra("password"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void login(String username, String password) {
		// Both must be non-empty; a user name of only spaces is rejected because it was trimmed.
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
			showShortToast(getString(R.string.login_empty));
			return;
		}
		ServiceFactory.getLoginService(mContext).login(username, password, new DefaultDataCallbackHandler<Void, Void, MPersonCard>(errorHandler) {

			@Override
			public boolean onPreExecute() {
				progressShow(getString(R.string.login_progress), false);
				return super.onPreExecute();
			}

			@Override
			public void onSuccess(MPersonCard result) {
				// The card is kept before leaving this screen; the token was already stored by the
				// provider.
				PersonCardKeeper.keep(mContext, result);
				// 登录后绑定推送（绑定结果由 MPushMessageReceiver.onBind 登记设备）
				PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getString(R.string.push_api_key));
				// finish removes the login screen, so back from the main page does not return
				// here.
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}

			@Override
			public void onHandleFinal() {
				// Closes the dialog opened in onPreExecute.
				progressHide();
			}
		});
	}

	@Override
	public String getPageID() {
		return "login";
	}
}
