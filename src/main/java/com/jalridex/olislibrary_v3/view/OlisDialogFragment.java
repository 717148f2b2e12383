/*
 * Gives dialogs a spring-driven opening that a subclass animates through DialogListener. The
 * listener is read at every spring callback and key event, so it can be swapped later, and each
 * call is skipped while it is null. onCreateView builds a new spring each time the view is
 * created. It then attaches the back-key handler if a dialog exists, lets initSpring configure the
 * spring, and only then sets the end value to 1, which starts the motion.
 */
package com.jalridex.olislibrary_v3.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Dialog base whose opening runs on a spring: a subclass sets its DialogListener before calling
 * super.onCreateView, which makes DialogSpring, hands its updates and the back key to the
 * listener, runs initSpring and moves the spring from 0 to 1.
 */
public class OlisDialogFragment extends DialogFragment {
	protected Spring DialogSpring;
	private DialogListener mDialogListener;

	public interface DialogListener {
		void initSpring();

		void onSpringUpdate(Spring spring);

		void onSpringAtRest(Spring spring);

		void onSpringEndStateChange(Spring spring);

		void onKeyBack();
	}

	public void setDialogListener(DialogListener dialogListener) {
		mDialogListener = dialogListener;
	}

	/**
	 * Valid only after onCreateView, since DialogSpring is null until then; a listener can call it
	 * from initSpring.
	 */
	public void setSpringConfig(int tension, int friction) {
		DialogSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(tension, friction));
	}

	public void show(AppCompatActivity activity, String tag) {
		show(activity.getSupportFragmentManager(), tag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DialogSpring = SpringSystem.create().createSpring().addListener(new SimpleSpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				if (mDialogListener != null)
					mDialogListener.onSpringUpdate(spring);
			}

			@Override
			public void onSpringAtRest(Spring spring) {
				if (mDialogListener != null)
					mDialogListener.onSpringAtRest(spring);
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
				if (mDialogListener != null)
					mDialogListener.onSpringEndStateChange(spring);
			}
		});
		if (getDialog() != null) {
			// Back is consumed on both key down and key up, so the system never closes the dialog
			// by itself. onKeyBack runs only on ACTION_UP, once per press.
			getDialog().setOnKeyListener((dialog, keyCode, event) -> {
				if (keyCode != KeyEvent.KEYCODE_BACK)
					return false;
				if (event.getAction() == KeyEvent.ACTION_UP && mDialogListener != null)
					mDialogListener.onKeyBack();
				return true;
			});
		}
		// initSpring runs before the end value is set, so a config or start value it sets applies
		// to the whole opening.
		if (mDialogListener != null)
			mDialogListener.initSpring();
		DialogSpring.setEndValue(1);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
