/*
 * Full-screen intro page that only shows a PersonIntroView. The view's finish callback and the
 * back key both leave through exit(). exit() closes the activity with no transition animation.
 */
package com.cydetia.view.login.ui;

import android.view.KeyEvent;
import android.view.View;

import com.cydetia.view.R;
import com.cydetia.view.login.view.PersonIntroView;
import com.cydetia.view.main.base.CydetiaBaseActivity;

@SuppressWarnings("deprecation")
public class PersonIntroActivity extends CydetiaBaseActivity {

	private PersonIntroView introView;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_person_intro);
		this.setCanLog(false);
	}

	@Override
	protected void findView() {
		introView = (PersonIntroView) findViewById(R.id.intro_view);
	}

	@Override
	protected void setListener() {
		introView.setOnClickFinishListener(new PersonIntroView.OnFinishListener() {
			@Override
			public void onFinish(PersonIntroView view) {
				exit();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it takes the same no-animation exit as the view's finish
		// callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		finish();
		// Passing 0 for both animations disables the close transition; this has to run right after
		// finish to take effect.
		overridePendingTransition(0, 0);
	}

	@Override
	public String getPageID() {
		return null;
	}

}
